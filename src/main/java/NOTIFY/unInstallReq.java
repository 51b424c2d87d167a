package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Uninstall request with fields numbered 0 to 4: callBackData, guid, delLink, delKey and sid.
 */
public final class unInstallReq extends g {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public byte delLink = 0;
    public String delKey = "";
    public String sid = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public unInstallReq() {
    }
    public final void a(d jceinputstream) {
        // The static defaults are built once on the first read and shared. The reads do not use
        // them.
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
        // delLink keeps its current value as the fallback for field 2.
        delLink = jceinputstream.a(delLink, 2, false);
        delKey = jceinputstream.a_9(3, false);
        sid = jceinputstream.a_9(4, false);
    }
    /**
     * Only delLink is written unconditionally. The reference fields are skipped when null, so a
     * reader may find them absent.
     */
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.a(guid, 1);
        }
        jceoutputstream.a(delLink, 2);
        if (null != delKey) {
            jceoutputstream.a(delKey, 3);
        }
        if (null != sid) {
            jceoutputstream.a(sid, 4);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(guid, "guid");
        jcedisplayer.a(delLink, "delLink");
        jcedisplayer.a(delKey, "delKey");
        jcedisplayer.a(sid, "sid");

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
     * All five fields are compared. The cast throws for other types.
     */
    public final boolean equals(Object obj) {
        unInstallReq uninstallreq = (unInstallReq) obj;
        return h.a(callBackData, uninstallreq.callBackData) && h.a(guid, uninstallreq.guid) && h.a(delLink, uninstallreq.delLink) && h.a(delKey, uninstallreq.delKey) && h.a(sid, uninstallreq.sid);
    }
}
