package com.tencent.qube.engine.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.qube.db.DownloadTable;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Owns the waiting queue, the pending list finishedTasks and the running list activeTasks, each
 * guarded by its own monitor; the timer drives startNextTask.
 */
public final class DownloadManager implements TaskListener {

    /** 运行中的下载任务，可能同时会有多个下载任务 */
    List activeTasks = new LinkedList();

    /** 下载任务数据库操作类 */
    protected DownloadTable taskStore;

    protected List taskListeners;

    /** 下载任务队列 */
    private List queue;

    /** 检查下载队列是否为空任务 */
    private Timer timer;

    /** 下载完成后是否弹出确认 */
    private boolean autoScan = true;

    /** 处理队列同步用 */
    private Object lock = new Object();

    private LinkedList finishedTasks;

    private DownloadDialogController notifier;


    public DownloadManager() {
        this.taskStore = new DownloadTable();
        EngineManager.getInstance().getHostContext();
        this.notifier = new DownloadDialogController();
        this.taskListeners = new LinkedList();
        this.queue = new LinkedList();
        this.finishedTasks = new LinkedList();
    }

    /**
     * Despite its name this only removes the task from the running list.
     */
    private DownloadTask2 enqueueTask(DownloadTask2 completedTask) {
        synchronized (this.activeTasks) {
            this.activeTasks.remove(completedTask);
            return completedTask;
        }
    }

    public final void addTask(DownloadTask2 task, TaskListener listener) {

        // getType serves as the task id; only tasks with id -1, not yet stored, are accepted.
        if (task == null || task.getType() != -1) {
            StringBuilder sb = new StringBuilder();
            sb.append("Add wrong task - ").append(task);
            LogUtil.flush();
            return;
        }
        // Duplicates are detected by looking up the task's path in the store.
        if (this.taskStore.getTaskByUrl(task.getPath()) == null) {
            task.addListener(listener);
            // 插入到数据库
            this.taskStore.insertTask(task);

            synchronized (this.lock) {
                this.finishedTasks.add(task);
            }
            task.reset(); // Reset download parameters

            int newTaskPriority = task.getType();

            // Find a slot in the queue
            synchronized (this.queue) {
                int taskCount = this.queue.size();
                int i;

                // Walks past entries whose type is at most the new one, so equal keys keep
                // insertion order; for types [1,3,3] a new 3 goes to index 3.
                for (i = 0; i < taskCount
                        && ((DownloadTask2)this.queue.get(i)).getType()
                                <= newTaskPriority; i++) {
                    ;
                }
                this.queue.add(i, task);
            }
            scheduleTimer();
        } else {
            // Duplicated task, just ignore.
            LogUtil.flush();

        }
    }

    private void startDownloadInternal(String url,
                                       String filename,
                                       long filesize,
                                       String md5,
                                       boolean silent,
                                       boolean customDialog) {
        // Checks run in order: a showing video chooser wins, then a missing SD card, then too
        // little free space.
        if (this.notifier.isVideoChooserShowing()) {
            // Video chooser is showing, just ignore.
            LogUtil.flush();
            return;

        } else if (!FileUtils2.isSdCardMounted()) {
            this.notifier.sendStartMessage();

        } else if (FileUtils2.getAvailableStorage() < filesize) {
            this.notifier.sendCancelMessage();

        } else if (silent) {
            // Silent download
            DownloadTask2 task = new DownloadTask2(url);
            task.setPriority(1);
            addTask(task, this);

        } else {
            // Show ask dialog
            this.notifier.startDownload(url, filename, filesize,
                            md5, customDialog);
        }
    }

    /**
     * Takes lock before the activeTasks monitor; keep this order elsewhere to avoid deadlock.
     */
    private boolean removeFinishedTask(DownloadTask2 task) {
        synchronized (this.lock) {
            enqueueTask(task);
            return this.finishedTasks.remove(task);
        }
    }
    /**
     * Returns true when the file is already absent; false when delete fails or throws.
     */
    public static boolean deleteFile(
    										String path, String fileName) {
        boolean deleteResult = false;
        try {
            File file = new File(path, fileName);
            if (file.exists()) {
            	deleteResult = file.delete();
            } else {
            	deleteResult = true;
            }

        } catch (Exception e) {
        	e.printStackTrace();
            deleteResult = false;
        }
        return deleteResult;

    }

