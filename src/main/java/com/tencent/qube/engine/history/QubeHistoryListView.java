/*
 * Expandable list that can keep one row highlighted until its window regains focus. highlight sets
 * the row's selector background and remembers the row; onWindowFocusChanged then resets that row
 * to the unselected color and forgets it.
 */
package com.tencent.qube.engine.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.smtt.R;

public class QubeHistoryListView extends ExpandableListView {

	private View highlightedView = null;

	public QubeHistoryListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public QubeHistoryListView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void highlight(final View v) {
		v.setBackgroundResource(R.drawable.selector_bg);
		this.highlightedView = v;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Only a gain of focus clears the highlight, so it survives while the window is unfocused.
		if (hasWindowFocus && this.highlightedView != null) {
			this.highlightedView.setBackgroundResource(R.color.unselector_color);
			this.highlightedView = null;
		}
	}
}
