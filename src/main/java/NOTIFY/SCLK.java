package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Per-app click count. appId is field 0 and clickTimes is field 1, in both read and write.
 */
public final class SCLK extends g {
    public String appId = "";
    public int clickTimes = 0;
    public SCLK() {
    }
    public final void a(d jceinputstream) {
        appId = jceinputstream.a_9(0, false);
        clickTimes = jceinputstream.a(clickTimes, 1, false);
    }
    public final void a(f jceoutputstream) {
        // A null appId is skipped on write. clickTimes is always written, because an int cannot be
        // null.
        if (null != appId) {
            jceoutputstream.a(appId, 0);
        }
        jceoutputstream.a(clickTimes, 1);
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(appId, "appId");
        jcedisplayer.a(clickTimes, "times");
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
     * The cast throws ClassCastException for a non-SCLK argument, and a null argument fails on
     * field access.
     */
    public final boolean equals(Object obj) {
        SCLK sclk = (SCLK)obj;
        return h.a(appId, sclk.appId) && h.a(clickTimes, sclk.clickTimes);
    }
}