    private void dequeueTask(DownloadTask2 task) {
        addTask(task, this);
    }

    private void notifyTaskFailed(DownloadTask task) {
        // Notify external components of the error
        Iterator i = this.taskListeners.iterator();
        while (i.hasNext()) {
            ((TaskListener)i.next()).onTaskFailed2(task);
        }
        // Update notifications
        updateNotifications(task);
    }

    /**
     * Server-config files, names ending in .qbe that contain "soso", never touch the notification.
     */
    private void updateNotifications(DownloadTask task) {
        // If this is a soso download task, stop here
        boolean isServerConfig = false;
        int running = 0;

        synchronized (this.activeTasks) {
            running = this.activeTasks.size();
        }
        if (task != null) {
    
            DownloadTask2 task2 = (DownloadTask2)task;
            if (task2 != null) {
                String filename = task2.getFileName();
                if (filename == null) {
                    filename = "";
                    // Without a stored file name, the last path segment is used and written back
                    // to the task.
                    String paths[] = task.getPath().split("/");
                    if (paths != null && paths.length > 0) {
                        filename = paths[paths.length - 1];
                    }
                    task2.setFileName(filename);
                }
                if (filename.endsWith(".qbe") && filename.contains("soso")) {
                    // If this is a soso download task, stop here
                    isServerConfig = true;
                }
            }
        }
        if (!isServerConfig) {
            if (running > 0) {
                // Show download progress in statusbar
                this.notifier.sendStateMessage(running);

            } else {
                // Cancel all notifications
                this.notifier.sendRetryMessage();
            }
        }
    }

    private void scheduleTimer() {
        // One timer per manager
        synchronized (this) {

            if (this.timer == null) {
                // Create a timer, daemon true
                this.timer = new Timer("DownloadManager", true);

                // Schedule at 500 msec, repeating every 500 msec
                long everyms = 500L;
                this.timer.schedule(new PollTask(this),
                                everyms, everyms);
            }
        }
    }

    /**
     * Restarts the stored task with this id: clears its type, deletes its file, drops its record
     * and queue entry, then re-enqueues it; null when not found.
     */
    public final DownloadTask2 getTask(int taskId) {
        DownloadTask2 task = this.taskStore.getTaskById(taskId);
        if (task == null) {
            task = null;
        } else {
            DownloadTask2 target = task;

            // Type -1 is required by addTask, which otherwise rejects the task.
            target.setType(-1);
            File file = new File(target.getSaveDir(),
                            target.getFileName());
            file.delete();

            if (task != null) {
                this.taskStore.deleteTask(taskId);
                synchronized (this.queue) {
                    int count = this.queue.size();
                    int i = 0;
                    while (i < count) {
                        if (((DownloadTask2)this.queue.get(i))
                                        .getType() == taskId) {
                            this.queue.remove(i);
                            break;
                        } else {
                            ++i;
                        }
                    }
                }
                task.addListener(this);
                task.reset();
                this.taskStore.updateTask(task);
                dequeueTask(task);
            }
        }
        return task;
    }


    /**
     * Looks up a task by its URLs.
     *
     * @param url the URL key
     * @return the task, if any; otherwise, returns null
     */
    public final DownloadTask2 findTaskByUrl(String url) {
        DownloadTask2 task = this.taskStore.getTaskByUrl(url);
        if (task != null) {
            return task;
        }
        return null;
    }


    /**
     * Returns the download queue list.
     *
     * @return the waiting list
     */
    public final List getQueue() {
        // A copy taken under the lock: the downloads screen lists it while the tasks' threads
        // change the queue.
        synchronized (this.queue) {
            return new LinkedList(this.queue);
        }
    }


    /**
     * Loads all unfinished download tasks.
     */
    public final void loadPendingTasks() {
        List taskList = this.taskStore.getPendingTasks();
        Iterator i = taskList.iterator();

        while (i.hasNext()) {
            DownloadTask2 task = (DownloadTask2)i.next();
            // Code 7 loaded from storage is turned into 6, the paused code, so it can be
            // restarted.
            if (task.errorCode == 7) {
                task.errorCode = 6;
            }
            this.queue.add(task);
        }
    }


