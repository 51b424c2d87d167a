package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Heartbeat response with a single byte result as field 0.
 */
public final class heartBeatQuaRsp extends g {
     public byte result = 0;
    public heartBeatQuaRsp() {
    }
    public final void a(d jceinputstream) {
        // The current value of result is passed as the fallback for the read.
        result = jceinputstream.a(result, 0, false);
    }
    public final void a(f jceoutputstream) {
        jceoutputstream.a(result, 0);
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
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
     * Only result is compared. The cast throws for other types.
     */
    public final boolean equals(Object obj) {
        heartBeatQuaRsp heartbeatquarsp = (heartBeatQuaRsp) obj;
        return h.a(result, heartbeatquarsp.result);
    }
}
