/*
 * Decodes an optional list of strings at tag 0 and a string label at tag 1, and writes each back
 * only when it is non-null. Unlike the other structs here, it is not final and does not override
 * clone or equals.
 */
package MTT;

import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public class ResourceContent extends TafStruct {
   /**
    * Shared template whose single empty string sets the element type for the list read.
    */
   static ArrayList stringListTemplate;
   public String label;
   public ArrayList<String> entries;

   @Override
   public final void readFrom(TafInputStream input) {
      if(stringListTemplate == null) {
         stringListTemplate = new ArrayList();
         stringListTemplate.add("");
      }

      ArrayList readEntries = (ArrayList)input.read(stringListTemplate, 0, false);
      this.entries = readEntries;
      // This two-argument read passes an empty string as the type hint and omits the required flag
      // used by the other reads.
      String readLabel = input.read("", 1);
      this.label = readLabel;
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // Null fields are left out of the output, so a missing tag on read round-trips as missing.
      if(this.entries != null) {
         output.writeCollection(this.entries, 0);
      }

      if(this.label != null) {
         output.writeString(this.label, 1);
      }

   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {}
}
