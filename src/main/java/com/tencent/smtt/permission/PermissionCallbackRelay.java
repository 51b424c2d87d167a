/*
 * Wraps a caller's listener so that each permission answer is recorded on the owning
 * SmttPermissionManager before being passed on; the manager's hasPermission and
 * isPermissionRecorded later read it back.
 */
package com.tencent.smtt.permission;

final class PermissionCallbackRelay
        implements PermissionListener
{
    PermissionCallbackRelay(SmttPermissionManager SmttPermissionManager1, PermissionListener smttpermissionlistener)
    {
        this.owner = SmttPermissionManager1;
        this.callback = smttpermissionlistener;
    }

    @Override
    public final void onPermissionProvided(String s, boolean flag, boolean flag1)
    {
        // Remembered decisions are persisted, the others only kept for this session
        if(!flag1)
        {
            // Stored as 1 for granted and -1 for denied; hasPermission treats any value above zero
            // as granted.
            owner.decisions.put(s, Integer.valueOf( flag ? 1 : -1));
        } else
        {
            PermissionStore.getInstance().setGranted(owner.origin, s, flag);
        }

        // A null callback is allowed; the answer is still recorded.
        if(callback != null)
        {
            callback.onPermissionProvided(s, flag, flag1);
        }
    }

    final SmttPermissionManager owner;
    final PermissionListener callback;
}
