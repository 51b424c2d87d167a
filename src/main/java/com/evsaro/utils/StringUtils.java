package com.evsaro.utils;

public final class StringUtils 
{
	private StringUtils() {}

	/**
	 * 全角转半角: full-width forms U+FF01..U+FF5E become ASCII 0x21..0x7E and the ideographic
	 * space U+3000 becomes an ordinary space; other characters are kept. Null gives null.
	 */
	public static String toDBCS( String strInput )
	{
		if ( strInput == null )
		{
			return null ;
		}
		char[] pChars = strInput.toCharArray();
		for ( int i = 0; i < pChars.length; i++ )
		{
			// U+3000 lies outside the FF01..FF5E range, so it needs its own case.
			if ( pChars[i] == '\u3000' )
			{
				pChars[i] = ' ' ;
			}
			else if ( (pChars[i] >= '\uFF01') && (pChars[i] <= '\uFF5E') )
			{
				// 0xFEE0 is the gap between the two ranges: U+FF01 - 0xFEE0 = 0x21 ('!').
				pChars[i] = (char) (pChars[i] - 0xFEE0);
			}
		}
		return new String( pChars );
	}
}
