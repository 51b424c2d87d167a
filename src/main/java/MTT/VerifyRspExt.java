package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Same layout as VerifyRsp, but the parameter at tag 2 is raw bytes.
 */
public final class VerifyRspExt extends g
{

    public VerifyRspExt()
    {
        verifyId = 0;
        command = 0;
        // Unlike VerifyRsp, parameter starts null, so it must be set before encoding.
        parameter = null;
        serverTime = 0;
    }

    @Override
    public final void a(d input)
    {
        this.verifyId = input.a(this.verifyId, 0, true);
        this.command = input.a(this.command, 1, true);
        // The static one-byte template is created once but not passed to the read below.
        if(cache_parameter == null) {
            cache_parameter = (new byte[]{(byte)0});
        }

        // Required tag: a stream without tag 2 fails to decode.
        this.parameter = (byte[])input.a_11(2, true);
        this.serverTime = input.a(this.serverTime, 3, true);
    }

    @Override
    public final void a(f output)
    {
        output.a(this.verifyId, 0);
        output.a(this.command, 1);
        // No null check here, matching the required read on the other side.
        output.a(this.parameter, 2);
        output.a(this.serverTime, 3);
    }

    @Override
    public final void a(StringBuilder builder, int indent)
    {
        b displayer = new b(builder, indent);
        displayer.a(this.verifyId, "iVerifyId");
        displayer.a(this.command, "iCommand");
        displayer.a(this.parameter, "vParameter");
        displayer.a(this.serverTime, "iServerTime");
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
        return h.a(this.verifyId, other.verifyId) && h.a(this.command, other.command) && h.a(this.parameter, other.parameter) && h.a(this.serverTime, other.serverTime);
    }

    public int verifyId;
    public int command;
    public byte[] parameter;
    public int serverTime;
    static byte[] cache_parameter;
}
