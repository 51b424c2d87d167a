/*
 * Wraps one optional list of SearchInfo records at tag 0 of the tagged TAF format. readFrom builds
 * a static one-element template list on its first call and passes it to the stream with the field
 * marked optional; that template is shared by every instance. writeTo writes the tag only when the
 * list is non-null, so an instance left at its null default encodes no fields at all.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class SearchTypeInfo extends TafStruct{

	public ArrayList searchInfos;
	static ArrayList cache_searchInfos;
	
	public SearchTypeInfo() {
		searchInfos = null;
	}
	
	@Override
	public final void readFrom(TafInputStream jceinputstream) {
		if (cache_searchInfos == null) {
			cache_searchInfos = new ArrayList();
			SearchInfo searchinfo = new SearchInfo();
			cache_searchInfos.add(searchinfo);
		}
		searchInfos = (ArrayList) jceinputstream.read(cache_searchInfos,
				0, false);
	}

	@Override
	public final void writeTo(TafOutputStream jceoutputstream) {
		if (searchInfos != null)
			jceoutputstream.writeCollection(searchInfos, 0);
	}

	@Override
	public final void appendTo(StringBuilder stringbuilder, int i) {
		TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
		jcedisplayer.display(searchInfos, "vSearchInfo");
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
		return ByteUtil.isEqual(searchInfos, searchtypeinfo.searchInfos);
	}
	
}
