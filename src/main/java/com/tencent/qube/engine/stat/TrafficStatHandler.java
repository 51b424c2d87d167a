/*
 * Runs on TrafficStatManager's worker looper. For each message it adds the Long duration in
 * msg.obj to the owner's counters, under Apn.networkType as read when the message is handled.
 */
package com.tencent.qube.engine.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qube.wup.Apn;

final class TrafficStatHandler extends Handler
{
    final TrafficStatManager owner;

    TrafficStatHandler(TrafficStatManager owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        owner.addTime(((Long) msg.obj).longValue(), Apn.networkType);
    }
}
