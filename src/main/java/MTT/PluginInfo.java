package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Tagged plugin record with eight required fields, tags 0 to 7 in declaration order.
 */
public final class PluginInfo extends g {
   public int pluginId = 0;
   public String pluginName = "";
   public int minVersion = 0;
   public int maxVersion = 0;
   public String pluginUrl = "";
   public int uid = 0;
   /**
    * Both flags start true, but a successful read always overwrites them since tags 6 and 7 are
    * required.
    */
   public boolean managed = true;
   public boolean abandon = true;

   @Override
   public final void a(d input) {
      this.pluginId = input.a(this.pluginId, 0, true);
      this.pluginName = input.a_9(1, true);
      this.minVersion = input.a(this.minVersion, 2, true);
      this.maxVersion = input.a(this.maxVersion, 3, true);
      this.pluginUrl = input.a_9(4, true);
      this.uid = input.a(this.uid, 5, true);
      // The saved previous values are never used; the read result replaces the field outright.
      boolean previousManaged = this.managed;
      this.managed = input.a_10(6, true);
      boolean previousAbandon = this.abandon;
      this.abandon = input.a_10(7, true);
   }

   @Override
   public final void a(f output) {
      // Write order and tags mirror the read method; a field added later needs a new tag above 7
      // and must be optional to stay readable by older peers.
      output.a(this.pluginId, 0);
      output.a(this.pluginName, 1);
      output.a(this.minVersion, 2);
      output.a(this.maxVersion, 3);
      output.a(this.pluginUrl, 4);
      output.a(this.uid, 5);
      output.a(this.managed, 6);
      output.a(this.abandon, 7);
   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.pluginId, "iPluginID");
      displayer.a(this.pluginName, "sPluginName");
      displayer.a(this.minVersion, "iMinVersion");
      displayer.a(this.maxVersion, "iMaxVersion");
      displayer.a(this.pluginUrl, "sPluginURL");
      displayer.a(this.uid, "iUid");
      displayer.a(this.managed, "bManaged");
      displayer.a(this.abandon, "bAbandon");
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
      // No null or type check: passing anything but a PluginInfo throws.
      PluginInfo info = (PluginInfo)o;
      return h.a(this.pluginId, info.pluginId) && h.a(this.pluginName, info.pluginName) && h.a(this.minVersion, info.minVersion) && h.a(this.maxVersion, info.maxVersion) && h.a(this.pluginUrl, info.pluginUrl) && h.a(this.uid, info.uid) && h.a(this.managed, info.managed) && h.a(this.abandon, info.abandon);
   }
}
