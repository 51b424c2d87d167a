package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

// 公共结构请求参数

public final class BrokerPushRequest extends g
{
	// 用户信息
	static BrokerUserInfo userInfoCache;
	public BrokerUserInfo userInfo;
	public String cookie;
	// push time
	public int pushTime;
	// push data
	static ArrayList pushAppReqCache;
	public ArrayList pushAppReqData;

	public BrokerPushRequest()
	{
		userInfo = null;
		cookie = "";
		pushTime = 0;
		pushAppReqData = null;
	}

	/**
	 * Tags 2 and 3 are read as required, so the reader rejects a stream without them. userInfo and
	 * cookie may be absent.
	 */
	@Override
	public final void a(d jceInputStream)
	{
		if (null == userInfoCache)
		{
			userInfoCache = new BrokerUserInfo();
		}
		userInfo = (BrokerUserInfo) jceInputStream.a(userInfoCache, 0, false);

		cookie = jceInputStream.a_9(1, false);

		pushTime = jceInputStream.a(pushTime, 2, true);

		// This template list holds one PushAppReqList element, which gives the element type for
		// tag 3.
		if (null == pushAppReqCache)
		{
			pushAppReqCache = new ArrayList();
			PushAppReqList element = new PushAppReqList();
			pushAppReqCache.add(element);
		}
		pushAppReqData = (ArrayList) jceInputStream.a_8(pushAppReqCache, 3, true);
	}

	/**
	 * pushAppReqData is written without a null check because tag 3 is required, so it must be set
	 * before writing.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		if (null != userInfo)
		{
			jceOutputStream.a(userInfo, 0);
		}
		if (null != cookie)
		{
			jceOutputStream.a(cookie, 1);
		}
		jceOutputStream.a(pushTime, 2);
		jceOutputStream.a(pushAppReqData, 3);
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(userInfo, "stUserInfo");
		displayer

			.a(cookie, "strCookie");
		displayer

			.a(pushTime, "iPushTime");
		displayer

			.a(pushAppReqData, "vPushAppReqData");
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
		BrokerPushRequest that = (BrokerPushRequest) obj;
		return h.a(this.userInfo, that.userInfo) && h.a(this.cookie, that.cookie) && h
			   .a(this.pushTime, that.pushTime) && h.a(this.pushAppReqData, that.pushAppReqData);
	}
}
