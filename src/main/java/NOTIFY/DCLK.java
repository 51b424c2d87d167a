/*
 * Holds one click record: an int clickTime at tag 0 and a list of SCLK entries at tag 1. readFrom
 * decodes the tags in that order and writeTo encodes the same tag numbers, so the two methods must
 * stay in step. The static sclkList is built on the first read and then shared by every instance.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class DCLK extends TafStruct {
    public int clickTime = 0;
    public ArrayList clickList = null;
    /**
     * Built lazily with a single SCLK so the tag-1 read has an example element of the list's type;
     * being static, it is created once and reused across all instances.
     */
    static ArrayList sclkList;

    public DCLK() {
    }

    public final void readFrom(TafInputStream jceinputstream) {
        clickTime = jceinputstream.read(clickTime, 0, false);
        if( sclkList == null )
        {
            sclkList = new ArrayList();
            SCLK sclk = new SCLK();
            sclkList.add(sclk);
        }
        clickList = (ArrayList)jceinputstream.read(sclkList, 1, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        jceoutputstream.writeInt(clickTime, 0);
        // clickTime is a primitive and is always written, but a null clickList leaves tag 1 out of
        // the output.
        if (null != clickList) {
            jceoutputstream.writeCollection(clickList, 1);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        // The display labels are "itime" and "vClick", not the field names, so log output will not
        // match the fields by name.
        jcedisplayer.display(clickTime, "itime");
        jcedisplayer.display(clickList, "vClick");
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
        DCLK dclk = (DCLK)obj;
        return ByteUtil.isEqual(clickTime, dclk.clickTime) && ByteUtil.isEqual(clickList, dclk.clickList);
    }
}