    /**
     * Receives task-started events.
     */
    @Override
    public final void onTaskStarted(DownloadTask task) {
        // Notify external components
        Iterator i = this.taskListeners.iterator();
        while (i.hasNext()) {
            ((TaskListener)i.next()).onTaskStarted(task);
        }
        // Update notifications
        updateNotifications(task);
        DownloadTask2 task2 = (DownloadTask2)task;
        // Priority bit 2 marks a background task.
        if ((task2.getPriority() & 2) == 0) {
            updateNotifications(task); // Foreground
        }
    }

    /**
     * Adds an external task listener.
     *
     * @param listener a task listener
     */
    public final void addTaskListener(TaskListener listener) {
        if (!this.taskListeners.contains(listener)) {
            this.taskListeners.add(listener);
        }
    }


    /**
     * Only tasks in codes 4, 5 or 6 are reset to 0 and put back in the pending list; others are
     * ignored.
     */
    public final void restartTask(DownloadTask2 task) {
        if (task != null
                        && (task.errorCode == 6 || task.errorCode == 5
                                        || task.errorCode == 4)) {
            task.errorCode = 0;
            task.addListener(this);
            task.reset();
            this.taskStore.updateTask(task);

            synchronized (this.lock) {
                this.finishedTasks.add(task);
            }
            scheduleTimer();
        }
    }

    /**
     * 静默下载
     *
     * @param url
     */
    public final void startUrlDownload(String url) {
        startDownloadInternal(url, null, 0, null, true, false);
    }

    /**
     * Downloads a file using a file name and saves it to the default directory.
     * <p>
     * A confirm dialog will appear to ask user if he really wants to download
     * the file.
     *
     * @param url
     * @param filename
     * @param filesize
     */
    public final void addDownload(String url, String filename, long filesize) {
        // Video extensions and rtsp links open the chooser instead of the download dialog.
        if (filename.toLowerCase().endsWith(".mp4")
                || filename.toLowerCase().endsWith(".3gp")
                || url.toLowerCase().startsWith("rtsp://")) {
            Object args[] = new Object[6];
            args[0] = url;
            args[1] = filename;
            args[2] = filesize;
            args[3] = null;
            args[4] = true;
            args[5] = true;

            this.notifier.showVideoChooser(args);

        } else {
            startDownloadInternal(url, filename, filesize, null, false, true);
        }
    }


    /**
     * Downloads a file with known filename and saves it to the default
     * directory.
     * <p>
     * A confirm dialog will appear to ask user if he really wants to download
     * the file.
     *
     * @param url
     * @param filename
     * @param filesize
     */
    public final void addDownload(String url, String filename, long filesize, String md5, boolean check) {
        startDownloadInternal(url, filename, filesize, md5, false, check);
    }


    /**
     * Check if the queue has running tasks.
     *
     * @return true if the queue has running tasks
     */
    public final boolean hasActiveTasks() {
        synchronized (this.activeTasks) {
            return this.activeTasks.size() > 0;
        }
    }


    /**
     * Removes a download task, deleting its file if requested.
     *
     * @param taskId
     */
    public final boolean removeTask(int taskId, boolean delete) {
        boolean res = false;

        // Remove from queue, if any
        DownloadTask2 completedTask = takeFinishedTask(taskId);

        if (delete) {
            if (completedTask != null) {// 如果正在运行列表中
                res = deleteFile(completedTask.getSaveDir(),
                                completedTask.getFileName());
            } else {
                DownloadTask2 task = this.taskStore.getTaskById(taskId);
                if (task != null) {
                    res = deleteFile(task.getSaveDir(), task.getFileName());
                }
            }
        }

        // 不管删除错后，都从数据库中删除
        this.taskStore.deleteTask(taskId);
        synchronized (this.queue) {
            int len = this.queue.size();
            for (int i = 0; i < len; i++) {
                if (((DownloadTask2)this.queue.get(i)).getType() == taskId) {
                    this.queue.remove(i);
                    break;
                }
            }
        }

        return res;
    }


