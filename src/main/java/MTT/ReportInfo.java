package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Optional list of strings at tag 0.
 */
public final class ReportInfo extends g {
   static ArrayList appIdTemplate;
   public ArrayList appIds = null;

   @Override
   public final void a(d input) {
      if(appIdTemplate == null) {
         // The empty string in the template marks String as the element type.
         appIdTemplate = new ArrayList();
         appIdTemplate.add("");
      }

      this.appIds = (ArrayList)input.a_8(appIdTemplate, 0, false);
   }

   @Override
   public final void a(f output) {
      // A null list is left unwritten, which the reader sees as an absent tag.
      if(this.appIds != null) {
         output.a(this.appIds, 0);
      }

   }

   @Override
   public final void a(StringBuilder builder, int level) {
      (new b(builder, level)).a(this.appIds, "vAppId");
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
      ReportInfo info = (ReportInfo)o;
      return h.a(this.appIds, info.appIds);
   }
}
