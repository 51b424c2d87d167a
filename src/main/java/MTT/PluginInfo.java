/*
 * Describes one plugin entry with an id, a name, version bounds, a URL, a uid and two flags. All
 * eight fields are read as the required tags 0 to 7 and written back unconditionally in the same
 * order. PluginRsp uses this type as the element of its plugin list.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PluginInfo extends TafStruct {
   public int pluginId = 0;
   public String pluginName = "";
   public int minVersion = 0;
   public int maxVersion = 0;
   public String pluginUrl = "";
   public int uid = 0;
   /**
    * Both flags default to true, but readFrom replaces them with the decoded values because tags 6
    * and 7 are required.
    */
   public boolean managed = true;
   public boolean abandon = true;

   @Override
   public final void readFrom(TafInputStream input) {
      // Passing the current field value selects the int overload of read; the tag order 0 to 7
      // must stay aligned with writeTo.
      this.pluginId = input.read(this.pluginId, 0, true);
      this.pluginName = input.readString(1, true);
      this.minVersion = input.read(this.minVersion, 2, true);
      this.maxVersion = input.read(this.maxVersion, 3, true);
      this.pluginUrl = input.readString(4, true);
      this.uid = input.read(this.uid, 5, true);
      boolean previousManaged = this.managed;
      this.managed = input.readBoolean(6, true);
      boolean previousAbandon = this.abandon;
      this.abandon = input.readBoolean(7, true);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // Strings are written without a null check, so pluginName and pluginUrl hold either their
      // empty-string defaults or decoded values when written.
      output.writeInt(this.pluginId, 0);
      output.writeString(this.pluginName, 1);
      output.writeInt(this.minVersion, 2);
      output.writeInt(this.maxVersion, 3);
      output.writeString(this.pluginUrl, 4);
      output.writeInt(this.uid, 5);
      output.writeBoolean(this.managed, 6);
      output.writeBoolean(this.abandon, 7);
   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      // Display labels differ from the field names; for example, pluginUrl prints as sPluginURL.
      displayer.display(this.pluginId, "iPluginID");
      displayer.display(this.pluginName, "sPluginName");
      displayer.display(this.minVersion, "iMinVersion");
      displayer.display(this.maxVersion, "iMaxVersion");
      displayer.display(this.pluginUrl, "sPluginURL");
      displayer.display(this.uid, "iUid");
      displayer.display(this.managed, "bManaged");
      displayer.display(this.abandon, "bAbandon");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // A CloneNotSupportedException from the superclass yields null rather than a copy.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      PluginInfo info = (PluginInfo)o;
      // Compares all eight fields in tag order with ByteUtil.isEqual and stops at the first
      // difference.
      return ByteUtil.isEqual(this.pluginId, info.pluginId) && ByteUtil.isEqual(this.pluginName, info.pluginName) && ByteUtil.isEqual(this.minVersion, info.minVersion) && ByteUtil.isEqual(this.maxVersion, info.maxVersion) && ByteUtil.isEqual(this.pluginUrl, info.pluginUrl) && ByteUtil.isEqual(this.uid, info.uid) && ByteUtil.isEqual(this.managed, info.managed) && ByteUtil.isEqual(this.abandon, info.abandon);
   }
}
