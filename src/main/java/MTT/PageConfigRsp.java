/*
 * Holds a page configuration response made of eleven nested response structs and converts it to
 * and from the codec library's tagged stream. readFrom decodes each struct into its public field
 * by tag, from 0 to 10. writeTo encodes the same fields under the same tags, and appendTo renders
 * them under display labels. Tags 0 to 4 are read with the required flag set and written without a
 * null check. Tags 5 to 10 are read as optional and written only when the field is non-null. The
 * static template fields are shared by every instance and are created lazily on the first read.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PageConfigRsp extends TafStruct {
   /**
    * Prototype instances passed to input.read so the stream knows which struct type to decode at
    * each tag; they are static, so one set serves every PageConfigRsp.
    */
   static PageBrowserRsp pageBrowserTemplate;
   static SearchRsp searchTemplate;
   static KeywordRsp keywordTemplate;
   static DomainRsp domainTemplate;
   static PluginRsp pluginTemplate;
   static PicRsp picTemplate;
   static PluginRspNew pluginNewTemplate;
   static DomainRspNew domainNewTemplate;
   static ConfRsp confTemplate;
   static IconRsp iconTemplate;
   static SearchTypeRsp searchTypeTemplate;
   /**
    * Sub-responses in tag order: the first five pair with tags 0 to 4 and the rest with tags 5 to
    * 10, and readFrom, writeTo and equals all follow this order.
    */
   public PageBrowserRsp browserRsp = null;
   public SearchRsp searchRsp = null;
   public KeywordRsp keywordRsp = null;
   public DomainRsp domainRsp = null;
   public PluginRsp pluginRsp = null;
   public PicRsp picRsp = null;
   public PluginRspNew pluginRspNew = null;
   public DomainRspNew domainRspNew = null;
   public ConfRsp confRsp = null;
   public IconRsp iconRsp = null;
   public SearchTypeRsp searchTypeRsp = null;

   /**
    * The only accessor in the class; the other sub-responses are reached through their public
    * fields.
    */
   public final PageBrowserRsp getBrowserRsp() {
      return this.browserRsp;
   }

   @Override
   public final void readFrom(TafInputStream input) {
      // Each template is allocated on the first read only and then reused, so later reads skip the
      // allocation.
      if(pageBrowserTemplate == null) {
         pageBrowserTemplate = new PageBrowserRsp();
      }

      // The second argument is the tag that writeTo uses for the same field, and true marks tag 0
      // as required.
      this.browserRsp = (PageBrowserRsp)input.read(pageBrowserTemplate, 0, true);
      if(searchTemplate == null) {
         searchTemplate = new SearchRsp();
      }

      this.searchRsp = (SearchRsp)input.read(searchTemplate, 1, true);
      if(keywordTemplate == null) {
         keywordTemplate = new KeywordRsp();
      }

      this.keywordRsp = (KeywordRsp)input.read(keywordTemplate, 2, true);
      if(domainTemplate == null) {
         domainTemplate = new DomainRsp();
      }

      this.domainRsp = (DomainRsp)input.read(domainTemplate, 3, true);
      if(pluginTemplate == null) {
         pluginTemplate = new PluginRsp();
      }

      this.pluginRsp = (PluginRsp)input.read(pluginTemplate, 4, true);
      if(picTemplate == null) {
         picTemplate = new PicRsp();
      }

      // From tag 5 on the flag is false, which matches writeTo writing these fields only when they
      // are non-null.
      this.picRsp = (PicRsp)input.read(picTemplate, 5, false);
      if(pluginNewTemplate == null) {
         pluginNewTemplate = new PluginRspNew();
      }

      this.pluginRspNew = (PluginRspNew)input.read(pluginNewTemplate, 6, false);
      if(domainNewTemplate == null) {
         domainNewTemplate = new DomainRspNew();
      }

      this.domainRspNew = (DomainRspNew)input.read(domainNewTemplate, 7, false);
      if(confTemplate == null) {
         confTemplate = new ConfRsp();
      }

      this.confRsp = (ConfRsp)input.read(confTemplate, 8, false);
      if(iconTemplate == null) {
         iconTemplate = new IconRsp();
      }

      this.iconRsp = (IconRsp)input.read(iconTemplate, 9, false);
      if(searchTypeTemplate == null) {
         searchTypeTemplate = new SearchTypeRsp();
      }

      this.searchTypeRsp = (SearchTypeRsp)input.read(searchTypeTemplate, 10, false);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      // Tags 0 to 4 are written without a null check, unlike tags 5 to 10 below.
      output.writeStruct(this.browserRsp, 0);
      output.writeStruct(this.searchRsp, 1);
      output.writeStruct(this.keywordRsp, 2);
      output.writeStruct(this.domainRsp, 3);
      output.writeStruct(this.pluginRsp, 4);
      // A null optional field is left out entirely, so its tag does not appear in the output.
      if(this.picRsp != null) {
         output.writeStruct(this.picRsp, 5);
      }

      if(this.pluginRspNew != null) {
         output.writeStruct(this.pluginRspNew, 6);
      }

      if(this.domainRspNew != null) {
         output.writeStruct(this.domainRspNew, 7);
      }

      if(this.confRsp != null) {
         output.writeStruct(this.confRsp, 8);
      }

      if(this.iconRsp != null) {
         output.writeStruct(this.iconRsp, 9);
      }

      if(this.searchTypeRsp != null) {
         output.writeStruct(this.searchTypeRsp, 10);
      }

   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      // Labels differ from the Java field names; for example, browserRsp prints as stBrowserRsp.
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.browserRsp, "stBrowserRsp");
      displayer.display(this.searchRsp, "stSearchRsp");
      displayer.display(this.keywordRsp, "stKeywordRsp");
      displayer.display(this.domainRsp, "stDomainRsp");
      displayer.display(this.pluginRsp, "stPluginRsp");
      displayer.display(this.picRsp, "stPicRsp");
      displayer.display(this.pluginRspNew, "stPluginRspNew");
      displayer.display(this.domainRspNew, "stDomainRspNew");
      displayer.display(this.confRsp, "stConfRsp");
      displayer.display(this.iconRsp, "stIconRsp");
      displayer.display(this.searchTypeRsp, "stSearchTypeRsp");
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
      // Compares all eleven sub-responses with ByteUtil.isEqual in tag order and stops at the
      // first mismatch.
      PageConfigRsp rsp = (PageConfigRsp)o;
      return ByteUtil.isEqual(this.browserRsp, rsp.browserRsp) && ByteUtil.isEqual(this.searchRsp, rsp.searchRsp) && ByteUtil.isEqual(this.keywordRsp, rsp.keywordRsp) && ByteUtil.isEqual(this.domainRsp, rsp.domainRsp) && ByteUtil.isEqual(this.pluginRsp, rsp.pluginRsp) && ByteUtil.isEqual(this.picRsp, rsp.picRsp) && ByteUtil.isEqual(this.pluginRspNew, rsp.pluginRspNew) && ByteUtil.isEqual(this.domainRspNew, rsp.domainRspNew) && ByteUtil.isEqual(this.confRsp, rsp.confRsp) && ByteUtil.isEqual(this.iconRsp, rsp.iconRsp) && ByteUtil.isEqual(this.searchTypeRsp, rsp.searchTypeRsp);
   }
}
