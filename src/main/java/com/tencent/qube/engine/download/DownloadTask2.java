/*
 * Runs one HTTP file download that writes the response body to saveDir/fileName and can resume
 * from a partial file. start() sizes any existing file and adds a Range header, creates the file,
 * then sends the request through a shared factory with this task as listener. Results return
 * through status, headers, data, endData and error. The inherited errorCode holds the state that
 * is notified: 1 starting, 2 receiving, 3 done, 5 failed, 6 after execute, 0 after reset.
 * errorCode2 holds a failure reason; any nonzero reason makes headers, data and endData ignore
 * further input.
 */
package com.tencent.qube.engine.download;

import android.net.http.SslCertificate;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.model.DataSource;
import com.tencent.qube.engine.model.QbeDataSource;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.qube.util.UrlUtils;
import com.tencent.smtt.R;
import com.tencent.smtt.net.http.HttpRequest;
import com.tencent.smtt.net.http.HttpRequestFactory;
import com.tencent.smtt.net.http.ResponseHeaders;
import com.tencent.smtt.net.http.ResponseListener;
import com.tencent.smtt.net.http.SslErrorRequest;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.regex.Pattern;

public final class DownloadTask2 extends DownloadTask implements ResponseListener {
   /**
    * Captures first byte, last byte and total, where the total may be "*"; "bytes 100-199/200"
    * gives 100, 199 and 200.
    */
   static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("[^\\d]*(\\d+)\\-(\\d+)\\/(\\d+|\\*)");
   /**
    * One factory shared by every task, created at class load from the engine's context.
    */
   static HttpRequestFactory requestFactory = new HttpRequestFactory(EngineManager.getInstance().getContext(), 3, true);
   private HttpRequest httpRequest;
   /**
    * Failure reason, mapped to text by getErrorMessage: this class sets 3 for network, 4 for a
    * missing file, 5 for write failures and 6 for a bad status; 0 means no failure.
    */
   private int errorCode2 = 0;
   private int retries = -1;
   private int statusCode = 0;
   private int type;
   private String saveDir;
   private String fileName;
   /**
    * Package-visible so ContentRangeHeaderListener can compare it with the server's range start
    * and reset it to zero.
    */
   long downloadedBytes;
   private long totalBytes;
   /**
    * True means bytes already on disk are kept and new data is appended after them.
    */
   boolean resumable;
   private Map<String, String> extraHeaders;
   private long startTime;
   /**
    * Holds at most four samples, each pairing a byte count with the time it was taken; guarded by
    * synchronizing on the queue itself.
    */
   private Queue<ByteRange> speedSamples;
   private String userAgent;
   private int priority;

   /**
    * Starts in state 3. A null saveDir falls back to the download directory, fileName is reduced
    * to its last path component, and a startTime of zero or less is replaced with the current
    * time.
    */
   public DownloadTask2(int type, byte errorCode, String url, String fileName, String saveDir, long downloadedBytes, long totalBytes, boolean resumable, long startTime, String userAgent, int priority) {
      this.state = 3;
      this.type = type;
      this.errorCode = errorCode;
      this.dataSource = new DataSource();
      this.dataSource.clear();
      this.dataSource.setUrl(url);
      if(saveDir == null) {
         this.saveDir = FileUtils2.getDownloadDir().getAbsolutePath();
      } else {
         this.saveDir = saveDir;
      }

      this.fileName = baseName(fileName);
      this.downloadedBytes = downloadedBytes;
      this.totalBytes = totalBytes;
      this.resumable = resumable;
      this.extraHeaders = null;
      if(startTime <= 0L) {
         this.startTime = System.currentTimeMillis();
      } else {
         this.startTime = startTime;
      }

      this.speedSamples = new LinkedList();
      this.userAgent = userAgent;
      this.priority = priority;
   }

   /**
    * Leaves the file name null and the total at -1, so headers() later names the file and takes
    * the size from the response.
    */
   public DownloadTask2(String url) {
      this(url, (String)null, -1L, (String)null, (byte)0);
   }

   /**
    * A new download: type -1, nothing on disk yet, resumable, default save dir and priority 0.
    */
   private DownloadTask2(String url, String fileName, long totalBytes, String userAgent) {
      this(-1, (byte)0, url, fileName, (String)null, 0L, totalBytes, true, System.currentTimeMillis(), userAgent, 0);
   }

   /**
    * The marker byte is ignored; it only keeps this public signature apart from the private one
    * with the same other parameters.
    */
   public DownloadTask2(String url, String fileName, long totalBytes, String userAgent, byte marker) {
      this(url, fileName, totalBytes, userAgent);
   }

