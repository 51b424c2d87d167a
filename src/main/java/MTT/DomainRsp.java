package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * 域名回包
 */
public final class DomainRsp extends com.qq.taf.a.g {
    public ArrayList domains = null;

    static ArrayList domainsDefault;

    /**
     * 服务域名列表更新时间
     */
    public int domainTime = 0;

    /**
     * 统计上报地址列表
     */
    public ArrayList statUrls = null;

    static ArrayList statUrlsDefault;

    /**
     * 上报地址列表
     */
    public ArrayList reportUrls = null;

    static ArrayList reportUrlsDefault;

    /**
     * 定位服务域名列表
     */
    public ArrayList lbsDomains = null;

    static ArrayList lbsDomainsDefault;

    /**
     * 扩展域名列表
     */
    public ArrayList extDomains = null;

    static ArrayList extDomainsDefault;

    @Override
    public final void a(d jceInputStream) {
        // The single empty string marks the elements as strings; it is a type template, not a
        // value.
        if (domainsDefault == null) {
            domainsDefault = new ArrayList();
            domainsDefault.add("");
        }
        // Tags 0 and 1 are required, so decoding fails when either is missing.
        domains = ((ArrayList) (jceInputStream.a_8(domainsDefault,
                0, true)));
        domainTime = jceInputStream.a(domainTime, 1, true);
        if (statUrlsDefault == null) {
            statUrlsDefault = new ArrayList();
            statUrlsDefault.add("");
        }
        statUrls = ((ArrayList) (jceInputStream.a_8(statUrlsDefault,
                2, false)));
        if (reportUrlsDefault == null) {
            reportUrlsDefault = new ArrayList();
            reportUrlsDefault.add("");
        }
        reportUrls = ((ArrayList) (jceInputStream.a_8(reportUrlsDefault,
                3, false)));
        if (lbsDomainsDefault == null) {
            lbsDomainsDefault = new ArrayList();
            lbsDomainsDefault.add("");
        }
        lbsDomains = ((ArrayList) (jceInputStream.a_8(lbsDomainsDefault,
                4, false)));
        // The template holds one ExtDomain so that tag 5 decodes as a list of ExtDomain.
        if (extDomainsDefault == null) {
            extDomainsDefault = new ArrayList();
            ExtDomain domain = new ExtDomain();
            extDomainsDefault.add(domain);
        }
        extDomains = ((ArrayList) (jceInputStream.a_8(extDomainsDefault,
                5, false)));
    }

    @Override
    public final void a(f jceOutputStream) {
        // Written without a null check, so domains must be set before encoding.
        jceOutputStream.a(domains, 0);
        jceOutputStream.a(domainTime, 1);
        // Optional lists are written only when non-null; tags 2 to 5 are then left absent.
        if (statUrls != null) {
            jceOutputStream.a(statUrls, 2);
        }
        if (reportUrls != null) {
            jceOutputStream.a(reportUrls, 3);
        }
        if (lbsDomains != null) {
            jceOutputStream.a(lbsDomains, 4);
        }
        if (extDomains != null) {
            jceOutputStream.a(extDomains, 5);
        }
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level) {
        b displayer = new b(stringBuilder, level);
        displayer.a(domains, "vDomain");
        displayer.a(domainTime, "iDomainTime");
        displayer.a(statUrls, "vStatUrl");
        displayer.a(reportUrls, "vReportUrl");
        displayer.a(lbsDomains, "vLbsDomain");
        displayer.a(extDomains, "vExtDomain");
    }

    /**
     * Shallow copy: all six lists are shared with the original.
     */
    @Override
    public final Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return copy;
    }

    /**
     * Unchecked cast; passing another type throws ClassCastException instead of returning false.
     */
    @Override
    public final boolean equals(Object obj) {
        DomainRsp other = ((DomainRsp) obj);
        return h.a(domains, other.domains) && h.a(domainTime,
                other.domainTime) && h.a(statUrls, other.statUrls) && h
                .a(reportUrls, other.reportUrls) && h.a(lbsDomains,
                other.lbsDomains) && h.a(extDomains, other.extDomains);
    }

    public DomainRsp() {
    }
}
