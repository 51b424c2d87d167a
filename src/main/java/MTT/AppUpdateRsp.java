/*
 * Wraps the answer to an update request: a list of AppBasicInfo entries at tag 0. The list is
 * optional on read and omitted on write when null, and it prints as vAppBasicInfo in debug output.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

// 用户升级应答

public final class AppUpdateRsp extends TafStruct
{
	// 可升级应用列表

	public ArrayList appInfos;

	public AppUpdateRsp()
	{
		appInfos = null;
	}


	/**
	 * Returns the list itself rather than a copy; it is null on a fresh instance.
	 */
	public final ArrayList getAppInfos()
	{
		return appInfos;
	}

	static ArrayList appInfoCache;

	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		// A one-element list holding a default AppBasicInfo is built once and shared statically.
		// It is passed to read as the template that gives the element type of the list at tag 0.
		if (null == appInfoCache)
		{
			appInfoCache = new ArrayList();
			AppBasicInfo info = new AppBasicInfo();
			appInfoCache.add(info);
		}
		appInfos = (ArrayList) jceInputStream.read(appInfoCache, 0, false);
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		if (null != appInfos)
		{
			jceOutputStream.writeCollection(appInfos, 0);
		}
	}

	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		(new TafDisplayer(builder, level)).display(appInfos, "vAppBasicInfo");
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
		return ByteUtil.isEqual(this.appInfos, that.appInfos);
	}
}
