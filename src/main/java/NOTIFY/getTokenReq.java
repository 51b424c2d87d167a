/*
 * A request carrying callback bytes at tag 0, a guid at tag 1 and a url string at tag 2. readFrom
 * fills the fields by tag, and writeTo writes them back under the same tags, leaving out any that
 * are null.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class getTokenReq extends TafStruct {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public String url = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public getTokenReq() {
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
        url = jceinputstream.readString(2, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        // A null reference field is skipped rather than written, so its tag is absent; empty
        // values are still written.
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.writeBytes(guid, 1);
        }
        if (null != url) {
            jceoutputstream.writeString(url, 2);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(guid, "guid");
        jcedisplayer.display(url, "url");
    }

    /**
     * When super.clone throws and assertions are disabled, the method returns null rather than a
     * copy.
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
        // obj must be a getTokenReq; the cast throws for any other type, and a null obj fails on
        // the first field access.
        getTokenReq gettokenreq = (getTokenReq) obj;
        return ByteUtil.isEqual(callBackData, gettokenreq.callBackData) && ByteUtil.isEqual(guid, gettokenreq.guid) && ByteUtil.isEqual(url, gettokenreq.url);
    }
}
