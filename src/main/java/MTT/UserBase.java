/*
 * Holds four client identity fields and converts them to and from the TAF tagged format. readFrom
 * and writeTo use the same tags, 0 to 3, in the same order, and appendTo dumps the fields under
 * their wire names.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

/**
 * The client's identity that every request carries: GUID, QUA (product and version string), LC
 * (licence channel code) and the install channel. WupManager fills it.
 */
public final class UserBase extends TafStruct
{
    public byte[] guid = null;

    public String qua = "";

    public String lc = "";

    public String channel = "";

    public UserBase()
    {
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        // When a tag is absent, TafInputStream returns null here, and that null replaces the
        // field's default.
        guid = input.readBytes(0, false);
        qua = input.readString(1, false);
        lc = input.readString(2, false);
        channel = input.readString(3, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        // Null fields are skipped rather than written, so a struct read with absent tags is
        // written back without those tags.
        if (guid != null)
        {
            output.writeBytes(guid, 0);
        }
        if (qua != null)
        {
            output.writeString(qua, 1);
        }
        if (lc != null)
        {
            output.writeString(lc, 2);
        }
        if (channel != null)
        {
            output.writeString(channel, 3);
        }
    }

    @Override
    public final void appendTo(StringBuilder builder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(builder, level);
        // These labels are the wire names, not the Java field names.
        displayer.display(guid, "vGUID");
        displayer.display(qua, "sQUA");
        displayer.display(lc, "sLC");
        displayer.display(channel, "sChannel");
    }

    @Override
    public final boolean equals(Object obj)
    {
        UserBase other = ((UserBase)obj);
        return ByteUtil.isEqual(guid, other.guid) && ByteUtil.isEqual(qua, other.qua) && ByteUtil.isEqual(lc, other.lc) && ByteUtil.isEqual(channel, other.channel);
    }
}
