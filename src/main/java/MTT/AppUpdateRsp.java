package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

// 用户升级应答

public final class AppUpdateRsp extends g
{
	// 可升级应用列表

	public ArrayList appInfos;

	public AppUpdateRsp()
	{
		appInfos = null;
	}


	public final ArrayList getAppInfos()
	{
		return appInfos;
	}

	/**
	 * This is a shared template list, built on first read. Its one AppBasicInfo element tells the
	 * reader what element type tag 0 holds.
	 */
	static ArrayList appInfoCache;

	@Override
	public final void a(d jceInputStream)
	{
		if (null == appInfoCache)
		{
			appInfoCache = new ArrayList();
			AppBasicInfo info = new AppBasicInfo();
			appInfoCache.add(info);
		}
		appInfos = (ArrayList) jceInputStream.a_8(appInfoCache, 0, false);
	}

	/**
	 * A null list is not written, so the reader sees tag 0 as absent.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		if (null != appInfos)
		{
			jceOutputStream.a(appInfos, 0);
		}
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		(new b(builder, level)).a(appInfos, "vAppBasicInfo");
	}

	@Override
	public final Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			assert false;
		}

		return o;
	}

	@Override
	public final boolean equals(Object obj)
	{
		AppUpdateRsp that = (AppUpdateRsp) obj;
		return h.a(this.appInfos, that.appInfos);
	}
}