    /**
     * Request a task to manager.
     *
     * @param task the task to start
     * @param listener the listener
     * @return always false
     */
    public final boolean handleTaskRequest(DownloadTask2 task, TaskListener listener) {
        // Renames the task first so it will not overwrite an existing file in its save directory.
        task.setFileName(FileUtils2.getUniqueFileName(task.getSaveDir(),
                        task.getFileName()));
        int taskId = -1;
        // Query from database
        DownloadTask2 existing = null;

        String key = task.getPath();
        existing = this.taskStore.getTaskByUrl(key);

        if (existing == null) {
            // Not in the database yet
            EngineManager.getInstance().getCacheStore().addTask(task, listener);

        } else {
            taskId = existing.getType();
            // Each stored error code maps to a different notifier message keyed by the task id.
            switch (existing.errorCode) {
            case 3:
                // The file may have been deleted by the user
                if (new File(existing.getSaveDir(), existing.getFileName()).exists()) {
                    this.notifier.sendProgressMessage(taskId);
                } else {
                    this.notifier.sendStatusMessage(taskId);
                }
                break;

            case 7:
                this.notifier.sendNotifyMessage(taskId);
                break;

            case 0:
            case 1:
            case 2:
                this.notifier.sendErrorMessage(taskId);
                break;

            case 4:
            case 5:
            case 6:
                synchronized (this.queue) {
                    Iterator i = this.queue.iterator();
                    while (i.hasNext()) {
                        DownloadTask2 task2 = (DownloadTask2)i.next();
                        if (task2.getType() == taskId) {
                            // Restart the queued task itself, not a second copy read from the table
                            existing = task2;
                            break;
                        }
                    }
                }
                this.notifier.showDownloadTask(existing);
                break;

                default:
                    // Ignore task
                    break;
            }
        }
        return false;
    }


    /**
     * Removes all jobs.
     */
    public final boolean removeAll(boolean delete) {
        synchronized (queue) {
            int len = queue.size();
            // Iterates backwards because removeTask removes from the queue; the queue monitor is
            // re-entrant.
            for (int i = len - 1; i >= 0; i--) {
                removeTask(((DownloadTask2)this.queue.get(i)).getType(), delete);
            }
        }

        this.taskStore.deleteAllTasks();
        return true;
    }


    /**
     * Finds a pending task with its task type and stops it.
     *
     * @param taskId the task type
     * @return the task, if found; otherwise, returns null
     */
    public final DownloadTask2 takeFinishedTask(int taskId) {
        // Reset to null on each miss so a null result means no match.
        DownloadTask2 completedTask = null;
        Iterator i = this.finishedTasks.listIterator();
        while (i.hasNext()) {
            completedTask = (DownloadTask2)i.next();
            if (completedTask.getType() == taskId) {
                removeFinishedTask(completedTask);
                break;
            }
            completedTask = null;
        }
        if (completedTask != null) {
            completedTask.removeListener(this);
            completedTask.execute();
            this.taskStore.updateTask(completedTask);
            updateNotifications(completedTask);
        }
        return completedTask;
    }


    /**
     * Finds a task in queue by path.
     *
     * @param path the path to find
     * @return the task, if found; otherwise, returns null
     */
    public final DownloadTask2 findTaskByPath(String path) {
        Iterator i;
        DownloadTask2 task;
        synchronized (this.queue) {
            i = this.queue.iterator();
            while (i.hasNext()) {
                task = (DownloadTask2)i.next();
                // Compares paths by content.
                if (path == null ? task.getPath() == null : path.equals(task.getPath())) {
                    return task;
                }
            }
        }
        synchronized (this.activeTasks) {
            i = this.activeTasks.iterator();
            while (i.hasNext()) {
                task = (DownloadTask2)i.next();
                if (path == null ? task.getPath() == null : path.equals(task.getPath())) {
                    return task;
                }
            }
        }
        return null;
    }


    /**
     * Returns a list of completed tasks.
     *
     * @return the completed list
     */
    public final List getAllTasks() {
        List taskList = this.taskStore.getCompletedTasks();
        return taskList;
    }


