package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * 图标回包
 */
public final class IconRsp extends com.qq.taf.a.g
{

    /**
     * 图标列表
     */
    public ArrayList iconInfos = null;
    /**
     * Holds one IconInfo as a type template for decoding tag 0.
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
    public final void a(d jceInputStream)
    {
        if(iconInfoDefault == null)
        {
            iconInfoDefault = new ArrayList();
            IconInfo info = new IconInfo();
            iconInfoDefault.add(info);
        }
        // Tags 0 and 1 are required; a response without them fails to decode.
        iconInfos = ((ArrayList)(ArrayList)jceInputStream.a_8(iconInfoDefault, 0, true));
        iconTime = jceInputStream.a(iconTime, 1, true);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        // Written unchecked, so iconInfos must be non-null when encoding.
        jceOutputStream.a(iconInfos, 0);
        jceOutputStream.a(iconTime, 1);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(iconInfos, "vIconInfo");
        displayer.a(iconTime, "iIconTime");
    }

    @Override
    public final Object clone()
    {
        Object copy = null;

        try
        {
            // Shallow copy: the clone shares the iconInfos list.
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
        return h.a(iconInfos, other.iconInfos) && h.a(iconTime, other.iconTime);
    }

}
