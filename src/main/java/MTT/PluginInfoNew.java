/*
 * Describes a plugin keyed by strings. Five identity strings are the required tags 0 to 4, and
 * tags 5 to 14 are optional. writeTo writes the optional strings only when they are non-null, but
 * it always writes the boolean, byte and long at tags 11, 12 and 14, since primitives cannot be
 * null. PluginRspNew decodes lists of these, and appendTo and equals cover all fifteen fields in
 * tag order.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PluginInfoNew extends TafStruct {
   public String id = "";
   public String version = "";
   public String type = "";
   public String name = "";
   public String dllName = "";
   public String description = "";
   public String creator = "";
   public String downloadUrl = "";
   public String homepageUrl = "";
   public String updatePageUrl = "";
   public String iconUrl = "";
   public boolean bootLoad = false;
   /**
    * A single byte, written with writeByte under tag 12.
    */
   public byte status = 0;
   public String tip = "";
   /**
    * A long, so sizes beyond the int range fit; it is written with writeLong under tag 14.
    */
   public long fileSize = 0L;

   @Override
   public final void readFrom(TafInputStream input) {
      // Tags 0 to 4 are read as required; every read from tag 5 onward passes false.
      this.id = input.readString(0, true);
      this.version = input.readString(1, true);
      this.type = input.readString(2, true);
      this.name = input.readString(3, true);
      this.dllName = input.readString(4, true);
      this.description = input.readString(5, false);
      this.creator = input.readString(6, false);
      this.downloadUrl = input.readString(7, false);
      this.homepageUrl = input.readString(8, false);
      this.updatePageUrl = input.readString(9, false);
      this.iconUrl = input.readString(10, false);
      boolean previousBootLoad = this.bootLoad;
      // readBoolean takes no value hint, unlike the byte and long reads, which pass the current
      // field value.
      this.bootLoad = input.readBoolean(11, false);
      // Passing the byte status selects the byte overload, and passing fileSize below selects the
      // long one.
      this.status = input.read(this.status, 12, false);
      this.tip = input.readString(13, false);
      this.fileSize = input.read(this.fileSize, 14, false);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      output.writeString(this.id, 0);
      output.writeString(this.version, 1);
      output.writeString(this.type, 2);
      output.writeString(this.name, 3);
      output.writeString(this.dllName, 4);
      // Optional strings are skipped when null, so a null field is absent from the output rather
      // than written as empty.
      if(this.description != null) {
         output.writeString(this.description, 5);
      }

      if(this.creator != null) {
         output.writeString(this.creator, 6);
      }

      if(this.downloadUrl != null) {
         output.writeString(this.downloadUrl, 7);
      }

      if(this.homepageUrl != null) {
         output.writeString(this.homepageUrl, 8);
      }

      if(this.updatePageUrl != null) {
         output.writeString(this.updatePageUrl, 9);
      }

      if(this.iconUrl != null) {
         output.writeString(this.iconUrl, 10);
      }

      // Tags 11, 12 and 14 are always written even though they are optional on read, because their
      // primitive fields have no null case.
      output.writeBoolean(this.bootLoad, 11);
      output.writeByte(this.status, 12);
      if(this.tip != null) {
         output.writeString(this.tip, 13);
      }

      output.writeLong(this.fileSize, 14);
   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.id, "sID");
      displayer.display(this.version, "sVersion");
      displayer.display(this.type, "sType");
      displayer.display(this.name, "sName");
      displayer.display(this.dllName, "sDllName");
      displayer.display(this.description, "sDescription");
      displayer.display(this.creator, "sCreator");
      displayer.display(this.downloadUrl, "sDownloadUrl");
      displayer.display(this.homepageUrl, "sHomepageUrl");
      // The label sUpdatepageUrl has a lowercase p, unlike the field updatePageUrl.
      displayer.display(this.updatePageUrl, "sUpdatepageUrl");
      displayer.display(this.iconUrl, "sIconUrl");
      displayer.display(this.bootLoad, "bBootLoad");
      displayer.display(this.status, "iStatus");
      displayer.display(this.tip, "sTip");
      displayer.display(this.fileSize, "iFileSize");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      try {
         // Returns null if the superclass clone throws CloneNotSupportedException.
         copy = super.clone();
      } catch (CloneNotSupportedException e) {
         assert false;

         return result;
      }

      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      PluginInfoNew info = (PluginInfoNew)o;
      // All fifteen fields are compared in tag order, and the first mismatch ends the check.
      return ByteUtil.isEqual(this.id, info.id) && ByteUtil.isEqual(this.version, info.version) && ByteUtil.isEqual(this.type, info.type) && ByteUtil.isEqual(this.name, info.name) && ByteUtil.isEqual(this.dllName, info.dllName) && ByteUtil.isEqual(this.description, info.description) && ByteUtil.isEqual(this.creator, info.creator) && ByteUtil.isEqual(this.downloadUrl, info.downloadUrl) && ByteUtil.isEqual(this.homepageUrl, info.homepageUrl) && ByteUtil.isEqual(this.updatePageUrl, info.updatePageUrl) && ByteUtil.isEqual(this.iconUrl, info.iconUrl) && ByteUtil.isEqual(this.bootLoad, info.bootLoad) && ByteUtil.isEqual(this.status, info.status) && ByteUtil.isEqual(this.tip, info.tip) && ByteUtil.isEqual(this.fileSize, info.fileSize);
   }
}
