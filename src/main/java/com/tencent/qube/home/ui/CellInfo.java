package com.tencent.qube.home.ui;

import android.view.View;

/**
 * The cell last touched on a workspace page: the view in it (null when empty), its place, and
 * whether it is a free spot.
 */
public class CellInfo {
    public View cell;
    public int cellX;
    public int cellY;
    /**
     * Index of the page among its parent's children.
     */
    public int screen;
    /**
     * True exactly when cell is null.
     */
    public boolean valid;
}