    /**
     * Stops the timer if all tasks are completed.
     */
    protected final void stopTimerIfIdle() {
        if (!hasActiveTasks()) { // All tasks finished
        	LogUtil.flush();
            synchronized (this) {
                // Re-checked under the monitor because scheduleTimer may have run since
                // hasActiveTasks.
                if (this.timer != null) { // Double-check
                    this.timer.cancel();
                    this.timer = null;
                }
            }
        }
    }

    /**
     * Receives task-paused events.
     */
    @Override
    public final void onTaskPaused(DownloadTask task) {
        DownloadTask2 task2 = (DownloadTask2)task;
        this.taskStore.updateTask(task2);

        // Notify external components
        Iterator i = this.taskListeners.iterator();
        while (i.hasNext()) {
            ((TaskListener)i.next()).onTaskPaused(task);
        }
        // Update notifications
        updateNotifications(task);
        updateNotifications(task);
    }

    /**
     * Removes an external task listener.
     *
     * @param listener the listener to remove
     */
    public final void removeTaskListener(TaskListener listener) {
        this.taskListeners.remove(listener);
    }


    /**
     * Looks up a download task by path.
     *
     * @param path the path to search for
     * @return the task, if found; otherwise, returns null
     */
    public final DownloadTask2 lookupTask(String path) {
        DownloadTask2 task = this.taskStore.getTaskByUrl(path);
        return task;
    }

    /**
     * Saves running tasks in the background and clears notifications.
     */
    public final void startService() {
        new Thread(new ShutdownRunnable(this)).start();

        // Clear notifications
        String service_name;
        service_name = Context.NOTIFICATION_SERVICE;
        EngineManager.getInstance().getAccountManager();
        NotificationManager nm = (NotificationManager)EngineManager.getInstance()
                        .getContext().getSystemService(service_name);
        nm.cancel(2);
        service_name = Context.NOTIFICATION_SERVICE;
        EngineManager.getInstance().getAccountManager();
        nm = (NotificationManager)EngineManager.getInstance()
                        .getContext().getSystemService(service_name);
        nm.cancel(1);
    }


    /**
     * Receives task-progress events.
     *
     * @param task the task in question
     */
    @Override
    public final void onTaskProgress(DownloadTask task) {
        // Notify external components
        Iterator i = this.taskListeners.iterator();
        while (i.hasNext()) {
            ((TaskListener)i.next()).onTaskProgress(task);
        }
    }


    /**
     * Restarts a background task and handles the remaining running tasks.
     */
    public final void stopIdleTasks() {
        DownloadTask2 runnable = null;
        boolean pausedAny = false;
        synchronized (this.queue) {
            Iterator i = this.queue.iterator();
            while (i.hasNext()) {
                DownloadTask2 task = (DownloadTask2)i.next();
                // Codes 0, 1 and 2 count as not finished here, as in pauseAll and resumeAll.
                if (task.errorCode == 0 || task.errorCode == 1
                        || task.errorCode == 2) {
                    // Keeps the last foreground-flagged task with bit 1; the first one without it
                    // stops the scan.
                    if ((task.getPriority() & 1) == 1) {
                        runnable = task;
                    } else {
                        pausedAny = true;
                        break;
                    }
                }
            }
        }
        if (runnable != null) {
            restartTask(runnable);
        }
        if (pausedAny) {
            if (FileUtils2.isSdCardMounted()) { // 有SD卡，弹出完成的对话框
                this.notifier.sendCompleteMessage();
            } else { // 没有SD卡，标记为暂停
                pauseAll();
            }
        }
    }

