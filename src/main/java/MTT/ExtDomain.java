package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * 扩展域名
 */
public final class ExtDomain extends com.qq.taf.a.g
{
    
    /**
     * Can become null after decoding when tag 0 is absent, which is why encoding checks it.
     */
    public String domainText = "";

    
    public int type = 0;

    @Override
    public final void a(d jceInputStream)
    {
        // Tag 0 is optional; a missing tag yields whatever a_9 returns for absence.
        domainText = jceInputStream.a_9(0, false);
        type = jceInputStream.a(type, 1, false);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        // Null text is omitted from the stream instead of being written.
        if(domainText != null)
        {
            jceOutputStream.a(domainText, 0);
        }
        jceOutputStream.a(type, 1);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(domainText, "sExtDomain");
        displayer.a(type, "eType");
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
        // Unchecked cast; other types throw ClassCastException.
        ExtDomain other = ((ExtDomain)obj);
        return h.a(domainText, other.domainText) && h.a(type, other.type);
    }

    public ExtDomain()
    {
    }
}
