package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Tagged response with two counters, a PluginInfo list and an int, all required.
 */
public final class PluginRsp extends g {
   static ArrayList pluginInfoTemplate;
   public int changeNum = 0;
   public int allVersions = 0;
   public ArrayList pluginInfos = null;
   public int pluginTime = 0;

   @Override
   public final void a(d input) {
      this.changeNum = input.a(this.changeNum, 0, true);
      this.allVersions = input.a(this.allVersions, 1, true);
      // The one-element template list only fixes the element type, PluginInfo, for decoding tag 2.
      if(pluginInfoTemplate == null) {
         pluginInfoTemplate = new ArrayList();
         PluginInfo info = new PluginInfo();
         pluginInfoTemplate.add(info);
      }

      // The decoded list is unchecked; elements are expected to be PluginInfo because of the
      // template.
      this.pluginInfos = (ArrayList)input.a_8(pluginInfoTemplate, 2, true);
      this.pluginTime = input.a(this.pluginTime, 3, true);
   }

   @Override
   public final void a(f output) {
      output.a(this.changeNum, 0);
      output.a(this.allVersions, 1);
      // pluginInfos has no null check, so it must be set before writing.
      output.a(this.pluginInfos, 2);
      output.a(this.pluginTime, 3);
   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.changeNum, "iChangeNum");
      displayer.a(this.allVersions, "iAllVersions");
      displayer.a(this.pluginInfos, "vPluginInfo");
      displayer.a(this.pluginTime, "iPluginTime");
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
      PluginRsp rsp = (PluginRsp)o;
      return h.a(this.changeNum, rsp.changeNum) && h.a(this.allVersions, rsp.allVersions) && h.a(this.pluginInfos, rsp.pluginInfos) && h.a(this.pluginTime, rsp.pluginTime);
   }
}
