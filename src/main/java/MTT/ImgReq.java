/*
 * Image request carrying a UserBase, a requested width and height, a URL, an image time and a URL
 * type at tags 0 to 5. Every field is optional when read. writeTo omits userBase and url when they
 * are null and always writes the four ints. Setters let callers fill the request one field at a
 * time, while resetImgTime and setDefaultUrlType set two fields back to fixed values.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class ImgReq extends TafStruct
{
    /**
     * Shared empty UserBase, created on the first decode and used as the struct template for tag
     * 0.
     */
    static UserBase userBaseDefault;

    public UserBase userBase = null;

    public int width = 0;

    public int height = 0;

    public String url = "";

    public int imgTime = 0;
    
    public int urlType = 0;

    public ImgReq()
    {
    }

    @Override
    public final void readFrom(TafInputStream jceInputStream)
    {
        if(userBaseDefault == null)
        {
            userBaseDefault = new UserBase();
        }
        userBase = ((UserBase)jceInputStream.read(userBaseDefault, 0, false));
        width = jceInputStream.read(width, 1, false);
        height = jceInputStream.read(height, 2, false);
        // The URL is read with readString, which takes no fallback value, unlike the int fields
        // that pass their current value in.
        url = jceInputStream.readString(3, false);
        imgTime = jceInputStream.read(imgTime, 4, false);
        urlType = jceInputStream.read(urlType, 5, false);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        if(userBase != null)
        {
            jceOutputStream.writeStruct(userBase, 0);
        }
        jceOutputStream.writeInt(width, 1);
        jceOutputStream.writeInt(height, 2);
        // A null url leaves tag 3 out of the output rather than writing an empty string.
        if(url != null)
        {
            jceOutputStream.writeString(url, 3);
        }
        jceOutputStream.writeInt(imgTime, 4);
        jceOutputStream.writeInt(urlType, 5);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(userBase, "stUB");
        displayer.display(width, "iWidth");
        displayer.display(height, "iHeight");
        displayer.display(url, "sUrl");
        displayer.display(imgTime, "iImgTime");
        displayer.display(urlType, "iUrlType");
    }

    @Override
    public final Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }

        return copy;
    }

    @Override
    public final boolean equals(Object obj)
    {
        ImgReq other = ((ImgReq)obj);
        return ByteUtil.isEqual(userBase, other.userBase) && ByteUtil.isEqual(width, other.width) && ByteUtil.isEqual(height, other.height) && ByteUtil.isEqual(url, other.url) && ByteUtil.isEqual(imgTime, other.imgTime) && ByteUtil.isEqual(urlType, other.urlType);
    }

    public final void resetImgTime()
    {
        imgTime = 0;
    }

    public final void setDefaultUrlType()
    {
        // Sets urlType to 2; the field otherwise starts at 0 and is written on every encode.
        urlType = 2;
    }

    public final void setUrl(String s)
    {
        url = s;
    }

    public final void setUserBase(UserBase userbase)
    {
        userBase = userbase;
    }

    public final void setWidth(int i)
    {
        width = i;
    }
    
    public final void setHeight(int h){
    	height = h;
    }

}
