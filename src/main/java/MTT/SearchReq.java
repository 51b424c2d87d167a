package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Request carrying a protocol version and the last search time; both fields are required tags 0
 * and 1 on decode.
 */
public final class SearchReq extends g {
	public int version;
	public int searchTime;

	public SearchReq() {
		version = 1;
		// -1 marks that no search time has been set yet; resetSearchTime sets it to 0 instead.
		searchTime = -1;
	}

	public final void upgradeVersion() {
		version = 2;
	}

	@Override
	public final void a(d jceinputstream) {
		// Tags must match those written in the output method; each read keeps the current value as
		// its default.
		version = jceinputstream.a(version, 0, true);
		searchTime = jceinputstream.a(searchTime, 1, true);
	}

	@Override
	public final void a(f jceoutputstream) {
		jceoutputstream.a(version, 0);
		jceoutputstream.a(searchTime, 1);
	}

	@Override
	public final void a(StringBuilder stringbuilder, int i) {
		b jcedisplayer = new b(stringbuilder, i);
		jcedisplayer.a(version, "version");
		jcedisplayer.a(searchTime, "iSearchTime");
	}

	public final void resetSearchTime() {
		searchTime = 0;
	}

	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException _ex) {
			assert false;
		}
		return obj;
	}

	@Override
	public final boolean equals(Object obj) {
		SearchReq searchreq = (SearchReq) obj;
		return h.a(version, searchreq.version)
				&& h.a(searchTime, searchreq.searchTime);
	}
}
