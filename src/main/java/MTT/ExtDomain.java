/*
 * Pairs an extended domain string at tag 0 with an int type at tag 1. Its template instances make
 * DomainRsp.extDomains and DomainRspNew.domains decode into this type. Both fields are optional on
 * read.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

/**
 * 扩展域名
 */
public final class ExtDomain extends TafStruct
{
    
    public String domainText = "";

    
    public int type = 0;

    @Override
    public final void readFrom(TafInputStream jceInputStream)
    {
        // readString gets no fallback value, unlike type, which passes its current value in.
        domainText = jceInputStream.readString(0, false);
        type = jceInputStream.read(type, 1, false);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        // A null domainText leaves tag 0 out of the output instead of writing it.
        if(domainText != null)
        {
            jceOutputStream.writeString(domainText, 0);
        }
        jceOutputStream.writeInt(type, 1);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(domainText, "sExtDomain");
        displayer.display(type, "eType");
    }

    @Override
    public final Object clone()
    {
        Object copy = null;

        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }

        return copy;
    }

    @Override
    public final boolean equals(Object obj)
    {
        ExtDomain other = ((ExtDomain)obj);
        return ByteUtil.isEqual(domainText, other.domainText) && ByteUtil.isEqual(type, other.type);
    }

    public ExtDomain()
    {
    }
}
