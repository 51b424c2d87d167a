/*
 * Holds the page-browse response. It has a byte resultCode and the lastVersionMD5 and content
 * strings, required on tags 0 to 2, plus an optional liteContent byte array on tag 3 and an
 * optional nested NaviRsp on tag 4. readFrom and writeTo take the tags in ascending order, and
 * writeTo skips only the two optional fields, and only when they are null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PageBrowserRsp extends TafStruct
{

    /**
     * liteContent and naviRsp start null, so a fresh response writes only tags 0 to 2.
     */
    public PageBrowserRsp()
    {
        resultCode = 0;
        lastVersionMD5 = "";
        content = "";
        liteContent = null;
        naviRsp = null;
    }

    /**
     * Returns the tag 2 string, which is empty on a new object until readFrom replaces it.
     */
    public final String getContent()
    {
        return content;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        resultCode = input.read(resultCode, 0, true);
        lastVersionMD5 = input.readString(1, true);
        content = input.readString(2, true);
        if(defaultLiteContent == null)
        {
            defaultLiteContent = new byte[1];
            byte bytes[] = defaultLiteContent;
            bytes[0] = 0;
        }
        liteContent = (byte[])input.readBytes(3, false);
        // defaultNaviRsp is a static template for tag 4, created once and shared by all instances.
        if(defaultNaviRsp == null)
            defaultNaviRsp = new NaviRsp();
        naviRsp = (NaviRsp)input.read(defaultNaviRsp, 4, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        // resultCode is a byte and goes out with writeByte, matching the byte read on tag 0.
        output.writeByte(resultCode, 0);
        output.writeString(lastVersionMD5, 1);
        output.writeString(content, 2);
        if(liteContent != null)
            output.writeBytes(liteContent, 3);
        if(naviRsp != null)
            output.writeStruct(naviRsp, 4);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(resultCode, "resultCode");
        displayer.display(lastVersionMD5, "lastVersionMD5");
        displayer.display(content, "content");
        displayer.display(liteContent, "vLiteContent");
        displayer.display(naviRsp, "naviRsp");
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
        // obj must be a non-null PageBrowserRsp, and the five fields are compared in tag order.
        PageBrowserRsp pagebrowserrsp = (PageBrowserRsp)obj;
        return ByteUtil.isEqual(resultCode, pagebrowserrsp.resultCode) && ByteUtil.isEqual(lastVersionMD5, pagebrowserrsp.lastVersionMD5) && ByteUtil.isEqual(content, pagebrowserrsp.content) && ByteUtil.isEqual(liteContent, pagebrowserrsp.liteContent) && ByteUtil.isEqual(naviRsp, pagebrowserrsp.naviRsp);
    }

    public byte resultCode;
    public String lastVersionMD5;
    public String content;
    public byte liteContent[];
    public NaviRsp naviRsp;
    static NaviRsp defaultNaviRsp;
    static byte defaultLiteContent[];
}
