/*
 * Holds a session's foreground and total running time as two plain ints, with setters, a reset to
 * zero and a toString for logging.
 */
package com.tencent.qube.engine.stat;

public final class RunningTime
{
    /**
     * TrafficStatManager.endRunning fills both counts in whole minutes, rounded up, and
     * loadPreferences restores them.
     */
    private int foreRunningTime = 0;
    private int totalRunningTime = 0;

    public final int getForeRunningTime()
    {
        return foreRunningTime;
    }

    public final void reset()
    {
        foreRunningTime = 0;
        totalRunningTime = 0;
    }

    public final void setForeRunningTime(int foreRunningTime)
    {
        this.foreRunningTime = foreRunningTime;
    }

    public final int getTotalRunningTime()
    {
        return totalRunningTime;
    }

    public final void setTotalRunningTime(int totalRunningTime)
    {
        this.totalRunningTime = totalRunningTime;
    }

    @Override
    public final String toString()
    {
        // Example output: mTotalRunningTime=5,mForeRunningTime=3.
        StringBuffer buffer = new StringBuffer();
        buffer.append("mTotalRunningTime=" + totalRunningTime);
        buffer.append(",mForeRunningTime=" + foreRunningTime);
        return buffer.toString();
    }
}
