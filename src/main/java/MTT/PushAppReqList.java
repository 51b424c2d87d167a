/*
 * Holds one pushed-app request: a short app id under the required tag 0, followed by optional data
 * bytes, a cookie byte, a BrokerDisplayInfo struct, a receive time and feature bytes under tags 1
 * to 5. writeTo skips the byte arrays and the struct when they are null, but always writes the
 * primitive cookie and time. Static one-byte arrays and a BrokerDisplayInfo template are created
 * lazily on the first read and shared by all instances.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PushAppReqList extends TafStruct {
   static byte[] defaultDataBytes;
   static BrokerDisplayInfo displayInfoTemplate;
   static byte[] defaultFeatureBytes;
   public short appId = 0;
   public byte[] data = null;
   /**
    * Defaults to 1 and is always written under tag 2, even if it was never set.
    */
   public byte validCookie = 1;
   public BrokerDisplayInfo displayInfo = null;
   public int lastRecvTime = 0;
   public byte[] featureString = null;

   @Override
   public final void readFrom(TafInputStream input) {
      // appId is a short, so passing it selects the short overload; writeTo writes it back with
      // writeShort.
      this.appId = input.read(this.appId, 0, true);
      if(defaultDataBytes == null) {
         defaultDataBytes = new byte[1];
         defaultDataBytes[0] = 0;
      }

      byte[] dataTemplate = defaultDataBytes;
      this.data = (byte[])input.readBytes(1, false);
      this.validCookie = input.read(this.validCookie, 2, false);
      // Template for the nested struct at tag 3, built once for all instances.
      if(displayInfoTemplate == null) {
         displayInfoTemplate = new BrokerDisplayInfo();
      }

      this.displayInfo = (BrokerDisplayInfo)input.read(displayInfoTemplate, 3, false);
      // This is an optional int at tag 4, but writeTo writes it unconditionally, so a zero value
      // still appears in the output.
      this.lastRecvTime = input.read(this.lastRecvTime, 4, false);
      if(defaultFeatureBytes == null) {
         defaultFeatureBytes = new byte[1];
         defaultFeatureBytes[0] = 0;
      }

      byte[] featureTemplate = defaultFeatureBytes;
      // featureString holds bytes; it is read with readBytes and written with writeBytes under tag
      // 5.
      this.featureString = (byte[])input.readBytes(5, false);
   }

   @Override
   public final void writeTo(TafOutputStream output) {
      output.writeShort(this.appId, 0);
      // The three reference fields are written only when non-null, so an absent optional tag stays
      // absent.
      if(this.data != null) {
         output.writeBytes(this.data, 1);
      }

      output.writeByte(this.validCookie, 2);
      if(this.displayInfo != null) {
         output.writeStruct(this.displayInfo, 3);
      }

      output.writeInt(this.lastRecvTime, 4);
      if(this.featureString != null) {
         output.writeBytes(this.featureString, 5);
      }

   }

   @Override
   public final void appendTo(StringBuilder builder, int level) {
      TafDisplayer displayer = new TafDisplayer(builder, level);
      displayer.display(this.appId, "wAppId");
      displayer.display(this.data, "vData");
      displayer.display(this.validCookie, "bValidCookie");
      displayer.display(this.displayInfo, "stDisplayInfo");
      displayer.display(this.lastRecvTime, "iLastRecvTime");
      displayer.display(this.featureString, "sFeatureString");
   }

   @Override
   public final Object clone() {
      Object result = null;

      Object copy;
      // If the superclass refuses to clone, null is returned.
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
      PushAppReqList list = (PushAppReqList)o;
      // Compares all six fields in tag order and stops at the first mismatch.
      return ByteUtil.isEqual(this.appId, list.appId) && ByteUtil.isEqual(this.data, list.data) && ByteUtil.isEqual(this.validCookie, list.validCookie) && ByteUtil.isEqual(this.displayInfo, list.displayInfo) && ByteUtil.isEqual(this.lastRecvTime, list.lastRecvTime) && ByteUtil.isEqual(this.featureString, list.featureString);
   }
}
