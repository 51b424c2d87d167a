package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Uninstall response with callBackData as field 0 and result as field 1.
 */
public final class unInstallRsp extends g {
    public byte callBackData[] = null;
    public byte result = 0;

    static byte defaultCallBackData[];

    public unInstallRsp() {
    }
    public final void a(d jceinputstream) {
        // The static default is created once and shared, but it is not passed to the read.
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.a_11(0, false);
        result = jceinputstream.a(result, 1, false);
    }
    /**
     * A null callBackData is omitted. result is always written.
     */
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        jceoutputstream.a(result, 1);
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(result, "result");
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
     * The cast assumes an unInstallRsp argument.
     */
    public final boolean equals(Object obj) {
        unInstallRsp uninstallrsp = (unInstallRsp) obj;
        return h.a(callBackData, uninstallrsp.callBackData) && h.a(result, uninstallrsp.result);
    }
}
