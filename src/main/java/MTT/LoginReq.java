/*
 * Holds the login request fields and converts them to and from the tagged TAF stream. readFrom
 * reads tags 0 through 14 in ascending order, writeTo emits the same tags in the same order, and
 * appendTo prints them under display labels. Tags read as required (0 to 4 and 6) are written
 * unconditionally. The optional array, string and list fields are written only when non-null,
 * while the optional primitives verifyId and httpProxy are always written. Static templates for
 * the reads are created lazily on the first readFrom and shared by every instance, and callers
 * fill the request through the setters before calling writeTo.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class LoginReq extends TafStruct
{

    /**
     * userBase, origGuid and crypt start null and stay so until set, while channel starts as an
     * empty string, so tag 5 is still written when setChannel is never called.
     */
    public LoginReq()
    {
        userBase = null;
        origGuid = null;
        crypt = null;
        width = 0;
        height = 0;
        channel = "";
        relayProtoVer = 0;
        mark = null;
        verifyId = 0;
        charSet = null;
        midCharSet = null;
        bigCharSet = null;
        charSetMD5 = null;
        charSetMD5Group = null;
        httpProxy = 0;
    }

    /**
     * Fixes tag 6 to 1; the constructor leaves it at 0 and no other method here changes it.
     */
    public final void markRelayProtoVer()
    {
        relayProtoVer = 1;
    }

    public final void setWidth(int i)
    {
        width = i;
    }

    public final void setUserBase(UserBase userbase)
    {
        userBase = userbase;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        // cachedUserBase is static, so it is created once and then reused as the tag 0 template by
        // every later readFrom on any instance.
        if(cachedUserBase == null)
            cachedUserBase = new UserBase();
        // Tag 0 is read as required and the result is cast back to UserBase.
        userBase = (UserBase)input.read(cachedUserBase, 0, true);
        if(defaultOrigGuid == null)
        {
            defaultOrigGuid = new byte[1];
            byte bytes[] = defaultOrigGuid;
            bytes[0] = 0;
        }
        // The boolean argument marks a tag as required (true) or optional (false); origGuid and
        // crypt are required, which pairs with their unconditional writes in writeTo.
        origGuid = (byte[])input.readBytes(1, true);
        if(defaultCrypt == null)
        {
            defaultCrypt = new byte[1];
            byte bytes[] = defaultCrypt;
            bytes[0] = 0;
        }
        crypt = (byte[])input.readBytes(2, true);
        // Primitive reads are handed the field's current value, so a freshly constructed object
        // passes 0 here.
        width = input.read(width, 3, true);
        height = input.read(height, 4, true);
        // channel is optional on read, but because the constructor sets it to an empty string, a
        // new object still writes tag 5.
        channel = input.readString(5, false);
        relayProtoVer = input.read(relayProtoVer, 6, true);
        if(defaultMark == null)
        {
            defaultMark = new byte[1];
            byte bytes[] = defaultMark;
            bytes[0] = 0;
        }
        mark = (byte[])input.readBytes(7, false);
        verifyId = input.read(verifyId, 8, false);
        if(defaultCharSet == null)
        {
            defaultCharSet = new byte[1];
            byte bytes[] = defaultCharSet;
            bytes[0] = 0;
        }
        charSet = (byte[])input.readBytes(9, false);
        if(defaultMidCharSet == null)
        {
            defaultMidCharSet = new byte[1];
            byte bytes[] = defaultMidCharSet;
            bytes[0] = 0;
        }
        midCharSet = (byte[])input.readBytes(10, false);
        if(defaultBigCharSet == null)
        {
            defaultBigCharSet = new byte[1];
            byte bytes[] = defaultBigCharSet;
            bytes[0] = 0;
        }
        bigCharSet = (byte[])input.readBytes(11, false);
        if(defaultCharSetMD5 == null)
        {
            defaultCharSetMD5 = new byte[1];
            byte bytes[] = defaultCharSetMD5;
            bytes[0] = 0;
        }
        charSetMD5 = (byte[])input.readBytes(12, false);
        if(defaultMD5List == null)
        {
            // The one-element list holding a blank STSingleMD5 is passed to the reader as the
            // template for tag 13.
            defaultMD5List = new ArrayList();
            STSingleMD5 stsinglemd5 = new STSingleMD5();
            defaultMD5List.add(stsinglemd5);
        }
        charSetMD5Group = (ArrayList)input.read(defaultMD5List, 13, false);
        // httpProxy is a byte, so this read goes through the byte overload, matching writeByte in
        // writeTo.
        httpProxy = input.read(httpProxy, 14, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        // Tags go out in the same ascending order readFrom consumes them; the null checks below
        // guard only tags that readFrom treats as optional.
        output.writeStruct(userBase, 0);
        output.writeBytes(origGuid, 1);
        output.writeBytes(crypt, 2);
        output.writeInt(width, 3);
        output.writeInt(height, 4);
        if(channel != null)
            output.writeString(channel, 5);
        output.writeInt(relayProtoVer, 6);
        if(mark != null)
            output.writeBytes(mark, 7);
        // verifyId is a primitive, so although it is optional on read, it is always written.
        output.writeInt(verifyId, 8);
        if(charSet != null)
            output.writeBytes(charSet, 9);
        if(midCharSet != null)
            output.writeBytes(midCharSet, 10);
        if(bigCharSet != null)
            output.writeBytes(bigCharSet, 11);
        if(charSetMD5 != null)
            output.writeBytes(charSetMD5, 12);
        if(charSetMD5Group != null)
            output.writeCollection(charSetMD5Group, 13);
        output.writeByte(httpProxy, 14);
    }

    public final void setChannel(String s)
    {
        channel = s;
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        // The labels are display names that differ from the Java field names, and they follow tag
        // order 0 to 14.
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(userBase, "stUB");
        displayer.display(origGuid, "sOrigGUID");
        displayer.display(crypt, "vCrypt");
        displayer.display(width, "iWidth");
        displayer.display(height, "iHeight");
        displayer.display(channel, "sChannel");
        displayer.display(relayProtoVer, "eRelayProtoVer");
        displayer.display(mark, "sMark");
        displayer.display(verifyId, "iVerifyId");
        displayer.display(charSet, "vCharSet");
        displayer.display(midCharSet, "vMidCharSet");
        displayer.display(bigCharSet, "vBigCharSet");
        displayer.display(charSetMD5, "vCharSetMD5");
        displayer.display(charSetMD5Group, "vCharSetMD5Group");
        displayer.display(httpProxy, "bHttpProxy");
    }

    public final void setOrigGuid(byte value[])
    {
        origGuid = value;
    }

    public final void setHeight(int i)
    {
        height = i;
    }

    public final void setCrypt(byte value[])
    {
        crypt = value;
    }

    public final void setVerifyId(int i)
    {
        verifyId = i;
    }

    public final void setMark(byte value[])
    {
        mark = value;
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, the assertion trips only when assertions are enabled; otherwise
        // null is returned.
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
        // obj must be a non-null LoginReq, because the cast and field reads are unchecked. All
        // fifteen fields are compared in tag order, and the first mismatch ends the chain.
        LoginReq loginreq = (LoginReq)obj;
        return ByteUtil.isEqual(userBase, loginreq.userBase) && ByteUtil.isEqual(origGuid, loginreq.origGuid) && ByteUtil.isEqual(crypt, loginreq.crypt) && ByteUtil.isEqual(width, loginreq.width) && ByteUtil.isEqual(height, loginreq.height) && ByteUtil.isEqual(channel, loginreq.channel) && ByteUtil.isEqual(relayProtoVer, loginreq.relayProtoVer) && ByteUtil.isEqual(mark, loginreq.mark) && ByteUtil.isEqual(verifyId, loginreq.verifyId) && ByteUtil.isEqual(charSet, loginreq.charSet) && ByteUtil.isEqual(midCharSet, loginreq.midCharSet) && ByteUtil.isEqual(bigCharSet, loginreq.bigCharSet) && ByteUtil.isEqual(charSetMD5, loginreq.charSetMD5) && ByteUtil.isEqual(charSetMD5Group, loginreq.charSetMD5Group) && ByteUtil.isEqual(httpProxy, loginreq.httpProxy);
    }

    /**
     * Shared template for reading tag 0; it is separate from the request's own userBase field.
     */
    static UserBase cachedUserBase;
    public UserBase userBase;
    public byte origGuid[];
    public byte crypt[];
    public int width;
    public int height;
    public String channel;
    public int relayProtoVer;
    public byte mark[];
    public int verifyId;
    public byte charSet[];
    public byte midCharSet[];
    public byte bigCharSet[];
    public byte charSetMD5[];
    public ArrayList charSetMD5Group;
    public byte httpProxy;
    /**
     * Lazily built template list for tag 13, shared across instances.
     */
    static ArrayList defaultMD5List;
    static byte defaultOrigGuid[];
    static byte defaultCrypt[];
    static byte defaultMark[];
    static byte defaultCharSet[];
    static byte defaultMidCharSet[];
    static byte defaultBigCharSet[];
    static byte defaultCharSetMD5[];
}
