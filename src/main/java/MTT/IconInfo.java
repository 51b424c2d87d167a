package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class IconInfo extends com.qq.taf.a.g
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

    /**
     * Built on first decode but not used by the read below.
     */
    static byte dataDefault[];

    public IconInfo()
    {
    }

    @Override
    public final void a(d jceInputStream)
    {
        // All three tags are required; a missing one fails decoding.
        iconId = jceInputStream.a(iconId, 0, true);
        iconName = jceInputStream.a_9(1, true);
        if(dataDefault == null)
        {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        iconData = (byte[])jceInputStream.a_11(2, true);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        // Nothing is null-checked, so iconName and iconData must be set before encoding.
        jceOutputStream.a(iconId, 0);
        jceOutputStream.a(iconName, 1);
        jceOutputStream.a(iconData, 2);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(iconId, "iIconId");
        displayer.a(iconName, "sIconName");
        displayer.a(iconData, "vIconData");
    }

    @Override
    public final Object clone()
    {
        Object copy = null;

        try
        {
            // Shallow copy: iconData is the same array in the clone.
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
        // Unchecked cast; other types throw ClassCastException.
        IconInfo other = ((IconInfo)obj);
        return h.a(iconId, other.iconId) && h.a(iconName, other.iconName) && h.a(iconData, other.iconData);
    }

}
