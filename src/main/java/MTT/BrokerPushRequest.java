/*
 * Bundles a push message for the broker: a BrokerUserInfo at tag 0, a cookie string at tag 1, an
 * int push time at tag 2 and a list of PushAppReqList entries at tag 3. Tags 2 and 3 are marked
 * required on read, and writeTo emits both without a null check. The user info and cookie are
 * optional and skipped when null. BrokerRequestParam nests this struct at its tag 20.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

// 公共结构请求参数

public final class BrokerPushRequest extends TafStruct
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

	/**
	 * pushAppReqData starts null, yet tag 3 is written unconditionally, so a caller must assign
	 * the list before calling writeTo.
	 */
	public BrokerPushRequest()
	{
		userInfo = null;
		cookie = "";
		pushTime = 0;
		pushAppReqData = null;
	}

	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		// The user-info template is built once and shared by all instances. It gives read the
		// struct type expected at tag 0.
		if (null == userInfoCache)
		{
			userInfoCache = new BrokerUserInfo();
		}
		userInfo = (BrokerUserInfo) jceInputStream.read(userInfoCache, 0, false);

		cookie = jceInputStream.readString(1, false);

		// Passing true marks the push time at tag 2 as required in the input.
		pushTime = jceInputStream.read(pushTime, 2, true);

		// A one-element list holding a default PushAppReqList is the template for the required
		// list at tag 3.
		if (null == pushAppReqCache)
		{
			pushAppReqCache = new ArrayList();
			PushAppReqList element = new PushAppReqList();
			pushAppReqCache.add(element);
		}
		pushAppReqData = (ArrayList) jceInputStream.read(pushAppReqCache, 3, true);
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		if (null != userInfo)
		{
			jceOutputStream.writeStruct(userInfo, 0);
		}
		if (null != cookie)
		{
			jceOutputStream.writeString(cookie, 1);
		}
		jceOutputStream.writeInt(pushTime, 2);
		// Written without a null check, matching the required read of tag 3.
		jceOutputStream.writeCollection(pushAppReqData, 3);
	}

	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(userInfo, "stUserInfo");
		displayer

			.display(cookie, "strCookie");
		displayer

			.display(pushTime, "iPushTime");
		displayer

			.display(pushAppReqData, "vPushAppReqData");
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
		return ByteUtil.isEqual(this.userInfo, that.userInfo) && ByteUtil.isEqual(this.cookie, that.cookie) && ByteUtil
			   .isEqual(this.pushTime, that.pushTime) && ByteUtil.isEqual(this.pushAppReqData, that.pushAppReqData);
	}
}
