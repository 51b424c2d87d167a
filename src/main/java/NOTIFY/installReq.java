/*
 * A request with callback bytes, a guid, an addLink byte, a url and a sid under tags 0 to 4.
 * readFrom decodes the tags in ascending order into the fields. writeTo writes them in the same
 * order, always emitting addLink and skipping whichever reference fields are null. appendTo prints
 * every field under its own name.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class installReq extends TafStruct {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public byte addLink = 0;
    public String url = "";
    public String sid = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public installReq() {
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
        addLink = jceinputstream.read(addLink, 2, false);
        url = jceinputstream.readString(3, false);
        sid = jceinputstream.readString(4, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        // Each reference field is guarded against null, so a null value drops its tag from the
        // output; empty arrays and strings are still written.
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.writeBytes(guid, 1);
        }
        // addLink is a primitive byte, so tag 2 is present in every encoding, even when it holds
        // 0.
        jceoutputstream.writeByte(addLink, 2);
        if (null != url) {
            jceoutputstream.writeString(url, 3);
        }
        if (null != sid) {
            jceoutputstream.writeString(sid, 4);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(guid, "guid");
        jcedisplayer.display(addLink, "addLink");
        jcedisplayer.display(url, "url");
        jcedisplayer.display(sid, "sid");
    }

    /**
     * If super.clone throws and assertions are disabled, null is returned instead of a copy.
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
        installReq installreq = (installReq) obj;
        // All five fields must match under ByteUtil.isEqual; obj must be an installReq or the cast
        // throws.
        return ByteUtil.isEqual(callBackData, installreq.callBackData) && ByteUtil.isEqual(guid, installreq.guid) && ByteUtil.isEqual(addLink, installreq.addLink) && ByteUtil.isEqual(url, installreq.url) && ByteUtil.isEqual(sid, installreq.sid);
    }
}
