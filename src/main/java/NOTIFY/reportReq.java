/*
 * A report request holding an int seqId at tag 0, a list of DCLK click records at tag 1 and a guid
 * at tag 2. readFrom decodes the tags in that order, reading the list through the shared static
 * defaultVClickData, which holds one DCLK as its example element. writeTo mirrors those tags and
 * always writes seqId.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class reportReq extends TafStruct {
    public int seqId = 0;
    public ArrayList vClickData = null;
    public byte guid[] = null;

    /**
     * Built on the first read with a single DCLK, then reused by every later read on any instance.
     */
    static ArrayList defaultVClickData;
    static byte defaultGuid[];

    public reportReq() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        seqId = jceinputstream.read(seqId, 0, false);
        if( defaultVClickData == null )
        {
            defaultVClickData = new ArrayList();
            DCLK dclk = new DCLK();
            defaultVClickData.add(dclk);
        }
        // The decoded list replaces vClickData outright, after a cast to ArrayList.
        vClickData = (ArrayList)jceinputstream.read(defaultVClickData, 1, false);
        if (defaultGuid == null) {
            defaultGuid = (new byte[] {
                0
            });
        }
        guid = (byte[]) jceinputstream.readBytes(2, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        jceoutputstream.writeInt(seqId, 0);
        // Only non-null references are written: a null vClickData or guid leaves tag 1 or tag 2
        // out.
        if (null != vClickData) {
            jceoutputstream.writeCollection(vClickData, 1);
        }
        if (null != guid) {
            jceoutputstream.writeBytes(guid, 2);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(seqId, "seqId");
        jcedisplayer.display(vClickData, "vClickData");
        jcedisplayer.display(guid, "guid");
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

    public final boolean equals(Object obj) {
        reportReq reportreq = (reportReq) obj;
        // seqId, the click list and guid must all match; obj must be a reportReq or the cast
        // throws.
        return ByteUtil.isEqual(seqId, reportreq.seqId) && ByteUtil.isEqual(vClickData, reportreq.vClickData) && ByteUtil.isEqual(guid, reportreq.guid);
    }
}
