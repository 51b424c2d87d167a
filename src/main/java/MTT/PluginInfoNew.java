package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Tagged plugin record: tags 0 to 4 are required strings, tags 5 to 14 optional.
 */
public final class PluginInfoNew extends g {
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
   public byte status = 0;
   public String tip = "";
   public long fileSize = 0L;

   @Override
   public final void a(d input) {
      this.id = input.a_9(0, true);
      this.version = input.a_9(1, true);
      this.type = input.a_9(2, true);
      this.name = input.a_9(3, true);
      this.dllName = input.a_9(4, true);
      // For optional strings the result depends on how the reader handles an absent tag, so these
      // fields may end up null after a read.
      this.description = input.a_9(5, false);
      this.creator = input.a_9(6, false);
      this.downloadUrl = input.a_9(7, false);
      this.homepageUrl = input.a_9(8, false);
      this.updatePageUrl = input.a_9(9, false);
      this.iconUrl = input.a_9(10, false);
      boolean previousBootLoad = this.bootLoad;
      this.bootLoad = input.a_10(11, false);
      this.status = input.a(this.status, 12, false);
      this.tip = input.a_9(13, false);
      this.fileSize = input.a(this.fileSize, 14, false);
   }

   @Override
   public final void a(f output) {
      output.a(this.id, 0);
      output.a(this.version, 1);
      output.a(this.type, 2);
      output.a(this.name, 3);
      output.a(this.dllName, 4);
      // Null optional strings are left out of the output rather than written, which keeps a null
      // readable as absent.
      if(this.description != null) {
         output.a(this.description, 5);
      }

      if(this.creator != null) {
         output.a(this.creator, 6);
      }

      if(this.downloadUrl != null) {
         output.a(this.downloadUrl, 7);
      }

      if(this.homepageUrl != null) {
         output.a(this.homepageUrl, 8);
      }

      if(this.updatePageUrl != null) {
         output.a(this.updatePageUrl, 9);
      }

      if(this.iconUrl != null) {
         output.a(this.iconUrl, 10);
      }

      // Primitive optional fields cannot be null and so are always written, even at their
      // defaults.
      output.a(this.bootLoad, 11);
      output.a(this.status, 12);
      if(this.tip != null) {
         output.a(this.tip, 13);
      }

      // A long at tag 14; changing it to int would alter the wire encoding for peers expecting a
      // long.
      output.a(this.fileSize, 14);
   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.id, "sID");
      displayer.a(this.version, "sVersion");
      displayer.a(this.type, "sType");
      displayer.a(this.name, "sName");
      displayer.a(this.dllName, "sDllName");
      displayer.a(this.description, "sDescription");
      displayer.a(this.creator, "sCreator");
      displayer.a(this.downloadUrl, "sDownloadUrl");
      displayer.a(this.homepageUrl, "sHomepageUrl");
      displayer.a(this.updatePageUrl, "sUpdatepageUrl");
      displayer.a(this.iconUrl, "sIconUrl");
      displayer.a(this.bootLoad, "bBootLoad");
      displayer.a(this.status, "iStatus");
      displayer.a(this.tip, "sTip");
      displayer.a(this.fileSize, "iFileSize");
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
      // Throws on null or on an argument of another type.
      PluginInfoNew info = (PluginInfoNew)o;
      return h.a(this.id, info.id) && h.a(this.version, info.version) && h.a(this.type, info.type) && h.a(this.name, info.name) && h.a(this.dllName, info.dllName) && h.a(this.description, info.description) && h.a(this.creator, info.creator) && h.a(this.downloadUrl, info.downloadUrl) && h.a(this.homepageUrl, info.homepageUrl) && h.a(this.updatePageUrl, info.updatePageUrl) && h.a(this.iconUrl, info.iconUrl) && h.a(this.bootLoad, info.bootLoad) && h.a(this.status, info.status) && h.a(this.tip, info.tip) && h.a(this.fileSize, info.fileSize);
   }
}
