/*
 * Holds a domain-list response in which service domains and their update time are required (tags 0
 * and 1), while stat URLs, report URLs, location-service domains and extended domains are optional
 * (tags 2 to 5). readFrom decodes each tag in order using one-element template lists built on
 * first use. writeTo encodes the same tags and skips null optional lists. appendTo prints every
 * field under its own label, and equals compares all six fields through ByteUtil.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

/**
 * 域名回包
 */
public final class DomainRsp extends TafStruct {
    public ArrayList domains = null;

    /**
     * Template for tag 0: a single empty string marks the elements as strings. Each of these
     * default lists is created on the first decode and then shared by all instances.
     */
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

    /**
     * Unlike the string templates, this one holds an ExtDomain, so tag 5 decodes into ExtDomain
     * structs.
     */
    static ArrayList extDomainsDefault;

    @Override
    public final void readFrom(TafInputStream jceInputStream) {
        if (domainsDefault == null) {
            domainsDefault = new ArrayList();
            domainsDefault.add("");
        }
        // The final argument is true only for tags 0 and 1, which marks them as required; tags 2
        // to 5 pass false.
        domains = ((ArrayList) (jceInputStream.read(domainsDefault,
                0, true)));
        domainTime = jceInputStream.read(domainTime, 1, true);
        if (statUrlsDefault == null) {
            statUrlsDefault = new ArrayList();
            statUrlsDefault.add("");
        }
        statUrls = ((ArrayList) (jceInputStream.read(statUrlsDefault,
                2, false)));
        if (reportUrlsDefault == null) {
            reportUrlsDefault = new ArrayList();
            reportUrlsDefault.add("");
        }
        reportUrls = ((ArrayList) (jceInputStream.read(reportUrlsDefault,
                3, false)));
        if (lbsDomainsDefault == null) {
            lbsDomainsDefault = new ArrayList();
            lbsDomainsDefault.add("");
        }
        lbsDomains = ((ArrayList) (jceInputStream.read(lbsDomainsDefault,
                4, false)));
        if (extDomainsDefault == null) {
            extDomainsDefault = new ArrayList();
            ExtDomain domain = new ExtDomain();
            extDomainsDefault.add(domain);
        }
        extDomains = ((ArrayList) (jceInputStream.read(extDomainsDefault,
                5, false)));
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream) {
        // domains and domainTime are written with no null check, matching their required status in
        // readFrom. The four optional lists below are written only when set, so a reader sees
        // their tags as absent otherwise.
        jceOutputStream.writeCollection(domains, 0);
        jceOutputStream.writeInt(domainTime, 1);
        if (statUrls != null) {
            jceOutputStream.writeCollection(statUrls, 2);
        }
        if (reportUrls != null) {
            jceOutputStream.writeCollection(reportUrls, 3);
        }
        if (lbsDomains != null) {
            jceOutputStream.writeCollection(lbsDomains, 4);
        }
        if (extDomains != null) {
            jceOutputStream.writeCollection(extDomains, 5);
        }
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level) {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        // The printed labels differ from the field names, so dumps show vDomain, vStatUrl and so
        // on rather than domains and statUrls.
        displayer.display(domains, "vDomain");
        displayer.display(domainTime, "iDomainTime");
        displayer.display(statUrls, "vStatUrl");
        displayer.display(reportUrls, "vReportUrl");
        displayer.display(lbsDomains, "vLbsDomain");
        displayer.display(extDomains, "vExtDomain");
    }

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

    @Override
    public final boolean equals(Object obj) {
        DomainRsp other = ((DomainRsp) obj);
        return ByteUtil.isEqual(domains, other.domains) && ByteUtil.isEqual(domainTime,
                other.domainTime) && ByteUtil.isEqual(statUrls, other.statUrls) && ByteUtil
                .isEqual(reportUrls, other.reportUrls) && ByteUtil.isEqual(lbsDomains,
                other.lbsDomains) && ByteUtil.isEqual(extDomains, other.extDomains);
    }

    public DomainRsp() {
    }
}
