/*
 * Response holding three string lists, qProxyList, proxyList and relayList, at tags 0 to 2.
 * readFrom fills them from the stream using shared string templates. writeTo skips any list that
 * is null, and appendTo prints all three. The instance fields are declared after the methods, at
 * the end of the class.
 */
package MTT;

import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

/**
 * IP地址列表响应
 */
public class IPListRsp extends TafStruct {
	/**
	 * Public static templates, each created with capacity 3 and a single empty string on the first
	 * decode; the one element only marks the element type as string.
	 */
	public static ArrayList<String> qProxyListDefault = null;
	public static ArrayList<String> proxyListDefault = null;
	public static ArrayList<String> relayListDefault = null;

	public IPListRsp() {
	}

	@Override
	public final void appendTo(StringBuilder stringBuilder, int level) {
		TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
		displayer.display(this.qProxyList, "vQProxyList");
		displayer.display(this.proxyList, "vProxyList");
		displayer.display(this.relayList, "vRelayList");
	}

	@Override
	public final void readFrom(TafInputStream jceInputStream) {
		if (qProxyListDefault == null) {
			qProxyListDefault = new ArrayList(3);
			qProxyListDefault.add("");
		}
		this.qProxyList = ((ArrayList) jceInputStream.read(qProxyListDefault,
				0, false));
		if (proxyListDefault == null) {
			proxyListDefault = new ArrayList(3);
			proxyListDefault.add("");
		}
		this.proxyList = ((ArrayList) jceInputStream.read(proxyListDefault,
				1, false));
		if (relayListDefault == null) {
			relayListDefault = new ArrayList(3);
			relayListDefault.add("");
		}
		this.relayList = ((ArrayList) jceInputStream.read(relayListDefault,
				2, false));
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream) {
		// Null lists are omitted, so a decoder sees those tags as absent.
		if (this.qProxyList != null)
			jceOutputStream.writeCollection(this.qProxyList, 0);
		if (this.proxyList != null)
			jceOutputStream.writeCollection(this.proxyList, 1);
		if (this.relayList != null)
			jceOutputStream.writeCollection(this.relayList, 2);
	}

	public ArrayList<String> qProxyList = null;
	public ArrayList<String> proxyList = null;
	public ArrayList<String> relayList = null;
}
