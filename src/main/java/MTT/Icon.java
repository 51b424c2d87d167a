package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class Icon extends com.qq.taf.a.g
{

    /**
     * 图标名称
     */
    public String name = "";

    /**
     * 图标内容
     */
    public byte data[] = null;

    static byte dataDefault[];

    public Icon()
    {
    }

    @Override
    public final void a(d jceInputStream)
    {
        name = jceInputStream.a_9(0, true);
        // dataDefault is filled but never passed on; a_11 reads the bytes without it.
        if(dataDefault == null)
        {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        // Both tags are required here, unlike ImgRsp where the same layout is optional.
        data = (byte[])jceInputStream.a_11(1, true);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        jceOutputStream.a(name, 0);
        // Written without a null check, so data must be set before encoding.
        jceOutputStream.a(data, 1);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(name, "sName");
        displayer.a(data, "sData");
    }

    @Override
    public final Object clone()
    {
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
        Icon other = ((Icon)obj);
        // Unchecked cast; the byte arrays are compared through h.a.
        return h.a(name, other.name) && h.a(data, other.data);
    }

}
