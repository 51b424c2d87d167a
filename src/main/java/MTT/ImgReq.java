package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class ImgReq extends com.qq.taf.a.g
{
    /**
     * A shared empty UserBase serves as the decode template for tag 0.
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
    public final void a(d jceInputStream)
    {
        if(userBaseDefault == null)
        {
            userBaseDefault = new UserBase();
        }
        // Every tag is optional; absent values fall back to the current field values or to the
        // template.
        userBase = ((UserBase)jceInputStream.a(userBaseDefault, 0, false));
        width = jceInputStream.a(width, 1, false);
        height = jceInputStream.a(height, 2, false);
        url = jceInputStream.a_9(3, false);
        imgTime = jceInputStream.a(imgTime, 4, false);
        urlType = jceInputStream.a(urlType, 5, false);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        // userBase and url are optional and omitted when null.
        if(userBase != null)
        {
            jceOutputStream.a(userBase, 0);
        }
        jceOutputStream.a(width, 1);
        jceOutputStream.a(height, 2);
        if(url != null)
        {
            jceOutputStream.a(url, 3);
        }
        jceOutputStream.a(imgTime, 4);
        jceOutputStream.a(urlType, 5);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(userBase, "stUB");
        displayer.a(width, "iWidth");
        displayer.a(height, "iHeight");
        displayer.a(url, "sUrl");
        displayer.a(imgTime, "iImgTime");
        displayer.a(urlType, "iUrlType");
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
        return h.a(userBase, other.userBase) && h.a(width, other.width) && h.a(height, other.height) && h.a(url, other.url) && h.a(imgTime, other.imgTime) && h.a(urlType, other.urlType);
    }

    /**
     * Setting imgTime back to 0 sends 0 at tag 4 on the next encode.
     */
    public final void resetImgTime()
    {
        imgTime = 0;
    }

    /**
     * Sets 2, overwriting the default of 0.
     */
    public final void setDefaultUrlType()
    {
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
