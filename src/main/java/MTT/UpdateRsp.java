/*
 * Holds an update response of an int status and three strings, and converts it to and from the
 * tagged TAF format at tags 0 to 3. Status, url and text are read as required, while mark at tag 3
 * is optional. writeTo always writes the first three and writes mark only when it is non-null. The
 * strings start empty rather than null, so a fresh instance writes all four tags.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class UpdateRsp extends TafStruct
{

    public UpdateRsp()
    {
        this.status = 0;
        this.url = "";
        this.text = "";
        this.mark = "";
    }

    @Override
    public final void readFrom(TafInputStream jceinputstream)
    {
        status = jceinputstream.read(status, 0, true);
        url = jceinputstream.readString(1, true);
        text = jceinputstream.readString(2, true);
        // Unlike the three reads above, this one passes false, so tag 3 may be absent from the
        // stream.
        mark = jceinputstream.readString(3, false);
    }

    @Override
    public final void writeTo(TafOutputStream jceoutputstream)
    {
        jceoutputstream.writeInt(status, 0);
        jceoutputstream.writeString(url, 1);
        jceoutputstream.writeString(text, 2);
        if(mark != null)
            jceoutputstream.writeString(mark, 3);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
    	TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(status, "iStatus");
        jcedisplayer.display(url, "sURL");
        jcedisplayer.display(text, "sText");
        jcedisplayer.display(mark, "sMark");
    }

    @Override
    public final Object clone()
    {
        Object obj = null;
		try {
			obj = super.clone();
		} 
		catch (CloneNotSupportedException e) {
			assert false;
		}
        return obj;
    }

    @Override
    public final boolean equals(Object obj)
    {
        UpdateRsp updatersp = (UpdateRsp)obj;
        return ByteUtil.isEqual(status, updatersp.status) && ByteUtil.isEqual(url, updatersp.url) && ByteUtil.isEqual(text, updatersp.text) && ByteUtil.isEqual(mark, updatersp.mark);
    }

    public int status;
    public String url;
    public String text;
    public String mark;
}
