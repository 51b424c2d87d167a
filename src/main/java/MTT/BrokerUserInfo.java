package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

// 用户相关信息

public final class BrokerUserInfo extends g
{
	// 用于标识一台终端设备的ID
	static byte[] guidCache;
	public byte[] guid;
	// QUA
	public String qua;
	// 渠道代码
	public String lc;
	// IMEI
	public String imei;
	// Session
	public String session;
	// TabId
	public short tabId;
	// IMSI信息
	public String imsi;
	// 小区id
	public String cellId;
	// 位置区id
	public String lac;
	// 接入点(APN)
	public String apn;
	// 渠道号
	public String channelId;
	// Uin
	public String uin;
	// 用户sid
	public String userSession;
	// 服务能力
	public byte storeAbility;
	// 手机语言类型
	public int languageType;
	// MCC
	public short mcc;
	// MNC
	public short mnc;

	/**
	 * storeAbility defaults to 1 and languageType to 200. All other numbers start at 0, the
	 * strings start empty, and guid starts null.
	 */
	public BrokerUserInfo()
	{
		guid = null;
		qua = "";
		lc = "";
		imei = "";
		session = "";
		tabId = 0;
		imsi = "";
		cellId = "";
		lac = "";
		apn = "";
		channelId = "";
		uin = "";
		userSession = "";
		storeAbility = 1;
		languageType = 200;
		mcc = 0;
		mnc = 0;
	}

	/**
	 * Tags 0 to 5 are required, so the reader rejects a stream that lacks the device ID, QUA,
	 * channel code, IMEI, session or tab ID. Tags 6 to 16 are optional.
	 */
	@Override
	public final void a(d jceInputStream)
	{
		if (null == guidCache)
		{
			guidCache = new byte[1];
			guidCache[0] = 0;
		}
		byte[] cached = guidCache;
		guid = (byte[]) jceInputStream.a_11(0, true);

		qua = jceInputStream.a_9(1, true);

		lc = jceInputStream.a_9(2, true);

		imei = jceInputStream.a_9(3, true);

		session = jceInputStream.a_9(4, true);

		tabId = jceInputStream.a(tabId, 5, true);

		imsi = jceInputStream.a_9(6, false);

		cellId = jceInputStream.a_9(7, false);

		lac = jceInputStream.a_9(8, false);

		apn = jceInputStream.a_9(9, false);

		channelId = jceInputStream.a_9(10, false);

		uin = jceInputStream.a_9(11, false);

		userSession = jceInputStream.a_9(12, false);

		storeAbility = jceInputStream.a(storeAbility, 13, false);

		languageType = jceInputStream.a(languageType, 14, false);

		// mcc and mnc keep their current values, 0 by default, when their tags are absent.
		mcc = jceInputStream.a(mcc, 15, false);

		mnc = jceInputStream.a(mnc, 16, false);
	}

	/**
	 * Tags 0 to 4 are written without a null check. guid starts null, so it must be set before
	 * writing. The optional strings at tags 6 to 12 are skipped when null, and the numbers are
	 * always written.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		jceOutputStream.a(guid, 0);
		jceOutputStream.a(qua, 1);
		jceOutputStream.a(lc, 2);
		jceOutputStream.a(imei, 3);
		jceOutputStream.a(session, 4);
		jceOutputStream.a(tabId, 5);
		if (null != imsi)
		{
			jceOutputStream.a(imsi, 6);
		}
		if (null != cellId)
		{
			jceOutputStream.a(cellId, 7);
		}
		if (null != lac)
		{
			jceOutputStream.a(lac, 8);
		}
		if (null != apn)
		{
			jceOutputStream.a(apn, 9);
		}
		if (null != channelId)
		{
			jceOutputStream.a(channelId, 10);
		}
		if (null != uin)
		{
			jceOutputStream.a(uin, 11);
		}
		if (null != userSession)
		{
			jceOutputStream.a(userSession, 12);
		}
		jceOutputStream.a(storeAbility, 13);
		jceOutputStream.a(languageType, 14);
		jceOutputStream.a(mcc, 15);
		jceOutputStream.a(mnc, 16);
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(guid, "sGUID");
		displayer

			.a(qua, "sQUA");
		displayer

			.a(lc, "sLC");
		displayer

			.a(imei, "sIMEI");
		displayer

			.a(session, "sSession");
		displayer

			.a(tabId, "wTabId");
		displayer

			.a(imsi, "sIMSI");
		displayer

			.a(cellId, "sCellid");
		displayer

			.a(lac, "sLAC");
		displayer

			.a(apn, "sAPN");
		displayer

			.a(channelId, "sChannelId");
		displayer

			.a(uin, "sUin");
		displayer

			.a(userSession, "sUserSession");
		displayer

			.a(storeAbility, "cStoreAbility");
		displayer

			.a(languageType, "iLanguageType");
		displayer

			.a(mcc, "iMCC");
		displayer

			.a(mnc, "iMNC");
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
		BrokerUserInfo that = (BrokerUserInfo) obj;
		return h.a(this.guid, that.guid) && h.a(this.qua, that.qua) && h.a(this.lc, that.lc) && h
			   .a(this.imei, that.imei) && h.a(this.session, that.session) && h.a(this.tabId, that.tabId) && h
				  .a(this.imsi, that.imsi) && h.a(this.cellId, that.cellId) && h.a(this.lac, that.lac) && h
					 .a(this.apn, that.apn) && h.a(this.channelId, that.channelId) && h.a(this.uin, that.uin) && h
						.a(this.userSession, that.userSession) && h.a(this.storeAbility, that.storeAbility) && h
						   .a(this.languageType, that.languageType) && h.a(this.mcc, that.mcc) && h.a(this.mnc, that.mnc);
	}
}
