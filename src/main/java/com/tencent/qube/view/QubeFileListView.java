/*
 * A list that highlights one chosen row. selectItem gives the row a drawable background and
 * records it with its position. refreshSelectedView keeps that record pointing at whichever
 * recycled view now shows the selected position. The selection is dropped when the layout changes
 * size or position and when the window regains focus, and clearItemBackgrounds resets the
 * background of every visible child.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tencent.smtt.R;

public class QubeFileListView extends ListView
{
  private View selectedView = null;
  private int selectedPosition = -1;
  private boolean selectionPending;


  public QubeFileListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public QubeFileListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Covers only children currently attached, not rows scrolled out of view.
   */
  public final void clearItemBackgrounds() {
    int i = getChildCount();
    for (int j = 0; j < i; j++) {
      View child = getChildAt(j);
      child.setBackgroundResource(R.color.unselector_color);
    }
  }

  public final void selectItem(int position, View view) {
    view.setBackgroundResource(R.drawable.download_items_bg);
    selectedView = view;
    selectedPosition = position;
    selectedView.setSelected(true);
    selectionPending = false;
  }

  /**
   * When recycling binds a different view to the selected position, that view becomes the tracked
   * one, so later deselection reaches the row actually on screen.
   */
  public final void refreshSelectedView(int position, View convertView) {
    if (position == selectedPosition && selectedView != convertView) {
      selectedView = convertView;
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    //如果布局发生变化则将之前选中的view清除,将记录位置的变量复原
    if (changed && selectedView != null) {
      selectedView.setSelected(false);
      selectedView = null;
      selectedPosition = -1;
    }
    super.onLayout(changed, l, t, r, b);
    if (changed) {
      selectionPending = true;
      if (selectedView != null && selectedPosition >= 0) {
        selectedView.setSelected(true);
      }
    } else {
      if (selectionPending) {
        selectionPending = false;
        if (selectedView != null && selectedPosition >= 0)
          selectedView.setSelected(true);
      } else {

        selectionPending = false;
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Regaining window focus removes both the highlight background and the selected state, and
    // resets the position to -1.
    if (hasFocus) {
      if (selectedView != null) {
        selectedView.setBackgroundResource(R.color.unselector_color);
        selectedView.setSelected(false);
        selectedView = null;
        selectedPosition = -1;
      }
    }
  }
}
