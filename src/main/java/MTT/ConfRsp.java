package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * 配置回包
 */
public final class ConfRsp extends com.qq.taf.a.g {
    /**
     * Each element is a ConfInfo; the list is optional on the wire and stays null when tag 0 is
     * absent.
     */
    public ArrayList confInfos = null;

    static ArrayList confInfoDefault;

    /**
     * 更新时间
     */
    public int confTime = 0;

    @Override
    public final void a(d jceInputStream) {
        if (confInfoDefault == null) {
            confInfoDefault = new ArrayList();
            ConfInfo info = new ConfInfo();
            confInfoDefault.add(info);
        }
        // The one-element default list is only a type template telling the reader to decode
        // ConfInfo elements; it is built once and shared by all instances.
        confInfos = ((ArrayList) (jceInputStream.a_8(confInfoDefault, 0,
                false)));
        confTime = jceInputStream.a(confTime, 1, false);
    }

    @Override
    public final void a(f jceOutputStream) {
        // A null list is skipped rather than written, so a reader gets the default for tag 0.
        if (confInfos != null) {
            jceOutputStream.a(confInfos, 0);
        }
        jceOutputStream.a(confTime, 1);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level) {
        b displayer = new b(stringBuilder, level);
        displayer.a(confInfos, "vConfInfo");
        displayer.a(confTime, "iConfTime");
    }

    /**
     * Shallow copy: the clone shares the confInfos list with the original.
     */
    @Override
    public final Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        // Casts without a type check, so a different type throws ClassCastException.
        ConfRsp other = ((ConfRsp) obj);
        return h.a(confInfos, other.confInfos) && h.a(confTime,
                other.confTime);
    }

    public ConfRsp() {
    }
}
