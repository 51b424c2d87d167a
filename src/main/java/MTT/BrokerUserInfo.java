/*
 * Identifies the user and device behind a broker request. Tags 0 to 5 hold a GUID byte array, QUA,
 * channel code, IMEI, session and tab id; all are required on read and written without null
 * checks. Tags 6 to 16 are optional: IMSI, cell id, location-area id, APN, channel id, Uin, user
 * session, a store-ability byte, a language type, and MCC and MNC shorts. Optional strings are
 * dropped on write when null, while numeric tags 13 to 16 are always written. BrokerPushRequest
 * nests this struct at its tag 0.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

// 用户相关信息

public final class BrokerUserInfo extends TafStruct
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
	 * guid starts null even though tag 0 is written unconditionally, so callers must set it before
	 * calling writeTo. The non-zero defaults are storeAbility 1 and languageType 200.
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

	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		if (null == guidCache)
		{
			guidCache = new byte[1];
			guidCache[0] = 0;
		}
		byte[] cached = guidCache;
		guid = (byte[]) jceInputStream.readBytes(0, true);

		// Tags 0 through 5 all pass true as the required flag.
		qua = jceInputStream.readString(1, true);

		lc = jceInputStream.readString(2, true);

		imei = jceInputStream.readString(3, true);

		session = jceInputStream.readString(4, true);

		tabId = jceInputStream.read(tabId, 5, true);

		// From tag 6 onward each read passes false, so the location, network and account strings
		// may be missing from the input.
		imsi = jceInputStream.readString(6, false);

		cellId = jceInputStream.readString(7, false);

		lac = jceInputStream.readString(8, false);

		apn = jceInputStream.readString(9, false);

		channelId = jceInputStream.readString(10, false);

		uin = jceInputStream.readString(11, false);

		userSession = jceInputStream.readString(12, false);

		// The byte, int and short reads pass their current values. A fresh instance therefore
		// supplies storeAbility 1 and languageType 200 as the defaults for tags 13 and 14.
		storeAbility = jceInputStream.read(storeAbility, 13, false);

		languageType = jceInputStream.read(languageType, 14, false);

		mcc = jceInputStream.read(mcc, 15, false);

		mnc = jceInputStream.read(mnc, 16, false);
	}

	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		// Tags 0 to 5 go out unconditionally to match the required reads, so guid, qua, lc, imei
		// and session must be non-null here.
		jceOutputStream.writeBytes(guid, 0);
		jceOutputStream.writeString(qua, 1);
		jceOutputStream.writeString(lc, 2);
		jceOutputStream.writeString(imei, 3);
		jceOutputStream.writeString(session, 4);
		jceOutputStream.writeShort(tabId, 5);
		// The optional strings from tag 6 to tag 12 are each skipped when null.
		if (null != imsi)
		{
			jceOutputStream.writeString(imsi, 6);
		}
		if (null != cellId)
		{
			jceOutputStream.writeString(cellId, 7);
		}
		if (null != lac)
		{
			jceOutputStream.writeString(lac, 8);
		}
		if (null != apn)
		{
			jceOutputStream.writeString(apn, 9);
		}
		if (null != channelId)
		{
			jceOutputStream.writeString(channelId, 10);
		}
		if (null != uin)
		{
			jceOutputStream.writeString(uin, 11);
		}
		if (null != userSession)
		{
			jceOutputStream.writeString(userSession, 12);
		}
		// Numeric tags 13 to 16 are always written, even when they hold their defaults.
		jceOutputStream.writeByte(storeAbility, 13);
		jceOutputStream.writeInt(languageType, 14);
		jceOutputStream.writeShort(mcc, 15);
		jceOutputStream.writeShort(mnc, 16);
	}

	/**
	 * Prints all seventeen fields in tag order under schema labels, for example sGUID, wTabId,
	 * iMCC and iMNC.
	 */
	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(guid, "sGUID");
		displayer

			.display(qua, "sQUA");
		displayer

			.display(lc, "sLC");
		displayer

			.display(imei, "sIMEI");
		displayer

			.display(session, "sSession");
		displayer

			.display(tabId, "wTabId");
		displayer

			.display(imsi, "sIMSI");
		displayer

			.display(cellId, "sCellid");
		displayer

			.display(lac, "sLAC");
		displayer

			.display(apn, "sAPN");
		displayer

			.display(channelId, "sChannelId");
		displayer

			.display(uin, "sUin");
		displayer

			.display(userSession, "sUserSession");
		displayer

			.display(storeAbility, "cStoreAbility");
		displayer

			.display(languageType, "iLanguageType");
		displayer

			.display(mcc, "iMCC");
		displayer

			.display(mnc, "iMNC");
	}

	/**
	 * Delegates to the superclass clone. The catch only asserts, so the method can return null
	 * when assertions are off.
	 */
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

	/**
	 * Compares all seventeen fields in tag order with ByteUtil.isEqual, starting with the guid
	 * byte array.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		BrokerUserInfo that = (BrokerUserInfo) obj;
		return ByteUtil.isEqual(this.guid, that.guid) && ByteUtil.isEqual(this.qua, that.qua) && ByteUtil.isEqual(this.lc, that.lc) && ByteUtil
			   .isEqual(this.imei, that.imei) && ByteUtil.isEqual(this.session, that.session) && ByteUtil.isEqual(this.tabId, that.tabId) && ByteUtil
				  .isEqual(this.imsi, that.imsi) && ByteUtil.isEqual(this.cellId, that.cellId) && ByteUtil.isEqual(this.lac, that.lac) && ByteUtil
					 .isEqual(this.apn, that.apn) && ByteUtil.isEqual(this.channelId, that.channelId) && ByteUtil.isEqual(this.uin, that.uin) && ByteUtil
						.isEqual(this.userSession, that.userSession) && ByteUtil.isEqual(this.storeAbility, that.storeAbility) && ByteUtil
						   .isEqual(this.languageType, that.languageType) && ByteUtil.isEqual(this.mcc, that.mcc) && ByteUtil.isEqual(this.mnc, that.mnc);
	}
}
