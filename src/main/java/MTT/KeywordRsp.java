package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * 关键词回包
 */
public final class KeywordRsp extends com.qq.taf.a.g
{
    /**
     * 关键词列表
     */
    public ArrayList wordInfos = null;
    /**
     * The one empty string marks the elements as strings; it is a template only.
     */
    static ArrayList wordInfoDefault;

    /**
     * 更新时间
     */
    public int keywordTime = 0;

    public KeywordRsp()
    {
    }

    @Override
    public final void a(d jceInputStream)
    {
        if(wordInfoDefault == null)
        {
            wordInfoDefault = new ArrayList();
            wordInfoDefault.add("");
        }
        // Both tags are required, so decoding fails without them.
        wordInfos = ((ArrayList)(ArrayList)jceInputStream.a_8(wordInfoDefault, 0, true));
        keywordTime = jceInputStream.a(keywordTime, 1, true);
    }

    @Override
    public final void a(f jceOutputStream)
    {
        // Written without a null check, so wordInfos must be set before encoding.
        jceOutputStream.a(wordInfos, 0);
        jceOutputStream.a(keywordTime, 1);
    }

    @Override
    public final void a(StringBuilder stringBuilder, int level)
    {
        b displayer = new b(stringBuilder, level);
        displayer.a(wordInfos, "vWordInfo");
        displayer.a(keywordTime, "iKeywordTime");
    }

    @Override
    public final Object clone()
    {
        Object copy = null;

        try
        {
            // Shallow copy: the clone shares the wordInfos list.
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
        KeywordRsp other = ((KeywordRsp)obj);
        return h.a(wordInfos, other.wordInfos) && h.a(keywordTime, other.keywordTime);
    }

}
