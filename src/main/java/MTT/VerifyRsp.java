/*
 * Holds a verify response of an id, a command, a string parameter and a server time, and converts
 * it to and from the tagged TAF format at tags 0 to 3. Every field is read as required and always
 * written in the same tag order, so reading back the output of writeTo restores all four values.
 * VerifyRspExt uses the same layout, with the parameter as raw bytes instead of a string.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class VerifyRsp extends TafStruct
{

    public VerifyRsp()
    {
        // Defaults are 0 for the three ints and an empty string, not null, for parameter.
        verifyId = 0;
        command = 0;
        parameter = "";
        serverTime = 0;
    }

    @Override
    public final void readFrom(TafInputStream jceinputstream)
    {
        verifyId = jceinputstream.read(verifyId, 0, true);
        command = jceinputstream.read(command, 1, true);
        parameter = jceinputstream.readString(2, true);
        serverTime = jceinputstream.read(serverTime, 3, true);
    }

    @Override
    public final void writeTo(TafOutputStream jceoutputstream)
    {
        jceoutputstream.writeInt(verifyId, 0);
        jceoutputstream.writeInt(command, 1);
        jceoutputstream.writeString(parameter, 2);
        jceoutputstream.writeInt(serverTime, 3);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        // The display labels carry i and s prefixes that differ from the Java field names, so text
        // dumps show iVerifyId rather than verifyId.
        jcedisplayer.display(verifyId, "iVerifyId");
        jcedisplayer.display(command, "iCommand");
        jcedisplayer.display(parameter, "sParameter");
        jcedisplayer.display(serverTime, "iServerTime");
    }

    @Override
    public final Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException _ex)
        {
            assert false;
        }
        return obj;
    }

    @Override
    public final boolean equals(Object obj)
    {
        VerifyRsp verifyrsp = (VerifyRsp)obj;
        return ByteUtil.isEqual(verifyId, verifyrsp.verifyId) && ByteUtil.isEqual(command, verifyrsp.command) && ByteUtil.isEqual(parameter, verifyrsp.parameter) && ByteUtil.isEqual(serverTime, verifyrsp.serverTime);
    }

    public int verifyId;
    public int command;
    public String parameter;
    public int serverTime;
}
