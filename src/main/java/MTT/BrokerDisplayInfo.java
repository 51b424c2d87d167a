/*
 * Describes the client display for a broker request, at tags 0 through 5: screen width and height
 * as shorts, font size and row spacing as bytes, a character-set byte table, and an image-support
 * byte. Every tag is optional on read. On write, only the byte table is ever left out, and only
 * when it is null. BrokerRequestParam carries one of these structs at its tag 11.
 */
package MTT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

// 显示相关信息
// 用于Broker

public final class BrokerDisplayInfo extends TafStruct
{
	// 屏幕宽
	public short screenWidth;
	// 屏幕高
	public short screenHeight;
	// 字体大小
	public byte fontSize;
	// 行间距
	public byte rowSpacing;
	// 字符集编码表
	static byte[] charSetKeyCache;
	public byte[] charSetKey;
	// 是否支持图片
	public byte supportedImage;

	/**
	 * The defaults describe a 240 by 320 screen with font size 14, row spacing 1 and
	 * supportedImage 0. readFrom passes these current values into the numeric reads as their
	 * defaults.
	 */
	public BrokerDisplayInfo()
	{
		screenWidth = 240;
		screenHeight = 320;
		fontSize = 14;
		rowSpacing = 1;
		charSetKey = null;
		supportedImage = 0;
	}

	/**
	 * Each numeric read passes the field's current value and assigns the result back. The byte
	 * table comes from readBytes at tag 4.
	 */
	@Override
	public final void readFrom(TafInputStream jceInputStream)
	{
		screenWidth = jceInputStream.read(screenWidth, 0, false);

		screenHeight = jceInputStream.read(screenHeight, 1, false);

		fontSize = jceInputStream.read(fontSize, 2, false);

		rowSpacing = jceInputStream.read(rowSpacing, 3, false);

		if (null == charSetKeyCache)
		{
			charSetKeyCache = new byte[1];
			charSetKeyCache[0] = 0;
		}
		byte[] cached = charSetKeyCache;
		charSetKey = (byte[]) jceInputStream.readBytes(4, false);

		supportedImage = jceInputStream.read(supportedImage, 5, false);
	}

	/**
	 * Widths and heights use writeShort and the other scalars use writeByte, matching the short
	 * and byte field types read in readFrom. Changing a field's type means changing both sides.
	 */
	@Override
	public final void writeTo(TafOutputStream jceOutputStream)
	{
		jceOutputStream.writeShort(screenWidth, 0);
		jceOutputStream.writeShort(screenHeight, 1);
		jceOutputStream.writeByte(fontSize, 2);
		jceOutputStream.writeByte(rowSpacing, 3);
		if (null != charSetKey)
		{
			jceOutputStream.writeBytes(charSetKey, 4);
		}
		jceOutputStream.writeByte(supportedImage, 5);
	}

	@Override
	public final void appendTo(StringBuilder builder, int level)
	{
		TafDisplayer displayer = new TafDisplayer(builder, level);
		displayer

			.display(screenWidth, "wScreenWidth");
		displayer

			.display(screenHeight, "wScreenHeight");
		displayer

			.display(fontSize, "cFontSize");
		displayer

			.display(rowSpacing, "cRowSpacing");
		displayer

			.display(charSetKey, "vCharSetKey");
		displayer

			.display(supportedImage, "cSupportedImage");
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
	 * Compares all six fields in tag order with ByteUtil.isEqual, including the charSetKey byte
	 * array.
	 */
	@Override
	public final boolean equals(Object obj)
	{
		BrokerDisplayInfo that = (BrokerDisplayInfo) obj;
		return ByteUtil.isEqual(this.screenWidth, that.screenWidth) && ByteUtil.isEqual(this.screenHeight, that.screenHeight) && ByteUtil
			   .isEqual(this.fontSize, that.fontSize) && ByteUtil.isEqual(this.rowSpacing, that.rowSpacing) && ByteUtil
				  .isEqual(this.charSetKey, that.charSetKey) && ByteUtil.isEqual(this.supportedImage, that.supportedImage);
	}
}
