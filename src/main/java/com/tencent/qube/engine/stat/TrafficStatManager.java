/*
 * Collects session statistics: durations by network type, use counts per click id, a trigger
 * count, and foreground and total running minutes. It persists, restores and reports them.
 * postDuration queues each duration on a worker HandlerThread, whose TrafficStatHandler calls
 * addTime, so the per-type counters change off the caller's thread. loadPreferences restores state
 * from the StatPreference file. endRunning turns session times into minutes, stops the worker and
 * rewrites that file. report sends the counters as an encrypted WUP request, then clears clicks,
 * minutes and the trigger count.
 */
package com.tencent.qube.engine.stat;

import OPT.FKInfo;
import OPT.StatInfo;
import OPT.StatTime;
import OPT.Total;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qq.wup.packet.ServantRequest;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.CryptoUtils;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.wup.WupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TrafficStatManager
{
    /**
     * Keys common_1 to common_9. loadPreferences parses the number after the prefix, so each index
     * must match its case there.
     */
    private static final String KEY_FORE_MINUTES = "common_" + String.valueOf(1);
    private static final String KEY_TOTAL_MINUTES = "common_" + String.valueOf(2);
    private static final String KEY_FORE_SAVED_A = "common_" + String.valueOf(3);
    private static final String KEY_FORE_SAVED_B = "common_" + String.valueOf(4);
    private static final String KEY_TOTAL_SAVED_A = "common_" + String.valueOf(5);
    private static final String KEY_TOTAL_SAVED_B = "common_" + String.valueOf(6);
    private static final String KEY_OTHER_SAVED_A = "common_" + String.valueOf(7);
    private static final String KEY_OTHER_SAVED_B = "common_" + String.valueOf(8);
    private static final String KEY_CLICK_TRIGGER_COUNT = "common_" + String.valueOf(9);
    /**
     * Per-type totals for the current session. endRunning copies them into the buckets' saved
     * values and zeros them.
     */
    private long foreTime;
    private long totalTime;
    private long otherTime;
    /**
     * Maps an Integer click id to an Integer use count, persisted under click_<id> keys.
     */
    private HashMap clickCounts = null;
    private StatBuckets buckets = null;
    private HandlerThread workerThread = null;
    private Handler handler = null;
    /**
     * Epoch millis set by startRunning and startFrontRunning. frontRunningTime sums foreground
     * intervals over every start/end pair.
     */
    private long runningStartTime = 0L;
    private long frontStartTime = 0L;
    private long frontRunningTime = 0L;
    private RunningTime runningTime = null;
    private int triggerCount = 0;
    private SharedPreferences prefs;

    public static void init()
    {
    }

    public static void release()
    {
    }

    /**
     * Returns the integer after the prefix, or -1 for a null, empty or non-matching key; common_7
     * with prefix common_ gives 7. A non-numeric suffix makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int parseIndex(String key, String prefix)
    {
        if ((key == null) || ("".equals(key)) || (!key.startsWith(prefix)))
        {
            return -1;
        }
        return Integer.parseInt(key.substring(prefix.length()));
    }

    /**
     * Type 1 is total, 2 is foreground, anything else is other. addTime, getSavedTime and
     * getAccumulatedTime use the same mapping.
     */
    public final long getTime(int type)
    {
        long time;
        switch (type)
        {
        case 1:
            time = totalTime;
            break;
        case 2:
            time = foreTime;
            break;
        default:
            time = otherTime;
        }
        return time;
    }

    public final void startFrontRunning()
    {
        LogUtil.error("QubeStatManager", "triggerFrontRunningStartRecord()");
        frontStartTime = System.currentTimeMillis();
    }

    /**
     * Called on the worker thread through TrafficStatHandler. Delta goes both into the session
     * total and into the bucket's accumulated counter. endRunning zeros the session total but
     * persists accumulated, so accumulated keeps growing across sessions.
     */
    public final void addTime(long delta, int type)
    {
        switch (type)
        {
        case 1:
            totalTime += delta;
            this.buckets.getTotalBucket().addAccumulated(delta);
            break;
        case 2:
            foreTime += delta;
            // Same effect as addAccumulated(delta).
            TimeBucket foreBucket = this.buckets.getForeBucket();
            foreBucket.setAccumulated(foreBucket.getAccumulated() + delta);
            break;
        default:
            otherTime += delta;
            this.buckets.getOtherBucket().addAccumulated(delta);
        }
    }

    /**
     * Posts durationDelta + currentDuration as the message's Long: 300 and 1200 post 1500. A
     * positive sum first asks WupManager to retry a failed login. A zero or negative sum is still
     * posted. After endRunning quits the worker looper, posted messages are not delivered.
     */
    public final void postDuration(long durationDelta, long currentDuration)
    {
        Message message = this.handler.obtainMessage();
        long millis = durationDelta + currentDuration;
        if (millis > 0L)
        {
            EngineManager.getInstance().getWupManager().retryLoginIfFailed();
        }
        message.obj = Long.valueOf(millis);
        this.handler.sendMessage(message);
    }

    /**
     * An id not yet seen starts at 1: three calls with id 5 leave 5 mapped to 3.
     */
    public final void recordClick(Integer clickId)
    {
        Integer count = (Integer) this.clickCounts.get(clickId);
        if (count != null)
        {
            this.clickCounts.put(clickId, Integer.valueOf(count.intValue() + 1));
        } else
        {
            this.clickCounts.put(clickId, Integer.valueOf(1));
        }
    }

    public final long getSavedTime(int type)
    {
        long savedValue;
        switch (type)
        {
        case 1:
            savedValue = this.buckets.getTotalBucket().getSavedValue();
            break;
        case 2:
            savedValue = this.buckets.getForeBucket().getSavedValue();
            break;
        default:
            savedValue = this.buckets.getOtherBucket().getSavedValue();
        }
        return savedValue;
    }

    /**
     * Expects a prior startFrontRunning. Each start/end pair adds its interval to
     * frontRunningTime.
     */
    public final void endFrontRunning()
    {
        LogUtil.error("QubeStatManager", "triggerFrontRunningEndRecord()");
        frontRunningTime += System.currentTimeMillis() - frontStartTime;
    }

    public final long getAccumulatedTime(int type)
    {
        long accumulated;
        switch (type)
        {
        case 1:
            accumulated = this.buckets.getTotalBucket().getAccumulated();
            break;
        case 2:
            accumulated = this.buckets.getForeBucket().getAccumulated();
            break;
        default:
            accumulated = this.buckets.getOtherBucket().getAccumulated();
        }
        return accumulated;
    }

    /**
     * Flushes the log, then counts one trigger. The count is reported as iTotalPV and cleared by
     * report.
     */
    public final void incrementTriggerCount()
    {
        LogUtil.flush();
        triggerCount++;
    }

    public final void startRunning()
    {
        LogUtil.error("QubeStatManager", "triggerRunningStartRecord()");
        runningStartTime = System.currentTimeMillis();
    }

    /**
     * Minutes come from runningTime, so they reflect the last endRunning or loadPreferences, not
     * the session still running.
     */
    public final void report()
    {
        LogUtil.flush();
        WupManager wupManager = EngineManager.getInstance().getWupManager();
        StatInfo statInfo = new StatInfo();
        StatTime time = new StatTime();
        time.iFrontEndRunTime = runningTime.getForeRunningTime();
        time.iTotalRunTime = runningTime.getTotalRunningTime();
        statInfo.sTime = time;
        ArrayList list = new ArrayList();

        int clickId;
        int count;
        // Each click id becomes one FKInfo, with ekey set to the id and iUse to its count.
        for (Map.Entry entry : (Set<Map.Entry>) clickCounts.entrySet())
        {
            FKInfo fkInfo = new FKInfo();
            clickId = ((Integer) entry.getKey()).intValue();
            count = ((Integer) entry.getValue()).intValue();
            fkInfo.ekey = clickId;
            fkInfo.iUse = count;
            list.add(fkInfo);
        }
        statInfo.eKeyInfos = list;
        Total total = new Total();
        total.iTotalPV = this.triggerCount;
        total.sAPN = "";
        statInfo.stTotal = total;
        statInfo.stUserBase = wupManager.getUserBase();
        // The serialized StatInfo is encrypted with WupManager.verifyKey and sent as the single v
        // parameter of qcubestat.reportStat.
        byte pkg[] = CryptoUtils.encrypt(WupManager.verifyKey, statInfo.toByteArray());
        
        ServantRequest request = new ServantRequest();
        request.setServantName("qcubestat");
        request.setFuncName("reportStat");
        request.put("v", pkg);
        wupManager.sendRequest(5, 0, request);
        // Clears clicks, minutes and the trigger count once sendRequest returns. Buckets and
        // per-type session totals are kept.
        clickCounts.clear();
        runningTime.reset();
        triggerCount = 0;
    }

    /**
     * Zeros the session totals and both counters of every bucket. Clicks, minutes and the trigger
     * count are left as they are.
     */
    public final void reset()
    {
        this.buckets.resetAll();
        foreTime = 0L;
        totalTime = 0L;
        otherTime = 0L;
    }

    /**
     * Restores what endRunning wrote. Each common_N key goes by N to a minute count, a bucket
     * counter or the trigger count, and each click_N key goes into clickCounts. Minutes, trigger
     * count and clicks are cast to Integer, and bucket values to Long. A stored value of another
     * type throws ClassCastException, and an unknown N is ignored.
     */
    public final void loadPreferences()
    {
    	int key_id;
    	int value;
        for (Map.Entry entry : this.prefs.getAll().entrySet())
        {
            String key = (String) entry.getKey();
            Object valueObj = entry.getValue();
            if ((key == null) || (valueObj == null)) continue;
            if (key.startsWith("common_"))
            {
                key_id = parseIndex(key, "common_");
                switch (key_id)
                {
                case 1:
                    runningTime.setForeRunningTime(((Integer) valueObj).intValue());
                    break;
                case 2:
                    runningTime.setTotalRunningTime(((Integer) valueObj).intValue());
                    break;
                case 3:
                    buckets.getForeBucket().setSavedValue(((Long) valueObj).longValue());
                    break;
                case 4:
                    TimeBucket tmp_buck1 = buckets.getForeBucket();
                    tmp_buck1.setAccumulated(((Long) valueObj).longValue());
                    break;
                case 5:
                    buckets.getTotalBucket().setSavedValue(((Long) valueObj).longValue());
                    break;
                case 6:
                    TimeBucket tmp_buck2 = buckets.getTotalBucket();
                    tmp_buck2.setAccumulated(((Long) valueObj).longValue());
                    break;
                case 7:
                    TimeBucket tmp_buck3 = buckets.getOtherBucket();
                    tmp_buck3.setSavedValue(((Long) valueObj).longValue());
                    break;
                case 8:
                    TimeBucket tmp_buck4 = buckets.getOtherBucket();
                    tmp_buck4.setAccumulated(((Long) valueObj).longValue());
                    break;
                case 9:
                    triggerCount = ((Integer) valueObj).intValue();
                    break;
                }
            } else if (key.startsWith("click_"))
            {
                key_id = parseIndex(key, "click_");
                value = ((Integer) valueObj).intValue();
                clickCounts.put(Integer.valueOf(key_id), Integer.valueOf(value));
            }
        }
    }

    /**
     * Minutes round up: 61000 ms of foreground gives ceil(1.0167) = 2. The worker is quit before
     * the totals move, so later postDuration messages are not handled. The session totals then
     * become the buckets' saved values and are zeroed.
     */
    public final void endRunning()
    {
        LogUtil.error("QubeStatManager", "triggerRunningEndRecord()");

        runningTime.setForeRunningTime((int) Math.ceil(frontRunningTime / 60000.0D));
        runningTime.setTotalRunningTime((int) Math.ceil((System.currentTimeMillis() - runningStartTime) / 60000.0D));
        workerThread.quit();

        buckets.getForeBucket().setSavedValue(foreTime);
        buckets.getTotalBucket().setSavedValue(totalTime);
        buckets.getOtherBucket().setSavedValue(otherTime);
        foreTime = 0L;
        totalTime = 0L;
        otherTime = 0L;
        
        SharedPreferences.Editor editor = prefs.edit();
        // Clearing first leaves the file holding only the current state, so click ids no longer in
        // clickCounts drop out of storage.
        editor.clear();
        
        for (Map.Entry entry : (Set<Map.Entry>) clickCounts.entrySet())
        {
            editor.putInt("click_" + entry.getKey(), ((Integer) entry.getValue()).intValue());
        }
        editor.putInt(KEY_FORE_MINUTES, runningTime.getForeRunningTime());
        editor.putInt(KEY_TOTAL_MINUTES, runningTime.getTotalRunningTime());
        editor.putLong(KEY_FORE_SAVED_A, buckets.getForeBucket().getSavedValue());
        editor.putLong(KEY_FORE_SAVED_B, buckets.getForeBucket().getAccumulated());
        editor.putLong(KEY_TOTAL_SAVED_A, buckets.getTotalBucket().getSavedValue());
        editor.putLong(KEY_TOTAL_SAVED_B, buckets.getTotalBucket().getAccumulated());
        editor.putLong(KEY_OTHER_SAVED_A, buckets.getOtherBucket().getSavedValue());
        editor.putLong(KEY_OTHER_SAVED_B, buckets.getOtherBucket().getAccumulated());
        editor.putInt(KEY_CLICK_TRIGGER_COUNT, triggerCount);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        editor.commit();
    }

    /**
     * The constructor does not load saved state. loadPreferences must run before endRunning,
     * because endRunning clears the file and would otherwise drop the stored accumulated values.
     */
    public TrafficStatManager()
    {
        buckets = new StatBuckets();
        clickCounts = new HashMap();

        runningTime = new RunningTime();

        workerThread = new HandlerThread("QubeTrafficStat", 11);
        // getLooper waits for the started thread to create its looper, so start() has to come
        // first.
        workerThread.start();
        handler = new TrafficStatHandler(this, workerThread.getLooper());

        prefs = EngineManager.getInstance().getContext().getSharedPreferences("StatPreference", 0);
    }
}
