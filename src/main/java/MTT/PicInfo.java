package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Tagged record of one picture: a file name at tag 0 and raw bytes at tag 1, both required.
 */
public final class PicInfo extends g {
   static byte[] emptyBytesTemplate;
   public String fileName = "";
   public byte[] picData = null;

   @Override
   public final void a(d input) {
      this.fileName = input.a_9(0, true);
      // The one-byte template is built but the byte read below does not use it.
      if(emptyBytesTemplate == null) {
         emptyBytesTemplate = new byte[1];
         emptyBytesTemplate[0] = 0;
      }

      byte[] template = emptyBytesTemplate;
      this.picData = (byte[])input.a_11(1, true);
   }

   @Override
   public final void a(f output) {
      output.a(this.fileName, 0);
      // Both tags are required by the reader, so fileName and picData should be non-null before
      // writing.
      output.a(this.picData, 1);
   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.fileName, "sFileName");
      displayer.a(this.picData, "vPicData");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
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
      return h.a(this.fileName, info.fileName) && h.a(this.picData, info.picData);
   }
}
