/*
 * Carries a guid byte array at tag 0 and a qua string at tag 1. readFrom reads both by tag, and
 * writeTo writes each one only when it is non-null, so an instance with both fields null encodes
 * no tags at all.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class heartBeatQuaReq extends TafStruct {
    public byte guid[] = null;
    public String qua = "";

    static byte defaultGuid[];

    public heartBeatQuaReq() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.readBytes(0, false);
        qua = jceinputstream.readString(1, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        if (null != guid) {
            jceoutputstream.writeBytes(guid, 0);
        }
        if (null != qua) {
            jceoutputstream.writeString(qua, 1);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(guid, "guid");
        jcedisplayer.display(qua, "qua");
    }

    /**
     * A CloneNotSupportedException makes this return null when assertions are off.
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
        // obj must be a heartBeatQuaRsp-free heartBeatQuaReq; the cast throws for any other type,
        // and a null obj fails on the field access.
        heartBeatQuaReq heartbeatquareq = (heartBeatQuaReq) obj;
        return ByteUtil.isEqual(guid, heartbeatquareq.guid) && ByteUtil.isEqual(qua, heartbeatquareq.qua);
    }
}
