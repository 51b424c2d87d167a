/*
 * Encodes a five-field proxy record: protocol type byte, proxy port, proxy host, content string
 * and timeout, at tags 0 to 4 in that order.
 */
package MTT;

import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public class HttpProxyContentInfo extends TafStruct {
	public byte protocolType = (byte) 0;
	public short proxyPort = (short) 0;
	public String proxyHost;
	public String content;
	public int timeout = 0;

	public HttpProxyContentInfo() {
	}
	
	@Override
	public final void appendTo(StringBuilder stringBuilder, int level) {
	}

	@Override
	public final void readFrom(TafInputStream jceInputStream) {
		// The fallbacks here are fixed literals, not the current field values that the other
		// structs pass in.
		this.protocolType = ((byte) jceInputStream.read((byte) 0, 0, false));
		this.proxyPort = ((short) jceInputStream.read((short) 0, 1, false));
		this.proxyHost = jceInputStream.read("", 2);
		this.content = jceInputStream.read("", 3);
		this.timeout = jceInputStream.read(0, 4, false);
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream) {
		// All five tags are written unconditionally, in the same order and numbering that readFrom
		// expects.
		jceOutputStream.writeByte(this.protocolType, 0);
		jceOutputStream.writeShort(this.proxyPort, 1);
		jceOutputStream.writeString(this.proxyHost, 2);
		jceOutputStream.writeString(this.content, 3);
		jceOutputStream.writeInt(this.timeout, 4);
	}
}
