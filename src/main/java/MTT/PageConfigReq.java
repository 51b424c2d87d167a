/*
 * Bundles the page configuration request as five nested structs: a UserBase on tag 0, a
 * PageBrowserReq on tag 1, a SearchReq on tag 2, a StaticConfigReq on tag 3 and an optional
 * SearchTypeReq on tag 4. Callers fill it through the setters, and then writeTo emits the structs
 * in tag order. readFrom reads the same tags using static templates that are created on first use
 * and shared by all instances.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class PageConfigReq extends TafStruct
{

    /**
     * Every part starts null, and the first four are written without a null check, so writeTo
     * passes null for any of those four left unset.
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
    public final void readFrom(TafInputStream input)
    {
        // The templates for tags 0 to 4 are static, created on the first call and reused by every
        // later readFrom on any instance.
        if(defaultUserBase == null)
            defaultUserBase = new UserBase();
        userBase = (UserBase)input.read(defaultUserBase, 0, true);
        if(defaultBrowserReq == null)
            defaultBrowserReq = new PageBrowserReq();
        browserReq = (PageBrowserReq)input.read(defaultBrowserReq, 1, true);
        if(defaultSearchReq == null)
            defaultSearchReq = new SearchReq();
        searchReq = (SearchReq)input.read(defaultSearchReq, 2, true);
        if(defaultStaticConfigReq == null)
            defaultStaticConfigReq = new StaticConfigReq();
        staticConfigReq = (StaticConfigReq)input.read(defaultStaticConfigReq, 3, true);
        if(defaultSearchTypeReq == null)
            defaultSearchTypeReq = new SearchTypeReq();
        // Tag 4 is the only optional part, which matches the null check in writeTo.
        searchTypeReq = (SearchTypeReq)input.read(defaultSearchTypeReq, 4, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        // Tags 0 to 3 are written unconditionally, mirroring their required reads.
        output.writeStruct(userBase, 0);
        output.writeStruct(browserReq, 1);
        output.writeStruct(searchReq, 2);
        output.writeStruct(staticConfigReq, 3);
        if(searchTypeReq != null)
            output.writeStruct(searchTypeReq, 4);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(userBase, "stUserBase");
        displayer.display(browserReq, "stBrowserReq");
        displayer.display(searchReq, "stSearchReq");
        displayer.display(staticConfigReq, "stStaticConfigReq");
        displayer.display(searchTypeReq, "stSearchTypeReq");
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, the assertion trips only with assertions enabled; otherwise null
        // is returned.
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
        // obj must be a non-null PageConfigReq; each nested struct comparison is delegated to
        // ByteUtil.isEqual in tag order.
        PageConfigReq pageconfigreq = (PageConfigReq)obj;
        return ByteUtil.isEqual(userBase, pageconfigreq.userBase) && ByteUtil.isEqual(browserReq, pageconfigreq.browserReq) && ByteUtil.isEqual(searchReq, pageconfigreq.searchReq) && ByteUtil.isEqual(staticConfigReq, pageconfigreq.staticConfigReq) && ByteUtil.isEqual(searchTypeReq, pageconfigreq.searchTypeReq);
    }

    public UserBase userBase;
    public PageBrowserReq browserReq;
    public SearchReq searchReq;
    public StaticConfigReq staticConfigReq;
    public SearchTypeReq searchTypeReq;
    /**
     * Static read templates, separate from the instance fields above and shared across all
     * PageConfigReq objects.
     */
    static UserBase defaultUserBase;
    static PageBrowserReq defaultBrowserReq;
    static SearchReq defaultSearchReq;
    static StaticConfigReq defaultStaticConfigReq;
    static SearchTypeReq defaultSearchTypeReq;
}
