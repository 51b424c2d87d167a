/*
 * Wraps a list of PluginInfo entries with three ints: a change count and an all-versions value
 * before it and a time after it. All four fields are read and written as the required tags 0 to 3,
 * in field order.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class PluginRsp extends TafStruct {
   /**
    * One-element sample list whose PluginInfo tells the stream what each list element decodes
    * into; it is created on the first read and shared by every instance.
    */
   static ArrayList pluginInfoTemplate;
   public int changeNum = 0;
   public int allVersions = 0;
   public ArrayList pluginInfos = null;
   public int pluginTime = 0;

   @Override
   public final void readFrom(TafInputStream input) {
      // Reads follow tag order, so tags 0 and 1 come before the template setup for tag 2.
      this.changeNum = input.read(this.changeNum, 0, true);
      this.allVersions = input.read(this.allVersions, 1, true);
      if(pluginInfoTemplate == null) {
         pluginInfoTemplate = new ArrayList();
         PluginInfo info = new PluginInfo();
         pluginInfoTemplate.add(info);
      }

      // The result is cast to a raw ArrayList, so its elements are PluginInfo only by way of the
      // template.
      this.pluginInfos = (ArrayList)input.read(pluginInfoTemplate, 2, true);
      this.pluginTime = input.read(this.pluginTime, 3, true);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      output.writeInt(this.changeNum, 0);
      output.writeInt(this.allVersions, 1);
      // Tag 2 is required on read, so the list is written without a null check.
      output.writeCollection(this.pluginInfos, 2);
      output.writeInt(this.pluginTime, 3);
   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.changeNum, "iChangeNum");
      displayer.display(this.allVersions, "iAllVersions");
      displayer.display(this.pluginInfos, "vPluginInfo");
      displayer.display(this.pluginTime, "iPluginTime");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // On CloneNotSupportedException, null is returned in place of a copy.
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
      // Equality needs all four fields to match under ByteUtil.isEqual, with the list compared as
      // a whole.
      return ByteUtil.isEqual(this.changeNum, rsp.changeNum) && ByteUtil.isEqual(this.allVersions, rsp.allVersions) && ByteUtil.isEqual(this.pluginInfos, rsp.pluginInfos) && ByteUtil.isEqual(this.pluginTime, rsp.pluginTime);
   }
}
