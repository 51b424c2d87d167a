/*
 * A response with callback bytes at tag 0 and a byte result at tag 1. readFrom fills both fields
 * by tag. writeTo always writes result, but writes the callback bytes only when they are non-null.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class unInstallRsp extends TafStruct {
    public byte callBackData[] = null;
    public byte result = 0;

    static byte defaultCallBackData[];

    public unInstallRsp() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.readBytes(0, false);
        result = jceinputstream.read(result, 1, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        // result is written on every call, so tag 1 is always present in the output.
        jceoutputstream.writeByte(result, 1);
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(result, "result");
    }

    /**
     * If super.clone throws, a run without assertions enabled gets null.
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
        // obj must be an unInstallRsp; the cast throws for other types, and a null obj fails on
        // the field access.
        unInstallRsp uninstallrsp = (unInstallRsp) obj;
        return ByteUtil.isEqual(callBackData, uninstallrsp.callBackData) && ByteUtil.isEqual(result, uninstallrsp.result);
    }
}
