package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Token request carrying callBackData, guid and url as fields 0, 1 and 2.
 */
public final class getTokenReq extends g {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public String url = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public getTokenReq() {
    }
    public final void a(d jceinputstream) {
        // This static array is created lazily on the first read and shared. The read below does
        // not use it.
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.a_11(0, false);
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.a_11(1, false);
        url = jceinputstream.a_9(2, false);
    }
    /**
     * Fields that are null are not written. Fields that are empty but non-null are written.
     */
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.a(guid, 1);
        }
        if (null != url) {
            jceoutputstream.a(url, 2);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(guid, "guid");
        jcedisplayer.a(url, "url");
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
     * Compares all three fields through h.a. The cast throws for arguments of any other type.
     */
    public final boolean equals(Object obj) {
        getTokenReq gettokenreq = (getTokenReq) obj;
        return h.a(callBackData, gettokenreq.callBackData) && h.a(guid, gettokenreq.guid) && h.a(url, gettokenreq.url);
    }
}
