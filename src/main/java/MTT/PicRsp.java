/*
 * Carries a list of PicInfo entries and an integer picTime, read and written as the required tags
 * 0 and 1.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class PicRsp extends TafStruct {
   /**
    * Single-element list whose PicInfo sample gives the stream the element type of the list; it is
    * built once and shared by every instance.
    */
   static ArrayList picInfoTemplate;
   public ArrayList picInfos = null;
   public int picTime = 0;

   @Override
   public final void readFrom(TafInputStream input) {
      if(picInfoTemplate == null) {
         picInfoTemplate = new ArrayList();
         PicInfo info = new PicInfo();
         picInfoTemplate.add(info);
      }

      this.picInfos = (ArrayList)input.read(picInfoTemplate, 0, true);
      // Passing the current picTime selects the int overload of read.
      this.picTime = input.read(this.picTime, 1, true);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // The list is written without a null check because tag 0 is required on read.
      output.writeCollection(this.picInfos, 0);
      output.writeInt(this.picTime, 1);
   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.picInfos, "vPicInfo");
      displayer.display(this.picTime, "iPicTime");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // On CloneNotSupportedException the method falls through to returning null.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      PicRsp rsp = (PicRsp)o;
      // Equal only when both the list, compared by ByteUtil.isEqual, and picTime match.
      return ByteUtil.isEqual(this.picInfos, rsp.picInfos) && ByteUtil.isEqual(this.picTime, rsp.picTime);
   }
}
