/*
 * Describes one navigation entry as five optional tags: name, an icon byte array, wml, url and an
 * int isCache. readFrom reads tags 0 to 4 in order. writeTo writes them in the same order but
 * skips any null reference field, while isCache is always written. NaviRsp carries lists of these
 * entries.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class Navigation extends TafStruct
{

    /**
     * The strings start empty rather than null, so a new entry writes tags 0, 2 and 3; icon starts
     * null, so its tag 1 is omitted.
     */
    public Navigation()
    {
        name = "";
        icon = null;
        wml = "";
        url = "";
        isCache = 0;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        name = input.readString(0, false);
        if(defaultIcon == null)
        {
            defaultIcon = new byte[1];
            byte bytes[] = defaultIcon;
            bytes[0] = 0;
        }
        icon = (byte[])input.readBytes(1, false);
        wml = input.readString(2, false);
        url = input.readString(3, false);
        // isCache is handed its current value, which is 0 on a fresh entry.
        isCache = input.read(isCache, 4, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        // Each reference field is written only when non-null, matching the optional reads; isCache
        // has no such check.
        if(name != null)
            output.writeString(name, 0);
        if(icon != null)
            output.writeBytes(icon, 1);
        if(wml != null)
            output.writeString(wml, 2);
        if(url != null)
            output.writeString(url, 3);
        output.writeInt(isCache, 4);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(name, "name");
        displayer.display(icon, "vIcon");
        displayer.display(wml, "wml");
        displayer.display(url, "url");
        displayer.display(isCache, "isCache");
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, the assertion trips only with assertions enabled; otherwise null
        // is returned.
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // obj must be a non-null Navigation, and the five fields are compared in tag order.
        Navigation navigation = (Navigation)obj;
        return ByteUtil.isEqual(name, navigation.name) && ByteUtil.isEqual(icon, navigation.icon) && ByteUtil.isEqual(wml, navigation.wml) && ByteUtil.isEqual(url, navigation.url) && ByteUtil.isEqual(isCache, navigation.isCache);
    }

    public String name;
    public byte icon[];
    public String wml;
    public String url;
    public int isCache;
    static byte defaultIcon[];
}
