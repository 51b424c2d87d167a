package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

import java.util.ArrayList;

/**
 * IP地址列表响应
 */
public class IPListRsp extends g {
	/**
	 * These defaults are public and shared by all instances; their single empty string only marks
	 * the element type.
	 */
	public static ArrayList<String> qProxyListDefault = null;
	public static ArrayList<String> proxyListDefault = null;
	public static ArrayList<String> relayListDefault = null;

	public IPListRsp() {
	}

	@Override
	public final void a(StringBuilder stringBuilder, int level) {
		b displayer = new b(stringBuilder, level);
		displayer.a(this.qProxyList, "vQProxyList");
		displayer.a(this.proxyList, "vProxyList");
		displayer.a(this.relayList, "vRelayList");
	}

	@Override
	public final void a(d jceInputStream) {
		// Each template is created lazily on first decode.
		if (qProxyListDefault == null) {
			qProxyListDefault = new ArrayList(3);
			qProxyListDefault.add("");
		}
		this.qProxyList = ((ArrayList) jceInputStream.a_8(qProxyListDefault,
				0, false));
		if (proxyListDefault == null) {
			proxyListDefault = new ArrayList(3);
			proxyListDefault.add("");
		}
		this.proxyList = ((ArrayList) jceInputStream.a_8(proxyListDefault,
				1, false));
		if (relayListDefault == null) {
			relayListDefault = new ArrayList(3);
			relayListDefault.add("");
		}
		this.relayList = ((ArrayList) jceInputStream.a_8(relayListDefault,
				2, false));
	}

	@Override
	public final void a(f jceOutputStream) {
		// A null list is skipped, so that tag is absent on the wire.
		if (this.qProxyList != null)
			jceOutputStream.a(this.qProxyList, 0);
		if (this.proxyList != null)
			jceOutputStream.a(this.proxyList, 1);
		if (this.relayList != null)
			jceOutputStream.a(this.relayList, 2);
	}

	/**
	 * These fields are declared after the methods, but they are still initialised before any
	 * method can run.
	 */
	public ArrayList<String> qProxyList = null;
	public ArrayList<String> proxyList = null;
	public ArrayList<String> relayList = null;
}
