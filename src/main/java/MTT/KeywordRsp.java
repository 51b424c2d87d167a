/*
 * Keyword response with a list of keyword strings at tag 0 and an update time at tag 1. Both are
 * required when read and both are written without null checks.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

/**
 * 关键词回包
 */
public final class KeywordRsp extends TafStruct
{
    /**
     * 关键词列表
     */
    public ArrayList wordInfos = null;
    /**
     * One-element template holding an empty string, so the list decodes as strings. It is created
     * on the first read and shared by all instances.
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
    public final void readFrom(TafInputStream jceInputStream)
    {
        if(wordInfoDefault == null)
        {
            wordInfoDefault = new ArrayList();
            wordInfoDefault.add("");
        }
        wordInfos = ((ArrayList)(ArrayList)jceInputStream.read(wordInfoDefault, 0, true));
        keywordTime = jceInputStream.read(keywordTime, 1, true);
    }

    @Override
    public final void writeTo(TafOutputStream jceOutputStream)
    {
        // Tags are written in the order readFrom consumes them, 0 then 1, and the numbers must
        // stay in step with readFrom.
        jceOutputStream.writeCollection(wordInfos, 0);
        jceOutputStream.writeInt(keywordTime, 1);
    }

    @Override
    public final void appendTo(StringBuilder stringBuilder, int level)
    {
        TafDisplayer displayer = new TafDisplayer(stringBuilder, level);
        displayer.display(wordInfos, "vWordInfo");
        displayer.display(keywordTime, "iKeywordTime");
    }

    @Override
    public final Object clone()
    {
        // If super.clone throws, copy stays null and is returned unless assertions are enabled.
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
        KeywordRsp other = ((KeywordRsp)obj);
        return ByteUtil.isEqual(wordInfos, other.wordInfos) && ByteUtil.isEqual(keywordTime, other.keywordTime);
    }

}
