/*
 * Image response holding a name, raw image bytes, an image time and a link type at tags 0 to 3.
 * All four fields are optional when decoded. writeTo drops name and data when they are null and
 * always writes the two ints. appendTo and equals cover the same four fields.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class ImgRsp extends TafStruct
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
    public final void readFrom(TafInputStream jceInputStream)
    {
        // Same name-and-bytes layout at tags 0 and 1 as Icon, but read as optional here.
        name = jceInputStream.readString(0, false);
        if(dataDefault == null)
        {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        data = (byte[])jceInputStream.readBytes(1, false);
        imgTime = jceInputStream.read(imgTime, 2, false);
        linkType = jceInputStream.read(linkType, 3, false);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        if(name != null)
        {
            jceOutputStream.writeString(name, 0);
        }
        // data starts null, so a response built without setting it encodes no tag 1.
        if(data != null)
        {
            jceOutputStream.writeBytes(data, 1);
        }
        jceOutputStream.writeInt(imgTime, 2);
        // imgTime and linkType are primitives with no null state, so they are always emitted.
        jceOutputStream.writeInt(linkType, 3);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(name, "sName");
        displayer.display(data, "sData");
        displayer.display(imgTime, "iImgTime");
        displayer.display(linkType, "iLinkType");
    }

    @Override
    public final Object clone()
    {
        // A failed super.clone leaves copy null, and null is returned unless assertions are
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
        ImgRsp other = ((ImgRsp)obj);
        return ByteUtil.isEqual(name, other.name) && ByteUtil.isEqual(data, other.data) && ByteUtil.isEqual(imgTime, other.imgTime) && ByteUtil.isEqual(linkType, other.linkType);
    }

}
