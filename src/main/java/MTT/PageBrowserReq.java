/*
 * Carries the page-browse request as eleven tagged fields, with tags 0 to 2 required on read and
 * tags 3 to 10 optional. writeTo emits the tags in ascending order using the width each field
 * declares (int, byte, String, short). It writes every field unconditionally except charSetKey.
 * PageConfigReq embeds one of these on its tag 1.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PageBrowserReq extends TafStruct
{

    /**
     * These starting values are what writeTo sends when nothing changes them, and what the
     * primitive reads are handed as current values; a fresh request, for example, writes 240 on
     * tag 4 and 320 on tag 5.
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
     * Takes a byte, matching the writeByte used for tag 1.
     */
    public final void setSize(byte value)
    {
        size = value;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        version = input.read(version, 0, true);
        size = input.read(size, 1, true);
        // Tag 2 is the only required string in this request.
        lastVersionMD5 = input.readString(2, true);
        special = input.read(special, 3, false);
        width = input.read(width, 4, false);
        height = input.read(height, 5, false);
        fontSize = input.read(fontSize, 6, false);
        rowSpacing = input.read(rowSpacing, 7, false);
        if(defaultCharSetKey == null)
        {
            defaultCharSetKey = new byte[1];
            byte bytes[] = defaultCharSetKey;
            bytes[0] = 0;
        }
        charSetKey = (byte[])input.readBytes(8, false);
        // wVersion is a short, read through the short overload to match writeShort on tag 9.
        wVersion = input.read(wVersion, 9, false);
        naviTime = input.read(naviTime, 10, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        output.writeInt(version, 0);
        output.writeByte(size, 1);
        // Like the other required tags, lastVersionMD5 is written without a null check.
        output.writeString(lastVersionMD5, 2);
        output.writeInt(special, 3);
        output.writeInt(width, 4);
        output.writeInt(height, 5);
        output.writeInt(fontSize, 6);
        output.writeInt(rowSpacing, 7);
        // charSetKey is the only field with a null guard, because it starts null and is optional.
        if(charSetKey != null)
            output.writeBytes(charSetKey, 8);
        output.writeShort(wVersion, 9);
        output.writeInt(naviTime, 10);
    }

    /**
     * Replaces the tag 2 string that writeTo sends unconditionally.
     */
    public final void setLastVersionMD5(String s)
    {
        lastVersionMD5 = s;
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(version, "version");
        displayer.display(size, "size");
        displayer.display(lastVersionMD5, "lastVersionMD5");
        displayer.display(special, "special");
        displayer.display(width, "iWidth");
        displayer.display(height, "iHeight");
        displayer.display(fontSize, "iFontSize");
        displayer.display(rowSpacing, "iRowSpacing");
        displayer.display(charSetKey, "vCharSetKey");
        displayer.display(wVersion, "wVersion");
        displayer.display(naviTime, "iNaviTime");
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
        // obj must be a non-null PageBrowserReq. The eleven fields are compared in tag order, and
        // the first mismatch ends the chain.
        PageBrowserReq pagebrowserreq = (PageBrowserReq)obj;
        return ByteUtil.isEqual(version, pagebrowserreq.version) && ByteUtil.isEqual(size, pagebrowserreq.size) && ByteUtil.isEqual(lastVersionMD5, pagebrowserreq.lastVersionMD5) && ByteUtil.isEqual(special, pagebrowserreq.special) && ByteUtil.isEqual(width, pagebrowserreq.width) && ByteUtil.isEqual(height, pagebrowserreq.height) && ByteUtil.isEqual(fontSize, pagebrowserreq.fontSize) && ByteUtil.isEqual(rowSpacing, pagebrowserreq.rowSpacing) && ByteUtil.isEqual(charSetKey, pagebrowserreq.charSetKey) && ByteUtil.isEqual(wVersion, pagebrowserreq.wVersion) && ByteUtil.isEqual(naviTime, pagebrowserreq.naviTime);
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
    public short wVersion;
    public int naviTime;
    static byte defaultCharSetKey[];
}
