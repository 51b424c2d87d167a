/*
 * Carries an update query: an AppUserInfo struct at tag 0 and a map at tag 1 whose template has
 * Integer keys and String values. Both tags are optional on read and skipped on write when null.
 * Decoding goes through static template objects that are built on the first readFrom and shared by
 * every instance.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.HashMap;
import java.util.Map;

// 用户升级请求

public final class AppUpdateReq extends TafStruct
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
	public final void readFrom(TafInputStream jceInputStream)
	{
		// The user-info template is created once and then reused by all instances. read receives
		// it as the shape of the struct at tag 0, and the result replaces appUserInfo.
		if (null == userInfoCache)
		{
			userInfoCache = new AppUserInfo();
		}
		appUserInfo = (AppUserInfo) jceInputStream.read(userInfoCache, 0, false);

		// The single entry 0 mapped to an empty string only marks the key and value types the map
		// at tag 1 holds.
		if (null == appVersionCache)
		{
			appVersionCache = new HashMap();
			Integer key = 0;
			appVersionCache.put(key, "");
		}
		appVersion = (Map) jceInputStream.read(appVersionCache, 1, false);
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		if (null != appUserInfo)
		{
			jceOutputStream.writeStruct(appUserInfo, 0);
		}
		if (null != appVersion)
		{
			jceOutputStream.writeMap(appVersion, 1);
		}
	}

	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(appUserInfo, "stAppUserInfo");
		displayer

			.display(appVersion, "mAppVersion");
	}


	/**
	 * Stores the caller's map by reference, so later changes to that map show up in the next
	 * writeTo.
	 */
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
		return ByteUtil.isEqual(this.appUserInfo, that.appUserInfo) && ByteUtil.isEqual(this.appVersion, that.appVersion);
	}
}
