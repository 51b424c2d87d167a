package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Request carrying callBackData, guid and sid as fields 0, 1 and 2. The numbers must stay the same
 * in read and write.
 */
public final class desktopAppListReq extends g {
    public byte callBackData[] = null;
    public byte guid[] = null;
    public String sid = "";

    static byte defaultCallBackData[];
    static byte defaultGuid[];

    public desktopAppListReq() {
    }
    public final void a(d jceinputstream) {
        // The default array is filled once and shared. The read on the next line does not receive
        // it.
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        // Each read passes false as the last argument, the same for all three fields here.
        callBackData = (byte[]) jceinputstream.a_11(0, false);
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.a_11(1, false);
        sid = jceinputstream.a_9(2, false);
    }
    public final void a(f jceoutputstream) {
        // Null fields are omitted from output, so a reader may find any of 0, 1 or 2 absent.
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        if (null != guid) {
            jceoutputstream.a(guid, 1);
        }
        if (null != sid) {
            jceoutputstream.a(sid, 2);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(guid, "guid");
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
     * The cast assumes the argument is a desktopAppListReq. Any other type throws
     * ClassCastException.
     */
    public final boolean equals(Object obj) {
        desktopAppListReq desktopapplistreq = (desktopAppListReq) obj;
        return h.a(callBackData, desktopapplistreq.callBackData) && h.a(guid, desktopapplistreq.guid) && h.a(sid, desktopapplistreq.sid);
    }
}