   /**
    * downloadedBytes follows the disk only when both saveDir and fileName are non-blank: it takes
    * the file's length if the file exists, else 0. Otherwise the previous value is kept. A
    * 4096-byte partial file yields the header "Range: bytes=4096-".
    */
   private void prepareRequest() {
      boolean fileNameEmpty = false;
      boolean saveDirEmpty;
      if(this.saveDir == null || "".equals(this.saveDir.trim())) {
         saveDirEmpty = true;
      } else {
         saveDirEmpty = false;
      }

      if(!saveDirEmpty) {
         if(this.fileName == null || "".equals(this.fileName.trim())) {
            fileNameEmpty = true;
         }

         if(!fileNameEmpty) {
            // Resume from the size of an already existing partial file
            File file = new File(this.saveDir, this.fileName);
            if(!file.exists()) {
               StringBuilder message = new StringBuilder();
               Thread thread = Thread.currentThread();
               message.append("1 : ").append(thread.getName());
               LogUtil.flush();
               this.downloadedBytes = 0L;
            } else {
               this.downloadedBytes = file.length();
            }
         }
      }

      this.errorCode = 1;
      this.notifyCurrentState();
      if(this.extraHeaders != null) {
         Iterator iterator = this.extraHeaders.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            this.dataSource.addHeader(key, value);
         }
      }

      if(this.userAgent != null && this.userAgent.length() > 0) {
         this.dataSource.setUserAgent(this.userAgent);
      }

