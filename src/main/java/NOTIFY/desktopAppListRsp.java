/*
 * A response holding callback bytes at tag 0, a byte result at tag 1 and a list of app-key strings
 * at tag 2. readFrom decodes the tags in ascending order; writeTo encodes the same tags, always
 * writing result but omitting the bytes or the list when null. The static appKeyDefaults list is
 * built on the first read and shared by all instances.
 */
package NOTIFY;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class desktopAppListRsp extends TafStruct {
    public byte callBackData[] = null;
    public byte result = 0;
    public ArrayList appKeyList = null;

    static byte defaultCallBackData[];
    /**
     * Holds one empty string so the tag-2 read has an example element of type String.
     */
    static ArrayList appKeyDefaults;

    public desktopAppListRsp() {
    }
    public final void readFrom(TafInputStream jceinputstream) {
        if (defaultCallBackData == null) {
            defaultCallBackData = (new byte[] {
                0
            });
        }
        callBackData = (byte[]) jceinputstream.readBytes(0, false);
        result = jceinputstream.read(result, 1, false);
        if (appKeyDefaults == null) {
            appKeyDefaults = new ArrayList();
            appKeyDefaults.add("");
        }
        appKeyList = (ArrayList) jceinputstream.read(appKeyDefaults, 2, false);
    }
    public final void writeTo(TafOutputStream jceoutputstream) {
        if (null != callBackData) {
            jceoutputstream.writeBytes(callBackData, 0);
        }
        // result is a primitive byte, so tag 1 appears in every encoding, even when its value is
        // 0.
        jceoutputstream.writeByte(result, 1);
        if (null != appKeyList) {
            jceoutputstream.writeCollection(appKeyList, 2);
        }
    }
    public final void appendTo(StringBuilder stringbuilder, int i) {
        TafDisplayer jcedisplayer = new TafDisplayer(stringbuilder, i);
        jcedisplayer.display(callBackData, "callBackData");
        jcedisplayer.display(result, "result");
        jcedisplayer.display(appKeyList, "appKeyList");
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
        // All three fields must match under ByteUtil.isEqual; obj must be a desktopAppListRsp or
        // the cast throws.
        desktopAppListRsp desktopapplistrsp = (desktopAppListRsp) obj;
        return ByteUtil.isEqual(callBackData, desktopapplistrsp.callBackData) && ByteUtil.isEqual(result, desktopapplistrsp.result) && ByteUtil.isEqual(appKeyList, desktopapplistrsp.appKeyList);
    }
}
