package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * PageBrowserReq has fields 0 to 10. Only 0 to 2 are read with true.
 */
public final class PageBrowserReq extends g
{

    /**
     * These values are what a(f) sends when nothing is set, for example width 240 and height 320.
     * naviTime starts at -1, unlike the 0 that NaviRsp.naviTime starts at.
     */
    public PageBrowserReq()
    {
        version = 4;
        size = 24;
        lastVersionMD5 = "";
        special = 0;
        width = 240;
        height = 320;
        fontSize = 16;
        rowSpacing = 1;
        charSetKey = null;
        wVersion = 1;
        naviTime = -1;
    }

    /**
     * size is a byte, so only -128..127 fit. The constructor starts it at 24.
     */
    public final void setSize(byte value)
    {
        size = value;
    }

    @Override
    public final void a(d input)
    {
        version = input.a(version, 0, true);
        size = input.a(size, 1, true);
        // lastVersionMD5 is read with true. a(f) writes it without a null check, so it is not
        // allowed to be null.
        lastVersionMD5 = input.a_9(2, true);
        special = input.a(special, 3, false);
        width = input.a(width, 4, false);
        height = input.a(height, 5, false);
        fontSize = input.a(fontSize, 6, false);
        rowSpacing = input.a(rowSpacing, 7, false);
        if(defaultCharSetKey == null)
        {
            defaultCharSetKey = new byte[1];
            byte bytes[] = defaultCharSetKey;
            bytes[0] = 0;
        }
        charSetKey = (byte[])input.a_11(8, false);
        wVersion = input.a(wVersion, 9, false);
        naviTime = input.a(naviTime, 10, false);
    }

    @Override
    public final void a(f output)
    {
        // Every field except charSetKey is written unconditionally, including those read with
        // false.
        output.a(version, 0);
        output.a(size, 1);
        output.a(lastVersionMD5, 2);
        output.a(special, 3);
        output.a(width, 4);
        output.a(height, 5);
        output.a(fontSize, 6);
        output.a(rowSpacing, 7);
        if(charSetKey != null)
            output.a(charSetKey, 8);
        output.a(wVersion, 9);
        output.a(naviTime, 10);
    }

    public final void setLastVersionMD5(String s)
    {
        lastVersionMD5 = s;
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b displayer = new b(stringbuilder, i);
        displayer.a(version, "version");
        displayer.a(size, "size");
        displayer.a(lastVersionMD5, "lastVersionMD5");
        displayer.a(special, "special");
        displayer.a(width, "iWidth");
        displayer.a(height, "iHeight");
        displayer.a(fontSize, "iFontSize");
        displayer.a(rowSpacing, "iRowSpacing");
        displayer.a(charSetKey, "vCharSetKey");
        displayer.a(wVersion, "wVersion");
        displayer.a(naviTime, "iNaviTime");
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
        PageBrowserReq pagebrowserreq = (PageBrowserReq)obj;
        return h.a(version, pagebrowserreq.version) && h.a(size, pagebrowserreq.size) && h.a(lastVersionMD5, pagebrowserreq.lastVersionMD5) && h.a(special, pagebrowserreq.special) && h.a(width, pagebrowserreq.width) && h.a(height, pagebrowserreq.height) && h.a(fontSize, pagebrowserreq.fontSize) && h.a(rowSpacing, pagebrowserreq.rowSpacing) && h.a(charSetKey, pagebrowserreq.charSetKey) && h.a(wVersion, pagebrowserreq.wVersion) && h.a(naviTime, pagebrowserreq.naviTime);
    }

    public int version;
    public byte size;
    public String lastVersionMD5;
    public int special;
    public int width;
    public int height;
    public int fontSize;
    public int rowSpacing;
    public byte charSetKey[];
    /**
     * wVersion is a short, not an int. It starts at 1.
     */
    public short wVersion;
    public int naviTime;
    static byte defaultCharSetKey[];
}
