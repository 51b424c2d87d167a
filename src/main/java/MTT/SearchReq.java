/*
 * Holds a two-field search request and converts it to and from the tagged TAF binary format.
 * writeTo emits version at tag 0 and searchTime at tag 1, and readFrom reads them back from the
 * same tags, both as required. A new instance starts at version 1 and searchTime -1;
 * upgradeVersion moves version to 2 and resetSearchTime moves the time to 0.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class SearchReq extends TafStruct {
	public int version;
	public int searchTime;

	public SearchReq() {
		version = 1;
		searchTime = -1;
	}

	public final void upgradeVersion() {
		version = 2;
	}

	@Override
	public final void readFrom(TafInputStream jceinputstream) {
		version = jceinputstream.read(version, 0, true);
		searchTime = jceinputstream.read(searchTime, 1, true);
	}

	@Override
	public final void writeTo(TafOutputStream jceoutputstream) {
		jceoutputstream.writeInt(version, 0);
		jceoutputstream.writeInt(searchTime, 1);
	}

	@Override
	public final void appendTo(StringBuilder stringbuilder, int i) {
		TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
		jcedisplayer.display(version, "version");
		// This label, shown in text output, differs from the Java field name searchTime.
		jcedisplayer.display(searchTime, "iSearchTime");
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
		return ByteUtil.isEqual(version, searchreq.version)
				&& ByteUtil.isEqual(searchTime, searchreq.searchTime);
	}
}
