/*
 * Full-screen history browser. It builds the layout, wires the back button, the more button and
 * the list to one shared HistoryClickListener, and fills a HistoryAdapter from the history
 * manager. Its package-private fields are state shared with the listener classes, which read and
 * write the popup, the clear prompt, the pending menu callback, the adapter and the history store.
 * After changing history, those listeners push history.groupedEntries back into the adapter and
 * notify it.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.history.HistoryAdapter;
import com.tencent.qube.engine.history.HistoryManager;
import com.tencent.qube.engine.history.QubeHistoryListView;
import com.tencent.qube.view.OnItemSelectedListener;
import com.tencent.qube.view.QubeAlertDialog;
import com.tencent.smtt.R;

public final class HistoryDialog extends BaseDialog
{
  public HistoryDialog(Context ctx)
  {
    super(ctx, R.style.BrowserThemeDefault);
    this.context = ctx;
    addContentView(View.inflate(ctx, R.layout.history_list, null), new ViewGroup.LayoutParams(-1, -1));
    this.clickListener = new HistoryClickListener(this);
    this.backButton = ((LinearLayout)findViewById(R.id.book_history_back));
    this.backButton.setOnClickListener(this.clickListener);
    this.moreButton = ((ImageView)findViewById(R.id.more));
    this.moreButton.setOnClickListener(this.clickListener);
    this.adapter = new HistoryAdapter();
    this.history = EngineManager.getInstance().getHistoryManager();
    this.listView = ((QubeHistoryListView)findViewById(R.id.historyList));
    this.listView.setGroupIndicator(null);
    // The adapter is filled from loadGroups before it is attached to the list, so the list starts
    // with history already loaded.
    this.adapter.setGroupedChildren(this.history.loadGroups());
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemLongClickListener(this.clickListener);
    this.listView.setOnChildClickListener(this.clickListener);
  }

  @Override
  public final int getDialogType()
  {
    return 2;
  }

  public final HistoryAdapter getAdapter()
  {
    return this.adapter;
  }

  Context context;
  PopupWindow morePopup;
  private HistoryClickListener clickListener;
  QubeAlertDialog clearDialog;
  HistoryAdapter adapter;
  OnItemSelectedListener menuCallback;
  QubeHistoryListView listView;
  LinearLayout backButton;
  ImageView moreButton;
  HistoryManager history;
}
