/*
 * Carries a configuration response made of a list of ConfInfo entries at tag 0 and an int update
 * time at tag 1. readFrom and writeTo move both fields through the TAF codec with matching tags,
 * and appendTo prints them. Both fields are optional when decoded.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

/**
 * 配置回包
 */
public final class ConfRsp extends TafStruct {
    public ArrayList confInfos = null;

    /**
     * Shared one-element list holding a ConfInfo, built on the first readFrom and reused by every
     * instance after that; it tells the decoder which element type tag 0 holds.
     */
    static ArrayList confInfoDefault;

    /**
     * 更新时间
     */
    public int confTime = 0;

    @Override
    public final void readFrom(TafInputStream jceInputStream) {
        if (confInfoDefault == null) {
            confInfoDefault = new ArrayList();
            ConfInfo info = new ConfInfo();
            confInfoDefault.add(info);
        }
        confInfos = ((ArrayList) (jceInputStream.read(confInfoDefault, 0,
                false)));
        confTime = jceInputStream.read(confTime, 1, false);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream) {
        // Tag 0 is written only when the list is non-null; the tag numbers here must stay equal to
        // those in readFrom.
        if (confInfos != null) {
            jceOutputStream.writeCollection(confInfos, 0);
        }
        jceOutputStream.writeInt(confTime, 1);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level) {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(confInfos, "vConfInfo");
        displayer.display(confTime, "iConfTime");
    }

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
        ConfRsp other = ((ConfRsp) obj);
        return ByteUtil.isEqual(confInfos, other.confInfos) && ByteUtil.isEqual(confTime,
                other.confTime);
    }

    public ConfRsp() {
    }
}
