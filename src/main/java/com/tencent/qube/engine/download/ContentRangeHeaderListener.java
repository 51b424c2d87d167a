/*
 * Decides, from a response's Content-Range header, whether a resumed download can append to the
 * partial file already on disk. DownloadTask2.headers registers it only when downloadedBytes is
 * above zero. It sets the task's resumable flag to whether the server's first byte equals
 * downloadedBytes. Once that flag is false, it resets downloadedBytes to zero, so
 * DownloadTask2.data rewrites the file from its start instead of appending.
 */
package com.tencent.qube.engine.download;

import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.NumberParser;
import com.tencent.smtt.net.http.HeaderListener;

import java.util.regex.Matcher;

final class ContentRangeHeaderListener implements HeaderListener {
   final DownloadTask2 task;

   ContentRangeHeaderListener(DownloadTask2 task) {
      this.task = task;
   }

   @Override
   public final void header(String name, String value) {
      boolean matchesPosition;
      if(name.equalsIgnoreCase("Content-Range") && value != null) {
         // Group 1 of the pattern is the first byte of the range: "bytes 500-999/1000" yields 500,
         // which resumes correctly only when 500 bytes are already on disk.
         Matcher matcher = DownloadTask2.CONTENT_RANGE_PATTERN.matcher(value);
         if(matcher.find()) {
            long rangeStart = NumberParser.parseLong(matcher.group(1));
            StringBuilder rangeMessage = (new StringBuilder()).append("**** Start range - ").append(rangeStart);
            LogUtil.flush();
            StringBuilder positionMessage = (new StringBuilder()).append("**** Start currentPos - ");
            long position = this.task.downloadedBytes;
            positionMessage.append(position);
            LogUtil.flush();
            DownloadTask2 currentTask = this.task;
            // Resuming only works if the server continues at the current position
            if(rangeStart == this.task.downloadedBytes) {
               matchesPosition = true;
            } else {
               matchesPosition = false;
            }

            currentTask.resumable = matchesPosition;
         }
      }

      // Runs for every header, not just Content-Range, so a false flag set earlier by
      // DownloadTask2.status on a 200 takes effect at the first header delivered.
      // DownloadTask2.data then sees zero bytes and opens the file without append, discarding the
      // stale partial content.
      if(!this.task.resumable) {
         StringBuilder threadMessage = new StringBuilder();
         Thread thread = Thread.currentThread();
         threadMessage.append("2 : ").append(thread.getName());
         LogUtil.flush();
         StringBuilder bytesMessage = new StringBuilder();
         long downloaded = this.task.downloadedBytes;
         bytesMessage.append(" : ").append(downloaded);
         LogUtil.flush();
         this.task.downloadedBytes = 0L;
      }

   }
}
