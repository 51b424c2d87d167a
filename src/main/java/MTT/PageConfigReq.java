package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * PageConfigReq nests four objects as fields 0 to 3, read with true, and searchTypeReq as field 4,
 * read with false.
 */
public final class PageConfigReq extends g
{

    /**
     * All five start null. a(f) writes fields 0 to 3 without a null check, so the setters for
     * those four are meant to be called before a(f).
     */
    public PageConfigReq()
    {
        userBase = null;
        browserReq = null;
        searchReq = null;
        staticConfigReq = null;
        searchTypeReq = null;
    }

    public final void setBrowserReq(PageBrowserReq pagebrowserreq)
    {
        browserReq = pagebrowserreq;
    }

    public final void setSearchReq(SearchReq searchreq)
    {
        searchReq = searchreq;
    }

    public final void setSearchTypeReq(SearchTypeReq searchtypereq)
    {
        searchTypeReq = searchtypereq;
    }

    public final void setStaticConfigReq(StaticConfigReq staticconfigreq)
    {
        staticConfigReq = staticconfigreq;
    }

    public final void setUserBase(UserBase userbase)
    {
        userBase = userbase;
    }

    @Override
    public final void a(d input)
    {
        // Each default is static, shared by every PageConfigReq, and created only on the first
        // read.
        if(defaultUserBase == null)
            defaultUserBase = new UserBase();
        userBase = (UserBase)input.a(defaultUserBase, 0, true);
        if(defaultBrowserReq == null)
            defaultBrowserReq = new PageBrowserReq();
        browserReq = (PageBrowserReq)input.a(defaultBrowserReq, 1, true);
        if(defaultSearchReq == null)
            defaultSearchReq = new SearchReq();
        searchReq = (SearchReq)input.a(defaultSearchReq, 2, true);
        if(defaultStaticConfigReq == null)
            defaultStaticConfigReq = new StaticConfigReq();
        staticConfigReq = (StaticConfigReq)input.a(defaultStaticConfigReq, 3, true);
        if(defaultSearchTypeReq == null)
            defaultSearchTypeReq = new SearchTypeReq();
        // Only searchTypeReq is read with false, which is why a(f) null-checks only this field.
        searchTypeReq = (SearchTypeReq)input.a(defaultSearchTypeReq, 4, false);
    }

    @Override
    public final void a(f output)
    {
        // Fields are written in the same order and with the same numbers as in a(d).
        output.a(userBase, 0);
        output.a(browserReq, 1);
        output.a(searchReq, 2);
        output.a(staticConfigReq, 3);
        if(searchTypeReq != null)
            output.a(searchTypeReq, 4);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b displayer = new b(stringbuilder, i);
        displayer.a(userBase, "stUserBase");
        displayer.a(browserReq, "stBrowserReq");
        displayer.a(searchReq, "stSearchReq");
        displayer.a(staticConfigReq, "stStaticConfigReq");
        displayer.a(searchTypeReq, "stSearchTypeReq");
    }

    @Override
    public final Object clone()
    {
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
        PageConfigReq pageconfigreq = (PageConfigReq)obj;
        // Nested objects are compared through h.a, one field at a time.
        return h.a(userBase, pageconfigreq.userBase) && h.a(browserReq, pageconfigreq.browserReq) && h.a(searchReq, pageconfigreq.searchReq) && h.a(staticConfigReq, pageconfigreq.staticConfigReq) && h.a(searchTypeReq, pageconfigreq.searchTypeReq);
    }

    public UserBase userBase;
    public PageBrowserReq browserReq;
    public SearchReq searchReq;
    public StaticConfigReq staticConfigReq;
    public SearchTypeReq searchTypeReq;
    static UserBase defaultUserBase;
    static PageBrowserReq defaultBrowserReq;
    static SearchReq defaultSearchReq;
    static StaticConfigReq defaultStaticConfigReq;
    static SearchTypeReq defaultSearchTypeReq;
}
