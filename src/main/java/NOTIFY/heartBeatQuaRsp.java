/*
 * Wraps a single byte result at tag 0; readFrom reads it, writeTo writes it every time, and
 * appendTo prints it under the label "result".
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class heartBeatQuaRsp extends TafStruct {
     public byte result = 0;
    public heartBeatQuaRsp() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        result = jceinputstream.read(result, 0, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        jceoutputstream.writeByte(result, 0);
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(result, "result");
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

    public final boolean equals(Object obj) {
        // obj must be a heartBeatQuaRsp, since the cast throws for any other type, and a null obj
        // fails when result is read.
        heartBeatQuaRsp heartbeatquarsp = (heartBeatQuaRsp) obj;
        return ByteUtil.isEqual(result, heartbeatquarsp.result);
    }
}
