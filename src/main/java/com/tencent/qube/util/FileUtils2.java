/*
 * Static file helpers: choosing icons by extension, creating and emptying directories, opening
 * streams, picking file names that don't clash, and saving images into a picture folder under
 * external storage's Download directory. Private files such as start.html, local.pro, user.inf and
 * the accounts folder live under a "data" subdirectory of the app's files directory, which
 * getOrCreateSubDir creates on demand. Images come from the web cache, an input stream or a base64
 * data URL; they are either copied byte for byte or decoded and re-encoded through Bitmap. Checked
 * IOExceptions from openInputStream and deleteRecursively escape undeclared through sneakyThrow,
 * while the save methods catch errors and return a boolean. The static lock only serializes writes
 * of the start page.
 */
package com.tencent.qube.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.model.QbeInfo;
import com.tencent.smtt.QubeApplication;
import com.tencent.smtt.R;
import com.tencent.smtt.util.Base64;
import com.tencent.smtt.webkit.CacheManager;
import com.tencent.smtt.webkit.CacheManager.CacheResult;
import com.tencent.smtt.webkit.ContextHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileUtils2 {
    /**
     * 后缀名与图标id对应
     * */
    private static HashMap iconByExtension = new HashMap();
    private static HashMap mimeByExtension = new HashMap();
    /**
     * Matches a base name ending in a bracketed number and captures the text before it and the
     * digits, so "report(3)" yields "report" and "3"; getUniqueFileName uses this to continue the
     * numbering instead of nesting brackets.
     */
    private static final Pattern duplicateNamePattern = Pattern.compile("^(.*)\\((\\d+)\\)$",
            Pattern.CASE_INSENSITIVE);
    /**
     * 非法字符量
     * */
    private static final Pattern illegalCharPattern = Pattern.compile("[\\\\\\/\\:\\*\\?\\\"\\|\\<\\>]",
            Pattern.CASE_INSENSITIVE);
    /**
     * writeStartPage holds this lock around deleting, recreating and writing start.html, so two
     * callers in this process cannot interleave on that file.
     */
    private static Lock fileLock = new ReentrantLock();

    private FileUtils2() {
    }

    static {
        QbeInfo firstSegment = new QbeInfo("text", "html", "utf-8");
        mimeByExtension.put("html", firstSegment);
        mimeByExtension.put("htm", firstSegment);
        mimeByExtension.put("txt", new QbeInfo("text", "plain", "utf-8"));
        mimeByExtension.put("css", new QbeInfo("text", "css", "utf-8"));
        mimeByExtension.put("js", new QbeInfo("text", "javascript", "utf-8"));
        mimeByExtension.put("png", new QbeInfo("image", "png", "binary"));
        QbeInfo jpg_jpeg = new QbeInfo("image", "jpeg", "binary");
        mimeByExtension.put("jpg", jpg_jpeg);
        mimeByExtension.put("jpeg", jpg_jpeg);
        mimeByExtension.put("gif", new QbeInfo("image", "gif", "binary"));

        // 音频
        iconByExtension.put("mid", R.drawable.shoot_icon_music);
        // Keys are lowercase extensions without the dot, and several keys share one drawable; an
        // extension that is not listed falls back to the generic file icon in getFileIconResource.
        iconByExtension.put("wav", R.drawable.shoot_icon_music);
        iconByExtension.put("voc", R.drawable.shoot_icon_music);
        iconByExtension.put("mp3", R.drawable.shoot_icon_music);
        iconByExtension.put("ape", R.drawable.shoot_icon_music);
        iconByExtension.put("wma", R.drawable.shoot_icon_music);
        iconByExtension.put("ogg", R.drawable.shoot_icon_music);
        iconByExtension.put("amr", R.drawable.shoot_icon_music);
        
        // 视频
        iconByExtension.put("mp4", R.drawable.shoot_icon_movie);
        iconByExtension.put("flv", R.drawable.shoot_icon_movie);
        iconByExtension.put("avi", R.drawable.shoot_icon_movie);
        iconByExtension.put("3gp", R.drawable.shoot_icon_movie);
        iconByExtension.put("mov", R.drawable.shoot_icon_movie);
        iconByExtension.put("asf", R.drawable.shoot_icon_movie);
        iconByExtension.put("wmv", R.drawable.shoot_icon_movie);
        iconByExtension.put("mkv", R.drawable.shoot_icon_movie);
        iconByExtension.put("mpeg", R.drawable.shoot_icon_movie);
        
        // 图片
        iconByExtension.put("jpg", R.drawable.shoot_icon_photo);
        iconByExtension.put("jpeg", R.drawable.shoot_icon_photo);
        iconByExtension.put("gif", R.drawable.shoot_icon_photo);
        iconByExtension.put("png", R.drawable.shoot_icon_photo);
        iconByExtension.put("bmp", R.drawable.shoot_icon_photo);

        // 安装文件
        iconByExtension.put("apk", R.drawable.shoot_icon_installer);

        // 文档
        // 表格
        iconByExtension.put("xls", R.drawable.shoot_icon_excel);
        // 文档
        iconByExtension.put("doc", R.drawable.shoot_icon_word);
        iconByExtension.put("docx", R.drawable.shoot_icon_word);
        iconByExtension.put("wps", R.drawable.shoot_icon_word);
        // 文本文档
        iconByExtension.put("txt", R.drawable.shoot_icon_txt);
        // 幻灯片
        iconByExtension.put("ppt", R.drawable.shoot_icon_ppt);
        iconByExtension.put("pptx", R.drawable.shoot_icon_ppt);

        // 其他
        // 压缩包
        iconByExtension.put("rar", R.drawable.shoot_icon_rar);
        iconByExtension.put("zip", R.drawable.shoot_icon_rar);
        // QBE
        iconByExtension.put("qbe", R.drawable.shoot_icon_qbe);
    }

    public static int getFileIconResource(String filename) {
        int icon = 0;

        if (filename != null) {
            // 先获取后缀名
            int dotPosition = filename.lastIndexOf('.');
            // A dot at index 0 (".mp3") or no dot at all leaves icon at 0; "Song.MP3" lowercases
            // to "mp3" and gets the music icon.
            if (dotPosition > 0) {
                String ext = filename.substring(dotPosition + 1).toLowerCase();
                Integer ret = (Integer)iconByExtension.get(ext);
                if (ret != null) {
                    icon = ret;
                } else {
                    icon = 0;
                }
            }
        }

        // 0 stands for "no match" and covers null names, missing extensions and unknown ones
        // alike.
        if (icon == 0) {
            icon = R.drawable.shoot_icon_file;
        }

        return icon;
    }

    /**
     * 获取与剩余存储空间有关的信息
     * 
     * @return long 存储空间
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Block size is cast to long before multiplying so the product cannot overflow int:
        // 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes, above
        // Integer.MAX_VALUE.
        return ((long)stat.getBlockSize()) * stat.getAvailableBlocks();
    }

    /**
     * 获取log目录
     * 
     */
    public static File getLogDir() {
        // Path is built under the external storage root; the File is returned whether or not
        // mkdirs managed to create it.
        String abs = Environment.getExternalStorageDirectory().getAbsolutePath();
        String append = "/tencent/qube/log";
        String path = abs + append;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取某个文件夹下的目录，相当于获取某父文件夹下的子文件夹
     * 
     * @param dir 父文件夹
     * @param subDirName 子文件夹名称
     * @return File 如果子文件夹也不存在，就会创建他
     */
    private static File getOrCreateSubDir(File dir, String subDirName) {
        // Returns null when dir or the name is null, or the name is empty; callers pass the result
        // straight into new File(parent, child), where a null parent gives a path relative to the
        // working directory.
        File ret = null;
        if ((null != dir) && (null != subDirName) && (subDirName.length() != 0)) {
            ret = new File(dir, subDirName);
            if (!ret.exists()) {
                ret.mkdirs();
            }
        }

        return ret;
    }

    /**
     * 根据文件名，打开文件输入流
     * 
     * @param file File 文件实例
     * @return FileInputStream 文件输入流
     */
    public static FileInputStream openInputStream(File file) {
        // Existence, type and readability are checked first so the message names the exact cause;
        // each IOException is rethrown undeclared through sneakyThrow, and the caller owns closing
        // the returned stream.
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    throw new IOException("File '" + file + "' exists but is a directory");
                }
                if (file.canRead() == false) {
                    throw new IOException("File '" + file + "' cannot be read");
                }
            } else {
                throw new FileNotFoundException("File '" + file + "' does not exist");
            }
            return new FileInputStream(file);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 根据文件名，打开文件输出流
     * 
     * @param file 文件实例
     * @return FileOutputStream 输出流
     * @throws IOException
     */
    public static FileOutputStream openOutputStream(File file) throws IOException {
        // An existing path must be a writable regular file; for a missing one the parent
        // directories are created first, and a path with no parent skips that step;
        // FileOutputStream then creates or truncates the file.
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (file.canWrite() == false) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null && parent.exists() == false) {
                if (parent.mkdirs() == false) {
                    throw new IOException("File '" + file + "' could not be created");
                }
            }
        }
        return new FileOutputStream(file);
    }

    /**
     * 打开当前应用的asset文件输入流
     * 
     * @param file String asset文件名
     * @return InputStream 输入流
     * @throws IOException
     */
    public static InputStream openAsset(String file) throws IOException {
        // Reads from the application's bundled assets through the application singleton;
        // ACCESS_STREAMING requests sequential reading, and a missing asset surfaces as
        // IOException.
        return QubeApplication.getInstance().getAssets()
                .open(file, AssetManager.ACCESS_STREAMING);
    }

    /**
     * 获取 start.html 访问地址
     * 
     * @return String start.html访问地址
     */
    public static String getStartPageUrl() {
        return "tencent://start.html";
    }

    /**
     * 得到唯一的文件名
     * 
     * @param directory 所在目录
     * @param filename 当前的文件名
     * @return String 唯一的文件名
     */
    public static String getUniqueFileName(String directory, String filename) {
        // A null or blank directory or filename returns the filename unchanged, null included,
        // without touching the file system.
        if ((directory == null || "".equals(directory.trim())) ||
            (filename == null || "".equals(filename.trim())))
        {
            return filename;
        }

        if (!new File(directory, filename).exists()) {
            return filename;
        }

        String base = null;
        String ext = null;
        int count = 0;

        // Splits at the last dot so only the final extension is kept: "a.tar.gz" gives base
        // "a.tar" and ext ".gz"; a name without a dot gets an empty ext.
        int index = filename.lastIndexOf('.');
        if (index >= 0) {
            base = filename.substring(0, index);
            ext = filename.substring(index);
        } else {
            base = filename;
            ext = "";
        }

        // A base that already ends in "(n)" resumes from n: if "photo(2).jpg" exists, base becomes
        // "photo" with count 2, and the first candidate is "photo(3).jpg" rather than
        // "photo(2)(1).jpg".
        Matcher matcher = duplicateNamePattern.matcher(base);
        if (matcher.find()) {
            base = matcher.group(1);
            String countStr = matcher.group(2);
            if (countStr != null) {
                // NumberParser returns 0 for digits too large for int, so numbering then restarts
                // at 1.
                count = NumberParser.parseInt(countStr);
            }
        }

        // 递增序号直到文件名不重复
        do {
            // count is incremented before the first try, so an unnumbered clash starts at (1);
            // each candidate is checked on disk, and the loop stops at the first free one.
            count++;
            filename = base + "(" + count + ")" + ext;
        } while ((new File(directory, filename)).exists());

        return filename;
    }

    /**
     * 根据文件扩展名打开对应程序并打开相应的文件
     * 
     * @param path 文件所在目录
     * @param fileName 文件名
     */
    public static void openFile(Context context, String path, String fileName) {

        // 首先需要判断是否SDCard存在
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Without mounted external storage the user sees a toast and nothing is launched; the
            // same happens below when the file is missing.
            Toast.makeText(context, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // 接着判断文件是否存在
        File fileToOpen = new File(path, fileName);
        if (!fileToOpen.exists()) {
            Toast.makeText(context, R.string.file_to_open_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // 文件判断完毕后就可以进行文件打开了
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Extension is the text after the last dot, or empty when there is none; MimeTypeResolver
        // may return null for extensions it doesn't know.
        String ext = "";
        // 先获取后缀名
        int indexDot = fileName.lastIndexOf('.');
        if (indexDot >= 0) {
            ext = fileName.substring(indexDot + 1);
        }
        // 根据后缀名获取对应MIME Type
        String wordType = MimeTypeResolver.getInstance().getMimeType(ext);

        intent.setDataAndType(Uri.fromFile(fileToOpen), wordType);
        // When no app handles the type, the exception is only logged and the user sees no message.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 不能启动相应的activity
            LogUtil.logThrowable("QubeFileUtil", e);
        }
    }

    /**
     * Empties the directory depth-first but leaves the directory itself in place; a missing path
     * or a plain file raises IllegalArgumentException.
     */
    public static void deleteRecursively(File directory) {
        try {
            if (!directory.exists()) {
                throw new IllegalArgumentException(directory + " does not exist");
            }

            if (!directory.isDirectory()) {
                throw new IllegalArgumentException(directory + " is not a directory");
            }

            File[] files = directory.listFiles();
            if (files == null) {
                // 无法列出目录内容
                throw new IOException("Failed to list contents of " + directory);
            }

            // Deletion continues after an entry fails; only the last IOException is kept, and it
            // is thrown after the loop through sneakyThrow.
            IOException failed = null;
            for (File file : files) {
                try {
                    // Subdirectories are emptied by recursion first, because File.delete removes
                    // only empty directories.
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                        if (!file.delete()) {
                            throw new IOException("Unable to delete directory " + file + ".");
                        }
                    } else {
                        // Existence is checked before deleting so that a failed delete can be told
                        // apart: an entry that is already gone gives FileNotFoundException, any
                        // other failure a generic IOException.
                        boolean exists = file.exists();
                        if (!file.delete()) {
                            if (!exists) {
                                throw new FileNotFoundException("File does not exist: " + file);
                            }
                            throw new IOException("Unable to delete file: " + file);
                        }
                    }
                } catch (IOException ioe) {
                    failed = ioe;
                }
            }

            // 抛出异常
            if (null != failed) {
                throw failed;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 判断外置SD卡是否准备好
     * 
     * @return boolean SD卡是否准备好
     */
    public static boolean isExternalStorageReady() {
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so read-only mounted storage returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 删除文件或目录，忽略删除中的其他错误（如删除不存）
     * 
     * @param file 待删除文件或目录
     * @return boolean
     */
    public static boolean deleteQuietly(File file) {
        // Returns false for null; the result reflects only the final delete of file itself, so a
        // directory that could not be fully emptied returns false.
        boolean success = false;
        if (file == null) {
            return success;
        }

        try {
            // Any exception from emptying the directory, including IllegalArgumentException or the
            // undeclared IOException, is caught here and does not stop the final delete.
            if (file.isDirectory()) {
                FileUtils2.deleteRecursively(file);
            }
        } catch (Exception e) {
            e.getMessage();
            LogUtil.flush();
        }
        try {
            success = file.delete();
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * Reads until read returns -1, then closes both streams; any exception prints the trace and
     * returns false, and the target may be left partly written; parent directories are not
     * created.
     */
    private static boolean copyStreamToFile(InputStream inputStream, String targetFile) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1444];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            inputStream.close();

            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Null or empty content returns false before the lock is taken; the target is data/start.html
     * under the app's files directory, and getBytes uses the platform default charset.
     */
    public static boolean writeStartPage(String content) {
        if (null == content || content.length() <= 0) {
            return false;
        }

        fileLock.lock();
        try {
            File file = new File(FileUtils2.getOrCreateSubDir(QubeApplication.getInstance()
                    .getFilesDir(), "data"), "start.html");

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            byte[] byteContent = content.getBytes();
            if (null != byteContent) {
                FileOutputStream fs = new FileOutputStream(file);
                fs.write(byteContent, 0, byteContent.length);
                fs.close();
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        } finally {
            // Unlocking in finally means an IOException, which returns false, never leaves the
            // lock held.
            fileLock.unlock();
        }
        return true;
    }
    
    //保存图片到百像集合文件夹下，重名时追加序号
    public static boolean saveToPictureCollection(String fileName, InputStream inputStream) {
        // Target is Download/<picture_collection string> under external storage, created when
        // missing; it is the same folder getPictureCollectionDir returns.
        String album = ContextHolder.getInstance().getContext().getString(R.string.picture_collection);
        File sd = Environment.getExternalStorageDirectory();
        File download = new File(sd, "Download");
        if (!download.exists()) {
            download.mkdirs();
        }
        // 创建百像集合文件
        File photoCollectionPath = new File(download, album);
        if (!photoCollectionPath.exists()) {
            photoCollectionPath.mkdirs();
        }
        
        File file = new File(photoCollectionPath, fileName);
        int i = 1;
        while (file.exists()) {
            // 把文件名字和后缀分割
            // 文件名字
            int dot = fileName.indexOf('.');
            String fileNameTxt = dot >= 0 ? fileName.substring(0, dot) : fileName;
            StringBuffer filenameNew = new StringBuffer(fileNameTxt);
            //文件类型
            String fileTypeTxt = dot >= 0 ? fileName.substring(dot + 1) : "";
            
            String album0 = ContextHolder.getInstance().getContext().getString(R.string.picture_collection);
            File sd0 = Environment.getExternalStorageDirectory();
            File download0 = new File(sd0, "Download");
            if (!download0.exists()) {
                download0.mkdirs();
            }
            // 创建百像集合文件
            File photoCollectionPath0 = new File(download0, album0);
            if (!photoCollectionPath0.exists()) {
                photoCollectionPath0.mkdirs();
            }
            
            String realname = filenameNew.append('(').append(i).append(')').append(dot >= 0 ? "." : "")
                    .append(fileTypeTxt).toString();
            file = new File(photoCollectionPath0, realname);
            i++;
        }

        // On success copyStreamToFile has already closed inputStream.
        boolean isCopySuccess = copyStreamToFile(inputStream, file.getAbsolutePath());
        return isCopySuccess;
    }

    /**
     * A missing source returns false without creating the target; otherwise the bytes are copied
     * in chunks and the method returns true, or false after printing the trace on any exception.
     */
    private static boolean copyFile(String sourceFile, String targetFile) {
        try {
            File sourcefile = new File(sourceFile);
            if (sourcefile.exists()) {
                // 新建输入流对象
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1444];
                int len;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    // 开始读取数据
                    fileOutputStream.write(buffer, 0, len);
                }
                fileInputStream.close();

                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Only builds the path data/local.pro; the data folder is created, but the file itself is not.
     */
    public static File getLocalProFile() {
        File lp = new File(FileUtils2.getOrCreateSubDir(QubeApplication.getInstance()
                .getFilesDir(), "data"), "local.pro");
        return lp;
    }

    /**
     * Returns null for a null url or a cache miss; otherwise the stream comes from the web cache
     * entry for that url.
     */
    public static InputStream getCachedStream(String url) {
        if (null == url) {
            return null;
        } else {
            CacheResult cacheResult = CacheManager.getCacheFile(url, null);
            if (null != cacheResult) {
                return cacheResult.getInputStream();
            } else {
                return null;
            }
        }
    }
    
    public static boolean isSdCardMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(externalStorageState);
    }
    
    /**
     * 判断字符串中是否有非法字符
     * 
     * @param name
     * @return
     */
    public static boolean hasNoIllegalChars(String name) {
        // True when name contains none of \ / : * ? " | < >; a null name makes matcher throw
        // NullPointerException.
        final Matcher matcher = illegalCharPattern.matcher(name);
        final boolean hasIllegal = matcher.find();
        return !hasIllegal;
    }
    
    public static File getUserInfoFile() {
        return new File(FileUtils2.getOrCreateSubDir(QubeApplication.getInstance().getFilesDir(),
                "data"), "user.inf");
    }

    /**
     * 对本地化图片进行压缩优化，降低图片质量和分辨率，目前只针对jpg、jpeg和png进行处理
     * 
     * @param fullpath
     * @return
     */
    public static boolean compressImage(String fullpath) {
        boolean r = true;
        // 获取图片的类型
        int idx = fullpath.lastIndexOf(".");
        if (idx == -1) {
            r = false;
            return r;
        }

        String type = fullpath.substring(idx + 1);
        Bitmap.CompressFormat format;
        if ("jpg".compareToIgnoreCase(type) == 0
                || "jpeg".compareToIgnoreCase(type) == 0) {
            format = Bitmap.CompressFormat.JPEG;
        } else if ("png".compareToIgnoreCase(type) == 0) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            r = false;
            return r;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds asks for a bounds-only decode, and the width and height are then read
        // back from options.
        options.inJustDecodeBounds = true;
        BitmapCache.getInstance().decodeFile(fullpath, options);
        // 获取分辨率
        int width = options.outWidth;
        int height = options.outHeight;

        int MAX_WIDTHODTH = EngineManager.getInstance().getConfigHolder().getMaxWidth();
        int MAX_HEIGHT = EngineManager.getInstance().getConfigHolder().getMaxHeight();
        // Ratios are rounded up on each axis: 3000x2000 against a 1024x768 limit gives
        // ceil(2.93)=3 and ceil(2.60)=3.
        int WIDTH = (int)Math.ceil((double) width / MAX_WIDTHODTH);
        int HEIGHT = (int)Math.ceil((double) height / MAX_HEIGHT);
        // 取较大的缩放比例
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        int SAMPLE = Math.max(WIDTH, HEIGHT);
        // The larger ratio is rounded up to a power of two, capped at 16, because the decoder uses
        // powers of two: 3 becomes 4, 5 becomes 8, 9 or more becomes 16, and 1 or less stays 1.
        if (SAMPLE > 8) {
            SAMPLE = 16;
        } else if (SAMPLE > 4) {
            SAMPLE = 8;
        } else if (SAMPLE > 2) {
            SAMPLE = 4;
        } else if (SAMPLE > 1) {
            SAMPLE = 2;
        } else {
            SAMPLE = 1;
        }

        newOpts.inSampleSize = SAMPLE;

        // Fixed quality of 90 out of 100; PNG is lossless and ignores it.
        int Options = 90;

        Bitmap bm = BitmapCache.getInstance().decodeFile(fullpath, newOpts);
        // If the full decode fails, the method returns false and the original file is left
        // untouched.
        if (bm == null) {
            return false;
        }
        File file = new File(fullpath);
        File tmp = new File(fullpath + ".tmp");
        try {
            // The image is written to a temporary file that replaces the source only on success.
            FileOutputStream fos = new FileOutputStream(tmp);
            if (bm.compress(format, Options, fos)) {
                fos.flush();
                fos.close();
                // renameTo replaces the original file; if it fails, r is false and the temporary
                // file is deleted just below.
                r = tmp.renameTo(file);
            } else {
                fos.close();
                r = false;
            }
            if (!r) {
                tmp.delete();
            }
        } catch (Exception e) {
            r = false;
            tmp.delete();
        } finally {
            // Runs even on failure; the bitmap is known to be non-null here.
            bm.recycle();
        }
        return r;
    }

    public static File getAccountsFile() {
        // Returns the directory data/accounts, creating both levels on demand.
        return FileUtils2.getOrCreateSubDir(
                FileUtils2.getOrCreateSubDir(QubeApplication.getInstance()
                        .getFilesDir(), "data"), "accounts");
    }

    /*
     * 根据url获取对应地址cache，拷贝到百像集合文件夹中
     * 
     * @param url
     * @return
     */
    public static boolean saveCachedImage(String url) {
        // Returns false for a null url, a cache miss or a missing cached file; otherwise the
        // cached bytes are copied unchanged into the picture folder.
        boolean ret = true;
        if (null == url) {
            ret = false;
        } else {
            
            CacheResult cr = CacheManager.getCacheFile(url, null);
            if (null == cr) {
                ret = false;
            } else {
                //获取cache的文件名
                String cacheName = cr.getLocalPath();
                //获取cache的完整路径
                File cacheFile = new File(FileUtils2.getOrCreateSubDir(
                        EngineManager.getInstance().getContext().getCacheDir(), "webviewCache"),
                        cacheName);
                // The cached file is looked up as webviewCache/<local path> inside the app's cache
                // directory.
                if(cacheFile.exists()){
                    //取出后缀名,默认使用bmp
                    String mextention = "bmp";
                    
                    String extention = UrlUtils.getFileName(url, null);
                    if (url == null || url.length() == 0) {
                        extention = mextention;
                    } else {
                        int dotPos = url.lastIndexOf('.');
                        if (0 <= dotPos && dotPos != url.length() - 1) {
                            extention = url.substring(dotPos + 1);
                        }else{
                            extention = mextention;
                        }
                    }
                    if(null == extention ||  (null != extention && extention.length()>4)){
                        extention = mextention;
                    }
                    
                    //根据cache名获取拷贝的文件名，判断是否重名
                    File targetFile = new File(getPictureCollectionDir(), cacheName + "." + extention);
                    int i = 1;
                    while (targetFile.exists()) {
                        targetFile = new File(getPictureCollectionDir(), cacheName + "(" + i + ")."
                                + extention);
                        i++;
                    }
                    //拷贝cache到百像集合文件夹
                    boolean copyResult = copyFile(cacheFile.getAbsolutePath(),
                            targetFile.getAbsolutePath());

                    if (copyResult) {
                        ret = true;
                    } else {
                        ret = false;
                    }

                }else{
                    ret = false;
                }
            }
        }
        return ret;
    }

    // 获取下载路径，不存在就直接新建
    public static File getDownloadDir() {
        File download = new File(Environment.getExternalStorageDirectory(),
                "Download");
        if (!download.exists()) {
            download.mkdirs();
        }
        return download;
    }

    public static boolean saveBase64Image(String base64Content) {
        boolean flag = false;
        // Only a string containing the JPEG data-URL prefix is handled; anything else returns
        // false.
        if (base64Content.indexOf("data:image/jpeg;base64") != -1) {
            try {
                // Strips the first "data:image/jpeg;base64," and decodes the rest; the image is
                // then re-encoded as JPEG at quality 80, so the saved bytes differ from the
                // decoded ones.
                byte[] data = Base64
                        .decode(base64Content.replaceFirst("data:image/jpeg;base64,", ""));
                Bitmap bitmap = BitmapCache.getInstance().decodeByteArray(data);
                // Named from System.currentTimeMillis() with a .jpg suffix, with no numbered
                // renaming as in the other save methods.
                String filename = System.currentTimeMillis() + ".jpg";

                File mSaveFile = new File(getPictureCollectionDir(), filename);

                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(mSaveFile));

                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                // 刷新流
                bos.flush();
                bos.close();
                flag = true;
            } catch (Exception e) {
                // Any exception from decoding, a null bitmap or the write is printed and leaves
                // flag false.
                e.printStackTrace();
            }
        }
        return flag;
    }
    
    public static File getPictureCollectionDir() {
        // Folder name comes from a string resource rather than a constant; Download and the folder
        // are created when missing.
        String album = ContextHolder.getInstance().getContext()
                .getString(R.string.picture_collection);
        File sd = Environment.getExternalStorageDirectory();
        File download = new File(sd, "Download");
        if (!download.exists()) {
            download.mkdirs();
        }
        // 创建百像集合文件
        File photoCollectionPath = new File(download, album);
        if (!photoCollectionPath.exists()) {
            photoCollectionPath.mkdirs();
        }
        return photoCollectionPath;
    }

    // 不声明而重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown unchanged; callers
        // write "throw sneakyThrow(e)" so the compiler sees the path end, and no RuntimeException
        // is ever returned.
        throw (T) thrown;
    }
}
