package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

// 通用配置信息

public final class ConfInfo extends g
{
	// key
	public String key;
	// value
	public String value;

	/**
	 * Both fields start empty, so a new entry writes both tags.
	 */
	public ConfInfo()
	{
		key = "";
		value = "";
	}

	/**
	 * Key and value are both optional, and the write method skips either one when it is null.
	 */
	@Override
	public final void a(d jceInputStream)
	{
		key = jceInputStream.a_9(0, false);

		value = jceInputStream.a_9(1, false);
	}

	@Override
	public final void a(f jceOutputStream)
	{
		if (null != key)
		{
			jceOutputStream.a(key, 0);
		}
		if (null != value)
		{
			jceOutputStream.a(value, 1);
		}
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(key, "sKey");
		displayer

			.a(value, "sValue");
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
		ConfInfo that = (ConfInfo) obj;
		return h.a(this.key, that.key) && h.a(this.value, that.value);
	}
}
