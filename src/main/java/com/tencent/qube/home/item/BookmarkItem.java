package com.tencent.qube.home.item;

import android.graphics.Bitmap;

/**
 * One fast link on the home screen; the fields carry the favorites table's columns under their
 * names, plus the values that are not stored (key, tip).
 */
public class BookmarkItem {
    // _id of the row; -1 until the item is stored
    public int id = -1;
    public int rootId;
    public String title;
    public String url;
    public String intent;
    // workspace page, and the cell on it
    public int screen;
    public int cellX;
    public int cellY;
    // 100 marks the fixed items (QR code, voice input) that cannot be deleted or edited
    public int itemType;
    // -1 no icon yet (the default is drawn and one is requested), 0 the item's own bitmap, 1-3 the
    // edit icons
    public int iconType = -1;
    public Bitmap icon;
    public int isNew;
    public String key;
    /**
     * key and tip are not stored.
     */
    public String tip;

    /**
     * A new item has id -1 and iconType -1, and every other field is zero or null.
     */
    public BookmarkItem() {
    }
}
