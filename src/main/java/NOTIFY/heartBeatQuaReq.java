package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Heartbeat request holding guid as field 0 and qua as field 1.
 */
public final class heartBeatQuaReq extends g {
    public byte guid[] = null;
    public String qua = "";

    static byte defaultGuid[];

    public heartBeatQuaReq() {
    }
    public final void a(d jceinputstream) {
        // The shared default is built once per class and is not handed to the read.
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.a_11(0, false);
        qua = jceinputstream.a_9(1, false);
    }
    /**
     * A null guid or qua is left out of the output entirely.
     */
    public final void a(f jceoutputstream) {
        if (null != guid) {
            jceoutputstream.a(guid, 0);
        }
        if (null != qua) {
            jceoutputstream.a(qua, 1);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(guid, "guid");
        jcedisplayer.a(qua, "qua");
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
     * The cast assumes the same type. Equality covers both fields.
     */
    public final boolean equals(Object obj) {
        heartBeatQuaReq heartbeatquareq = (heartBeatQuaReq) obj;
        return h.a(guid, heartbeatquareq.guid) && h.a(qua, heartbeatquareq.qua);
    }
}
