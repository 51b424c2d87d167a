package MTT;

import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

import java.util.ArrayList;

public class HttpProxyRequest extends g {
	public byte requestType = (byte) 0;
	public ArrayList<String> headers;
	public String url;

	public HttpProxyRequest() {
	}

	@Override
	public final void a(StringBuilder stringBuilder, int level) {
	}

	/**
	 * Decoding is a no-op; a decoded instance keeps only its constructor values.
	 */
	@Override
	public final void a(d jceInputStream) {
	}

	@Override
	public final void a(f jceOutputStream) {
		jceOutputStream.a(this.requestType, 0);
		// Headers are optional on the wire, but url at tag 2 is always written.
		if (this.headers != null)
			jceOutputStream.a(this.headers, 1);
		jceOutputStream.a(this.url, 2);
	}
}
