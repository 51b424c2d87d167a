/*
 * Pairs a configuration key with its string value, at tags 0 and 1. Both tags are optional on
 * read, skipped on write when null, and compared with ByteUtil.isEqual in equals.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

// 通用配置信息

public final class ConfInfo extends TafStruct
{
	// key
	public String key;
	// value
	public String value;

	public ConfInfo()
	{
		key = "";
		value = "";
	}

	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		key = jceInputStream.readString(0, false);

		value = jceInputStream.readString(1, false);
	}

	/**
	 * With the default empty strings both tags are written; only an explicit null drops a tag.
	 */
	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		if (null != key)
		{
			jceOutputStream.writeString(key, 0);
		}
		if (null != value)
		{
			jceOutputStream.writeString(value, 1);
		}
	}

	/**
	 * Prints the key and value under the schema labels sKey and sValue.
	 */
	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(key, "sKey");
		displayer

			.display(value, "sValue");
	}

	/**
	 * Returns the superclass clone result, or null if that throws while assertions are disabled.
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

	@Override
	public final boolean equals(Object obj)
	{
		ConfInfo that = (ConfInfo) obj;
		return ByteUtil.isEqual(this.key, that.key) && ByteUtil.isEqual(this.value, that.value);
	}
}
