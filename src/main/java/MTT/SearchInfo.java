/*
 * Describes one search entry with five required strings at tags 0 to 4, an int isDefault at tag 5
 * and a searchName at tag 6; the last two are optional on read. writeTo always writes the int but
 * writes searchName only when it is non-null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class SearchInfo extends TafStruct {
   public String shortName = "";
   public String allName = "";
   public String href = "";
   public String imageName = "";
   public String encodeType = "";
   /**
    * Stored as an int rather than a boolean and read with its current value as the type hint.
    */
   public int isDefault = 0;
   public String searchName = "";

   @Override
   public final void readFrom(TafInputStream input) {
      this.shortName = input.readString(0, true);
      this.allName = input.readString(1, true);
      this.href = input.readString(2, true);
      this.imageName = input.readString(3, true);
      this.encodeType = input.readString(4, true);
      // Tags 5 and 6 are read as optional; the five strings before them are required in every
      // encoded entry.
      this.isDefault = input.read(this.isDefault, 5, false);
      this.searchName = input.readString(6, false);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // The five required strings are written without null checks.
      output.writeString(this.shortName, 0);
      output.writeString(this.allName, 1);
      output.writeString(this.href, 2);
      output.writeString(this.imageName, 3);
      output.writeString(this.encodeType, 4);
      // isDefault is written even though it is optional on read, because an int has no null case.
      output.writeInt(this.isDefault, 5);
      if(this.searchName != null) {
         output.writeString(this.searchName, 6);
      }

   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.shortName, "sShortName");
      displayer.display(this.allName, "sAllName");
      displayer.display(this.href, "sHref");
      displayer.display(this.imageName, "sImageName");
      displayer.display(this.encodeType, "sEncodeType");
      displayer.display(this.isDefault, "iDefault");
      displayer.display(this.searchName, "sSearchName");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // A CloneNotSupportedException from the superclass makes the method return null.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      SearchInfo info = (SearchInfo)o;
      // Compares all seven fields in tag order with ByteUtil.isEqual and stops at the first
      // difference.
      return ByteUtil.isEqual(this.shortName, info.shortName) && ByteUtil.isEqual(this.allName, info.allName) && ByteUtil.isEqual(this.href, info.href) && ByteUtil.isEqual(this.imageName, info.imageName) && ByteUtil.isEqual(this.encodeType, info.encodeType) && ByteUtil.isEqual(this.isDefault, info.isDefault) && ByteUtil.isEqual(this.searchName, info.searchName);
   }
}
