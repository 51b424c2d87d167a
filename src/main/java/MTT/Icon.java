/*
 * Encodes an icon as a required name string at tag 0 and a required byte array at tag 1. appendTo
 * shows both fields and equals compares them through ByteUtil.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class Icon extends TafStruct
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
    public final void readFrom(TafInputStream jceInputStream)
    {
        name = jceInputStream.readString(0, true);
        if(dataDefault == null)
        {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        data = (byte[])jceInputStream.readBytes(1, true);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        jceOutputStream.writeString(name, 0);
        // Both fields are written unconditionally, which mirrors the required flags used in
        // readFrom.
        jceOutputStream.writeBytes(data, 1);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(name, "sName");
        displayer.display(data, "sData");
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, the assert stops execution only when assertions are enabled;
        // otherwise copy stays null and null is returned.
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
        return ByteUtil.isEqual(name, other.name) && ByteUtil.isEqual(data, other.data);
    }

}
