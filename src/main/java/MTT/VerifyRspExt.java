/*
 * Holds a verify response with an int id, command and server time and a byte-array parameter, and
 * converts it to and from the tagged TAF format at tags 0 to 3. Every field is read as required
 * and always written in tag order. The layout matches VerifyRsp's, except that tag 2 is encoded
 * through writeBytes and decoded through readBytes.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class VerifyRspExt extends TafStruct
{

    public VerifyRspExt()
    {
        verifyId = 0;
        command = 0;
        // Unlike VerifyRsp, parameter starts as null rather than empty, and readFrom replaces it
        // with the bytes decoded from tag 2.
        parameter = null;
        serverTime = 0;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        this.verifyId = input.read(this.verifyId, 0, true);
        this.command = input.read(this.command, 1, true);
        if(cache_parameter == null) {
            cache_parameter = (new byte[]{(byte)0});
        }

        this.parameter = (byte[])input.readBytes(2, true);
        this.serverTime = input.read(this.serverTime, 3, true);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        output.writeInt(this.verifyId, 0);
        output.writeInt(this.command, 1);
        output.writeBytes(this.parameter, 2);
        output.writeInt(this.serverTime, 3);
    }

    @Override
    public final void appendTo(StringBuilder builder, int indent)
    {
        TafDisplayer displayer = new TafDisplayer(builder, indent);
        displayer.display(this.verifyId, "iVerifyId");
        displayer.display(this.command, "iCommand");
        // The label vParameter differs from the field name, while the int fields use the i prefix.
        displayer.display(this.parameter, "vParameter");
        displayer.display(this.serverTime, "iServerTime");
    }

    @Override
    public final Object clone()
    {
        Object cloned = null;

        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return cloned;
    }

    @Override
    public final boolean equals(Object obj)
    {
        VerifyRspExt other = (VerifyRspExt)obj;
        return ByteUtil.isEqual(this.verifyId, other.verifyId) && ByteUtil.isEqual(this.command, other.command) && ByteUtil.isEqual(this.parameter, other.parameter) && ByteUtil.isEqual(this.serverTime, other.serverTime);
    }

    public int verifyId;
    public int command;
    public byte[] parameter;
    public int serverTime;
    static byte[] cache_parameter;
}
