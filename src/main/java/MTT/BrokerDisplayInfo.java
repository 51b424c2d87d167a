package MTT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

// 显示相关信息
// 用于Broker

public final class BrokerDisplayInfo extends g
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
	 * The defaults describe a 240 by 320 screen, font size 14 and row spacing 1. They remain after
	 * a read when the matching tag is absent, since the current value is passed as the fallback.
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

	@Override
	public final void a(d jceInputStream)
	{
		// Width and height are shorts, so values above 32767 cannot be held.
		screenWidth = jceInputStream.a(screenWidth, 0, false);

		screenHeight = jceInputStream.a(screenHeight, 1, false);

		fontSize = jceInputStream.a(fontSize, 2, false);

		rowSpacing = jceInputStream.a(rowSpacing, 3, false);

		if (null == charSetKeyCache)
		{
			charSetKeyCache = new byte[1];
			charSetKeyCache[0] = 0;
		}
		byte[] cached = charSetKeyCache;
		charSetKey = (byte[]) jceInputStream.a_11(4, false);

		supportedImage = jceInputStream.a(supportedImage, 5, false);
	}

	/**
	 * Every field except charSetKey is a primitive and is always written. charSetKey at tag 4 is
	 * written only when non-null.
	 */
	@Override
	public final void a(f jceOutputStream)
	{
		jceOutputStream.a(screenWidth, 0);
		jceOutputStream.a(screenHeight, 1);
		jceOutputStream.a(fontSize, 2);
		jceOutputStream.a(rowSpacing, 3);
		if (null != charSetKey)
		{
			jceOutputStream.a(charSetKey, 4);
		}
		jceOutputStream.a(supportedImage, 5);
	}

	@Override
	public final void a(StringBuilder builder, int level)
	{
		b displayer = new b(builder, level);
		displayer

			.a(screenWidth, "wScreenWidth");
		displayer

			.a(screenHeight, "wScreenHeight");
		displayer

			.a(fontSize, "cFontSize");
		displayer

			.a(rowSpacing, "cRowSpacing");
		displayer

			.a(charSetKey, "vCharSetKey");
		displayer

			.a(supportedImage, "cSupportedImage");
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
		BrokerDisplayInfo that = (BrokerDisplayInfo) obj;
		return h.a(this.screenWidth, that.screenWidth) && h.a(this.screenHeight, that.screenHeight) && h
			   .a(this.fontSize, that.fontSize) && h.a(this.rowSpacing, that.rowSpacing) && h
				  .a(this.charSetKey, that.charSetKey) && h.a(this.supportedImage, that.supportedImage);
	}
}
