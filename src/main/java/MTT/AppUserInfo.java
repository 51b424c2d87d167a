/*
 * Describes the requesting user and device for AppUpdateReq, at tags 0 through 7: an IMEI string,
 * a GUID byte array, QUA, Uin, a business name, a nested ReportInfo, a session id and an int
 * machine type. Every tag is optional on read. On write, each reference field is skipped when
 * null, and machineType is always written. The nested ReportInfo is decoded through a static
 * template shared by all instances.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

// 用户相关信息

public final class AppUserInfo extends TafStruct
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
	 * guid and reportInfo start as null, so a fresh instance writes neither tag 1 nor tag 5. The
	 * empty strings are still written.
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

	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		imei = jceInputStream.readString(0, false);

		if (null == guidCache)
		{
			guidCache = new byte[1];
			guidCache[0] = 0;
		}
		byte[] cached = guidCache;
		guid = (byte[]) jceInputStream.readBytes(1, false);

		qua = jceInputStream.readString(2, false);

		uin = jceInputStream.readString(3, false);

		businessName = jceInputStream.readString(4, false);

		// The ReportInfo template is created once and shared by all instances. It tells read which
		// struct to decode at tag 5.
		if (null == reportInfoCache)
		{
			reportInfoCache = new ReportInfo();
		}
		reportInfo = (ReportInfo) jceInputStream.read(reportInfoCache, 5, false);

		sid = jceInputStream.readString(6, false);

		machineType = jceInputStream.read(machineType, 7, false);
	}

	/**
	 * Order and tag numbers match readFrom one for one. A null guid or reportInfo just drops tag 1
	 * or tag 5 from the output.
	 */
	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		if (null != imei)
		{
			jceOutputStream.writeString(imei, 0);
		}
		if (null != guid)
		{
			jceOutputStream.writeBytes(guid, 1);
		}
		if (null != qua)
		{
			jceOutputStream.writeString(qua, 2);
		}
		if (null != uin)
		{
			jceOutputStream.writeString(uin, 3);
		}
		if (null != businessName)
		{
			jceOutputStream.writeString(businessName, 4);
		}
		if (null != reportInfo)
		{
			jceOutputStream.writeStruct(reportInfo, 5);
		}
		if (null != sid)
		{
			jceOutputStream.writeString(sid, 6);
		}
		jceOutputStream.writeInt(machineType, 7);
	}

	/**
	 * Prints the eight fields in tag order under schema labels such as sIMEI and stReportInfo.
	 */
	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(imei, "sIMEI");
		displayer

			.display(guid, "sGUID");
		displayer

			.display(qua, "sQUA");
		displayer

			.display(uin, "sUin");
		displayer

			.display(businessName, "sBusinessName");
		displayer

			.display(reportInfo, "stReportInfo");
		displayer

			.display(sid, "sid");
		displayer

			.display(machineType, "machineType");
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

	/**
	 * Compares all eight fields in tag order. The guid array and the nested reportInfo also go
	 * through ByteUtil.isEqual.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		AppUserInfo that = (AppUserInfo) obj;
		return ByteUtil.isEqual(this.imei, that.imei) && ByteUtil.isEqual(this.guid, that.guid) && ByteUtil.isEqual(this.qua, that.qua) && ByteUtil.isEqual(this.uin, that.uin) && ByteUtil
			   .isEqual(this.businessName, that.businessName) && ByteUtil.isEqual(this.reportInfo, that.reportInfo) && ByteUtil
				  .isEqual(this.sid, that.sid) && ByteUtil.isEqual(this.machineType, that.machineType);
	}
}
