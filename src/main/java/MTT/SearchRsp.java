package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Response to SearchReq: a result code, the search entries, an image list and a search time, all
 * required on decode.
 */
public final class SearchRsp extends g {
   public byte resultCode;
   public ArrayList searchInfos;
   public ArrayList imageList;
   public int searchTime;
   // element templates used when decoding the lists
   static ArrayList cache_searchInfos;
   static ArrayList cache_imageList;

   public SearchRsp() {
      this.resultCode = 0;
      this.searchInfos = null;
      this.imageList = null;
      this.searchTime = 0;
   }

   @Override
   public final void a(d input) {
      this.resultCode = input.a(this.resultCode, 0, true);
      // The template is built only on the first decode and shared by every instance afterwards.
      if(cache_searchInfos == null) {
         cache_searchInfos = new ArrayList();
         SearchInfo searchInfo = new SearchInfo();
         cache_searchInfos.add(searchInfo);
      }

      // Tag 1 is required, so a stream without it fails instead of leaving searchInfos null.
      this.searchInfos = (ArrayList)input.a_8(cache_searchInfos, 1, true);
      if(cache_imageList == null) {
         cache_imageList = new ArrayList();
         Icon icon = new Icon();
         cache_imageList.add(icon);
      }

      this.imageList = (ArrayList)input.a_8(cache_imageList, 2, true);
      this.searchTime = input.a(this.searchTime, 3, true);
   }

   @Override
   public final void a(f output) {
      output.a(this.resultCode, 0);
      // Lists are written without a null check even though the constructor leaves them null, so
      // callers should set them before encoding.
      output.a(this.searchInfos, 1);
      output.a(this.imageList, 2);
      output.a(this.searchTime, 3);
   }

   @Override
   public final void a(StringBuilder builder, int indent) {
      b displayer = new b(builder, indent);
      displayer.a(this.resultCode, "resultCode");
      displayer.a(this.searchInfos, "vSearchInfo");
      displayer.a(this.imageList, "imageRes");
      displayer.a(this.searchTime, "iSearchTime");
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
      SearchRsp other = (SearchRsp)obj;
      return h.a(this.resultCode, other.resultCode) && h.a(this.searchInfos, other.searchInfos) && h.a(this.imageList, other.imageList) && h.a(this.searchTime, other.searchTime);
   }
}
