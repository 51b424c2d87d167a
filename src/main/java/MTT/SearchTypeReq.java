/*
 * Holds a version number and a search-type time and converts them to and from the tagged TAF
 * format at tags 0 and 1. Unlike SearchReq, both reads are optional, and the current values are
 * passed in as the fallbacks. Defaults are version 1 and time -1, resetSearchTypeTime sets the
 * time to 0, and writeTo always writes both tags.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class SearchTypeReq extends TafStruct {

	public int version;
	public int searchTypeTime;
	
	public SearchTypeReq() {
		version = 1;
		searchTypeTime = -1;
	}
	

	public final void resetSearchTypeTime() {
		searchTypeTime = 0;
	}


	@Override
	public final void readFrom(TafInputStream jceinputstream) {
		version = jceinputstream.read(version, 0, false);
		searchTypeTime = jceinputstream.read(searchTypeTime, 1, false);
	}

	@Override
	public final void writeTo(TafOutputStream jceoutputstream) {
		jceoutputstream.writeInt(version, 0);
		jceoutputstream.writeInt(searchTypeTime, 1);
	}

	@Override
	public final void appendTo(StringBuilder stringbuilder, int i) {
		TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
		jcedisplayer.display(version, "version");
		jcedisplayer.display(searchTypeTime, "iSearchTypeTime");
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
		return ByteUtil.isEqual(version, searchtypereq.version) && ByteUtil.isEqual(searchTypeTime, searchtypereq.searchTypeTime);
	}
	
}
