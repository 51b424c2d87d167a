package com.evsaro.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @ClassName: ValueMap
 * @Description: 键值表（键唯一），按添加的顺序输出为 key=value&key=value... 形式的字符串
 */
public final class ValueMap 
{
	public ValueMap()
	{
		// A LinkedHashMap keeps the order in which keys were first inserted, so replacing a value
		// later leaves the key in its original place.
		mValues = new LinkedHashMap<String, String>();
	}

	/** 
	 * @Function: addValue 
	 * @Description 添加一个键值（键已存在则替换其值）
	 * @Param:@param aKey 键（唯一）
	 * 				 @param aValue 值
	 * @Return: void
	 */
	public void addValue(String aKey, String aValue)
	{
		mValues.put(aKey, aValue);
	}

	/** 
	 * @Function: toString 
	 * @Description 输出为字符串，键与值之间用aKeySep，各对之间用aPairSep
	 * @Param:@param aKeySep 键值分隔符（如"="）
	 * 				 @param aPairSep 键值对分隔符（如"&"）
	 * @Return: String
	 */
	public String toString(String aKeySep, String aPairSep)
	{
		StringBuilder pBuilder = new StringBuilder();
		for (Map.Entry<String, String> pEntry : mValues.entrySet())
		{
			// The pair separator goes before every pair except the first. An empty table therefore
			// gives "" and there is no trailing separator.
			if (pBuilder.length() > 0)
			{
				pBuilder.append(aPairSep);
			}
			// Keys and values are appended as they are, with no escaping. A null value prints as
			// "null".
			pBuilder.append(pEntry.getKey()).append(aKeySep).append(pEntry.getValue());
		}
		return pBuilder.toString();
	}

	/** 
	 * @Function: clear 
	 * @Description 清空键值表
	 * @Return: void
	 */
	public void clear()
	{
		mValues.clear();
	}

	private final LinkedHashMap<String, String> mValues;
}
