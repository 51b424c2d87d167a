/*
 * Owns the three TimeBuckets that TrafficStatManager picks by type code: total for 1, foreground
 * for 2, other for every other code. It can zero all three at once.
 */
package com.tencent.qube.engine.stat;

public final class StatBuckets
{
    /**
     * The type passed here is stored in the bucket. The shown code routes by which getter is
     * called, not by this value.
     */
    private TimeBucket foreBucket = new TimeBucket(this, 2, (byte) 0);
    private TimeBucket totalBucket = new TimeBucket(this, 1, (byte) 0);
    private TimeBucket otherBucket = new TimeBucket(this, 4, (byte) 0);

    public final TimeBucket getForeBucket()
    {
        return foreBucket;
    }

    public final void resetAll()
    {
        this.foreBucket.reset();
        this.totalBucket.reset();
        this.otherBucket.reset();
    }

    public final TimeBucket getTotalBucket()
    {
        return totalBucket;
    }

    public final TimeBucket getOtherBucket()
    {
        return otherBucket;
    }
}
