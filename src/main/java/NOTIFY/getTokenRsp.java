package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Token response: callBackData is field 0, result field 1, appId field 2 and token field 3.
 */
public final class getTokenRsp extends g {
    public byte callBackData[] = null;
    public byte result = 0;
    public String appId = "";
    public String token = "";

    static byte defaultCallBackData[];

    public getTokenRsp() {
    }
    public final void a(d jceinputstream) {
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.a_11(0, false);
        // The current result is passed in as the fallback value for field 1.
        result = jceinputstream.a(result, 1, false);
        appId = jceinputstream.a_9(2, false);
        token = jceinputstream.a_9(3, false);
    }
    public final void a(f jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.a(callBackData, 0);
        }
        // result is written unconditionally. The other fields are written only when non-null.
        jceoutputstream.a(result, 1);
        if (null != appId) {
            jceoutputstream.a(appId, 2);
        }
        if (null != token) {
            jceoutputstream.a(token, 3);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(callBackData, "callBackData");
        jcedisplayer.a(result, "result");
        jcedisplayer.a(appId, "appId");
        jcedisplayer.a(token, "token");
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
     * All four fields take part in equality. A non-getTokenRsp argument throws ClassCastException.
     */
    public final boolean equals(Object obj) {
        getTokenRsp gettokenrsp = (getTokenRsp) obj;
        return h.a(callBackData, gettokenrsp.callBackData) && h.a(result, gettokenrsp.result) && h.a(appId, gettokenrsp.appId) && h.a(token, gettokenrsp.token);
    }
}
