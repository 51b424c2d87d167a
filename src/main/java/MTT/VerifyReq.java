package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Verification request wrapping a single required UserBase under tag 0.
 */
public final class VerifyReq extends g
{

    public VerifyReq()
    {
       userBase = null;
    }

    public VerifyReq(UserBase userbase)
    {
        userBase = null;
        // The null assignment above is overwritten immediately; the passed object is stored
        // without copying.
        userBase = userbase;
    }

    @Override
    public final void a(d jceinputstream)
    {
        // Shared static template telling the reader the struct type to build; created once on
        // first decode.
        if(userBaseTemplate == null)
        {
            userBaseTemplate = new UserBase();
        }
        // Required tag: decoding fails if UserBase is missing.
        userBase = (UserBase)jceinputstream.a(userBaseTemplate, 0, true);
    }

    @Override
    public final void a(f jceoutputstream)
    {
        // Written without a null check; the no-arg constructor leaves userBase null.
        jceoutputstream.a(userBase, 0);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(userBase, "stUB");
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
        VerifyReq verifyreq = (VerifyReq)obj;
        return h.a(userBase, verifyreq.userBase);
    }

    public UserBase userBase;
    static UserBase userBaseTemplate;
}
