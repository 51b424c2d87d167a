/*
 * Stand-in for the voice search server, run on this machine. It speaks the client's protocol over
 * TCP (com.evsaro.audio.AudioEngine): each request is a fake HTTP POST whose body is a 68-byte
 * MsgHeader and its payload. A start message (type 1) opens a session and is answered with a
 * header carrying the new session id; data messages (type 4) add their 8 kHz 16-bit mono PCM to
 * the session and get no answer; the end message (type 3) has the session's audio recognised and
 * is answered with the result list. Recognition is Debian's pocketsphinx (pocketsphinx_continuous
 * with the pocketsphinx-en-us model, which wants 16 kHz: the audio is resampled first).
 *
 *   java server.VoiceServer [--port 18081]
 */
package server;

import com.evsaro.audio.MsgHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VoiceServer {

	private static final int HEADER_SIZE = 68;
	private static final int RESULT_TEXT_SIZE = 256;
	private static final byte[] RESULT_TAIL = "\n\r\n\r".getBytes();

	/** The audio (8 kHz PCM) of each open session, by session id. */
	private final Map<Long, ByteArrayOutputStream> sessions = Collections.synchronizedMap(new HashMap<Long, ByteArrayOutputStream>());
	/** What was recognised, one entry per end message, for a test or a run to read. */
	public final List<String> recognised = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket server;
	private final SecureRandom random = new SecureRandom();

	public VoiceServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
		Thread acceptor = new Thread(this::acceptAll, "VoiceServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void acceptAll() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread connection = new Thread(() -> serve(socket), "VoiceServer connection");
				connection.setDaemon(true);
				connection.start();
			} catch (IOException e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** One connection carries the client's requests one after the other until it closes. */
	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			byte[] request;
			while ((request = readRequest(in)) != null) {
				byte[] reply = answer(request);
				if (reply != null) {
					// one write, so that the client reads the reply in one block
					out.write(reply);
					out.flush();
				}
			}
			socket.close();
		} catch (IOException e) {
			System.out.println("VoiceServer: connection ended: " + e);
		}
	}

	/** Reads the head lines of one request and returns its body (Content-Length bytes), or null at the end. */
	private static byte[] readRequest(InputStream in) throws IOException {
		int length = -1;
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			if (line.regionMatches(true, 0, "Content-Length:", 0, 15)) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		if (line == null || length < 0) {
			return null;
		}
		byte[] body = new byte[length];
		for (int n = 0, read; n < length; n += read) {
			if ((read = in.read(body, n, length - n)) < 0) {
				return null;
			}
		}
		return body;
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0) {
				return null;
			}
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return line.toString();
	}

	/** The body is a MsgHeader, its payload and the "\r\n\r\n" the client appends. */
	private byte[] answer(byte[] body) throws IOException {
		MsgHeader request = new MsgHeader();
		if (body.length < HEADER_SIZE || request.parserArray(body) != HEADER_SIZE) {
			System.out.println("VoiceServer: malformed request of " + body.length + " bytes");
			return null;
		}
		long sessionId = request.mRequest.SessionID;
		int payload = Math.max(0, Math.min(request.mXlData.body_len, body.length - HEADER_SIZE));
		switch (request.mRequest.Type) {
		case MsgHeader.TYPE_RECORD_START: {
			do {
				sessionId = random.nextInt(Integer.MAX_VALUE) + 1L;
			} while (sessions.containsKey(sessionId));
			sessions.put(sessionId, new ByteArrayOutputStream());
			System.out.println("VoiceServer: session " + sessionId + " started");
			return httpReply(replyHeader(request, sessionId, 0, 0, 0), "");
		}
		case MsgHeader.TYPE_RECORD_DATA: {
			ByteArrayOutputStream audio = sessions.get(sessionId);
			if (audio != null) {
				audio.write(body, HEADER_SIZE, payload);
			} else {
				System.out.println("VoiceServer: data for unknown session " + sessionId);
			}
			return null;
		}
		case MsgHeader.TYPE_RECORD_FINISH: {
			ByteArrayOutputStream audio = sessions.remove(sessionId);
			ByteArrayOutputStream results = new ByteArrayOutputStream();
			int count = 0;
			int error = 0;
			if (audio == null) {
				System.out.println("VoiceServer: end of unknown session " + sessionId);
				error = 1;
			} else {
				String[] result = recognise(audio.toByteArray());
				recognised.add(result[0]);
				System.out.println("VoiceServer: session " + sessionId + ", " + audio.size() + " bytes of audio: \""
						+ result[0] + "\" (confidence " + result[1] + ")");
				if (result[0].length() > 0) {
					writeResult(results, result[0], Integer.parseInt(result[1]), 0);
					count = 1;
				}
			}
			byte[] header = replyHeader(request, sessionId, error, count, results.size());
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			reply.write(header);
			results.writeTo(reply);
			reply.write(RESULT_TAIL);
			// The client finds the list after the first blank line that follows "\r\n\r\nOK".
			return httpReply(reply.toByteArray(), "OK\r\n\r\n");
		}
		default:
			// type 2 (terminate) drops the session
			sessions.remove(sessionId);
			return null;
		}
	}

	private static byte[] replyHeader(MsgHeader request, long sessionId, int error, int count, int bodyLength) {
		MsgHeader header = new MsgHeader();
		header.mRequest.TotalLen = HEADER_SIZE + bodyLength;
		header.mRequest.Version = request.mRequest.Version;
		header.mRequest.Type = request.mRequest.Type;
		header.mRequest.Idx = request.mRequest.Idx;
		header.mRequest.SessionID = sessionId;
		header.mXlData.cmd = request.mRequest.Type;
		header.mXlData.err_no = (short) error;
		header.mXlData.idx = request.mRequest.Idx;
		header.mXlData.res_num = count;
		header.mXlData.body_len = bodyLength;
		return header.toByteArrayEx();
	}

	/** One result: 256 bytes of GBK text (zero padded), the confidence, the rank and a reserved int. */
	private static void writeResult(ByteArrayOutputStream out, String text, int confidence, int rank) throws IOException {
		byte[] encoded = text.getBytes("GBK");
		while (encoded.length > RESULT_TEXT_SIZE) {
			text = text.substring(0, text.length() - 1);
			encoded = text.getBytes("GBK");
		}
		ByteBuffer result = ByteBuffer.allocate(RESULT_TEXT_SIZE + 12).order(ByteOrder.LITTLE_ENDIAN);
		result.put(encoded).position(RESULT_TEXT_SIZE);
		result.putInt(confidence).putInt(rank).putInt(0);
		out.write(result.array());
	}

	/**
	 * An HTTP reply around the message. The head carries a content type besides the length: the
	 * client reads the result list out of a fixed 16 KB buffer and needs the head to take up some
	 * room in it.
	 */
	private static byte[] httpReply(byte[] message, String prefix) throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
				+ (prefix.length() + message.length) + "\r\n\r\n" + prefix).getBytes("ISO-8859-1"));
		reply.write(message);
		return reply.toByteArray();
	}

	/**
	 * Recognises 8 kHz 16-bit mono PCM: resampled to 16 kHz by linear interpolation and handed to
	 * pocketsphinx_continuous (its default model is pocketsphinx-en-us). Returns {words, confidence}: the words of the hypothesis (fillers
	 * and pronunciation marks dropped) and their mean posterior probability in percent.
	 */
	static String[] recognise(byte[] pcm) throws IOException {
		File raw = File.createTempFile("voice", ".raw");
		try {
			ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
			ByteBuffer out = ByteBuffer.allocate(pcm.length / 2 * 4).order(ByteOrder.LITTLE_ENDIAN);
			int samples = pcm.length / 2;
			// A faint high noise as a microphone gives (the same each time): digital silence, such
			// as a test's audio source gives, throws the model off.
			Random noise = new Random(1);
			int previous = 0;
			for (int i = 0; i < samples; i++) {
				int sample = in.getShort(2 * i);
				int next = i + 1 < samples ? in.getShort(2 * i + 2) : sample;
				for (int value : new int[] { sample, (sample + next) / 2 }) {
					int current = noise.nextInt(65) - 32;
					out.putShort((short) Math.max(-32768, Math.min(32767, value + current - previous)));
					previous = current;
				}
			}
			try (FileOutputStream file = new FileOutputStream(raw)) {
				file.write(out.array());
			}
			Process process = new ProcessBuilder("pocketsphinx_continuous", "-infile", raw.getPath(),
					"-remove_silence", "no", "-time", "yes", "-logfn", "/dev/null").redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), "UTF-8");
			process.waitFor();
			// with -time, each word comes on a line of its own: word, start, end, posterior
			StringBuilder words = new StringBuilder();
			double posterior = 0;
			int count = 0;
			for (String line : output.split("\n")) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length != 4 || !fields[3].matches("[0-9.]+") || fields[0].startsWith("<") || fields[0].startsWith("[")) {
					continue;
				}
				words.append(words.length() > 0 ? " " : "").append(fields[0].replaceAll("\\(\\d+\\)$", ""));
				posterior += Double.parseDouble(fields[3]);
				count++;
			}
			return new String[] { words.toString(), String.valueOf(count > 0 ? Math.round(100 * posterior / count) : 0) };
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			raw.delete();
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = 18081;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port")) {
				port = Integer.parseInt(args[i + 1]);
			}
		}
		VoiceServer server = new VoiceServer(port);
		System.out.println("VoiceServer listening on localhost:" + server.getPort());
		Thread.currentThread().join();
	}
}
