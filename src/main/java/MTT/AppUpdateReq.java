package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.HashMap;
import java.util.Map;

// 用户升级请求

public final class AppUpdateReq extends g
{
	// 用户相关信息
	static AppUserInfo userInfoCache;
	// 当前安装 app 版本信息
	static Map appVersionCache;
	public AppUserInfo appUserInfo;
	public Map appVersion;

	public AppUpdateReq()
	{
		appUserInfo = null;
		appVersion = null;
	}

	@Override
	public final void a(d jceInputStream)
	{
		// These static instances serve the reader as type templates. Each is built once, on first
		// read, and is shared by every object of this class.
		if (null == userInfoCache)
		{
			userInfoCache = new AppUserInfo();
		}
		appUserInfo = (AppUserInfo) jceInputStream.a(userInfoCache, 0, false);

		// The single Integer-to-String entry gives the reader the key and value types of the map
		// at tag 1.
		if (null == appVersionCache)
		{
			appVersionCache = new HashMap();
			Integer key = 0;
			appVersionCache.put(key, "");
		}
		appVersion = (Map) jceInputStream.a_8(appVersionCache, 1, false);
	}

	/**
	 * Both fields are optional, and a null field is not written.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		if (null != appUserInfo)
		{
			jceOutputStream.a(appUserInfo, 0);
		}
		if (null != appVersion)
		{
			jceOutputStream.a(appVersion, 1);
		}
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(appUserInfo, "stAppUserInfo");
		displayer

			.a(appVersion, "mAppVersion");
	}


	public final void setAppVersion(Map map)
	{
		appVersion = map;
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
		AppUpdateReq that = (AppUpdateReq) obj;
		return h.a(this.appUserInfo, that.appUserInfo) && h.a(this.appVersion, that.appVersion);
	}
}
