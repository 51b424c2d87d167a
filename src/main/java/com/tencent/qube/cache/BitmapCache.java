package com.tencent.qube.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;

import com.tencent.qube.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One place for bitmaps: the frame previews keyed by frame id, the icon resources keyed by
 * resource id, and the decoding helpers. Every decode returns null instead of throwing when memory
 * runs out.
 */
public final class BitmapCache {

    private static BitmapCache instance = null;

    private final Store store = new Store();
    private final Map<Integer, Bitmap> memoryCache = new HashMap<Integer, Bitmap>();

    private BitmapCache() {
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Frame previews by frame id. The window manager's worker thread writes it while the UI thread
     * reads it, so every call locks the store.
     */
    public static final class Store {
        /**
         * SparseArray keys ints without boxing. It does no locking of its own, so every method
         * here takes the store's lock.
         */
        private final SparseArray<Bitmap> previews = new SparseArray<Bitmap>();

        public synchronized Bitmap get(int frameId) {
            return previews.get(frameId);
        }

        public synchronized void put(int frameId, Bitmap bitmap) {
            previews.put(frameId, bitmap);
        }

        public synchronized void remove(int frameId) {
            previews.remove(frameId);
        }

        public synchronized boolean contains(int frameId) {
            // indexOfKey tells a stored null apart from a missing key; get returns null for both.
            return previews.indexOfKey(frameId) >= 0;
        }
    }

    public final Store getStore() {
        return store;
    }

    /**
     * Icon bitmaps by resource id; the callers fill it.
     */
    public final Map<Integer, Bitmap> getMemoryCache() {
        // The same map is returned each time, so every caller fills and reads one shared table.
        return memoryCache;
    }

    /**
     * Out of memory gives null; the error is logged and not rethrown.
     */
    public final Bitmap obtain(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            LogUtil.logThrowable("BitmapCache", e);
            return null;
        }
    }

    public final Bitmap decodeResource(Resources resources, int resId) {
        try {
            // BitmapFactory also returns null for data it cannot decode, so a null here does not
            // always mean out of memory.
            return BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
            LogUtil.logThrowable("BitmapCache", e);
            return null;
        }
    }

    public final Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public final Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogUtil.logThrowable("BitmapCache", e);
            return null;
        }
    }

    public final Bitmap decodeByteArray(byte[] data) {
        try {
            // data must not be null, because its length is read before decoding.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            LogUtil.logThrowable("BitmapCache", e);
            return null;
        }
    }

    public final Bitmap decodeStream(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            LogUtil.logThrowable("BitmapCache", e);
            return null;
        }
    }

    /**
     * PNG bytes of the bitmap, as stored in the favorites icon column; null if it cannot be
     * compressed.
     */
    public final byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is ignored for PNG, which is lossless.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * A new bitmap scaled by sx and sy; the source is left for the caller to recycle.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, double sx, double sy) {
        Matrix matrix = new Matrix();
        // Matrix takes floats, so the scale factors are narrowed. For example, sx 0.5 on a
        // 200-pixel width gives 100 pixels.
        matrix.postScale((float) sx, (float) sy);
        try {
            // The last argument filters while scaling. With an identity scale and an immutable
            // source, createBitmap may return the source itself, so check for that before
            // recycling the source.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            LogUtil.logThrowable("BitmapCache", e);
            return null;
        }
    }
}
