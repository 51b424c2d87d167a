package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Verification answer: id, command, text parameter and server time, all required tags 0 to 3.
 */
public final class VerifyRsp extends g
{

    public VerifyRsp()
    {
        verifyId = 0;
        command = 0;
        // Parameter starts empty rather than null, so a fresh instance can be encoded directly.
        parameter = "";
        serverTime = 0;
    }

    @Override
    public final void a(d jceinputstream)
    {
        // Each read must use the same tag as its write below.
        verifyId = jceinputstream.a(verifyId, 0, true);
        command = jceinputstream.a(command, 1, true);
        parameter = jceinputstream.a_9(2, true);
        serverTime = jceinputstream.a(serverTime, 3, true);
    }

    @Override
    public final void a(f jceoutputstream)
    {
        jceoutputstream.a(verifyId, 0);
        jceoutputstream.a(command, 1);
        jceoutputstream.a(parameter, 2);
        // All four fields are written unconditionally, matching the required reads.
        jceoutputstream.a(serverTime, 3);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(verifyId, "iVerifyId");
        jcedisplayer.a(command, "iCommand");
        jcedisplayer.a(parameter, "sParameter");
        jcedisplayer.a(serverTime, "iServerTime");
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
        // Cast without type check: a non-VerifyRsp argument throws ClassCastException rather than
        // returning false.
        return h.a(verifyId, verifyrsp.verifyId) && h.a(command, verifyrsp.command) && h.a(parameter, verifyrsp.parameter) && h.a(serverTime, verifyrsp.serverTime);
    }

    public int verifyId;
    public int command;
    public String parameter;
    public int serverTime;
}
