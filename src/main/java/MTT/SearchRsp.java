/*
 * Holds a search response and converts it to and from the tagged TAF format: a result byte at tag
 * 0, a list of SearchInfo at tag 1, a list of Icon at tag 2 and an int time at tag 3, all read as
 * required. readFrom fills the two static one-element template lists on first use, and every
 * instance then shares them. writeTo emits the four tags in the same order that readFrom reads
 * them, so output from one instance decodes into another.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class SearchRsp extends TafStruct {
   public byte resultCode;
   public ArrayList searchInfos;
   public ArrayList imageList;
   public int searchTime;
   // element templates used when decoding the lists
   static ArrayList cache_searchInfos;
   static ArrayList cache_imageList;

   public SearchRsp() {
      this.resultCode = 0;
      // Both lists start null and the time at 0; each read in readFrom replaces every one of these
      // fields.
      this.searchInfos = null;
      this.imageList = null;
      this.searchTime = 0;
   }

   @Override
   public final void readFrom(TafInputStream input) {
      this.resultCode = input.read(this.resultCode, 0, true);
      // The null check means the template is built only on the first decode in the process, and
      // later reads reuse the same list.
      if(cache_searchInfos == null) {
         cache_searchInfos = new ArrayList();
         SearchInfo searchInfo = new SearchInfo();
         cache_searchInfos.add(searchInfo);
      }

      this.searchInfos = (ArrayList)input.read(cache_searchInfos, 1, true);
      if(cache_imageList == null) {
         cache_imageList = new ArrayList();
         Icon icon = new Icon();
         cache_imageList.add(icon);
      }

      this.imageList = (ArrayList)input.read(cache_imageList, 2, true);
      this.searchTime = input.read(this.searchTime, 3, true);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      output.writeByte(this.resultCode, 0);
      output.writeCollection(this.searchInfos, 1);
      output.writeCollection(this.imageList, 2);
      output.writeInt(this.searchTime, 3);
   }

   @Override
   public final void appendTo(StringBuilder builder, int indent) {
      TafDisplayer displayer = new TafDisplayer(builder, indent);
      displayer.display(this.resultCode, "resultCode");
      displayer.display(this.searchInfos, "vSearchInfo");
      displayer.display(this.imageList, "imageRes");
      displayer.display(this.searchTime, "iSearchTime");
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
      return ByteUtil.isEqual(this.resultCode, other.resultCode) && ByteUtil.isEqual(this.searchInfos, other.searchInfos) && ByteUtil.isEqual(this.imageList, other.imageList) && ByteUtil.isEqual(this.searchTime, other.searchTime);
   }
}
