package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Tagged record: only appId at tag 0 is required; tags 1 to 5 are optional.
 */
public final class PushAppReqList extends g {
   static byte[] defaultDataBytes;
   static BrokerDisplayInfo displayInfoTemplate;
   static byte[] defaultFeatureBytes;
   public short appId = 0;
   public byte[] data = null;
   /**
    * validCookie defaults to 1, which the reader is given as its fallback when tag 2 is absent.
    */
   public byte validCookie = 1;
   public BrokerDisplayInfo displayInfo = null;
   public int lastRecvTime = 0;
   public byte[] featureString = null;

   @Override
   public final void a(d input) {
      this.appId = input.a(this.appId, 0, true);
      // These one-byte templates are built but the byte reads below do not use them.
      if(defaultDataBytes == null) {
         defaultDataBytes = new byte[1];
         defaultDataBytes[0] = 0;
      }

      byte[] dataTemplate = defaultDataBytes;
      this.data = (byte[])input.a_11(1, false);
      this.validCookie = input.a(this.validCookie, 2, false);
      if(displayInfoTemplate == null) {
         displayInfoTemplate = new BrokerDisplayInfo();
      }

      // The shared display template only selects the type to decode and must not be modified.
      this.displayInfo = (BrokerDisplayInfo)input.a(displayInfoTemplate, 3, false);
      this.lastRecvTime = input.a(this.lastRecvTime, 4, false);
      if(defaultFeatureBytes == null) {
         defaultFeatureBytes = new byte[1];
         defaultFeatureBytes[0] = 0;
      }

      byte[] featureTemplate = defaultFeatureBytes;
      this.featureString = (byte[])input.a_11(5, false);
   }

   @Override
   public final void a(f output) {
      output.a(this.appId, 0);
      // Byte arrays and the struct are written only when non-null, while the primitives are always
      // written.
      if(this.data != null) {
         output.a(this.data, 1);
      }

      output.a(this.validCookie, 2);
      if(this.displayInfo != null) {
         output.a(this.displayInfo, 3);
      }

      output.a(this.lastRecvTime, 4);
      if(this.featureString != null) {
         output.a(this.featureString, 5);
      }

   }

   @Override
   public final void a(StringBuilder builder, int level) {
      b displayer = new b(builder, level);
      displayer.a(this.appId, "wAppId");
      displayer.a(this.data, "vData");
      displayer.a(this.validCookie, "bValidCookie");
      displayer.a(this.displayInfo, "stDisplayInfo");
      displayer.a(this.lastRecvTime, "iLastRecvTime");
      displayer.a(this.featureString, "sFeatureString");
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
      PushAppReqList list = (PushAppReqList)o;
      return h.a(this.appId, list.appId) && h.a(this.data, list.data) && h.a(this.validCookie, list.validCookie) && h.a(this.displayInfo, list.displayInfo) && h.a(this.lastRecvTime, list.lastRecvTime) && h.a(this.featureString, list.featureString);
   }
}
