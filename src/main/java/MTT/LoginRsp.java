package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * LoginRsp uses field numbers 0 to 8 and 10 to 16. Number 9 is never read or written, so the field
 * after relayHttpsList is 10 on both sides.
 */
public final class LoginRsp extends g
{

    /**
     * All reference fields start null. The ones a(f) writes without a null check are guid, auth,
     * proxyList, relayList and updateRsp.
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

    public final UpdateRsp getUpdateRsp()
    {
        return updateRsp;
    }

    public final VerifyRspExt getVerifyRspExt()
    {
        return verifyRspExt;
    }

    @Override
    public final void a(d input)
    {
        // Each default is static and shared by every LoginRsp. It is built only once, on the first
        // call where it is still null.
        if(defaultGuid == null)
        {
            defaultGuid = new byte[1];
            byte bytes[] = defaultGuid;
            bytes[0] = 0;
        }
        // Fields 0 to 5 are read with true; the rest are read with false.
        guid = (byte[])input.a_11(0, true);
        if(defaultAuth == null)
        {
            defaultAuth = new byte[1];
            byte bytes[] = defaultAuth;
            bytes[0] = 0;
        }
        auth = (byte[])input.a_11(1, true);
        time = input.a(time, 2, true);
        if(defaultProxyList == null)
        {
            // The list starts with one empty string and is passed with field number 3 when reading
            // proxyList.
            defaultProxyList = new ArrayList();
            String s = "";
            defaultProxyList.add(s);
        }
        proxyList = (ArrayList)input.a_8(defaultProxyList, 3, true);
        if(defaultRelayList == null)
        {
            defaultRelayList = new ArrayList();
            String s1 = "";
            defaultRelayList.add(s1);
        }
        relayList = (ArrayList)input.a_8(defaultRelayList, 4, true);
        if(defaultUpdateRsp == null)
            defaultUpdateRsp = new UpdateRsp();
        updateRsp = (UpdateRsp)input.a(defaultUpdateRsp, 5, true);
        if(defaultVerifyRspExt == null)
            defaultVerifyRspExt = new VerifyRspExt();
        verifyRspExt = (VerifyRspExt)input.a(defaultVerifyRspExt, 6, false);
        statValue = input.a(statValue, 7, false);
        if(defaultRelayHttpsList == null)
        {
            defaultRelayHttpsList = new byte[1];
            byte bytes[] = defaultRelayHttpsList;
            bytes[0] = 0;
        }
        relayHttpsList = (byte[])input.a_11(8, false);
        if(defaultCharSetKey == null)
        {
            defaultCharSetKey = new byte[1];
            byte bytes[] = defaultCharSetKey;
            bytes[0] = 0;
        }
        // After 8 the reading jumps straight to 10, matching a(f). Adding a field 9 means adding
        // it in both methods.
        charSetKey = (byte[])input.a_11(10, false);
        if(defaultMidCharSetKey == null)
        {
            defaultMidCharSetKey = new byte[1];
            byte bytes[] = defaultMidCharSetKey;
            bytes[0] = 0;
        }
        midCharSetKey = (byte[])input.a_11(11, false);
        if(defaultBigCharSetKey == null)
        {
            defaultBigCharSetKey = new byte[1];
            byte bytes[] = defaultBigCharSetKey;
            bytes[0] = 0;
        }
        bigCharSetKey = (byte[])input.a_11(12, false);
        if(defaultCharSetMD5Group == null)
        {
            defaultCharSetMD5Group = new ArrayList();
            STSingleMD5 stsinglemd5 = new STSingleMD5();
            defaultCharSetMD5Group.add(stsinglemd5);
        }
        charSetMD5Group = (ArrayList)input.a_8(defaultCharSetMD5Group, 13, false);
        httpProxySession = input.a(httpProxySession, 14, false);
        if(defaultQProxyList == null)
        {
            defaultQProxyList = new ArrayList();
            String s2 = "";
            defaultQProxyList.add(s2);
        }
        qProxyList = (ArrayList)input.a_8(defaultQProxyList, 15, false);
        // extraFlag is read and written as a byte.
        extraFlag = input.a(extraFlag, 16, false);
    }

    @Override
    public final void a(f output)
    {
        // Fields 0 to 5 are written without a null check, and the rest are written only when
        // non-null. This matches the true and false split in a(d).
        output.a(guid, 0);
        output.a(auth, 1);
        output.a(time, 2);
        output.a(proxyList, 3);
        output.a(relayList, 4);
        output.a(updateRsp, 5);
        if(verifyRspExt != null)
            output.a(verifyRspExt, 6);
        output.a(statValue, 7);
        if(relayHttpsList != null)
            output.a(relayHttpsList, 8);
        if(charSetKey != null)
            output.a(charSetKey, 10);
        if(midCharSetKey != null)
            output.a(midCharSetKey, 11);
        if(bigCharSetKey != null)
            output.a(bigCharSetKey, 12);
        if(charSetMD5Group != null)
            output.a(charSetMD5Group, 13);
        output.a(httpProxySession, 14);
        if(qProxyList != null)
            output.a(qProxyList, 15);
        output.a(extraFlag, 16);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b displayer = new b(stringbuilder, i);
        // There is no display line for field 16, extraFlag.
        displayer.a(guid, "sGUID");
        displayer.a(auth, "vAuth");
        displayer.a(time, "iTime");
        displayer.a(proxyList, "vProxyList");
        displayer.a(relayList, "vRelayList");
        displayer.a(updateRsp, "stUpdateRsp");
        displayer.a(verifyRspExt, "stVerifyRspExt");
        displayer.a(statValue, "iStatValue");
        displayer.a(relayHttpsList, "vRelayHttpsList");
        displayer.a(charSetKey, "vCharSetKey");
        displayer.a(midCharSetKey, "vMidCharSetKey");
        displayer.a(bigCharSetKey, "vBigCharSetKey");
        displayer.a(charSetMD5Group, "vCharSetMD5Group");
        displayer.a(httpProxySession, "iHttpProxySession");
        displayer.a(qProxyList, "vQProxyList");
    }

    public final byte[] getGuid()
    {
        return guid;
    }

    public final byte[] getAuth()
    {
        return auth;
    }

    @Override
    public final Object clone()
    {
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
        LoginRsp loginrsp = (LoginRsp)obj;
        // The comparison covers fields 0 to 15, so extraFlag is not part of it.
        return h.a(guid, loginrsp.guid) && h.a(auth, loginrsp.auth) && h.a(time, loginrsp.time) && h.a(proxyList, loginrsp.proxyList) && h.a(relayList, loginrsp.relayList) && h.a(updateRsp, loginrsp.updateRsp) && h.a(verifyRspExt, loginrsp.verifyRspExt) && h.a(statValue, loginrsp.statValue) && h.a(relayHttpsList, loginrsp.relayHttpsList) && h.a(charSetKey, loginrsp.charSetKey) && h.a(midCharSetKey, loginrsp.midCharSetKey) && h.a(bigCharSetKey, loginrsp.bigCharSetKey) && h.a(charSetMD5Group, loginrsp.charSetMD5Group) && h.a(httpProxySession, loginrsp.httpProxySession) && h.a(qProxyList, loginrsp.qProxyList);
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
