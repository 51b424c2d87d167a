/*
 * A request carrying opaque callback bytes at tag 0, a guid byte array at tag 1 and a sid string
 * at tag 2. readFrom fills the three fields by tag, and writeTo emits them under the same tags in
 * the same order. appendTo prints each field under its own name.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class desktopAppListReq extends TafStruct {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public String sid = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public desktopAppListReq() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.readBytes(0, false);
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.readBytes(1, false);
        sid = jceinputstream.readString(2, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        // Each reference field is null-checked before it is written, so a null field leaves its
        // tag out of the output; an empty array or empty string is still written.
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.writeBytes(guid, 1);
        }
        if (null != sid) {
            jceoutputstream.writeString(sid, 2);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(guid, "guid");
        jcedisplayer.display(sid, "sid");
    }

    /**
     * If super.clone throws, the assert only fires when assertions are enabled; otherwise the
     * method falls through and returns null.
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
        // The cast requires obj to be a desktopAppListReq; a null obj or any other type throws
        // instead of giving false.
        desktopAppListReq desktopapplistreq = (desktopAppListReq) obj;
        return ByteUtil.isEqual(callBackData, desktopapplistreq.callBackData) && ByteUtil.isEqual(guid, desktopapplistreq.guid) && ByteUtil.isEqual(sid, desktopapplistreq.sid);
    }
}
