package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Optional byte array at tag 0.
 */
public final class STSingleMD5 extends g {
   static byte[] md5Template;
   public byte[] singleMd5 = null;

   @Override
   public final void a(d input) {
      // The one-byte template is built but the read below does not use it.
      if(md5Template == null) {
         md5Template = new byte[1];
         md5Template[0] = 0;
      }

      byte[] template = md5Template;
      this.singleMd5 = (byte[])input.a_11(0, false);
   }

   @Override
   public final void a(f output) {
      // A null array is left unwritten and so reads back as absent.
      if(this.singleMd5 != null) {
         output.a(this.singleMd5, 0);
      }

   }

   @Override
   public final void a(StringBuilder builder, int level) {
      (new b(builder, level)).a(this.singleMd5, "vSingleMD5");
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
      // Throws on null or on an argument of another type.
      STSingleMD5 md5 = (STSingleMD5)o;
      return h.a(this.singleMd5, md5.singleMd5);
   }
}
