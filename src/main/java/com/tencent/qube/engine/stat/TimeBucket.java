/*
 * Holds two long counters for one statistics category. savedValue receives a session total when a
 * run ends. accumulated grows with every added duration and is persisted across runs. reset zeros
 * both, while owner and type stay fixed from construction.
 */
package com.tencent.qube.engine.stat;

public final class TimeBucket
{
    final StatBuckets owner;
    private int type = 0;
    private long savedValue = 0L;
    private long accumulated = 0L;

    public final long getSavedValue()
    {
        return savedValue;
    }

    /**
     * Returns the new sum: 100 plus 50 returns 150. This is plain long addition, which wraps past
     * Long.MAX_VALUE.
     */
    public final long addAccumulated(long value)
    {
        this.accumulated += value;
        return accumulated;
    }

    public final void reset()
    {
        this.savedValue = 0L;
        this.accumulated = 0L;
    }

    public final void setSavedValue(long savedValue)
    {
        this.savedValue = savedValue;
    }

    public final long getAccumulated()
    {
        return accumulated;
    }

    public final void setAccumulated(long accumulated)
    {
        this.accumulated = accumulated;
    }

    private TimeBucket(StatBuckets owner, int type)
    {
        this.owner = owner;
        this.type = type;
        this.savedValue = 0L;
        this.accumulated = 0L;
    }

    /**
     * Delegates to the private constructor. The byte value has no effect.
     */
    public TimeBucket(StatBuckets owner, int type, byte unused)
    {
        this(owner, type);
    }
}
