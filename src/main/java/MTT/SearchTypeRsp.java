/*
 * Holds a search-type response and converts it to and from the tagged TAF format: a result byte at
 * tag 0, a list of SearchTypeInfo at tag 1, a list of Icon at tag 2 and an int time at tag 3, each
 * read as optional. Each SearchTypeInfo holds its own SearchInfo list, so the decoded data is two
 * lists deep. Static template lists are built on the first readFrom and shared by all instances.
 * writeTo always writes tags 0 and 3, but skips either list while it is null, and the constructor
 * leaves both lists null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class SearchTypeRsp extends TafStruct {

	    public byte resultCode;
	    public ArrayList searchTypeInfos;
	    public ArrayList imageList;
	    public int searchTypeTime;
	    // element templates used when decoding the lists
	    static ArrayList cache_searchInfos;
	    static ArrayList cache_imageList;

	    public SearchTypeRsp() {
	    	resultCode = 0;
			searchTypeInfos = null;
			imageList = null;
			searchTypeTime = 0;
	    }

	    @Override
	    public final void readFrom(TafInputStream input) {
	        this.resultCode = input.read(resultCode, 0, false);
	        // Despite its name, this template holds a SearchTypeInfo, matching the element type of
	        // searchTypeInfos.
	        if(cache_searchInfos == null) {
	            cache_searchInfos = new ArrayList();
	            SearchTypeInfo searchTypeInfo = new SearchTypeInfo();
	            cache_searchInfos.add(searchTypeInfo);
	        }
	        this.searchTypeInfos = (ArrayList)input.read(cache_searchInfos, 1, false);
	        if(cache_imageList == null) {
	            cache_imageList = new ArrayList();
	            Icon icon = new Icon();
	            cache_imageList.add(icon);
	        }
	        this.imageList = (ArrayList)input.read(cache_imageList, 2, false);
	        this.searchTypeTime = input.read(searchTypeTime, 3, false);
	    }

	    @Override
	    public final void writeTo(TafOutputStream output) {
	        output.writeByte(resultCode, 0);
	        // Null lists are left out rather than written, so a freshly built response encodes
	        // only tags 0 and 3.
	        if(searchTypeInfos != null) {
	            output.writeCollection(searchTypeInfos, 1);
	        }
	        if(imageList != null) {
	            output.writeCollection(imageList, 2);
	        }
	        output.writeInt(searchTypeTime, 3);
	    }

	    @Override
	    public final void appendTo(StringBuilder builder, int indent) {
	        TafDisplayer displayer = new TafDisplayer(builder, indent);
	        displayer.display(resultCode, "resultCode");
	        displayer.display(searchTypeInfos, "vSearchTypeInfo");
	        displayer.display(imageList, "imageRes");
	        displayer.display(searchTypeTime, "iSearchTypeTime");
	    }

	    @Override
	    public final Object clone() {
	        Object cloned = null;

	        try {
	            cloned = super.clone();
	        } catch (CloneNotSupportedException e) {
	            assert false;
	        }

	        return cloned;
	    }

	    @Override
	    public final boolean equals(Object obj) {
	    	SearchTypeRsp other = (SearchTypeRsp)obj;
	        return ByteUtil.isEqual(resultCode, other.resultCode) && ByteUtil.isEqual(searchTypeInfos, other.searchTypeInfos) && ByteUtil.isEqual(imageList, other.imageList) && ByteUtil.isEqual(searchTypeTime, other.searchTypeTime);
	    }
	


}
