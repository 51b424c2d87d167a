package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Request with a version and the last search type time; both tags are optional on decode.
 */
public final class SearchTypeReq extends g {

	public int version;
	public int searchTypeTime;
	
	public SearchTypeReq() {
		version = 1;
		// -1 means no time set; resetSearchTypeTime uses 0 instead.
		searchTypeTime = -1;
	}
	

	public final void resetSearchTypeTime() {
		searchTypeTime = 0;
	}


	@Override
	public final void a(d jceinputstream) {
		// If a tag is absent, the field keeps its current value, so defaults survive a partial
		// stream.
		version = jceinputstream.a(version, 0, false);
		searchTypeTime = jceinputstream.a(searchTypeTime, 1, false);
	}

	@Override
	public final void a(f jceoutputstream) {
		jceoutputstream.a(version, 0);
		jceoutputstream.a(searchTypeTime, 1);
	}

	@Override
	public final void a(StringBuilder stringbuilder, int i) {
		b jcedisplayer = new b(stringbuilder, i);
		jcedisplayer.a(version, "version");
		jcedisplayer.a(searchTypeTime, "iSearchTypeTime");
	}

	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return obj;
		
	}

	@Override
	public final boolean equals(Object obj) {
		SearchTypeReq searchtypereq = (SearchTypeReq) obj;
		return h.a(version, searchtypereq.version) && h.a(searchTypeTime, searchtypereq.searchTypeTime);
	}
	
}
