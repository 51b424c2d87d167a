package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Install response carrying callBackData, result and appId as fields 0, 1 and 2.
 */
public final class installRsp extends g {
    public byte callBackData[] = null;
    public byte result = 0;
    public String appId = "";

    static byte defaultCallBackData[];

    public installRsp() {
    }
    public final void a(d jceinputstream) {
        // The default is created once and shared. The field 0 read does not use it.
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.a_11(0, false);
        result = jceinputstream.a(result, 1, false);
        appId = jceinputstream.a_9(2, false);
    }
    /**
     * Null callBackData and null appId are skipped. result is always written.
     */
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        jceoutputstream.a(result, 1);
        if (null != appId) {
            jceoutputstream.a(appId, 2);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(result, "result");
        jcedisplayer.a(appId, "appId");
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
     * The cast assumes an installRsp argument.
     */
    public final boolean equals(Object obj) {
        installRsp installrsp = (installRsp) obj;
        return h.a(callBackData, installrsp.callBackData) && h.a(result, installrsp.result) && h.a(appId, installrsp.appId);
    }
}
