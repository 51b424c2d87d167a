/*
 * Parses decimal text to int or long, returning 0 instead of throwing for null, malformed or
 * out-of-range input, so callers cannot tell a real 0 from a failure.
 */
package com.tencent.qube.util;

public final class NumberParser
{

    public static int parseInt(String src)
    {
        int res = 0;
        try
        {
            res = Integer.parseInt(src);
        } catch (Exception e)
        {
            res = 0;
        }
        return res;
    }

    public static long parseLong(String src)
    {
        long res = 0;
        try
        {
            res = Long.parseLong(src);
        } catch (Exception e)
        {
            res = 0;
        }
        return res;
    }

}
