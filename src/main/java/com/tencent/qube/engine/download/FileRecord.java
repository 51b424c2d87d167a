/*
 * A plain, mutable record of one file to fetch: its URL, name, size, digest and save directory.
 */
package com.tencent.qube.engine.download;

import com.tencent.qube.util.FileUtils2;

public final class FileRecord {
    public String url = null;
    public String fileName = null;
    public long size = 0;
    public String md5 = null;
    public String savePath = null;

    /**
     * This form leaves every field at null or 0, including savePath.
     */
    public FileRecord() {
    }

    public FileRecord(String url, String fileName, long size, String md5) {
        this.url = url;
        this.fileName = fileName;
        this.size = size;
        this.md5 = md5;
        // savePath is read once, here, so later changes to the download directory don't reach this
        // record.
        this.savePath = FileUtils2.getDownloadDir().getAbsolutePath();
    }
}
