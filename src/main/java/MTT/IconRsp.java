/*
 * Icon response holding a list of IconInfo entries at tag 0 and an update time at tag 1. Both are
 * required when read and are written without null checks, in the same tag order.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

/**
 * 图标回包
 */
public final class IconRsp extends TafStruct
{

    /**
     * 图标列表
     */
    public ArrayList iconInfos = null;
    /**
     * Template holding one IconInfo, built on the first decode and then shared; it makes tag 0
     * decode into IconInfo structs.
     */
    static ArrayList iconInfoDefault;

    /**
     * 更新时间
     */
    public int iconTime = 0;

    public IconRsp()
    {
    }

    @Override
    public final void readFrom(TafInputStream jceInputStream)
    {
        if(iconInfoDefault == null)
        {
            iconInfoDefault = new ArrayList();
            IconInfo info = new IconInfo();
            iconInfoDefault.add(info);
        }
        // The required flag is true here and for tag 1, so both tags must be present in the
        // stream.
        iconInfos = ((ArrayList)(ArrayList)jceInputStream.read(iconInfoDefault, 0, true));
        iconTime = jceInputStream.read(iconTime, 1, true);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        // Written unconditionally, in the tag order that readFrom consumes.
        jceOutputStream.writeCollection(iconInfos, 0);
        jceOutputStream.writeInt(iconTime, 1);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(iconInfos, "vIconInfo");
        displayer.display(iconTime, "iIconTime");
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, null is returned unless assertions are enabled, in which case the
        // assert stops execution.
        Object copy = null;

        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }

        return copy;
    }

    @Override
    public final boolean equals(Object obj)
    {
        IconRsp other = ((IconRsp)obj);
        return ByteUtil.isEqual(iconInfos, other.iconInfos) && ByteUtil.isEqual(iconTime, other.iconTime);
    }

}
