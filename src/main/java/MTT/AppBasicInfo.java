/*
 * Holds one application's basic details as a TAF struct, with each field tied to a fixed numeric
 * tag from 0 to 11: id, icon, name, size, type, score, link, submit time, summary, app type,
 * version and package name. readFrom and writeTo must use the same tag for every field, and
 * appendTo prints the same fields in the same order for debugging. Every tag is optional on read.
 * On write, the two ints and the float are always emitted, and each string is left out when null.
 * AppUpdateRsp decodes a list of these structs.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

// 应用基本信息

public final class AppBasicInfo extends TafStruct
{
	// 应用 ID

	public int appId;
	public String icon;
	public String name;
	public String size;
	public String type;
	public float score;
	public String url;
	public String submitTime;
	public String detailSummary;
	// 应用类型
	public int appType;
	public String version;
	public String packageName;

	/**
	 * Every string starts empty rather than null, so a fresh instance writes all twelve tags,
	 * including the empty strings.
	 */
	public AppBasicInfo()
	{
		appId = 0;
		icon = "";
		name = "";
		size = "";
		type = "";
		score = 0.0f;
		url = "";
		submitTime = "";
		detailSummary = "";
		appType = 0;
		version = "";
		packageName = "";
	}


	public final float getScore()
	{
		return score;
	}


	public final int getAppId()
	{
		return appId;
	}


	public final String getIcon()
	{
		return icon;
	}

	/**
	 * Reads tags 0 through 11 in ascending order and passes false as the required flag each time.
	 * The int and float reads receive the current field value as their default and assign the
	 * result back.
	 */
	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		appId = jceInputStream.read(appId, 0, false);

		icon = jceInputStream.readString(1, false);

		name = jceInputStream.readString(2, false);

		size = jceInputStream.readString(3, false);

		type = jceInputStream.readString(4, false);

		score = jceInputStream.read(score, 5, false);

		url = jceInputStream.readString(6, false);

		submitTime = jceInputStream.readString(7, false);

		detailSummary = jceInputStream.readString(8, false);

		appType = jceInputStream.read(appType, 9, false);

		version = jceInputStream.readString(10, false);

		packageName = jceInputStream.readString(11, false);
	}

	/**
	 * Each tag here must match readFrom; renumbering one side alone breaks round-tripping. appId
	 * at tag 0, score at tag 5 and appType at tag 9 are always written, while a null string simply
	 * leaves its tag out of the output.
	 */
	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		jceOutputStream.writeInt(appId, 0);
		if (null != icon)
		{
			jceOutputStream.writeString(icon, 1);
		}
		if (null != name)
		{
			jceOutputStream.writeString(name, 2);
		}
		if (null != size)
		{
			jceOutputStream.writeString(size, 3);
		}
		if (null != type)
		{
			jceOutputStream.writeString(type, 4);
		}
		jceOutputStream.writeFloat(score, 5);
		if (null != url)
		{
			jceOutputStream.writeString(url, 6);
		}
		if (null != submitTime)
		{
			jceOutputStream.writeString(submitTime, 7);
		}
		if (null != detailSummary)
		{
			jceOutputStream.writeString(detailSummary, 8);
		}
		jceOutputStream.writeInt(appType, 9);
		if (null != version)
		{
			jceOutputStream.writeString(version, 10);
		}
		if (null != packageName)
		{
			jceOutputStream.writeString(packageName, 11);
		}
	}

	/**
	 * Labels follow the schema names rather than the Java names. For example, appId prints as
	 * iAppId and score as fScore, so log output lines up with the wire definition.
	 */
	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(appId, "iAppId");
		displayer

			.display(icon, "sIcon");
		displayer

			.display(name, "sName");
		displayer

			.display(size, "sSize");
		displayer

			.display(type, "sType");
		displayer

			.display(score, "fScore");
		displayer

			.display(url, "sURL");
		displayer

			.display(submitTime, "sSubmitTime");
		displayer

			.display(detailSummary, "sDetailSumary");
		displayer

			.display(appType, "iAppType");
		displayer

			.display(version, "sVersion");
		displayer

			.display(packageName, "sPackageName");
	}


	public final int getAppType()
	{
		return appType;
	}


	public final String getName()
	{
		return name;
	}


	public final String getSize()
	{
		return size;
	}

	/**
	 * Returns whatever the superclass clone produces. The catch block only asserts, so with
	 * assertions disabled a CloneNotSupportedException makes this return null.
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

	public final String getType()
	{
		return type;
	}


	public final String getUrl()
	{
		return url;
	}

	/**
	 * Compares all twelve serialized fields pairwise with ByteUtil.isEqual, in tag order, and
	 * stops at the first mismatch.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		AppBasicInfo that = (AppBasicInfo) obj;
		return ByteUtil.isEqual(this.appId, that.appId) && ByteUtil.isEqual(this.icon, that.icon) && ByteUtil.isEqual(this.name, that.name) && ByteUtil.isEqual(this.size, that.size) && ByteUtil.isEqual(this.type, that.type)
			   && ByteUtil.isEqual(this.score, that.score) && ByteUtil.isEqual(this.url, that.url) && ByteUtil.isEqual(this.submitTime, that.submitTime)
			   && ByteUtil.isEqual(this.detailSummary, that.detailSummary) && ByteUtil.isEqual(this.appType, that.appType) && ByteUtil.isEqual(this.version, that.version) && ByteUtil
				  .isEqual(this.packageName, that.packageName);
	}


	public final String getSubmitTime()
	{
		return submitTime;
	}


	public final String getDetailSummary()
	{
		return detailSummary;
	}


	public final String getVersion()
	{
		return version;
	}


	public final String getPackageName()
	{
		return packageName;
	}
}
