/*
 * Wraps one optional byte array under tag 0, read with readBytes and written only when it is
 * non-null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class STSingleMD5 extends TafStruct {
   /**
    * One-byte zero array, built lazily and shared across instances.
    */
   static byte[] md5Template;
   public byte[] singleMd5 = null;

   @Override
   public final void readFrom(TafInputStream input) {
      if(md5Template == null) {
         md5Template = new byte[1];
         md5Template[0] = 0;
      }

      byte[] template = md5Template;
      // Tag 0 is read as optional, which matches the null check in writeTo.
      this.singleMd5 = (byte[])input.readBytes(0, false);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // A null array is omitted, so the tag is simply absent from the output.
      if(this.singleMd5 != null) {
         output.writeBytes(this.singleMd5, 0);
      }

   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      (new TafDisplayer(builder, level)).display(this.singleMd5, "vSingleMD5");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // If the superclass clone throws CloneNotSupportedException, the method yields null.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      STSingleMD5 md5 = (STSingleMD5)o;
      // Equality is decided by ByteUtil.isEqual on the byte arrays alone.
      return ByteUtil.isEqual(this.singleMd5, md5.singleMd5);
   }
}
