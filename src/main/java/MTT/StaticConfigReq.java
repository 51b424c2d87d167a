package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Request listing the last-known time of each static config kind; tags 0 to 2 are required, 3 to 8
 * optional.
 */
public final class StaticConfigReq extends g
{

    public StaticConfigReq()
    {
    	// -1 on each time field marks that nothing is cached yet; domainVer starts at 0.
    	keywordTime = -1;
    	domainTime = -1;
    	pluginTime = -1;
    	picTime = -1;
    	domainVer = 0;
    	newDomainTime = -1;
    	confTime = -1;
    	iconTime = -1;
    	domainReqType = null;
    }

    @Override
    public final void a(d input)
    {
        // Tag order 0 to 8 must match the output method; reordering or renumbering breaks existing
        // peers.
        keywordTime = input.a(keywordTime, 0, true);
        domainTime = input.a(domainTime, 1, true);
        pluginTime = input.a(pluginTime, 2, true);
        picTime = input.a(picTime, 3, false);
        // The one-byte template is created here but never passed to the read below, which takes
        // only the tag.
        if(cache_domainReqType == null)
        {
            cache_domainReqType = (new byte[] {
                0
            });
        }
        // Optional byte array; if absent, domainReqType may be null.
        domainReqType = (byte[])input.a_11(4, false);
        domainVer = input.a(domainVer, 5, false);
        newDomainTime = input.a(newDomainTime, 6, false);
        confTime = input.a(confTime, 7, false);
        iconTime = input.a(iconTime, 8, false);
    }

    @Override
    public final void a(f output)
    {
        output.a(keywordTime, 0);
        output.a(domainTime, 1);
        output.a(pluginTime, 2);
        output.a(picTime, 3);
        // Only field skipped when null; every int is always written.
        if(domainReqType != null)
            output.a(domainReqType, 4);
        output.a(domainVer, 5);
        output.a(newDomainTime, 6);
        output.a(confTime, 7);
        output.a(iconTime, 8);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(keywordTime, "iKeywordTime");
        jcedisplayer.a(domainTime, "iDomainTime");
        jcedisplayer.a(pluginTime, "iPluginTime");
        jcedisplayer.a(picTime, "iPicTime");
        jcedisplayer.a(domainReqType, "vDomainReqType");
        jcedisplayer.a(domainVer, "iDomainVer");
        jcedisplayer.a(newDomainTime, "iNewDomainTime");
        jcedisplayer.a(confTime, "iConfTime");
        jcedisplayer.a(iconTime, "iIconTime");
    }

    @Override
    public final Object clone()
    {
        Object obj = null;
        try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
        return obj;
    }

    @Override
    public final boolean equals(Object obj)
    {
        StaticConfigReq staticconfigreq = (StaticConfigReq)obj;
        return h.a(keywordTime, staticconfigreq.keywordTime) && h.a(domainTime, staticconfigreq.domainTime) && h.a(pluginTime, staticconfigreq.pluginTime) && h.a(picTime, staticconfigreq.picTime) && h.a(domainReqType, staticconfigreq.domainReqType) && h.a(domainVer, staticconfigreq.domainVer) && h.a(newDomainTime, staticconfigreq.newDomainTime) && h.a(confTime, staticconfigreq.confTime) && h.a(iconTime, staticconfigreq.iconTime);
    }

    public int keywordTime;
    public int domainTime;
    public int pluginTime;
    public int picTime;
    public byte domainReqType[];
    public int domainVer;
    public int newDomainTime;
    public int confTime;
    public int iconTime;
    static byte cache_domainReqType[];
}
