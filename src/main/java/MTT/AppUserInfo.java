package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

// 用户相关信息

public final class AppUserInfo extends g
{
	// imei
	public String imei;
	static ReportInfo reportInfoCache;
	// GUID
	static byte[] guidCache;
	public byte[] guid;
	// QUA
	public String qua;
	// Uin
	public String uin;
	// 业务名称
	public String businessName;
	public ReportInfo reportInfo;
	// sessionid
	public String sid;
	// 手机型号
	public int machineType;

	/**
	 * guid and reportInfo start null and are left out on write until set. The strings start empty
	 * and are written.
	 */
	public AppUserInfo()
	{
		imei = "";
		guid = null;
		qua = "";
		uin = "";
		businessName = "";
		reportInfo = null;
		sid = "";
		machineType = 0;
	}

	/**
	 * Every tag read here, 0 to 7, is optional.
	 */
	@Override
	public final void a(d jceInputStream)
	{
		imei = jceInputStream.a_9(0, false);

		if (null == guidCache)
		{
			guidCache = new byte[1];
			guidCache[0] = 0;
		}
		byte[] cached = guidCache;
		guid = (byte[]) jceInputStream.a_11(1, false);

		qua = jceInputStream.a_9(2, false);

		uin = jceInputStream.a_9(3, false);

		businessName = jceInputStream.a_9(4, false);

		// This template for the nested struct at tag 5 is created once and shared by all
		// instances.
		if (null == reportInfoCache)
		{
			reportInfoCache = new ReportInfo();
		}
		reportInfo = (ReportInfo) jceInputStream.a(reportInfoCache, 5, false);

		sid = jceInputStream.a_9(6, false);

		machineType = jceInputStream.a(machineType, 7, false);
	}

	/**
	 * Only machineType is always written. Every reference field is skipped when null.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		if (null != imei)
		{
			jceOutputStream.a(imei, 0);
		}
		if (null != guid)
		{
			jceOutputStream.a(guid, 1);
		}
		if (null != qua)
		{
			jceOutputStream.a(qua, 2);
		}
		if (null != uin)
		{
			jceOutputStream.a(uin, 3);
		}
		if (null != businessName)
		{
			jceOutputStream.a(businessName, 4);
		}
		if (null != reportInfo)
		{
			jceOutputStream.a(reportInfo, 5);
		}
		if (null != sid)
		{
			jceOutputStream.a(sid, 6);
		}
		jceOutputStream.a(machineType, 7);
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(imei, "sIMEI");
		displayer

			.a(guid, "sGUID");
		displayer

			.a(qua, "sQUA");
		displayer

			.a(uin, "sUin");
		displayer

			.a(businessName, "sBusinessName");
		displayer

			.a(reportInfo, "stReportInfo");
		displayer

			.a(sid, "sid");
		displayer

			.a(machineType, "machineType");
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
		AppUserInfo that = (AppUserInfo) obj;
		return h.a(this.imei, that.imei) && h.a(this.guid, that.guid) && h.a(this.qua, that.qua) && h.a(this.uin, that.uin) && h
			   .a(this.businessName, that.businessName) && h.a(this.reportInfo, that.reportInfo) && h
				  .a(this.sid, that.sid) && h.a(this.machineType, that.machineType);
	}
}
