/*
 * Checked exception thrown by PermissionStore, whose toString maps an internal error code to a
 * short name.
 */
package com.tencent.smtt.permission;

public final class PermissionException extends Exception
{
    /**
     * No constructor or setter here changes this from -2, so toString gives Unknown Error unless
     * the code is -1.
     */
    private int errorCode = -2;

    PermissionException()
    {
    }

    @Override
    public final String toString()
    {
        String errorInfo;
        switch(errorCode)
        {
            case -1:
                errorInfo = "OpenDBFailed";
                break;

            default:
                errorInfo = "Unknown Error";
                break;
        }
        return errorInfo;
    }
}
