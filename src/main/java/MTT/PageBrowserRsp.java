package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * PageBrowserRsp uses fields 0 to 4. The first three are read with true and written
 * unconditionally.
 */
public final class PageBrowserRsp extends g
{

    /**
     * content and lastVersionMD5 start as "". liteContent and naviRsp start null and are left out
     * of a(f) until they are set.
     */
    public PageBrowserRsp()
    {
        resultCode = 0;
        lastVersionMD5 = "";
        content = "";
        liteContent = null;
        naviRsp = null;
    }

    public final String getContent()
    {
        return content;
    }

    @Override
    public final void a(d input)
    {
        resultCode = input.a(resultCode, 0, true);
        lastVersionMD5 = input.a_9(1, true);
        content = input.a_9(2, true);
        if(defaultLiteContent == null)
        {
            defaultLiteContent = new byte[1];
            byte bytes[] = defaultLiteContent;
            bytes[0] = 0;
        }
        liteContent = (byte[])input.a_11(3, false);
        // The static NaviRsp is shared by every PageBrowserRsp and is passed with field number 4
        // when reading naviRsp.
        if(defaultNaviRsp == null)
            defaultNaviRsp = new NaviRsp();
        naviRsp = (NaviRsp)input.a(defaultNaviRsp, 4, false);
    }

    @Override
    public final void a(f output)
    {
        output.a(resultCode, 0);
        output.a(lastVersionMD5, 1);
        output.a(content, 2);
        if(liteContent != null)
            output.a(liteContent, 3);
        if(naviRsp != null)
            output.a(naviRsp, 4);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b displayer = new b(stringbuilder, i);
        displayer.a(resultCode, "resultCode");
        displayer.a(lastVersionMD5, "lastVersionMD5");
        displayer.a(content, "content");
        displayer.a(liteContent, "vLiteContent");
        displayer.a(naviRsp, "naviRsp");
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
        PageBrowserRsp pagebrowserrsp = (PageBrowserRsp)obj;
        return h.a(resultCode, pagebrowserrsp.resultCode) && h.a(lastVersionMD5, pagebrowserrsp.lastVersionMD5) && h.a(content, pagebrowserrsp.content) && h.a(liteContent, pagebrowserrsp.liteContent) && h.a(naviRsp, pagebrowserrsp.naviRsp);
    }

    /**
     * resultCode is a byte, so its range is -128..127.
     */
    public byte resultCode;
    public String lastVersionMD5;
    public String content;
    public byte liteContent[];
    public NaviRsp naviRsp;
    static NaviRsp defaultNaviRsp;
    static byte defaultLiteContent[];
}
