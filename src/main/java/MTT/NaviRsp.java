package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * NaviRsp has three fields, 0 to 2, and all are read with false.
 */
public final class NaviRsp extends g
{

    public NaviRsp()
    {
        // id starts at -1, so an object that was never filled can be told apart from one with id
        // 0.
        id = -1;
        navigations = null;
        naviTime = 0;
    }

    @Override
    public final void a(d input)
    {
        id = input.a(id, 0, false);
        if(defaultNavigationList == null)
        {
            // The shared default list holds one Navigation and is created once, on the first read.
            defaultNavigationList = new ArrayList();
            Navigation navigation = new Navigation();
            defaultNavigationList.add(navigation);
        }
        navigations = (ArrayList)input.a_8(defaultNavigationList, 1, false);
        naviTime = input.a(naviTime, 2, false);
    }

    @Override
    public final void a(f output)
    {
        output.a(id, 0);
        // navigations is the only field that can be left out. id and naviTime are ints and are
        // always written.
        if(navigations != null)
            output.a(navigations, 1);
        output.a(naviTime, 2);
    }

    @Override
    public final void a(StringBuilder stringbuilder, int i)
    {
        b displayer = new b(stringbuilder, i);
        displayer.a(id, "id");
        displayer.a(navigations, "vNavigation");
        displayer.a(naviTime, "iNaviTime");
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
        NaviRsp navirsp = (NaviRsp)obj;
        return h.a(id, navirsp.id) && h.a(navigations, navirsp.navigations) && h.a(naviTime, navirsp.naviTime);
    }

    public int id;
    public ArrayList navigations;
    public int naviTime;
    static ArrayList defaultNavigationList;
}
