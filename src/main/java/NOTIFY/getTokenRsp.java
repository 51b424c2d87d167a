/*
 * A response with callback bytes, a byte result and two strings, appId and token, under tags 0 to
 * 3. readFrom decodes the tags in ascending order, and writeTo encodes them in the same order,
 * always emitting result and skipping any reference field that is null.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class getTokenRsp extends TafStruct {
    public byte callBackData[] = null;
    public byte result = 0;
    public String appId = "";
    public String token = "";

    static byte defaultCallBackData[];

    public getTokenRsp() {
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
        token = jceinputstream.readString(3, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        // result is a primitive, so tag 1 is written every time, while the byte array and both
        // strings are written only when non-null.
        jceoutputstream.writeByte(result, 1);
        if (null != appId) {
            jceoutputstream.writeString(appId, 2);
        }
        if (null != token) {
            jceoutputstream.writeString(token, 3);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(result, "result");
        jcedisplayer.display(appId, "appId");
        jcedisplayer.display(token, "token");
    }

    /**
     * If super.clone throws, a run without assertions enabled gets null back.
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
        getTokenRsp gettokenrsp = (getTokenRsp) obj;
        // All four fields must match, each compared with ByteUtil.isEqual; obj must be a
        // getTokenRsp or the cast throws.
        return ByteUtil.isEqual(callBackData, gettokenrsp.callBackData) && ByteUtil.isEqual(result, gettokenrsp.result) && ByteUtil.isEqual(appId, gettokenrsp.appId) && ByteUtil.isEqual(token, gettokenrsp.token);
    }
}
