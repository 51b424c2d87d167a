/*
 * Domain response whose list at tag 0 holds ExtDomain structs rather than strings, followed by the
 * update time, a status code and a domain version at tags 1 to 3. Every field is optional when
 * read. writeTo always emits the three ints and emits the list only when it is non-null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

/**
 * 域名回包（新）
 */
public final class DomainRspNew extends TafStruct {
    public ArrayList domains = null;

    /**
     * Despite its name, this is the element template for domains: a single ExtDomain, so tag 0
     * decodes into ExtDomain structs. It is built on the first read and then shared.
     */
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
    public final void readFrom(TafInputStream jceInputStream) {
        if (extDomainDefault == null) {
            extDomainDefault = new ArrayList();
            ExtDomain domain = new ExtDomain();
            extDomainDefault.add(domain);
        }

        this.domains = (ArrayList) jceInputStream.read(extDomainDefault, 0,
                false);
        this.domainTime = jceInputStream.read(this.domainTime, 1, false);
        // status starts at -1, so an instance that never had it set is written and displayed with
        // -1 rather than 0.
        this.status = jceInputStream.read(this.status, 2, false);
        this.domainVer = jceInputStream.read(this.domainVer, 3, false);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream) {
        if (this.domains != null) {
            jceOutputStream.writeCollection(this.domains, 0);
        }

        jceOutputStream.writeInt(this.domainTime, 1);
        jceOutputStream.writeInt(this.status, 2);
        jceOutputStream.writeInt(this.domainVer, 3);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level) {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(this.domains, "vDomain");
        displayer.display(this.domainTime, "iDomainTime");
        displayer.display(this.status, "iStatus");
        displayer.display(this.domainVer, "iDomainVer");
    }

    @Override
    public final Object clone() {
        // If super.clone throws, the assert stops execution only when assertions are enabled;
        // otherwise copy stays null and null is returned.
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
        DomainRspNew other = (DomainRspNew) obj;
        return ByteUtil.isEqual(this.domains, other.domains)
                && ByteUtil.isEqual(this.domainTime, other.domainTime)
                && ByteUtil.isEqual(this.status, other.status)
                && ByteUtil.isEqual(this.domainVer, other.domainVer);
    }

    public DomainRspNew() {
    }
}
