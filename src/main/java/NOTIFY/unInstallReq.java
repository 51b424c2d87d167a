/*
 * A request with callback bytes, a guid, a delLink byte, a delKey string and a sid under tags 0 to
 * 4. readFrom decodes the tags in ascending order. writeTo writes the same tags in the same order,
 * always emitting delLink and skipping any reference field that is null. appendTo prints each
 * field under its own name.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class unInstallReq extends TafStruct {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public byte delLink = 0;
    public String delKey = "";
    public String sid = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public unInstallReq() {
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
        delLink = jceinputstream.read(delLink, 2, false);
        delKey = jceinputstream.readString(3, false);
        sid = jceinputstream.readString(4, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        // Each reference field is written only when non-null, so a null value leaves its tag
        // absent; empty arrays and strings are still written.
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.writeBytes(guid, 1);
        }
        // delLink is a primitive byte, so tag 2 appears in every encoding, even when it holds 0.
        jceoutputstream.writeByte(delLink, 2);
        if (null != delKey) {
            jceoutputstream.writeString(delKey, 3);
        }
        if (null != sid) {
            jceoutputstream.writeString(sid, 4);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(guid, "guid");
        jcedisplayer.display(delLink, "delLink");
        jcedisplayer.display(delKey, "delKey");
        jcedisplayer.display(sid, "sid");

    }

    /**
     * When super.clone throws and assertions are off, this returns null rather than a copy.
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
        unInstallReq uninstallreq = (unInstallReq) obj;
        // All five fields must match under ByteUtil.isEqual; obj must be an unInstallReq or the
        // cast throws.
        return ByteUtil.isEqual(callBackData, uninstallreq.callBackData) && ByteUtil.isEqual(guid, uninstallreq.guid) && ByteUtil.isEqual(delLink, uninstallreq.delLink) && ByteUtil.isEqual(delKey, uninstallreq.delKey) && ByteUtil.isEqual(sid, uninstallreq.sid);
    }
}
