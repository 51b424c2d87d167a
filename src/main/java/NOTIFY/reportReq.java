package NOTIFY;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Report request with seqId as field 0, a list of DCLK as field 1 and guid as field 2.
 */
public final class reportReq extends g {
    public int seqId = 0;
    public ArrayList vClickData = null;
    public byte guid[] = null;

    static ArrayList defaultVClickData;
    static byte defaultGuid[];

    public reportReq() {
    }
    public final void a(d jceinputstream) {
        seqId = jceinputstream.a(seqId, 0, false);
        // The single DCLK in this shared sample list gives a_8 the element type for field 1, and
        // DCLK in turn reads its SCLK list.
        if( defaultVClickData == null )
        {
            defaultVClickData = new ArrayList();
            DCLK dclk = new DCLK();
            defaultVClickData.add(dclk);
        }
        vClickData = (ArrayList)jceinputstream.a_8(defaultVClickData, 1, false);
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.a_11(2, false);
    }
    public final void a(f jceoutputstream) {
        // seqId is always written. vClickData and guid are written only when non-null.
        jceoutputstream.a(seqId, 0);
        if (null != vClickData) {
            jceoutputstream.a(vClickData, 1);
        }
        if (null != guid) {
            jceoutputstream.a(guid, 2);
        }
    }
    public final void a(StringBuilder stringbuilder, int i) {
        b jcedisplayer = new b(stringbuilder, i);
        jcedisplayer.a(seqId, "seqId");
        jcedisplayer.a(vClickData, "vClickData");
        jcedisplayer.a(guid, "guid");
    }

    public final Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException aclonenotsupportedexception) {
            assert false;
        }
        return null;
    }

    /**
     * The cast throws for non-reportReq arguments. The list is compared through h.a.
     */
    public final boolean equals(Object obj) {
        reportReq reportreq = (reportReq) obj;
        return h.a(seqId, reportreq.seqId) && h.a(vClickData, reportreq.vClickData) && h.a(guid, reportreq.guid);
    }
}
