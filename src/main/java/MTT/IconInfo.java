/*
 * Describes one icon by id at tag 0, name at tag 1 and raw bytes at tag 2. All three fields are
 * required when read and are always written. IconRsp decodes its iconInfos list into this type
 * through its template list.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class IconInfo extends TafStruct
{

    /**
     * 图标id
     */
    public int iconId = 0;

    /**
     * 图标名字
     */
    public String iconName = "";

    /**
     * 图标数据
     */
    public byte iconData[] = null;

    static byte dataDefault[];

    public IconInfo()
    {
    }

    @Override
    public final void readFrom(TafInputStream jceInputStream)
    {
        // Fields are read in tag order 0, 1, 2, the same order in which writeTo emits them.
        iconId = jceInputStream.read(iconId, 0, true);
        iconName = jceInputStream.readString(1, true);
        if(dataDefault == null)
        {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        iconData = (byte[])jceInputStream.readBytes(2, true);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        jceOutputStream.writeInt(iconId, 0);
        jceOutputStream.writeString(iconName, 1);
        jceOutputStream.writeBytes(iconData, 2);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(iconId, "iIconId");
        displayer.display(iconName, "sIconName");
        // The byte array is labelled vIconData in dumps, whereas Icon labels its bytes sData.
        displayer.display(iconData, "vIconData");
    }

    @Override
    public final Object clone()
    {
        // A failed super.clone leaves copy null; the assert reports it only when assertions are
        // enabled.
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
        IconInfo other = ((IconInfo)obj);
        return ByteUtil.isEqual(iconId, other.iconId) && ByteUtil.isEqual(iconName, other.iconName) && ByteUtil.isEqual(iconData, other.iconData);
    }

}
