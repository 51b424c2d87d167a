package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Click record for one time value, holding a list of SCLK entries. Field numbers 0 and 1 must
 * match between reading, writing and other ends of the link.
 */
public final class DCLK extends g {
    public int clickTime = 0;
    public ArrayList clickList = null;
    static ArrayList sclkList;

    public DCLK() {
    }

    public final void a(d jceinputstream) {
        clickTime = jceinputstream.a(clickTime, 0, false);
        // The sample list is built once and shared by every instance. Its single SCLK tells a_8
        // what element type to read for field 1.
        if( sclkList == null )
        {
            sclkList = new ArrayList();
            SCLK sclk = new SCLK();
            sclkList.add(sclk);
        }
        clickList = (ArrayList)jceinputstream.a_8(sclkList, 1, false);
    }
    public final void a(f jceoutputstream) {
        jceoutputstream.a(clickTime, 0);
        // A null list is left out of the output, not written as empty.
        if (null != clickList) {
            jceoutputstream.a(clickList, 1);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(clickTime, "itime");
        jcedisplayer.a(clickList, "vClick");
    }

    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException aclonenotsupportedexception) {
            // Reached only if the superclass refuses to clone. With assertions off, this falls
            // through and returns null.
            assert false;
        }
        return null;
    }

    public final boolean equals(Object obj) {
        DCLK dclk = (DCLK)obj;
        return h.a(clickTime, dclk.clickTime) && h.a(clickList, dclk.clickList);
    }
}
