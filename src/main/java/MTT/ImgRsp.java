package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ImgRsp extends com.qq.taf.a.g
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

    public int imgTime = 0;
    
    /**
     * 跳转类型
     */
    public int linkType = 0;

    public ImgRsp()
    {
    }

    @Override
    public final void a(d jceInputStream)
    {
        // All four tags are optional, so name and data may be left null after decoding.
        name = jceInputStream.a_9(0, false);
        if(dataDefault == null)
        {
            // This template is not passed to a_11, which decodes without it.
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        data = (byte[])jceInputStream.a_11(1, false);
        imgTime = jceInputStream.a(imgTime, 2, false);
        linkType = jceInputStream.a(linkType, 3, false);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        // Null name or data is left out so the reader falls back to its defaults.
        if(name != null)
        {
            jceOutputStream.a(name, 0);
        }
        if(data != null)
        {
            jceOutputStream.a(data, 1);
        }
        jceOutputStream.a(imgTime, 2);
        jceOutputStream.a(linkType, 3);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(name, "sName");
        displayer.a(data, "sData");
        displayer.a(imgTime, "iImgTime");
        displayer.a(linkType, "iLinkType");
    }

    @Override
    public final Object clone()
    {
        Object copy = null;

        try
        {
            // Shallow copy: the clone shares the data array.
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
        ImgRsp other = ((ImgRsp)obj);
        return h.a(name, other.name) && h.a(data, other.data) && h.a(imgTime, other.imgTime) && h.a(linkType, other.linkType);
    }

}
