package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Tagged message holding one sub-response per config area; tags 0 to 4 are required on read and
 * always written, tags 5 to 10 are optional.
 */
public final class PageConfigRsp extends g {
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

   public final PageBrowserRsp getBrowserRsp() {
      return this.browserRsp;
   }

   @Override
   public final void a(d input) {
      // Each template is built once and shared by all instances; it only tells the reader which
      // type to decode, so it must never be mutated.
      if(pageBrowserTemplate == null) {
         pageBrowserTemplate = new PageBrowserRsp();
      }

      this.browserRsp = (PageBrowserRsp)input.a(pageBrowserTemplate, 0, true);
      if(searchTemplate == null) {
         searchTemplate = new SearchRsp();
      }

      this.searchRsp = (SearchRsp)input.a(searchTemplate, 1, true);
      if(keywordTemplate == null) {
         keywordTemplate = new KeywordRsp();
      }

      this.keywordRsp = (KeywordRsp)input.a(keywordTemplate, 2, true);
      if(domainTemplate == null) {
         domainTemplate = new DomainRsp();
      }

      this.domainRsp = (DomainRsp)input.a(domainTemplate, 3, true);
      if(pluginTemplate == null) {
         pluginTemplate = new PluginRsp();
      }

      this.pluginRsp = (PluginRsp)input.a(pluginTemplate, 4, true);
      if(picTemplate == null) {
         picTemplate = new PicRsp();
      }

      // From tag 5 on the read passes false, so an absent tag leaves the field as returned by the
      // reader rather than failing the decode.
      this.picRsp = (PicRsp)input.a(picTemplate, 5, false);
      if(pluginNewTemplate == null) {
         pluginNewTemplate = new PluginRspNew();
      }

      this.pluginRspNew = (PluginRspNew)input.a(pluginNewTemplate, 6, false);
      if(domainNewTemplate == null) {
         domainNewTemplate = new DomainRspNew();
      }

      this.domainRspNew = (DomainRspNew)input.a(domainNewTemplate, 7, false);
      if(confTemplate == null) {
         confTemplate = new ConfRsp();
      }

      this.confRsp = (ConfRsp)input.a(confTemplate, 8, false);
      if(iconTemplate == null) {
         iconTemplate = new IconRsp();
      }

      this.iconRsp = (IconRsp)input.a(iconTemplate, 9, false);
      if(searchTypeTemplate == null) {
         searchTypeTemplate = new SearchTypeRsp();
      }

      this.searchTypeRsp = (SearchTypeRsp)input.a(searchTypeTemplate, 10, false);
   }

   @Override
   public final void a(f output) {
      // Tags must match those used in the read method; renumbering one side alone breaks decoding
      // of older or newer peers.
      output.a(this.browserRsp, 0);
      output.a(this.searchRsp, 1);
      output.a(this.keywordRsp, 2);
      output.a(this.domainRsp, 3);
      output.a(this.pluginRsp, 4);
      // Optional fields are skipped when null, so a null here round-trips as an absent tag.
      if(this.picRsp != null) {
         output.a(this.picRsp, 5);
      }

      if(this.pluginRspNew != null) {
         output.a(this.pluginRspNew, 6);
      }

      if(this.domainRspNew != null) {
         output.a(this.domainRspNew, 7);
      }

      if(this.confRsp != null) {
         output.a(this.confRsp, 8);
      }

      if(this.iconRsp != null) {
         output.a(this.iconRsp, 9);
      }

      if(this.searchTypeRsp != null) {
         output.a(this.searchTypeRsp, 10);
      }

   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      // The display labels are the wire-schema field names and differ from the Java field names.
      displayer.a(this.browserRsp, "stBrowserRsp");
      displayer.a(this.searchRsp, "stSearchRsp");
      displayer.a(this.keywordRsp, "stKeywordRsp");
      displayer.a(this.domainRsp, "stDomainRsp");
      displayer.a(this.pluginRsp, "stPluginRsp");
      displayer.a(this.picRsp, "stPicRsp");
      displayer.a(this.pluginRspNew, "stPluginRspNew");
      displayer.a(this.domainRspNew, "stDomainRspNew");
      displayer.a(this.confRsp, "stConfRsp");
      displayer.a(this.iconRsp, "stIconRsp");
      displayer.a(this.searchTypeRsp, "stSearchTypeRsp");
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
      // The cast throws ClassCastException for a different type and a null argument gives
      // NullPointerException, so callers must pass a PageConfigRsp.
      PageConfigRsp rsp = (PageConfigRsp)o;
      return h.a(this.browserRsp, rsp.browserRsp) && h.a(this.searchRsp, rsp.searchRsp) && h.a(this.keywordRsp, rsp.keywordRsp) && h.a(this.domainRsp, rsp.domainRsp) && h.a(this.pluginRsp, rsp.pluginRsp) && h.a(this.picRsp, rsp.picRsp) && h.a(this.pluginRspNew, rsp.pluginRspNew) && h.a(this.domainRspNew, rsp.domainRspNew) && h.a(this.confRsp, rsp.confRsp) && h.a(this.iconRsp, rsp.iconRsp) && h.a(this.searchTypeRsp, rsp.searchTypeRsp);
   }
}
