package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Update answer with a status, URL and text required, plus an optional mark.
 */
public final class UpdateRsp extends g
{

    public UpdateRsp()
    {
        this.status = 0;
        // Empty strings rather than null, so encoding a fresh instance writes valid tags.
        this.url = "";
        this.text = "";
        this.mark = "";
    }

    @Override
    public final void a(d jceinputstream)
    {
        status = jceinputstream.a(status, 0, true);
        url = jceinputstream.a_9(1, true);
        text = jceinputstream.a_9(2, true);
        // Tag 3 is optional, so mark may be null after decode.
        mark = jceinputstream.a_9(3, false);
    }

    @Override
    public final void a(f jceoutputstream)
    {
        jceoutputstream.a(status, 0);
        jceoutputstream.a(url, 1);
        jceoutputstream.a(text, 2);
        // Mark is the only field left out when null, matching its optional read.
        if(mark != null)
            jceoutputstream.a(mark, 3);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
    	b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(status, "iStatus");
        jcedisplayer.a(url, "sURL");
        jcedisplayer.a(text, "sText");
        jcedisplayer.a(mark, "sMark");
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
        return h.a(status, updatersp.status) && h.a(url, updatersp.url) && h.a(text, updatersp.text) && h.a(mark, updatersp.mark);
    }

    public int status;
    public String url;
    public String text;
    public String mark;
}
