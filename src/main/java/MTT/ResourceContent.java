package MTT;

import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

import java.util.ArrayList;

/**
 * Non-final tagged record of an optional string list at tag 0 and a string at tag 1; the display
 * method writes nothing.
 */
public class ResourceContent extends g {
   static ArrayList stringListTemplate;
   public String label;
   public ArrayList entries;

   @Override
   public final void a(d input) {
      if(stringListTemplate == null) {
         stringListTemplate = new ArrayList();
         stringListTemplate.add("");
      }

      ArrayList readEntries = (ArrayList)input.a_8(stringListTemplate, 0, false);
      this.entries = readEntries;
      // Reads tag 1 through a different overload that takes a default and no required flag.
      String readLabel = input.a("", 1);
      this.label = readLabel;
   }

   @Override
   public final void a(f output) {
      // Null fields are skipped so that each is read back as absent.
      if(this.entries != null) {
         output.a(this.entries, 0);
      }

      if(this.label != null) {
         output.a(this.label, 1);
      }

   }

   @Override
   public final void a(StringBuilder builder, int level) {}
}
