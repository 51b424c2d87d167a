/*
 * Wraps a single UserBase struct as a verify request and converts it to and from the tagged TAF
 * format at tag 0. readFrom decodes that struct as required and replaces userBase with the decoded
 * object. It uses a static UserBase template created on the first call and shared by all
 * instances. writeTo encodes userBase through writeStruct.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class VerifyReq extends TafStruct
{

    public VerifyReq()
    {
       userBase = null;
    }

    /**
     * Stores the given object itself rather than a copy, so later changes to it show up in this
     * request.
     */
    public VerifyReq(UserBase userbase)
    {
        userBase = null;
        userBase = userbase;
    }

    @Override
    public final void readFrom(TafInputStream jceinputstream)
    {
        if(userBaseTemplate == null)
        {
            userBaseTemplate = new UserBase();
        }
        userBase = (UserBase)jceinputstream.read(userBaseTemplate, 0, true);
    }

    @Override
    public final void writeTo(TafOutputStream jceoutputstream)
    {
        jceoutputstream.writeStruct(userBase, 0);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(userBase, "stUB");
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
        return ByteUtil.isEqual(userBase, verifyreq.userBase);
    }

    public UserBase userBase;
    static UserBase userBaseTemplate;
}
