package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Response carrying callBackData, result and appKeyList as fields 0, 1 and 2. The order must match
 * the peer.
 */
public final class desktopAppListRsp extends g {
    public byte callBackData[] = null;
    public byte result = 0;
    public ArrayList appKeyList = null;

    static byte defaultCallBackData[];
    static ArrayList appKeyDefaults;

    public desktopAppListRsp() {
    }
    public final void a(d jceinputstream) {
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.a_11(0, false);
        result = jceinputstream.a(result, 1, false);
        // The sample list holds one empty String, so a_8 reads field 2 as a list of strings. It is
        // created once and shared by all instances.
        if (appKeyDefaults == null) {
            appKeyDefaults = new ArrayList();
            appKeyDefaults.add("");
        }
        appKeyList = (ArrayList) jceinputstream.a_8(appKeyDefaults, 2, false);
    }
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        // result is a primitive, so it is always written, while the two reference fields are
        // skipped when null.
        jceoutputstream.a(result, 1);
        if (null != appKeyList) {
            jceoutputstream.a(appKeyList, 2);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(result, "result");
        jcedisplayer.a(appKeyList, "appKeyList");
    }

    /**
     * Returns whatever the superclass clone gives. Returns null only if cloning is refused and
     * assertions are off.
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
        desktopAppListRsp desktopapplistrsp = (desktopAppListRsp) obj;
        return h.a(callBackData, desktopapplistrsp.callBackData) && h.a(result, desktopapplistrsp.result) && h.a(appKeyList, desktopapplistrsp.appKeyList);
    }
}
