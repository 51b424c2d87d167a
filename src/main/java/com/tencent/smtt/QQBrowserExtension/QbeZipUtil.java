/*
 * Reads qbe package archives through java.util.zip.ZipFile. It can extract every entry under a
 * destination directory, test whether an entry exists, or return one entry's bytes. The archive is
 * opened in the constructor and held by the instance.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class QbeZipUtil {
    private static String TAG = "QbeZipUtil";
    private ZipFile m_zip_file = null;
    private String m_zip_file_path = null;

    public QbeZipUtil(File aPackageFile) throws IOException {
        this.m_zip_file = new ZipFile(aPackageFile);
    }

    public QbeZipUtil(String file_path) throws IOException {
        this.m_zip_file_path = file_path;
        this.m_zip_file = new ZipFile(new File(this.m_zip_file_path));
    }

    /**
     * Extracts entries in archive order. A null or empty path only logs. A failed mkdirs stops the
     * loop and leaves earlier entries on disk.
     */
    public void decompress(String path) throws IOException {
        if (path == null || path.length() <= 0) {
            Log.e(TAG, "empty destination directory");
            return;
        }
        // The slash is needed because entry names are appended by plain concatenation: path
        // /data/q plus entry a/b.txt gives /data/q/a/b.txt.
        if (!path.endsWith("/")) {
            path = String.valueOf(path) + "/";
        }
        // Canonical form with a trailing separator, so that a sibling such as /data/q2 fails the
        // prefix test below.
        String dest_dir = new File(path).getCanonicalPath() + File.separator;
        byte[] buf = new byte[512];
        // Counts each entry written or directory made, not just files, for the log line at the
        // end.
        int offset = 0;
        Enumeration<?> enumeration = this.m_zip_file.entries();
        while (true) {
            boolean ret = true;
            if (!enumeration.hasMoreElements()) {
                break;
            }
            ZipEntry zip_entry = (ZipEntry) enumeration.nextElement();
            File file_need_create = new File(String.valueOf(path) + zip_entry.getName());
            // skip entries that would land outside the destination directory
            if (!file_need_create.getCanonicalPath().startsWith(dest_dir)) {
                continue;
            }
            if (!zip_entry.isDirectory()) {
                File parent_dir = file_need_create.getParentFile();
                if (!parent_dir.exists()) {
                    // Only a failed mkdirs sets ret to false; an existing parent keeps it true.
                    ret = parent_dir.mkdirs();
                }
                if (ret) {
                    OutputStream os = new FileOutputStream(file_need_create);
                    InputStream is = this.m_zip_file.getInputStream(zip_entry);
                    while (true) {
                        // Copies through the shared 512-byte buffer until read returns -1; an
                        // existing file is overwritten.
                        int readLen = is.read(buf);
                        if (readLen == -1) {
                            break;
                        }
                        os.write(buf, 0, readLen);
                    }
                    is.close();
                    os.close();
                }
            } else {
                // An existing directory counts as success.
                ret = file_need_create.isDirectory() || file_need_create.mkdirs();
            }
            if (!ret) {
                break;
            }
            offset++;
        }
        Log.d(TAG, String.valueOf(offset) + " files extracted");
    }

    public boolean hasEntry(String aEntryName) {
        return this.m_zip_file != null && this.m_zip_file.getEntry(aEntryName) != null;
    }

    /**
     * Returns the whole entry as a byte array, or null when the entry is absent or reading it
     * throws.
     */
    public byte[] getEntryData(String aEntryName) {
        byte[] retrieveData = null;
        ZipEntry entry = this.m_zip_file.getEntry(aEntryName);
        if (entry != null) {
            try {
                InputStream is = this.m_zip_file.getInputStream(entry);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                int readLen;
                while ((readLen = is.read(buf)) != -1) {
                    bos.write(buf, 0, readLen);
                }
                retrieveData = bos.toByteArray();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                retrieveData = null;
            }
        }
        return retrieveData;
    }
}
