package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * 域名回包（新）
 */
public final class DomainRspNew extends g {
    /**
     * Despite sharing a name with DomainRsp.domains, this list holds ExtDomain elements, not
     * strings.
     */
    public ArrayList domains = null;

    static ArrayList extDomainDefault;

    /**
     * 服务域名列表更新时间
     */
    public int domainTime = 0;

    /**
     * 状态码
     */
    public int status = -1;

    /**
     * 域名版本号
     */
    public int domainVer = 0;

    @Override
    public final void a(d jceInputStream) {
        // The template ExtDomain makes tag 0 decode as a list of ExtDomain.
        if (extDomainDefault == null) {
            extDomainDefault = new ArrayList();
            ExtDomain domain = new ExtDomain();
            extDomainDefault.add(domain);
        }

        // Every tag is optional here, unlike DomainRsp where tags 0 and 1 are required.
        this.domains = (ArrayList) jceInputStream.a_8(extDomainDefault, 0,
                false);
        this.domainTime = jceInputStream.a(this.domainTime, 1, false);
        this.status = jceInputStream.a(this.status, 2, false);
        this.domainVer = jceInputStream.a(this.domainVer, 3, false);
    }

    @Override
    public final void a(f jceOutputStream) {
        // Only the list is null-checked; the int tags 1 to 3 are always written.
        if (this.domains != null) {
            jceOutputStream.a(this.domains, 0);
        }

        jceOutputStream.a(this.domainTime, 1);
        jceOutputStream.a(this.status, 2);
        jceOutputStream.a(this.domainVer, 3);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level) {
        b displayer = new b(stringBuilder, level);
        displayer.a(this.domains, "vDomain");
        displayer.a(this.domainTime, "iDomainTime");
        displayer.a(this.status, "iStatus");
        displayer.a(this.domainVer, "iDomainVer");
    }

    @Override
    public final Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;

            return copy;
        }

        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        // Unchecked cast; a non-DomainRspNew argument throws ClassCastException.
        DomainRspNew other = (DomainRspNew) obj;
        return h.a(this.domains, other.domains)
                && h.a(this.domainTime, other.domainTime)
                && h.a(this.status, other.status)
                && h.a(this.domainVer, other.domainVer);
    }

    public DomainRspNew() {
    }
}