    /**
     * Receives task-completed events.
     *
     * @param task the task in question
     */
    @Override
    public final void onTaskCompleted(DownloadTask task) {
        LogUtil.flush();

        DownloadTask2 completedTask = (DownloadTask2)task;

        // Update task status in database
        this.taskStore.updateTask(completedTask);

        // Remove task from running list
        removeFinishedTask(completedTask);

        // Regardless of success or failure
        DownloadTask2 task2 = (DownloadTask2)task;
        synchronized (this.queue) {
            this.queue.remove(task2);
        }
        // Regardless of success or failure
        removeFinishedTask(task2);
        Iterator i = this.taskListeners.iterator();
        while (i.hasNext()) {
            ((TaskListener)i.next()).onTaskCompleted(task);
        }
        updateNotifications(task);
        updateNotifications(task);

        // Ask for auto-install
        boolean autoInstall = this.autoScan;
        this.autoScan = true;

        if (autoInstall) {
            this.notifier.showInstallConfirm(completedTask);
        }

        // Scan the downloaded file into the media library
        Uri uri;
        // Builds a file URI from save dir and name; a name with reserved URI characters is not
        // escaped.
        uri = Uri.parse("file://" + completedTask.getSaveDir()
                        + "/"
                        + completedTask.getFileName());

        Intent scanMedia = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        EngineManager
                        .getInstance()
                        .getHostContext()
                        .getApplicationContext()
                        .sendBroadcast(scanMedia);
    }


    /**
     * Requeues all running/idle tasks, so they start again.
     */
    public final void resumeAll() {
        int requeued = 0;
        synchronized (this.queue) {
            Iterator i = this.queue.iterator();
            while (i.hasNext()) {
                DownloadTask2 task = (DownloadTask2)i.next();
                if (task.errorCode == 0 || task.errorCode == 1
                        || task.errorCode == 2) {
                    // Sets background bit 2 and code 6 so restartTask accepts the task and
                    // requeues it.
                    task.setPriority(task.getPriority() | 2); // Mark as
                    // background
                    task.errorCode = 6; // PAUSED
                    restartTask(task);
                    requeued++;
                }
            }

            if (requeued > 0) {
                updateNotifications(null);
            }
        }
    }

    /**
     * Receives task-failed events.
     *
     * @param task the task in question
     */
    @Override
    public final void onTaskFailed2(DownloadTask task) {
        StringBuilder sb = new StringBuilder();
        sb.append("onTaskFailed() - ").append(task.errorCode);
        LogUtil.flush();

        DownloadTask2 failedTask = (DownloadTask2)task;

        // Update task status in database
        this.taskStore.updateTask(failedTask);

        // Remove task from running list
        removeFinishedTask(failedTask);

        // Without external listeners the failure is only logged.
        if (this.taskListeners.size() == 0) {
            // There is no UI listener, so only log the error
            String errMsg = ((DownloadTask2)task).getErrorMessage();
            if (errMsg != null && !"".equals(errMsg)) {
                sb = new StringBuilder();
                sb.append("Download Error:").append(errMsg);
                LogUtil.flush();
            }
        } else {
            notifyTaskFailed(task);
        }

        if (!task.isRunning()) {
            // Update progress
            updateNotifications(task);
        }
    }


    /**
     * Marks all running tasks as paused.
     */
    public final void pauseAll() {
        synchronized (this.queue) {
            Iterator i = this.queue.iterator();
            while (i.hasNext()) {
                DownloadTask2 task = (DownloadTask2)i.next();
                if (task.errorCode == 0 || task.errorCode == 1
                        || task.errorCode == 2) {
                    task.errorCode = 6;
                    this.taskStore.markTaskFailed(task.getType());
                }
            }
        }
    }


    /**
     * Starts a new task.
     */
    public final void startNextTask() {

        int runningTasks;
        DownloadTask2 task;
        synchronized (this.activeTasks) {
            runningTasks = this.activeTasks.size();
        }
        // Search the queue for the next task to start
        if (runningTasks < 2) {
            synchronized (this.lock) {
                // Find a task until no more pending tasks
                Iterator i = this.finishedTasks.listIterator();
                while (i.hasNext()) {
                    task = (DownloadTask2)i.next();
                    // Only code 0 tasks start; any other code stays pending.
                    if (task.errorCode != 0) {
                        // Failed tasks cannot start a new attempt
                        continue;
                    }
                    // Add to running list before being started
                    synchronized (this.activeTasks) {
                        if (!this.activeTasks.contains(task)) {
                            this.activeTasks.add(task);
                        } else {
                            LogUtil.flush();
                        }
                    }
                    // Started even when already in activeTasks, with only a log entry.
                    task.start();
                    break; // Only finds one to run at a time
                }
            }
        }
    }
}
