package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Navigation has five fields, 0 to 4, all read with false.
 */
public final class Navigation extends g
{

    /**
     * The strings start as "" but icon starts as null, so a fresh object writes fields 0, 2, 3 and
     * 4 and leaves out 1.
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
    public final void a(d input)
    {
        // Every string is read with false, so any of them may come back null. a(f) checks each one
        // before writing.
        name = input.a_9(0, false);
        if(defaultIcon == null)
        {
            defaultIcon = new byte[1];
            byte bytes[] = defaultIcon;
            bytes[0] = 0;
        }
        icon = (byte[])input.a_11(1, false);
        wml = input.a_9(2, false);
        url = input.a_9(3, false);
        isCache = input.a(isCache, 4, false);
    }

    @Override
    public final void a(f output)
    {
        if(name != null)
            output.a(name, 0);
        if(icon != null)
            output.a(icon, 1);
        if(wml != null)
            output.a(wml, 2);
        if(url != null)
            output.a(url, 3);
        // isCache is an int and is always written.
        output.a(isCache, 4);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b displayer = new b(stringbuilder, i);
        displayer.a(name, "name");
        displayer.a(icon, "vIcon");
        displayer.a(wml, "wml");
        displayer.a(url, "url");
        displayer.a(isCache, "isCache");
    }

    @Override
    public final Object clone()
    {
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
        Navigation navigation = (Navigation)obj;
        return h.a(name, navigation.name) && h.a(icon, navigation.icon) && h.a(wml, navigation.wml) && h.a(url, navigation.url) && h.a(isCache, navigation.isCache);
    }

    public String name;
    public byte icon[];
    public String wml;
    public String url;
    public int isCache;
    static byte defaultIcon[];
}