      // No Range header at zero, so a fresh download asks for the whole body.
      if(this.downloadedBytes > 0L) {
         this.dataSource.addHeader("Range", "bytes=" + this.downloadedBytes + "-");
      }

   }

   // Bytes per second since the oldest recorded sample
   public final float getSpeed() {
      Queue samples = this.speedSamples;
      ByteRange oldest = null;
      synchronized(samples) {
         oldest = (ByteRange)this.speedSamples.peek();
      }
      long now = System.currentTimeMillis();
      long downloaded = this.downloadedBytes;
      float speed;
      if(oldest != null) {
         if(oldest.end == now) {
            speed = 0.0F;
         } else {
            // ByteRange.start holds a byte count and end a time, as recordSpeedSample builds it.
            // With an oldest sample of 1000 bytes at 10000 ms, now 12000 ms and 5000 bytes, speed
            // is 4000 * 1000 / 2000 = 2000 bytes per second.
            speed = (downloaded - oldest.start) * 1000.0F / (float)(now - oldest.end);
         }
      } else {
         speed = 0.0F;
      }

      return speed;
   }

   /**
    * Returns 50 when the total is zero; otherwise integer division truncates, so 999 of 1000 gives
    * 99.
    */
   public final int getProgress() {
      int progress = 50;
      long percent;
      if(this.totalBytes != 0L) {
         percent = this.downloadedBytes * 100L / this.totalBytes;
         progress = (int)percent;
      }

      return progress;
   }

   public final long getDownloadedBytes() {
      return this.downloadedBytes;
   }

   public final String getFileName() {
      return this.fileName;
   }

   public final void recordSpeedSample() {
      Queue samples = this.speedSamples;
      synchronized(samples) {
         // Drops the oldest sample when more than three are held before adding, so the queue never
         // exceeds four and getSpeed measures from the oldest of them.
         if(this.speedSamples.size() > 3) {
            this.speedSamples.poll();
         }

         Queue target = this.speedSamples;
         long downloaded = this.downloadedBytes;
         long now = System.currentTimeMillis();
         ByteRange sample = new ByteRange(downloaded, now);
         target.offer(sample);
      }
   }

   public final void setType(int type) {
      this.type = type;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final void setFileName(String fileName) {
      this.fileName = baseName(fileName);
   }

   // Keeps only the last path component so the file is created inside saveDir
   private static String baseName(String name) {
      // A null name stays null so headers() can still derive one from the response.
      if(name == null) {
         return null;
      }

      return new File(name).getName();
   }

   public final boolean isResumable() {
      return this.resumable;
   }

   public final int getType() {
      return this.type;
   }

   public final long getTotalBytes() {
      return this.totalBytes;
   }

   public final String getSaveDir() {
      return this.saveDir;
   }

   /**
    * Clears the stop flag, speed history, failure reason and state, then notifies state 0.
    */
   public final void reset() {
      this.running = false;
      this.speedSamples.clear();
      this.errorCode2 = 0;
      this.errorCode = 0;
      this.notifyCurrentState();
   }

   public final void setPriority(int priority) {
      this.priority = priority;
   }

   public final void setSaveDir(String saveDir) {
      this.saveDir = saveDir;
   }

   public final int getPriority() {
      return this.priority;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   @Override
   public final String getPath() {
      String url;
      if(this.dataSource != null) {
         url = this.dataSource.getUrl();
      } else {
         url = null;
      }

      return url;
   }

   /**
    * Stops the task once: it sets state 6, cancels any request in flight and notifies. It then
    * sets running, so repeated calls do nothing and endData skips completion.
    */
   @Override
   public final void execute() {
      LogUtil.flush();
      if(!this.running) {
         LogUtil.flush();
         this.errorCode = 6;
         if(!this.running && this.httpRequest != null) {
            this.httpRequest.cancel();
         }

         this.notifyCurrentState();
         this.running = true;
      }

   }

   public final void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   @Override
   public final void certificate(SslCertificate certificate) {
   }

   public final int getStatusCode() {
      return this.statusCode;
   }

   public final String getUserAgent() {
      return this.userAgent;
   }

   public final void start() {
      StringBuilder message = new StringBuilder();
      String url;
      if(this.dataSource != null) {
         url = this.dataSource.getUrl();
      } else {
         url = null;
      }

      message.append("start DownloadTask: ").append(url);
      LogUtil.flush();
      // Must run before the request is built, because it puts the Range and user agent headers
      // into dataSource, which createRequest reads.
      this.prepareRequest();
      File dir = new File(this.saveDir);
      dir.mkdirs();
      File file = new File(this.saveDir, this.fileName);
      // When the file cannot be created, the task fails with reason 5 and returns before any
      // request is sent.
      if(!file.exists()) {
         try {
            file.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
            this.errorCode2 = 5;
            if(!this.running && this.httpRequest != null) {
               this.httpRequest.cancel();
            }

            this.errorCode = 5;
            this.notifyListeners(this.errorCode);
            return;
         }
      }

      // Clears the stop flag and failure reason so callbacks of this new attempt are not ignored.
      this.errorCode = 1;
      this.running = false;
      this.errorCode2 = 0;
      QbeDataSource body = this.dataSource.getQbeSource();
      // A request body is passed as a stream with its size only when dataSource has one; otherwise
      // null and 0.
      HttpRequest request = requestFactory.createRequest(this.dataSource.getUrl(), this.dataSource.getMethod(), this.dataSource.getHeaders(), this, body == null ? null : new ByteArrayInputStream(body.getData()), body != null ? body.getSize() : 0);
      this.httpRequest = request;
      this.httpRequest.send();
   }

   /**
    * Opens the file for each chunk and appends only when downloadedBytes is nonzero. After
    * ContentRangeHeaderListener resets it to zero, the first chunk truncates the file and later
    * chunks append. A file deleted mid-download fails with reason 4, while a write exception sets
    * reason 5 and notifies without calling notifyListeners.
    */
   @Override
   public final void data(byte[] buffer, int length) {
      boolean failed;
      if(this.errorCode2 != 0) {
         failed = true;
      } else {
         failed = false;
      }

      if(!failed) {
         try {
            File dir = new File(this.saveDir);
            dir.mkdirs();
            File file = new File(this.saveDir, this.fileName);
            if(file.exists()) {
               boolean append;
               if(this.downloadedBytes != 0L) {
                  append = true;
               } else {
                  append = false;
               }

               FileOutputStream output = new FileOutputStream(file, append);
               output.write(buffer, 0, length);
               output.flush();
               this.downloadedBytes += (long)length;
               // State 2 is announced after every chunk unless the task was stopped by execute.
               if(!this.running) {
                  this.errorCode = 2;
                  this.notifyCurrentState();
               }

               output.close();
            } else {
               this.errorCode2 = 4;
               if(!this.running && this.httpRequest != null) {
                  this.httpRequest.cancel();
               }

               this.errorCode = 5;
               this.notifyListeners(this.errorCode);
            }
         } catch (IOException e) {
            this.errorCode2 = 5;
            this.errorCode = 5;
            this.notifyCurrentState();
         }

      }
   }

   public final int getRetries() {
      if(this.retries == -1) {
         this.retries = 0;
      }

      return this.retries;
   }

   /**
    * Returns an empty string for 0 or any code not listed.
    */
   public final String getErrorMessage() {
      String message;
      switch(this.errorCode2) {
      case 1:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_no_sdcard);
         break;
      case 2:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_no_space);
         break;
      case 3:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_network_error);
         break;
      case 4:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_file_deleted);
         break;
      case 5:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_write_exception);
         break;
      case 6:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_response_error);
         break;
      case 101:
         message = ContextHolder.getInstance().getContext().getString(R.string.error_code_unknown);
         break;
      default:
         message = "";
      }

      return message;
   }

   /**
    * Does nothing after execute, since running is then true and the state is 6, or after any
    * failure. If the file still exists the download completes with state 3, and an unknown total
    * becomes the byte count written. A file that vanished resets the count and fails with reason
    * 4; exceptions are only logged.
    */
   @Override
   public final void endData() {
      if(!this.running && this.errorCode != 6) {
         boolean failed;
         if(this.errorCode2 != 0) {
            failed = true;
         } else {
            failed = false;
         }

         if(!failed) {
            try {
               if(!(new File(this.saveDir, this.fileName)).exists()) {
                  this.downloadedBytes = 0L;
                  this.errorCode2 = 4;
                  if(!this.running && this.httpRequest != null) {
                     this.httpRequest.cancel();
                  }

                  this.errorCode = 5;
                  this.notifyListeners(this.errorCode);
               } else {
                  if(this.totalBytes <= 0L) {
                     this.totalBytes = this.downloadedBytes;
                  }

                  this.errorCode = 3;
                  this.notifyCurrentState();
               }
            } catch (Exception e) {
               LogUtil.error("DownloadTask", e.getMessage());
            }
         }
      }

   }

   /**
    * Every transport error is reported as reason 3, whatever code and description say.
    */
   @Override
   public final void error(int code, String description) {
      StringBuilder message = (new StringBuilder()).append("task error: ").append(description);
      LogUtil.flush();
      this.errorCode2 = 3;
      if(!this.running && this.httpRequest != null) {
         this.httpRequest.cancel();
      }

      this.errorCode = 5;
      this.notifyListeners(this.errorCode);
   }

   // Formatted as h:m:s; anything of a day or more is shown as unknown
   public final String getEstimatedRemainingTime() {
      float speed = this.getSpeed();
      long remainingBytes = this.totalBytes - this.downloadedBytes;
      // With 7384 bytes left at 1 byte per second this gives 2:3:4, with no zero padding. Zero
      // speed with bytes left divides to infinity, which casts to the largest int and shows as
      // unknown; more bytes than the total gives a negative and also shows as unknown.
      int seconds = (int)((float)remainingBytes / speed);
      String result;
      if(seconds < 86400 && seconds >= 0) {
         StringBuilder builder = new StringBuilder();
         int hours = seconds / 3600;
         StringBuilder withHours = builder.append(hours).append(":");
         int minutes = seconds % 3600 / 60;
         StringBuilder withMinutes = withHours.append(minutes).append(":");
         int secs = seconds % 3600 % 60;
         result = withMinutes.append(secs).toString();
      } else {
         result = "未知";
      }

      return result;
   }

   @Override
   public final boolean handleSslErrorRequest(SslErrorRequest request) {
      return false;
   }

   @Override
   public final void headers(ResponseHeaders responseHeaders) {
      boolean failed;
      if(this.errorCode2 != 0) {
         failed = true;
      } else {
         failed = false;
      }

      if(!failed) {
         // The Content-Range check is needed only when a Range header was sent, which
         // prepareRequest does only for a nonzero count.
         if(this.downloadedBytes > 0L) {
            ContentRangeHeaderListener listener = new ContentRangeHeaderListener(this);
            responseHeaders.addHeaderListener(listener);
         }

         // An unknown total is sized from the response: when resuming, the content length counts
         // only the remaining bytes, so 4096 on disk plus 6000 gives 10096.
         if(this.totalBytes <= 0L) {
            if(this.resumable) {
               this.totalBytes = this.downloadedBytes + responseHeaders.getContentLength();
            } else {
               this.totalBytes = responseHeaders.getContentLength();
            }
         }

         if(this.fileName == null) {
            String url;
            if(this.dataSource != null) {
               url = this.dataSource.getUrl();
            } else {
               url = null;
            }

            // The name comes from the URL and Content-Disposition, is reduced to its last path
            // component, then made unique within saveDir so an existing file is not reused.
            this.fileName = baseName(UrlUtils.getFileName(url, responseHeaders.getContentDisposition()));
            this.fileName = FileUtils2.getUniqueFileName(this.saveDir, this.fileName);
         }
      }

   }

   @Override
   public final void status(int majorVersion, int minorVersion, int code, String reason) {
      // A 200 to a Range request holds the whole file: the header check then restarts from zero.
      if(code == 200 && this.downloadedBytes > 0L) {
         this.resumable = false;
      }

      StringBuilder message = (new StringBuilder()).append("download error!! code = ").append(code).append(" ,reason = ").append(reason);
      LogUtil.flush();
      // Any status other than 200 or 206 fails with reason 6; the log line above is written for
      // every status, successful ones included.
      if(code != 200 && code != 206) {
         this.errorCode2 = 6;
         if(!this.running && this.httpRequest != null) {
            this.httpRequest.cancel();
         }

         this.errorCode = 5;
         this.notifyListeners(this.errorCode);
      }

   }
}
