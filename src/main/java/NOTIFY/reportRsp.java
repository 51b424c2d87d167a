/*
 * A response carrying an int seqId at tag 0 and a byte result at tag 1. Both are primitives, so
 * writeTo always writes both tags, and readFrom reads them back in the same order.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class reportRsp extends TafStruct {
    public int seqId = 0;
    public byte result = 0;
    public reportRsp() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
          seqId = jceinputstream.read(seqId, 0, false);
          result = jceinputstream.read(result, 1, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
          jceoutputstream.writeInt(seqId, 0);
          jceoutputstream.writeByte(result, 1);
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
          TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
          jcedisplayer.display(seqId, "seqId");
          jcedisplayer.display(result, "result");
    }

    /**
     * If super.clone throws, the method returns null when assertions are disabled.
     */
    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException aclonenotsupportedexception) {
            assert false;
        }
        return null;
    }

    public final boolean equals(Object obj) {
          // obj must be a reportRsp; the cast throws for other types, and a null obj fails on the
          // field access.
          reportRsp reportrsp = (reportRsp) obj;
          return ByteUtil.isEqual(seqId, reportrsp.seqId) && ByteUtil.isEqual(result, reportrsp.result);
    }
}
