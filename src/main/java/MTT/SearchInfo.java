package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Tagged record: tags 0 to 4 are required strings, tag 5 an optional int, tag 6 an optional
 * string.
 */
public final class SearchInfo extends g {
   public String shortName = "";
   public String allName = "";
   public String href = "";
   public String imageName = "";
   public String encodeType = "";
   public int isDefault = 0;
   public String searchName = "";

   @Override
   public final void a(d input) {
      this.shortName = input.a_9(0, true);
      this.allName = input.a_9(1, true);
      this.href = input.a_9(2, true);
      this.imageName = input.a_9(3, true);
      this.encodeType = input.a_9(4, true);
      // isDefault is an int, not a boolean; its default of 0 is used when tag 5 is absent.
      this.isDefault = input.a(this.isDefault, 5, false);
      this.searchName = input.a_9(6, false);
   }

   @Override
   public final void a(f output) {
      output.a(this.shortName, 0);
      output.a(this.allName, 1);
      output.a(this.href, 2);
      output.a(this.imageName, 3);
      output.a(this.encodeType, 4);
      // The int is always written even though its tag is optional on read.
      output.a(this.isDefault, 5);
      // Only searchName can be null here among the optional fields, so only it is guarded.
      if(this.searchName != null) {
         output.a(this.searchName, 6);
      }

   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.shortName, "sShortName");
      displayer.a(this.allName, "sAllName");
      displayer.a(this.href, "sHref");
      displayer.a(this.imageName, "sImageName");
      displayer.a(this.encodeType, "sEncodeType");
      displayer.a(this.isDefault, "iDefault");
      displayer.a(this.searchName, "sSearchName");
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
      SearchInfo info = (SearchInfo)o;
      return h.a(this.shortName, info.shortName) && h.a(this.allName, info.allName) && h.a(this.href, info.href) && h.a(this.imageName, info.imageName) && h.a(this.encodeType, info.encodeType) && h.a(this.isDefault, info.isDefault) && h.a(this.searchName, info.searchName);
   }
}
