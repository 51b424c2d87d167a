package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

// 应用基本信息

public final class AppBasicInfo extends g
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
	 * Strings start empty rather than null, so a freshly built object writes every string tag. The
	 * write method skips null strings.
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
	 * Reads tags 0 to 11, all optional. For the numeric fields the current value is passed in as
	 * the fallback, so a default-built object keeps 0 when the tag is absent.
	 */
	@Override
	public final void a(d jceInputStream)
	{
		appId = jceInputStream.a(appId, 0, false);

		icon = jceInputStream.a_9(1, false);

		name = jceInputStream.a_9(2, false);

		size = jceInputStream.a_9(3, false);

		type = jceInputStream.a_9(4, false);

		score = jceInputStream.a(score, 5, false);

		url = jceInputStream.a_9(6, false);

		submitTime = jceInputStream.a_9(7, false);

		detailSummary = jceInputStream.a_9(8, false);

		appType = jceInputStream.a(appType, 9, false);

		version = jceInputStream.a_9(10, false);

		packageName = jceInputStream.a_9(11, false);
	}

	/**
	 * Writes in tag order 0 to 11. A null string is left out of the stream, and a reader of that
	 * optional tag then falls back to its default.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		jceOutputStream.a(appId, 0);
		if (null != icon)
		{
			jceOutputStream.a(icon, 1);
		}
		if (null != name)
		{
			jceOutputStream.a(name, 2);
		}
		if (null != size)
		{
			jceOutputStream.a(size, 3);
		}
		if (null != type)
		{
			jceOutputStream.a(type, 4);
		}
		jceOutputStream.a(score);
		if (null != url)
		{
			jceOutputStream.a(url, 6);
		}
		if (null != submitTime)
		{
			jceOutputStream.a(submitTime, 7);
		}
		if (null != detailSummary)
		{
			jceOutputStream.a(detailSummary, 8);
		}
		jceOutputStream.a(appType, 9);
		if (null != version)
		{
			jceOutputStream.a(version, 10);
		}
		if (null != packageName)
		{
			jceOutputStream.a(packageName, 11);
		}
	}

	/**
	 * The labels are the wire-side field names and serve only the text dump. Renaming a Java field
	 * does not change them.
	 */
	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(appId, "iAppId");
		displayer

			.a(icon, "sIcon");
		displayer

			.a(name, "sName");
		displayer

			.a(size, "sSize");
		displayer

			.a(type, "sType");
		displayer

			.a(score, "fScore");
		displayer

			.a(url, "sURL");
		displayer

			.a(submitTime, "sSubmitTime");
		displayer

			.a(detailSummary, "sDetailSumary");
		displayer

			.a(appType, "iAppType");
		displayer

			.a(version, "sVersion");
		displayer

			.a(packageName, "sPackageName");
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
	 * Compares all twelve fields through h.a, in the same order as the tags.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		AppBasicInfo that = (AppBasicInfo) obj;
		return h.a(this.appId, that.appId) && h.a(this.icon, that.icon) && h.a(this.name, that.name) && h.a(this.size, that.size) && h.a(this.type, that.type)
			   && h.a(this.score, that.score) && h.a(this.url, that.url) && h.a(this.submitTime, that.submitTime)
			   && h.a(this.detailSummary, that.detailSummary) && h.a(this.appType, that.appType) && h.a(this.version, that.version) && h
				  .a(this.packageName, that.packageName);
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
