/*
 * Pairs an appId string at tag 0 with an int clickTimes at tag 1; readFrom and writeTo use the
 * same tag numbers and must agree.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class SCLK extends TafStruct {
    public String appId = "";
    public int clickTimes = 0;
    public SCLK() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        appId = jceinputstream.readString(0, false);
        clickTimes = jceinputstream.read(clickTimes, 1, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        // A null appId skips tag 0 entirely, while clickTimes is written every time, even when it
        // is 0.
        if (null != appId) {
            jceoutputstream.writeString(appId, 0);
        }
        jceoutputstream.writeInt(clickTimes, 1);
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(appId, "appId");
        // The label printed for clickTimes is "times", not the field name.
        jcedisplayer.display(clickTimes, "times");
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

    public final boolean equals(Object obj) {
        // obj must be an SCLK, or the cast throws ClassCastException instead of returning false.
        SCLK sclk = (SCLK)obj;
        return ByteUtil.isEqual(appId, sclk.appId) && ByteUtil.isEqual(clickTimes, sclk.clickTimes);
    }
}
