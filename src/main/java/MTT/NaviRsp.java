/*
 * Holds a navigation response as three optional tagged fields: an int id on tag 0, a list of
 * Navigation entries on tag 1 and an int naviTime on tag 2. readFrom and writeTo visit the tags in
 * that order, and writeTo skips only the list, and only when it is null.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class NaviRsp extends TafStruct
{

    /**
     * id starts at -1, and that is the value the reader is handed for tag 0 on a new object.
     */
    public NaviRsp()
    {
        id = -1;
        navigations = null;
        naviTime = 0;
    }

    @Override
    public final void readFrom(TafInputStream input)
    {
        id = input.read(id, 0, false);
        if(defaultNavigationList == null)
        {
            // The one-element list holding a blank Navigation is the static template for tag 1,
            // built once and shared.
            defaultNavigationList = new ArrayList();
            Navigation navigation = new Navigation();
            defaultNavigationList.add(navigation);
        }
        navigations = (ArrayList)input.read(defaultNavigationList, 1, false);
        naviTime = input.read(naviTime, 2, false);
    }

    @Override
    public final void writeTo(TafOutputStream output)
    {
        output.writeInt(id, 0);
        if(navigations != null)
            output.writeCollection(navigations, 1);
        output.writeInt(naviTime, 2);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilder, int i)
    {
        TafDisplayer displayer = new TafDisplayer(stringbuilder, i);
        displayer.display(id, "id");
        displayer.display(navigations, "vNavigation");
        displayer.display(naviTime, "iNaviTime");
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
        NaviRsp navirsp = (NaviRsp)obj;
        // obj must be a non-null NaviRsp; the list comparison is delegated to ByteUtil.isEqual.
        return ByteUtil.isEqual(id, navirsp.id) && ByteUtil.isEqual(navigations, navirsp.navigations) && ByteUtil.isEqual(naviTime, navirsp.naviTime);
    }

    public int id;
    public ArrayList navigations;
    public int naviTime;
    static ArrayList defaultNavigationList;
}
