package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Wraps a required list of PluginInfoNew at tag 0.
 */
public final class PluginRspNew extends g {
   static ArrayList pluginInfoNewTemplate;
   public ArrayList plugins = null;

   @Override
   public final void a(d input) {
      // Template is lazily created once and shared; its one element fixes the decoded element
      // type.
      if(pluginInfoNewTemplate == null) {
         pluginInfoNewTemplate = new ArrayList();
         PluginInfoNew info = new PluginInfoNew();
         pluginInfoNewTemplate.add(info);
      }

      this.plugins = (ArrayList)input.a_8(pluginInfoNewTemplate, 0, true);
   }

   @Override
   public final void a(f output) {
      // Written without a null check even though a fresh instance starts with plugins null.
      output.a(this.plugins, 0);
   }

   @Override
   public final void a(StringBuilder builder, int level) {
      (new b(builder, level)).a(this.plugins, "vPlugins");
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
      PluginRspNew rsp = (PluginRspNew)o;
      return h.a(this.plugins, rsp.plugins);
   }
}
