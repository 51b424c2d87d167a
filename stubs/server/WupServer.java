/*
 * Stand-in for the browser's backend server (the WUP server), run on this machine. It decodes each
 * ServantRequest with the app's own codec and structs and answers from what it was sent: login,
 * the IP list, the update check, icons (fetched from the link's site), statistics and crash
 * reports (kept in memory and printed), the extension update check, and the page proxy's
 * prefetch of sub-resources.
 *
 *   java server.WupServer [--port 18080] [--latest 1.0] [--forced-below 0.5]
 *                         [--qbe id:version:url]...
 */
package server;

import MTT.AppBasicInfo;
import MTT.AppUpdateReq;
import MTT.AppUpdateRsp;
import MTT.HttpProxyContentInfo;
import MTT.HttpProxyResponse;
import MTT.IPListRsp;
import MTT.ImgReq;
import MTT.ImgRsp;
import MTT.LoginReq;
import MTT.LoginRsp;
import MTT.ResourceContent;
import MTT.UpdateRsp;
import MTT.UserBase;

import OPT.CrashList;
import OPT.StatInfo;

import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;
import com.qq.wup.packet.ServantRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.engine.crash.CrashManager;
import com.tencent.qube.util.CryptoUtils;
import com.tencent.qube.wup.WupManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WupServer {

	/** What clients reported, for a test or a run to read. */
	public static final List<StatInfo> stats = Collections.synchronizedList(new ArrayList<StatInfo>());
	public static final List<CrashList> crashes = Collections.synchronizedList(new ArrayList<CrashList>());
	/** GUID (hex) of each client this server knows, with its auth token. */
	private final Map<String, String> clients = Collections.synchronizedMap(new HashMap<String, String>());
	private final HttpServer http;
	private final String latest;
	private final String forcedBelow;
	/** extension id -> {version, url} of the packages this server offers */
	private final Map<Integer, String[]> qbes = new HashMap<Integer, String[]>();
	private final SecureRandom random = new SecureRandom();

	public WupServer(int port, String latest, String forcedBelow, List<String> qbeSpecs) throws IOException {
		this.latest = latest;
		this.forcedBelow = forcedBelow;
		for (String spec : qbeSpecs) {
			String[] parts = spec.split(":", 3);
			qbes.put(Integer.valueOf(parts[0]), new String[] { parts[1], parts[2] });
		}
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/update.apk", this::serveApk);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serveApk(HttpExchange exchange) throws IOException {
		byte[] apk = ("PK placeholder package of version " + latest).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, apk.length);
		exchange.getResponseBody().write(apk);
		exchange.close();
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		ServantRequest reply = new ServantRequest();
		try {
			ServantRequest request = new ServantRequest();
			request.decode(body);
			reply.setRequestId(request.getRequestId());
			reply.setServantName(request.getServantName());
			reply.setFuncName(request.getFuncName());
			String call = request.getServantName() + "/" + request.getFuncName();
			System.out.println("WupServer: " + call);
			if (call.equals("HttpProxyRequest/HttpProxyRequest")) {
				proxy(exchange, (ProxyRequest) request.get("HttpProxyRequest", new ProxyRequest()));
				return;
			}
			answer(call, request, reply);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.put("", Integer.valueOf(-1));
		}
		byte[] out = reply.encode();
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	/** MTT.HttpProxyRequest as the proxy reads it (the app's struct only writes itself): the URL groups at tag 1. */
	public static final class ProxyRequest extends TafStruct {
		ArrayList<ResourceContent> headers;

		@Override
		@SuppressWarnings("unchecked")
		public void readFrom(TafInputStream in) {
			ArrayList<ResourceContent> proto = new ArrayList<ResourceContent>();
			proto.add(new ResourceContent());
			headers = (ArrayList<ResourceContent>) in.read(proto, 1, false);
		}

		@Override
		public void writeTo(TafOutputStream out) {
		}

		@Override
		public void appendTo(StringBuilder sb, int level) {
		}
	}

	/**
	 * The page proxy's prefetch: fetches each sub-resource the browser lists and answers in the
	 * proxy's format, HttpProxyResponse (the length that follows) and then per resource its
	 * HttpProxyContentInfo (HTTP head in content, URL in proxyHost, status in proxyPort, body
	 * length in timeout) and its body.
	 */
	private void proxy(HttpExchange exchange, ProxyRequest req) throws IOException {
		ByteArrayOutputStream parts = new ByteArrayOutputStream();
		for (ResourceContent group : req.headers) {
			for (String url : group.entries) {
				HttpProxyContentInfo info = new HttpProxyContentInfo();
				info.protocolType = 2;
				info.proxyHost = url;
				StringBuilder head = new StringBuilder();
				byte[] data = new byte[0];
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (group.label != null) {
						connection.setRequestProperty("Cookie", group.label);
					}
					info.proxyPort = (short) connection.getResponseCode();
					head.append("HTTP/1.1 ").append(info.proxyPort).append(' ').append(connection.getResponseMessage());
					for (int i = 1; connection.getHeaderFieldKey(i) != null; i++) {
						head.append("\r\n").append(connection.getHeaderFieldKey(i)).append(": ").append(connection.getHeaderField(i));
					}
					InputStream in = info.proxyPort < 400 ? connection.getInputStream() : connection.getErrorStream();
					if (in != null) {
						data = readAll(in);
					}
				} catch (IOException e) {
					head.append("HTTP/1.1 502 Bad Gateway");
				}
				info.content = head.toString();
				info.timeout = data.length;
				ServantRequest part = new ServantRequest();
				part.put("HttpProxyContentInfo", info);
				parts.write(part.encode());
				parts.write(data);
			}
		}
		HttpProxyResponse rsp = new HttpProxyResponse();
		rsp.resultCode = parts.size();
		ServantRequest first = new ServantRequest();
		first.put("HttpProxyResponse", rsp);
		byte[] out = first.encode();
		exchange.getResponseHeaders().set("q-proxy-type", "2");
		exchange.sendResponseHeaders(200, out.length + parts.size());
		exchange.getResponseBody().write(out);
		parts.writeTo(exchange.getResponseBody());
		exchange.close();
	}

	private void answer(String call, ServantRequest request, ServantRequest reply) {
		if (call.equals("login/login")) {
			LoginReq req = (LoginReq) request.get("stLReq");
			LoginRsp rsp = login(req);
			reply.put("", Integer.valueOf(rsp == null ? -2 : 0));
			if (rsp != null) {
				reply.put("rsp", rsp);
			}
		} else if (call.equals("login/update")) {
			reply.put("", Integer.valueOf(0));
			reply.put("uRsp", update((UserBase) request.get("ub")));
		} else if (call.equals("login/getIPList")) {
			IPListRsp rsp = new IPListRsp();
			rsp.proxyList = ownAddress();
			rsp.qProxyList = ownAddress();
			rsp.relayList = new ArrayList<String>();
			reply.put("", Integer.valueOf(0));
			reply.put("rsp", rsp);
		} else if (call.equals("config/getImg")) {
			ImgReq req = (ImgReq) request.get("req");
			ImgRsp rsp = fetchIcon(req.url);
			reply.put("", Integer.valueOf(rsp == null ? 1 : 0));
			if (rsp != null) {
				reply.put("rsp", rsp);
			}
		} else if (call.equals("qcubestat/reportStat")) {
			StatInfo stat = (StatInfo) decrypted(request, WupManager.verifyKey, new StatInfo());
			stats.add(stat);
			System.out.println("WupServer: stat report\n" + stat);
			reply.put("", Integer.valueOf(0));
		} else if (call.equals("qcubecrash/reportCrash")) {
			CrashList crash = (CrashList) decrypted(request, CrashManager.key, new CrashList());
			crashes.add(crash);
			System.out.println("WupServer: crash report\n" + crash);
			reply.put("", Integer.valueOf(0));
		} else if (call.equals("qbeupdate/checkUpdate")) {
			AppUpdateReq req = (AppUpdateReq) request.get("req");
			reply.put("", Integer.valueOf(0));
			reply.put("rsp", qbeUpdates(req));
		} else {
			reply.put("", Integer.valueOf(-1));
		}
	}

	private static TafStruct decrypted(ServantRequest request, byte[] key, TafStruct proto) {
		byte[] plain = CryptoUtils.decrypt(key, (byte[]) request.get("v"));
		proto.readFrom(new TafInputStream(plain));
		return proto;
	}

	/** A new GUID for a client it does not know, the same one for a known client; null when the GUID check fails. */
	private LoginRsp login(LoginReq req) {
		byte[] check = CryptoUtils.decrypt(WupManager.verifyKey, req.crypt);
		if (check == null || check.length != req.origGuid.length * 2) {
			return null;
		}
		for (int i = 0; i < req.origGuid.length; i++) {
			if (check[i * 2] != req.origGuid[i]) {
				return null;
			}
		}
		String guid = hex(req.origGuid);
		byte[] guidBytes = req.origGuid;
		if (!clients.containsKey(guid)) {
			guidBytes = new byte[16];
			random.nextBytes(guidBytes);
			guid = hex(guidBytes);
			byte[] token = new byte[8];
			random.nextBytes(token);
			clients.put(guid, hex(token));
		}
		LoginRsp rsp = new LoginRsp();
		rsp.guid = guidBytes;
		rsp.auth = clients.get(guid).getBytes();
		rsp.time = (int) (System.currentTimeMillis() / 1000);
		rsp.proxyList = ownAddress();
		rsp.relayList = new ArrayList<String>();
		rsp.qProxyList = ownAddress();
		rsp.updateRsp = new UpdateRsp();
		return rsp;
	}

	/** The version name stands before the "Android" field of the QUA. */
	private UpdateRsp update(UserBase ub) {
		String version = "";
		String[] fields = ub.qua.split("&");
		for (int i = 1; i < fields.length; i++) {
			if (fields[i].startsWith("Android")) {
				version = fields[i - 1];
			}
		}
		UpdateRsp rsp = new UpdateRsp();
		rsp.url = "http://localhost:" + getPort() + "/update.apk";
		rsp.mark = "Update";
		if (compare(version, latest) >= 0) {
			rsp.status = 0;
		} else if (compare(version, forcedBelow) < 0) {
			rsp.status = 2;
			rsp.text = "Version " + latest + " is required.";
		} else {
			rsp.status = 3;
			rsp.text = "Version " + latest + " is available.";
		}
		return rsp;
	}

	private AppUpdateRsp qbeUpdates(AppUpdateReq req) {
		AppUpdateRsp rsp = new AppUpdateRsp();
		rsp.appInfos = new ArrayList();
		for (Object key : req.appVersion.keySet()) {
			String[] offered = qbes.get(key);
			if (offered != null && compare(offered[0], (String) req.appVersion.get(key)) > 0) {
				AppBasicInfo info = new AppBasicInfo();
				info.appId = ((Integer) key).intValue();
				info.version = offered[0];
				info.url = offered[1];
				rsp.appInfos.add(info);
			}
		}
		return rsp;
	}

	private static ImgRsp fetchIcon(String pageUrl) {
		try {
			URL url = new URL(new URL(pageUrl), "/favicon.ico");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != 200) {
				return null;
			}
			byte[] data = readAll(connection.getInputStream());
			if (data.length == 0) {
				return null;
			}
			ImgRsp rsp = new ImgRsp();
			rsp.name = url.getHost();
			rsp.data = data;
			return rsp;
		} catch (IOException e) {
			return null;
		}
	}

	private ArrayList<String> ownAddress() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("localhost:" + getPort());
		return list;
	}

	/** Compares dotted version names number by number. */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = 18080;
		String latest = "1.0";
		String forcedBelow = "0";
		List<String> qbeSpecs = new ArrayList<String>();
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			} else if (args[i].equals("--latest")) {
				latest = args[i + 1];
			} else if (args[i].equals("--forced-below")) {
				forcedBelow = args[i + 1];
			} else if (args[i].equals("--qbe")) {
				qbeSpecs.add(args[i + 1]);
			}
		}
		WupServer server = new WupServer(port, latest, forcedBelow, qbeSpecs);
		System.out.println("WupServer listening on localhost:" + server.getPort() + ", latest " + latest + ", forced below "
				+ forcedBelow + ", extensions " + Arrays.toString(qbeSpecs.toArray()));
	}
}
