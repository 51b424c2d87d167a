/*
 * Static methods that read and write bookmark rows in a "favorites" table through the QubeDatabase
 * singleton. createTable defines the columns that insertItem writes and that queryAll reads back
 * into BookmarkItem objects. Icons are stored as BLOB bytes, converted by BitmapCache in both
 * directions. Constructing an instance drops the table when the database version is not 14, so
 * createTable has to run again before the table is used.
 */
package com.tencent.qube.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.util.LogUtil;

import java.util.ArrayList;

/**
 * 书签数据库操作
 */
public final class FavoritesDbHelper {
    
    public FavoritesDbHelper() {
        // Any other version, older or newer, loses all stored bookmarks along with the dropped
        // table.
        int version = QubeDatabase.getInstance().getVersion();
        if (version != 14) { // 版本不一样删除表
            QubeDatabase.getInstance().execSql("DROP TABLE favorites;");
        }
    }

    // 查询当前最大Screen
    public static int getMaxScreen() {
        int screen = 0;
        // screen stays 0 when the cursor yields no row; otherwise it holds the largest screen
        // index stored.
        Cursor ret = QubeDatabase.getInstance().rawQuery2("SELECT MAX(screen) FROM favorites");
        if (ret.moveToNext()) {
            screen = ret.getInt(0);
        }
        if (ret != null) {
            ret.close();
        }
        return screen;
    }

    // 统计书签个数
    public static int count2() {
        int ret = 0;
        Cursor cursor = null;
        // Any failure, including a missing table, is logged and the count falls back to 0; the
        // cursor is closed either way.
        try {
            cursor = QubeDatabase.getInstance().rawQuery2("SELECT count(*) FROM favorites");
            cursor.moveToNext();
            ret = cursor.getInt(0);
        } catch (Exception e) {
            LogUtil.logThrowable("QubeHomeDBHelper", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    //添加一个书签
    public static int insertItem(BookmarkItem item) {
        ContentValues cv = new ContentValues();
        cv.put("url", item.url);
        cv.put("title", item.title);
        cv.put("screen", item.screen);
        cv.put("cellX", item.cellX);
        cv.put("cellY", item.cellY);
        cv.put("isNew", item.isNew);
        cv.put("root_id", item.rootId);
        cv.put("itemType", item.itemType);
        cv.put("iconType", item.iconType);
        // intent and icon are left out when null, so those columns stay NULL; queryIntents relies
        // on that to skip rows without an intent.
        if (item.intent != null) {
            cv.put("intent", item.intent);
        }
        if (item.icon != null) {
            byte[] bytes = BitmapCache.getInstance().toBytes(item.icon);
            // When toBytes returns null, the icon column is left NULL and the row is still
            // inserted.
            if (bytes != null) {
                cv.put("icon", bytes);
            }
        }
        return QubeDatabase.getInstance().insert2("favorites", cv);
    }

    public static void createTable() {
        QubeDatabase.getInstance().execSql("CREATE TABLE favorites"
                + " (_id INTEGER PRIMARY KEY,"
                + "root_id INTEGER,"
                + "title TEXT,"
                + "url TEXT,"
                + "intent TEXT,"
                + "screen INTEGER,"
                + "cellX INTEGER,"
                + "cellY INTEGER,"
                + "itemType INTEGER,"
                + "iconType INTEGER,"
                + "icon BLOB,"
                + "isNew INTEGER"
                + ");");
    }

    public static void deleteItem(int id) {
        // id is an int, so the clause holds a plain number; for example, id 7 gives "_id = 7".
        QubeDatabase.getInstance().delete2("favorites", "_id = " + id);
    }

    public static boolean clearTable() {
        return QubeDatabase.getInstance().hasTable("favorites");
    }

    public static boolean updateIsNew(int id, int isNew) {
        ContentValues cv = new ContentValues();
        cv.put("isNew", isNew);
        // True only when update2 reports more than zero rows changed.
        return (QubeDatabase.getInstance().update2("favorites", cv, "_id = " + id) > 0);
    }

    public static boolean updatePosition(int id, int screen, int cellX, int cellY) {
        ContentValues cv = new ContentValues();
        cv.put("screen", screen);
        cv.put("cellX", cellX);
        cv.put("cellY", cellY);
        return (QubeDatabase.getInstance().update2("favorites", cv, "_id = " + id) > 0);
    }

    public static boolean updateTitleIcon(int id, String title, Bitmap icon,
            int iconType) {
        boolean ret = false;
        byte[] bytes = null;
        if (icon != null) {
            bytes = BitmapCache.getInstance().toBytes(icon);
        }
        // Nothing is written when there is neither a title nor icon bytes, and iconType is stored
        // only alongside one of them. Example: title "News" with a null icon updates title and
        // iconType.
        if (title != null || bytes != null) {
            ContentValues cv = new ContentValues();
            if (title != null) {
                cv.put("title", title);
            }
            if (bytes != null) {
                cv.put("icon", bytes);
            }
            cv.put("iconType", iconType);
            if (QubeDatabase.getInstance().update2("favorites", cv, "_id = " + id) > 0) {
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Returns an empty list when the table has no rows.
     */
    public static ArrayList queryAll() {
        ArrayList aList = new ArrayList();
        Cursor cursor = QubeDatabase.getInstance().rawQuery2("SELECT * FROM favorites");
        // Each row is read inside its own try, so a row that throws is logged and skipped while
        // the rest are still returned.
        while (cursor.moveToNext()) {
            try {
                BookmarkItem item = new BookmarkItem();
                item.id = cursor.getInt(cursor.getColumnIndex("_id"));
                item.rootId = cursor.getInt(cursor.getColumnIndex("root_id"));
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.url = cursor.getString(cursor.getColumnIndex("url"));
                item.intent = cursor.getString(cursor.getColumnIndex("intent"));
                item.screen = cursor.getInt(cursor.getColumnIndex("screen"));
                item.cellX = cursor.getInt(cursor.getColumnIndex("cellX"));
                item.cellY = cursor.getInt(cursor.getColumnIndex("cellY"));
                item.itemType = cursor.getInt(cursor.getColumnIndex("itemType"));
                item.iconType = cursor.getInt(cursor.getColumnIndex("iconType"));
                
                // A NULL icon blob leaves item.icon unset instead of being decoded.
                byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                if (iconBytes != null) {
                    item.icon = BitmapCache.getInstance().decodeByteArray(iconBytes);
                }

                item.isNew = cursor.getInt(cursor.getColumnIndex("isNew"));
                aList.add(item);
            } catch (Exception e) {
                LogUtil.logThrowable("QubeHomeDBHelper", e);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return aList;
    }
    
    public static ArrayList queryIntents() {
        ArrayList aList = null;
        Cursor cursor = QubeDatabase.getInstance().rawQuery2(
                "SELECT INTENT FROM favorites WHERE intent NOT NULL");
        // Unlike queryAll, this returns null rather than an empty list when no row has an intent.
        if (cursor.getCount() > 0) {
            aList = new ArrayList();
            while (cursor.moveToNext()) {
                aList.add(cursor.getString(cursor.getColumnIndex("intent")));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return aList;
    }
}
