// Stand-in for the web engine's recycle manager (com.tencent.smtt.core): releases what was
// registered for an owner once the owner has been garbage-collected.
package com.tencent.smtt.core;

import com.tencent.smtt.core.recycle.Releasable;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

public class RecycleManager implements Runnable {
    private static RecycleManager instance;

    private final ReferenceQueue<Object> queue = new ReferenceQueue<Object>();
    private final Map<Reference<?>, Releasable> pending = new HashMap<Reference<?>, Releasable>();

    private RecycleManager() {
        Thread thread = new Thread(this, "RecycleManager");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized RecycleManager getInstance() {
        if (instance == null)
            instance = new RecycleManager();
        return instance;
    }

    public void register(Object owner, Releasable releasable) {
        synchronized (pending) {
            pending.put(new PhantomReference<Object>(owner, queue), releasable);
        }
    }

    public void run() {
        while (true) {
            try {
                Reference<?> reference = queue.remove();
                Releasable releasable;
                synchronized (pending) {
                    releasable = pending.remove(reference);
                }
                if (releasable != null)
                    releasable.release();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
