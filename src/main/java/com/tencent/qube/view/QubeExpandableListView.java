/*
 * Tracks a selected row view and its position across layout passes. It drops the selection when a
 * layout changes size or position, or when the window regains focus. Only the shown code writes
 * these fields, and it only sets selectedView to null, so any restore needs selectedView set
 * first.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.smtt.R;

public class QubeExpandableListView extends ExpandableListView
{
  private boolean selectionPending;
  private View selectedView = null;
  private int selectedPosition = -1;

  public QubeExpandableListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public QubeExpandableListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // A changed layout first deselects and forgets the row. The restore check below then finds
    // selectedView null, and selectionPending waits for the next unchanged pass.
    if (changed && selectedView != null) {
      selectedView.setSelected(false);
      selectedView = null;
      selectedPosition = -1;
    }

    super.onLayout(changed, l, t, r, b);

    if (changed) {
      selectionPending = true;
      if (selectedView != null && selectedPosition >= 0) {
        //如果布局发生变化且对应的listItem正为选中状态则恢复选中状态
        selectedView.setSelected(true);
      }
    } else if (selectionPending) {
      selectionPending = false;
      if (selectedView != null && selectedPosition >= 0) {
        selectedView.setSelected(true);
      }
    } else {
      selectionPending = false;
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Regaining window focus resets the row's background and clears the selection entirely.
    if (hasFocus && selectedView != null) {
      selectedView.setBackgroundResource(R.color.unselector_color);
      selectedView.setSelected(false);
      selectedView = null;
      selectedPosition = -1;
    }
  }
}
