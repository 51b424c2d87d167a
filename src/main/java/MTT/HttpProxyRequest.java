/*
 * Encodes a request type byte, a list of ResourceContent headers and a URL at tags 0, 1 and 2.
 */
package MTT;

import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public class HttpProxyRequest extends TafStruct {
	public byte requestType = (byte) 0;
	public ArrayList<ResourceContent> headers;
	public String url;

	public HttpProxyRequest() {
	}

	@Override
	public final void appendTo(StringBuilder stringBuilder, int level) {
	}

	@Override
	public final void readFrom(TafInputStream jceInputStream) {
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream) {
		jceOutputStream.writeByte(this.requestType, 0);
		// Headers are optional: a null list leaves tag 1 out, while the type and URL are always
		// written.
		if (this.headers != null)
			jceOutputStream.writeCollection(this.headers, 1);
		jceOutputStream.writeString(this.url, 2);
	}
}
