package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Wrapper holding one list of SearchInfo entries under tag 0, optional in both directions.
 */
public final class SearchTypeInfo extends g{

	public ArrayList searchInfos;
	static ArrayList cache_searchInfos;
	
	public SearchTypeInfo() {
		searchInfos = null;
	}
	
	@Override
	public final void a(d jceinputstream) {
		// One SearchInfo in the shared template tells the reader the element type; it is built
		// once per class.
		if (cache_searchInfos == null) {
			cache_searchInfos = new ArrayList();
			SearchInfo searchinfo = new SearchInfo();
			cache_searchInfos.add(searchinfo);
		}
		// Optional tag: if absent, searchInfos may stay null.
		searchInfos = (ArrayList) jceinputstream.a_8 (cache_searchInfos,
				0, false);
	}

	@Override
	public final void a(f jceoutputstream) {
		// Skip the tag when the list is null, matching the optional read.
		if (searchInfos != null)
			jceoutputstream.a(searchInfos, 0);
	}

	@Override
	public final void a(StringBuilder stringbuilder, int i) {
		b jcedisplayer = new b(stringbuilder, i);
		jcedisplayer.a(searchInfos, "vSearchInfo");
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
		 SearchTypeInfo searchtypeinfo = (SearchTypeInfo) obj;
		return h.a(searchInfos, searchtypeinfo.searchInfos);
	}
	
}
