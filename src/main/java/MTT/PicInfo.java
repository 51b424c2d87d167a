/*
 * Pairs a file name with raw picture bytes and encodes both as required fields, the name under tag
 * 0 and the bytes under tag 1; appendTo and equals cover the same two fields.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PicInfo extends TafStruct {
   /**
    * Shared one-byte zero array, created lazily on the first read and kept for every instance.
    */
   static byte[] emptyBytesTemplate;
   public String fileName = "";
   public byte[] picData = null;

   @Override
   public final void readFrom(TafInputStream input) {
      this.fileName = input.readString(0, true);
      if(emptyBytesTemplate == null) {
         emptyBytesTemplate = new byte[1];
         emptyBytesTemplate[0] = 0;
      }

      byte[] template = emptyBytesTemplate;
      // Tag 1 is required, which matches writeTo writing picData without a null check.
      this.picData = (byte[])input.readBytes(1, true);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      output.writeString(this.fileName, 0);
      output.writeBytes(this.picData, 1);
   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.fileName, "sFileName");
      displayer.display(this.picData, "vPicData");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // If the superclass clone throws CloneNotSupportedException, null is returned instead of
         // a copy.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      PicInfo info = (PicInfo)o;
      // Both the name and the byte array must match under ByteUtil.isEqual for two entries to be
      // equal.
      return ByteUtil.isEqual(this.fileName, info.fileName) && ByteUtil.isEqual(this.picData, info.picData);
   }
}
