package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Tagged list of PicInfo at tag 0 plus an int at tag 1, both required on read and always written.
 */
public final class PicRsp extends g {
   static ArrayList picInfoTemplate;
   public ArrayList picInfos = null;
   public int picTime = 0;

   @Override
   public final void a(d input) {
      // The single PicInfo in the template list tells the reader the element type; the list itself
      // is never returned.
      if(picInfoTemplate == null) {
         picInfoTemplate = new ArrayList();
         PicInfo info = new PicInfo();
         picInfoTemplate.add(info);
      }

      this.picInfos = (ArrayList)input.a_8(picInfoTemplate, 0, true);
      // The current field value is passed as the default the reader falls back on.
      this.picTime = input.a(this.picTime, 1, true);
   }

   @Override
   public final void a(f output) {
      output.a(this.picInfos, 0);
      output.a(this.picTime, 1);
   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.picInfos, "vPicInfo");
      displayer.a(this.picTime, "iPicTime");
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
      PicRsp rsp = (PicRsp)o;
      return h.a(this.picInfos, rsp.picInfos) && h.a(this.picTime, rsp.picTime);
   }
}
