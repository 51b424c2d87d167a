/*
 * Holds a static-configuration request of eight int times or versions plus one byte array, and
 * converts it to and from the tagged TAF format at tags 0 through 8. Tags 0 to 2 are read as
 * required and tags 3 to 8 as optional. writeTo always emits every int tag, but emits the byte
 * array at tag 4 only when it is non-null. The field declarations sit at the bottom of the class,
 * after the methods.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class StaticConfigReq extends TafStruct
{

    public StaticConfigReq()
    {
    	// Every time field starts at -1, while domainVer starts at 0 and the byte array at null.
    	// With these defaults, writeTo emits tags 0 to 3 and 5 to 8 and leaves out tag 4.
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
    public final void readFrom(TafInputStream input)
    {
        keywordTime = input.read(keywordTime, 0, true);
        domainTime = input.read(domainTime, 1, true);
        pluginTime = input.read(pluginTime, 2, true);
        // From here on the fields are optional, and the current value is passed in as the
        // fallback. For example, a stream without tag 3 leaves picTime at -1 on a fresh instance.
        picTime = input.read(picTime, 3, false);
        if(cache_domainReqType == null)
        {
            cache_domainReqType = (new byte[] {
                0
            });
        }
        domainReqType = (byte[])input.readBytes(4, false);
        domainVer = input.read(domainVer, 5, false);
        newDomainTime = input.read(newDomainTime, 6, false);
        confTime = input.read(confTime, 7, false);
        iconTime = input.read(iconTime, 8, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        output.writeInt(keywordTime, 0);
        output.writeInt(domainTime, 1);
        output.writeInt(pluginTime, 2);
        output.writeInt(picTime, 3);
        if(domainReqType != null)
            output.writeBytes(domainReqType, 4);
        output.writeInt(domainVer, 5);
        output.writeInt(newDomainTime, 6);
        output.writeInt(confTime, 7);
        output.writeInt(iconTime, 8);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        // Labels follow tag order 0 to 8, matching writeTo, so text dumps line up with the encoded
        // layout.
        jcedisplayer.display(keywordTime, "iKeywordTime");
        jcedisplayer.display(domainTime, "iDomainTime");
        jcedisplayer.display(pluginTime, "iPluginTime");
        jcedisplayer.display(picTime, "iPicTime");
        jcedisplayer.display(domainReqType, "vDomainReqType");
        jcedisplayer.display(domainVer, "iDomainVer");
        jcedisplayer.display(newDomainTime, "iNewDomainTime");
        jcedisplayer.display(confTime, "iConfTime");
        jcedisplayer.display(iconTime, "iIconTime");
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
        return ByteUtil.isEqual(keywordTime, staticconfigreq.keywordTime) && ByteUtil.isEqual(domainTime, staticconfigreq.domainTime) && ByteUtil.isEqual(pluginTime, staticconfigreq.pluginTime) && ByteUtil.isEqual(picTime, staticconfigreq.picTime) && ByteUtil.isEqual(domainReqType, staticconfigreq.domainReqType) && ByteUtil.isEqual(domainVer, staticconfigreq.domainVer) && ByteUtil.isEqual(newDomainTime, staticconfigreq.newDomainTime) && ByteUtil.isEqual(confTime, staticconfigreq.confTime) && ByteUtil.isEqual(iconTime, staticconfigreq.iconTime);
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
