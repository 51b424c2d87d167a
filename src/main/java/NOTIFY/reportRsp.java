package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Report response with seqId as field 0 and result as field 1.
 */
public final class reportRsp extends g {
    public int seqId = 0;
    public byte result = 0;
    public reportRsp() {
    }
    public final void a(d jceinputstream) {
          // Each read takes the current value as its fallback.
          seqId = jceinputstream.a(seqId, 0, false);
          result = jceinputstream.a(result, 1, false);
    }
    public final void a(f jceoutputstream) {
          // Both fields are primitives, so both are always written.
          jceoutputstream.a(seqId, 0);
          jceoutputstream.a(result, 1);
    }
    public final void a(StringBuilder stringbuilder, int i) {
          b jcedisplayer = new b(stringbuilder, i);
          jcedisplayer.a(seqId, "seqId");
          jcedisplayer.a(result, "result");
    }

    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException aclonenotsupportedexception) {
            assert false;
        }
        return null;
    }

    /**
     * The cast assumes a reportRsp argument.
     */
    public final boolean equals(Object obj) {
          reportRsp reportrsp = (reportRsp) obj;
          return h.a(seqId, reportrsp.seqId) && h.a(result, reportrsp.result);
    }
}
