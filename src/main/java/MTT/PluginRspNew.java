/*
 * Holds one required list of PluginInfoNew entries under tag 0, decoded against a shared one-item
 * template list that supplies the element type.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class PluginRspNew extends TafStruct {
   static ArrayList pluginInfoNewTemplate;
   public ArrayList plugins = null;

   @Override
   public final void readFrom(TafInputStream input) {
      // Built on the first read and kept static, so every instance decodes against the same sample
      // PluginInfoNew.
      if(pluginInfoNewTemplate == null) {
         pluginInfoNewTemplate = new ArrayList();
         PluginInfoNew info = new PluginInfoNew();
         pluginInfoNewTemplate.add(info);
      }

      this.plugins = (ArrayList)input.read(pluginInfoNewTemplate, 0, true);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // The list is required on read, so it is written with no null check.
      output.writeCollection(this.plugins, 0);
   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      (new TafDisplayer(builder, level)).display(this.plugins, "vPlugins");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // A failed superclass clone leaves the method returning null.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      PluginRspNew rsp = (PluginRspNew)o;
      // Equality rests on the plugins list alone.
      return ByteUtil.isEqual(this.plugins, rsp.plugins);
   }
}
