package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Install request with fields numbered 0 to 4: callBackData, guid, addLink, url and sid.
 */
public final class installReq extends g {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public byte addLink = 0;
    public String url = "";
    public String sid = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public installReq() {
    }
    public final void a(d jceinputstream) {
        // Both static defaults are built on the first read and shared across instances. Neither is
        // passed to a read call.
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
        // addLink keeps its current value as the fallback for field 2.
        addLink = jceinputstream.a(addLink, 2, false);
        url = jceinputstream.a_9(3, false);
        sid = jceinputstream.a_9(4, false);
    }
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.a(guid, 1);
        }
        // The byte field addLink is always written. The arrays and strings around it are written
        // only when non-null.
        jceoutputstream.a(addLink, 2);
        if (null != url) {
            jceoutputstream.a(url, 3);
        }
        if (null != sid) {
            jceoutputstream.a(sid, 4);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(guid, "guid");
        jcedisplayer.a(addLink, "addLink");
        jcedisplayer.a(url, "url");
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
     * All five fields take part in equality. The cast throws for arguments that are not
     * installReq.
     */
    public final boolean equals(Object obj) {
        installReq installreq = (installReq) obj;
        return h.a(callBackData, installreq.callBackData) && h.a(guid, installreq.guid) && h.a(addLink, installreq.addLink) && h.a(url, installreq.url) && h.a(sid, installreq.sid);
    }
}
