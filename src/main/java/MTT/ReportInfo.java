/*
 * Carries an optional list of strings under tag 0, decoded against a shared one-item template
 * holding an empty string and written only when the list is non-null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class ReportInfo extends TafStruct {
   static ArrayList appIdTemplate;
   public ArrayList appIds = null;

   @Override
   public final void readFrom(TafInputStream input) {
      // The empty string in the sample list tells the stream that each element is a String; the
      // list is built once and shared.
      if(appIdTemplate == null) {
         appIdTemplate = new ArrayList();
         appIdTemplate.add("");
      }

      this.appIds = (ArrayList)input.read(appIdTemplate, 0, false);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // A null list is left out rather than written as empty, which matches the optional read.
      if(this.appIds != null) {
         output.writeCollection(this.appIds, 0);
      }

   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      (new TafDisplayer(builder, level)).display(this.appIds, "vAppId");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // Null is returned if the superclass clone throws CloneNotSupportedException.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      ReportInfo info = (ReportInfo)o;
      // Equality depends only on the list, compared with ByteUtil.isEqual.
      return ByteUtil.isEqual(this.appIds, info.appIds);
   }
}
