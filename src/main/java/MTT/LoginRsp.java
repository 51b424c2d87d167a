/*
 * Holds the login response and moves it through the tagged TAF stream. readFrom fills tags 0 to 8
 * and 10 to 16 in ascending order, and writeTo emits the same tags in the same order, with no
 * field on tag 9. Tags 0 to 5 are required on read and written unconditionally, while the optional
 * reference fields are written only when non-null. The template lists and structs used by the
 * reads are static, built on the first readFrom and then shared. Callers get results through the
 * getters or the public fields after readFrom.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class LoginRsp extends TafStruct
{

    /**
     * All reference fields start null, so writing a response before readFrom or before filling
     * tags 0 to 5 passes null to the unconditional writes.
     */
    public LoginRsp()
    {
        guid = null;
        auth = null;
        time = 0;
        proxyList = null;
        relayList = null;
        updateRsp = null;
        verifyRspExt = null;
        statValue = 0;
        relayHttpsList = null;
        charSetKey = null;
        midCharSetKey = null;
        bigCharSetKey = null;
        charSetMD5Group = null;
        httpProxySession = 0;
        qProxyList = null;
        extraFlag = 0;
    }

    /**
     * Returns the held object itself rather than a copy; it is null until readFrom or a direct
     * field write sets it.
     */
    public final UpdateRsp getUpdateRsp()
    {
        return updateRsp;
    }

    /**
     * Like getUpdateRsp, this hands back the field's own reference, which may be null because tag
     * 6 is optional.
     */
    public final VerifyRspExt getVerifyRspExt()
    {
        return verifyRspExt;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        if(defaultGuid == null)
        {
            defaultGuid = new byte[1];
            byte bytes[] = defaultGuid;
            bytes[0] = 0;
        }
        guid = (byte[])input.readBytes(0, true);
        if(defaultAuth == null)
        {
            defaultAuth = new byte[1];
            byte bytes[] = defaultAuth;
            bytes[0] = 0;
        }
        auth = (byte[])input.readBytes(1, true);
        // time is a required int on tag 2 and is written back with writeInt.
        time = input.read(time, 2, true);
        if(defaultProxyList == null)
        {
            // A one-element list holding an empty string is passed to the reader as the template
            // for tag 3; tags 4 and 15 each use their own list of the same shape.
            defaultProxyList = new ArrayList();
            String s = "";
            defaultProxyList.add(s);
        }
        proxyList = (ArrayList)input.read(defaultProxyList, 3, true);
        if(defaultRelayList == null)
        {
            defaultRelayList = new ArrayList();
            String s1 = "";
            defaultRelayList.add(s1);
        }
        relayList = (ArrayList)input.read(defaultRelayList, 4, true);
        // defaultUpdateRsp is the template for required tag 5, and defaultVerifyRspExt below does
        // the same for optional tag 6.
        if(defaultUpdateRsp == null)
            defaultUpdateRsp = new UpdateRsp();
        updateRsp = (UpdateRsp)input.read(defaultUpdateRsp, 5, true);
        if(defaultVerifyRspExt == null)
            defaultVerifyRspExt = new VerifyRspExt();
        verifyRspExt = (VerifyRspExt)input.read(defaultVerifyRspExt, 6, false);
        statValue = input.read(statValue, 7, false);
        if(defaultRelayHttpsList == null)
        {
            defaultRelayHttpsList = new byte[1];
            byte bytes[] = defaultRelayHttpsList;
            bytes[0] = 0;
        }
        // Tag 8 is followed directly by tag 10; tag 9 is neither read nor written here.
        relayHttpsList = (byte[])input.readBytes(8, false);
        if(defaultCharSetKey == null)
        {
            defaultCharSetKey = new byte[1];
            byte bytes[] = defaultCharSetKey;
            bytes[0] = 0;
        }
        charSetKey = (byte[])input.readBytes(10, false);
        if(defaultMidCharSetKey == null)
        {
            defaultMidCharSetKey = new byte[1];
            byte bytes[] = defaultMidCharSetKey;
            bytes[0] = 0;
        }
        midCharSetKey = (byte[])input.readBytes(11, false);
        if(defaultBigCharSetKey == null)
        {
            defaultBigCharSetKey = new byte[1];
            byte bytes[] = defaultBigCharSetKey;
            bytes[0] = 0;
        }
        bigCharSetKey = (byte[])input.readBytes(12, false);
        if(defaultCharSetMD5Group == null)
        {
            defaultCharSetMD5Group = new ArrayList();
            STSingleMD5 stsinglemd5 = new STSingleMD5();
            defaultCharSetMD5Group.add(stsinglemd5);
        }
        charSetMD5Group = (ArrayList)input.read(defaultCharSetMD5Group, 13, false);
        // httpProxySession is an optional int, yet writeTo always writes it on tag 14.
        httpProxySession = input.read(httpProxySession, 14, false);
        if(defaultQProxyList == null)
        {
            defaultQProxyList = new ArrayList();
            String s2 = "";
            defaultQProxyList.add(s2);
        }
        qProxyList = (ArrayList)input.read(defaultQProxyList, 15, false);
        // extraFlag is read and written on tag 16 but is left out of appendTo and equals.
        extraFlag = input.read(extraFlag, 16, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        // Tags 0 to 5 are written without null checks, mirroring their required reads.
        output.writeBytes(guid, 0);
        output.writeBytes(auth, 1);
        output.writeInt(time, 2);
        output.writeCollection(proxyList, 3);
        output.writeCollection(relayList, 4);
        output.writeStruct(updateRsp, 5);
        if(verifyRspExt != null)
            output.writeStruct(verifyRspExt, 6);
        // statValue is a primitive, so it is written even though it is optional on read.
        output.writeInt(statValue, 7);
        if(relayHttpsList != null)
            output.writeBytes(relayHttpsList, 8);
        if(charSetKey != null)
            output.writeBytes(charSetKey, 10);
        if(midCharSetKey != null)
            output.writeBytes(midCharSetKey, 11);
        if(bigCharSetKey != null)
            output.writeBytes(bigCharSetKey, 12);
        if(charSetMD5Group != null)
            output.writeCollection(charSetMD5Group, 13);
        output.writeInt(httpProxySession, 14);
        if(qProxyList != null)
            output.writeCollection(qProxyList, 15);
        // extraFlag is a byte, so it uses writeByte to match the byte read on tag 16.
        output.writeByte(extraFlag, 16);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        // Prints tags 0 to 15 under display names; extraFlag does not appear.
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(guid, "sGUID");
        displayer.display(auth, "vAuth");
        displayer.display(time, "iTime");
        displayer.display(proxyList, "vProxyList");
        displayer.display(relayList, "vRelayList");
        displayer.display(updateRsp, "stUpdateRsp");
        displayer.display(verifyRspExt, "stVerifyRspExt");
        displayer.display(statValue, "iStatValue");
        displayer.display(relayHttpsList, "vRelayHttpsList");
        displayer.display(charSetKey, "vCharSetKey");
        displayer.display(midCharSetKey, "vMidCharSetKey");
        displayer.display(bigCharSetKey, "vBigCharSetKey");
        displayer.display(charSetMD5Group, "vCharSetMD5Group");
        displayer.display(httpProxySession, "iHttpProxySession");
        displayer.display(qProxyList, "vQProxyList");
    }

    /**
     * Returns the array held by the field, so writes through it change this response.
     */
    public final byte[] getGuid()
    {
        return guid;
    }

    /**
     * Returns the tag 1 array by reference, the same way getGuid does.
     */
    public final byte[] getAuth()
    {
        return auth;
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, the assertion trips only with assertions enabled; otherwise null
        // is returned.
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // obj must be a non-null LoginRsp. Fifteen fields are compared in tag order, and since
        // extraFlag is not among them, two responses that differ only there compare equal.
        LoginRsp loginrsp = (LoginRsp)obj;
        return ByteUtil.isEqual(guid, loginrsp.guid) && ByteUtil.isEqual(auth, loginrsp.auth) && ByteUtil.isEqual(time, loginrsp.time) && ByteUtil.isEqual(proxyList, loginrsp.proxyList) && ByteUtil.isEqual(relayList, loginrsp.relayList) && ByteUtil.isEqual(updateRsp, loginrsp.updateRsp) && ByteUtil.isEqual(verifyRspExt, loginrsp.verifyRspExt) && ByteUtil.isEqual(statValue, loginrsp.statValue) && ByteUtil.isEqual(relayHttpsList, loginrsp.relayHttpsList) && ByteUtil.isEqual(charSetKey, loginrsp.charSetKey) && ByteUtil.isEqual(midCharSetKey, loginrsp.midCharSetKey) && ByteUtil.isEqual(bigCharSetKey, loginrsp.bigCharSetKey) && ByteUtil.isEqual(charSetMD5Group, loginrsp.charSetMD5Group) && ByteUtil.isEqual(httpProxySession, loginrsp.httpProxySession) && ByteUtil.isEqual(qProxyList, loginrsp.qProxyList);
    }

    public byte guid[];
    public byte auth[];
    public int time;
    public ArrayList proxyList;
    public ArrayList relayList;
    public UpdateRsp updateRsp;
    public VerifyRspExt verifyRspExt;
    public int statValue;
    public byte relayHttpsList[];
    public byte charSetKey[];
    public byte midCharSetKey[];
    public byte bigCharSetKey[];
    public ArrayList charSetMD5Group;
    public int httpProxySession;
    public ArrayList qProxyList;
    public byte extraFlag;
    /**
     * Static templates, created on the first readFrom and shared by all instances.
     */
    static UpdateRsp defaultUpdateRsp;
    static VerifyRspExt defaultVerifyRspExt;
    static ArrayList defaultProxyList;
    static ArrayList defaultRelayList;
    static ArrayList defaultCharSetMD5Group;
    static byte defaultGuid[];
    static ArrayList defaultQProxyList;
    static byte defaultAuth[];
    static byte defaultRelayHttpsList[];
    static byte defaultCharSetKey[];
    static byte defaultMidCharSetKey[];
    static byte defaultBigCharSetKey[];
}
