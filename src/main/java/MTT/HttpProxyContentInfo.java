package MTT;

import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

public class HttpProxyContentInfo extends g {
	public byte protocolType = (byte) 0;
	public short proxyPort = (short) 0;
	public String proxyHost;
	public String content;
	public int timeout = 0;

	public HttpProxyContentInfo() {
	}
	
	@Override
	public final void a(StringBuilder stringBuilder, int level) {
	}

	@Override
	public final void a(d jceInputStream) {
		// Decoding ignores the current field values and always uses 0 or an empty string as the
		// default.
		this.protocolType = ((byte) jceInputStream.a((byte) 0, 0, false));
		this.proxyPort = ((short) jceInputStream.a((short) 0, 1, false));
		this.proxyHost = jceInputStream.a("", 2);
		this.content = jceInputStream.a("", 3);
		this.timeout = jceInputStream.a(0, 4, false);
	}

	@Override
	public final void a(f jceOutputStream) {
		// All five tags are written unconditionally, so proxyHost and content must be non-null.
		jceOutputStream.a(this.protocolType, 0);
		jceOutputStream.a(this.proxyPort, 1);
		jceOutputStream.a(this.proxyHost, 2);
		jceOutputStream.a(this.content, 3);
		jceOutputStream.a(this.timeout, 4);
	}
}
