package com.tencent.qube.engine.download;

import com.tencent.qube.engine.model.DataSource;
import com.tencent.qube.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base task holding listeners, flags and an error code that doubles as the event code for
 * notifyCurrentState.
 */
public abstract class DownloadTask {

    /**
     * Data source of this task.
     */
    protected DataSource dataSource;

    /**
     * Task listeners.
     */
    protected List listeners;
    

    /**
     * Task error code.
     */
    public byte errorCode;

    /**
     * Running flag.
     */
    protected boolean running;

    /**
     * Paused flag.
     */
    protected boolean paused;

    /**
     * The state of the data container;
     */
    public byte state;


    /**
     * Constructs a {@code DownloadTask}.
     */
    public DownloadTask() {
    	LogUtil.flush();
        
        // Assume no error
        this.errorCode = 0;

        // Task is not running initially
        this.running = false;

        // Task is not paused initially
        this.paused = false;
        
    }
    /**
     * Adds a task listener.
     * 
     * @param listener the task listener to be added
     */
    public final void addListener(TaskListener listener) {
        // The list is created lazily, so removeListener before any addListener throws
        // NullPointerException.
        if (listeners == null) {
            listeners = new ArrayList(3);
        } else {
            // See if the task listener has already been added
            Iterator i = listeners.iterator();
            // Duplicates are detected by identity, not equals, so one listener instance is added
            // at most once.
            while (i.hasNext()) {
                if (i.next() == listener) {
                    return;
                }
            }
        }
        listeners.add(listener);
    }
    /**
     * Removes a task listener.
     * 
     * @param listener the task listener to remove
     */
    public final void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns this task's running state.
     * 
     * @return true if this task is running
     */
    public final boolean isRunning() {
        return running;
    }

    /**
     * Returns the path of this task's data source.
     * 
     * @return the path, or null if the data is not whole or there is no data source
     */
    public String getPath() {
        // Only state 0 yields a path; any other state returns null even when a data source exists.
        return state == 0 && this.dataSource != null ? this.dataSource.getFilePath() : null;
    }

    /**
     * Executes this task.
     */
    public abstract void execute();

    /**
     * Returns this task's paused state.
     * 
     * @return true if this task is paused
     */
    public final boolean isPaused() {
        return paused;
    }

    /**
     * Notifies all listeners of an event.
     * 
     * @param event the event that occurs
     */
    protected final void notifyListeners(int event) {
        if (listeners != null) {

            // Codes 4, 5 and 6 all go to onTaskFailed2, so listeners tell failure kinds apart by
            // errorCode; unknown codes notify nobody.
            switch (event) {
            case 1:
                Iterator i2 = this.listeners.iterator();
                while (i2.hasNext()) {
                    ((TaskListener)i2.next()).onTaskPaused(this);
                }
                break;
            case 2:
                Iterator i5 = this.listeners.iterator();
                while (i5.hasNext()) {
                    ((TaskListener)i5.next()).onTaskProgress(this);
                }
                break;
            case 3:
                Iterator i4 = this.listeners.iterator();
                while (i4.hasNext()) {
                    ((TaskListener)i4.next()).onTaskCompleted(this);
                }
                break;
            case 0:
                Iterator i0 = this.listeners.iterator();
                while (i0.hasNext()) {
                    ((TaskListener)i0.next()).onTaskStarted(this);
                }
                break;

            case 4:
            case 5:
            case 6:
                Iterator i1 = this.listeners.iterator();
                while (i1.hasNext()) {
                    ((TaskListener)i1.next()).onTaskFailed2(this);
                }
                break;
            }
        }
    }
    /**
     * Notifies all listeners of the current state of this task.
     */
    protected final void notifyCurrentState() {
        // errorCode is used directly as the event code, so its values must match the cases in
        // notifyListeners.
        notifyListeners(this.errorCode);
    }
}
