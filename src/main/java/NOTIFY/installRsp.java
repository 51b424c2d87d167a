/*
 * A response pairing callback bytes at tag 0 and a byte result at tag 1 with an appId string at
 * tag 2. readFrom and writeTo use the same tags in the same order. writeTo always writes result
 * but omits callBackData or appId when they are null.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class installRsp extends TafStruct {
    public byte callBackData[] = null;
    public byte result = 0;
    public String appId = "";

    static byte defaultCallBackData[];

    public installRsp() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.readBytes(0, false);
        result = jceinputstream.read(result, 1, false);
        appId = jceinputstream.readString(2, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        // As a primitive, result is written on every call, even when it is 0.
        jceoutputstream.writeByte(result, 1);
        if (null != appId) {
            jceoutputstream.writeString(appId, 2);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(result, "result");
        jcedisplayer.display(appId, "appId");
    }

    /**
     * A CloneNotSupportedException leads to a null return when assertions are not enabled.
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
        installRsp installrsp = (installRsp) obj;
        // obj must be an installRsp; the cast throws for other types, and a null obj fails on the
        // field access.
        return ByteUtil.isEqual(callBackData, installrsp.callBackData) && ByteUtil.isEqual(result, installrsp.result) && ByteUtil.isEqual(appId, installrsp.appId);
    }
}
