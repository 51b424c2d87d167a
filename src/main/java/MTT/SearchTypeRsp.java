package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Response listing SearchTypeInfo groups plus icons; every tag is optional on decode.
 */
public final class SearchTypeRsp extends g {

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
	    public final void a(d input) {
	        this.resultCode = input.a(resultCode, 0, false);
	        // Templates are static and built once, then reused by all decodes.
	        if(cache_searchInfos == null) {
	            cache_searchInfos = new ArrayList();
	            SearchTypeInfo searchTypeInfo = new SearchTypeInfo();
	            cache_searchInfos.add(searchTypeInfo);
	        }
	        // If tag 1 is absent, searchTypeInfos may stay null.
	        this.searchTypeInfos = (ArrayList)input.a_8(cache_searchInfos, 1, false);
	        if(cache_imageList == null) {
	            cache_imageList = new ArrayList();
	            Icon icon = new Icon();
	            cache_imageList.add(icon);
	        }
	        this.imageList = (ArrayList)input.a_8(cache_imageList, 2, false);
	        this.searchTypeTime = input.a(searchTypeTime, 3, false);
	    }

	    @Override
	    public final void a(f output) {
	        output.a(resultCode, 0);
	        // Null lists are left out so the optional reads on the other side see a missing tag.
	        if(searchTypeInfos != null) {
	            output.a(searchTypeInfos, 1);
	        }
	        if(imageList != null) {
	            output.a(imageList, 2);
	        }
	        output.a(searchTypeTime, 3);
	    }

	    @Override
	    public final void a(StringBuilder builder, int indent) {
	        b displayer = new b(builder, indent);
	        displayer.a(resultCode, "resultCode");
	        displayer.a(searchTypeInfos, "vSearchTypeInfo");
	        displayer.a(imageList, "imageRes");
	        displayer.a(searchTypeTime, "iSearchTypeTime");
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
	        return h.a(resultCode, other.resultCode) && h.a(searchTypeInfos, other.searchTypeInfos) && h.a(imageList, other.imageList) && h.a(searchTypeTime, other.searchTypeTime);
	    }
	


}
