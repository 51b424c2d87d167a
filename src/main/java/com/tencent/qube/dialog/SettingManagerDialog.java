/*
 * Shows settings in a full-screen dialog with three horizontally paged lists: page 0 for a group's
 * children, page 1 for a nested group or the help page, and page 2 for the choices of one item.
 * onStart builds the pages and either lists the root group or, when args holds an "action_id"
 * whose entry is of type 103, jumps straight to that item's choices. Row clicks go to the
 * SettingController, which is given this dialog when it is built. Back keys and back buttons go
 * through goBack, which uses currentItem to pick the previous screen or to dismiss.
 */
package com.tencent.qube.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.engine.setting.SettingController;
import com.tencent.qube.engine.setting.SettingItems;
import com.tencent.qube.engine.setting.item.ChoiceAdapter;
import com.tencent.qube.engine.setting.item.ChoiceItem;
import com.tencent.qube.engine.setting.item.GroupItem;
import com.tencent.qube.engine.setting.item.SettingItem;
import com.tencent.qube.engine.setting.item.SettingListAdapter;
import com.tencent.qube.engine.setting.item.SettingManagerLayout;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

public final class SettingManagerDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Created lazily in onStart and set to null when the dialog closes, so reopening the dialog
	 * builds a new controller.
	 */
	private SettingController settingManager;
	
	/**
	 * The item whose list is currently displayed; goBack reads its position, type and flag.
	 */
	private SettingItem currentItem;
	private TextView firstTitle;
	private TextView secondTitle;
	private TextView thirdTitle;
	private ListView firstList;
	private ListView secondList;
	private ListView detailList;
	
	private LinearLayout firstBackButton;
	private LinearLayout secondBackButton;
	private LinearLayout thirdBackButton;
	
	private RelativeLayout secondPageRoot;
	
	private LinearLayout[] questionRows;
	/**
	 * Row ids for the help page, indexed in parallel with the help question and answer string
	 * arrays.
	 */
	private int[] questionRowIds = {
			R.id.LiHelp1, R.id.LiHelp2, R.id.LiHelp3, R.id.LiHelp4, R.id.LiHelp5, R.id.LiHelp6,
			R.id.LiHelp7, R.id.LiHelp9, R.id.LiHelp10, R.id.LiHelp11
	};
	/**
	 * Assigned only when showPage builds the help page; the RBAbout toggle shows and hides it.
	 */
	private LinearLayout aboutPanel;
	
	private Context context;
	
	private SettingListAdapter firstAdapter;
	private SettingListAdapter secondAdapter;
	private ChoiceAdapter detailAdapter;

	/**
	 * Holds the three pages side by side and scrolls between them using the Scroller passed in at
	 * construction.
	 */
	private SettingManagerLayout settingPager;
	private Scroller scroller;
	
	public SettingManagerDialog(Context context) {
		super(context, R.style.BrowserThemeDefault);
		LogUtil.flush();
		this.context = context;
	}

	@Override
	public final int getDialogType() {
		return 1;
	}

	public final void goBack() {
		// Dismisses when position is -1 or equals the "action_id" the dialog was opened at, so
		// back from a directly opened item closes the dialog instead of showing its parent. If
		// args exists without that key, getInt returns 0, so an item at position 0 also dismisses.
		if (currentItem.position != -1 && (args == null || currentItem.position != args.getInt("action_id"))) {
			if (currentItem.type == 101) {
				// For types 101 and 109, the parent group is rebuilt from flag and shown on page
				// 0.
				showSubItem((GroupItem) settingManager.createItem(currentItem.flag), (byte) 0);
			} else if (currentItem.type == 109) {
				showSubItem((GroupItem) settingManager.createItem(currentItem.flag), (byte) 0);
			} else {
				// For other types, b == 0 makes showItemList load the group named by flag onto
				// page 1.
				showItemList((ChoiceItem) currentItem, (byte) 0, 0);
			}
		} else {
			LogUtil.flush();
			settingManager = null;
			args = null;
			super.dismiss();
		}
	}

	@Override
	protected final void onStart() {
		LogUtil.flush();
		// This goes through the BaseDialog override, so the layout is wrapped in the night mask;
		// the pager is rebuilt on every start.
		setContentView(R.layout.menu_setting_manager);
		scroller = new Scroller(context);
		LayoutInflater inflater = LayoutInflater.from(context);	
		settingPager = new SettingManagerLayout(context, scroller);
		settingPager.setBackgroundColor(0x00000000);
		// The first two pages share the setting_page_two layout, and only the third uses
		// setting_page_three.
		LinearLayout page_first = (LinearLayout) inflater.inflate(R.layout.setting_page_two, null);
		LinearLayout page_second = (LinearLayout) inflater.inflate(R.layout.setting_page_two, null);
		LinearLayout page_third = (LinearLayout) inflater.inflate(R.layout.setting_page_three, null);
		// Each page is as wide as the configured width, so scrolling to page n moves n page
		// widths.
		int padding = EngineManager.getInstance().getConfigHolder().getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.MATCH_PARENT);
		settingPager.addView(page_first, params);
		settingPager.addView(page_second, params1);
		settingPager.addView(page_third, params2);
		((RelativeLayout) findViewById(R.id.setting_manager_container)).addView(settingPager, params);
		firstList = (ListView) page_first.findViewById(R.id.ListContent);
		secondList = (ListView) page_second.findViewById(R.id.ListContent);
		secondPageRoot = (RelativeLayout) page_second.findViewById(R.id.RLRoot);
		detailList = (ListView) page_third.findViewById(R.id.ListContent);
		
		firstBackButton = (LinearLayout) page_first.findViewById(R.id.LiSettingBack);
		secondBackButton = (LinearLayout) page_second.findViewById(R.id.LiSettingBack);
		thirdBackButton = (LinearLayout) page_third.findViewById(R.id.LiSettingBack);
		// All three back buttons share the LiSettingBack id, so onClick sends each of them to
		// goBack.
		firstBackButton.setOnClickListener(this);
		secondBackButton.setOnClickListener(this);
		thirdBackButton.setOnClickListener(this);
		
		firstTitle = (TextView) page_first.findViewById(R.id.TvTitle);
		secondTitle = (TextView) page_second.findViewById(R.id.TvTitle);
		thirdTitle = (TextView) page_third.findViewById(R.id.TvTitle);
		
		firstList.setOnItemClickListener(this);
		secondList.setOnItemClickListener(this);
		detailList.setOnItemClickListener(this);
		if (settingManager == null) {
			settingManager = new SettingController(context, this);
		}
		if (args == null) {
			LogUtil.flush();
			// Without arguments, the root group comes from createItem(-1) and its children fill
			// page 0.
			currentItem = settingManager.createItem(-1);
			currentItem.activate();
			firstAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
			firstList.setAdapter(firstAdapter);
			firstAdapter.setListener(settingManager);
		} else {
			int id = args.getInt("action_id");
			LogUtil.flush();
			Object[] detail = (Object[]) SettingItems.itemsById.get(id);
			// Only entries whose second element is the byte 103 are opened; for any other id
			// nothing is listed.
			if (detail != null && ((Byte) detail[1]).byteValue() == 103) {
				currentItem = settingManager.createItem(id, detail);
				// Use the stored parent id for this item, if there is one
				Object parent = SettingItems.parentIdById.get(currentItem.position);
				if (parent != null) {
					// flag is what goBack passes to showItemList with b == 0, so this makes back
					// load the stored parent group.
					currentItem.flag = (Integer) parent;
				}
				// Passing page 1 makes showItemList call scrollToSecondPage instead of
				// smoothScrollToPage(2).
				showItemList((ChoiceItem) currentItem, (byte) 1, 1);
			}
		}
		// super.onStart runs last because BaseDialog looks up the night_mask view, which only
		// exists once the content is set.
		super.onStart();
	}
	
	@Override
	public final void dismiss() {
		LogUtil.flush();
		// Clearing both fields makes the next onStart create a new controller and start from the
		// root group.
		settingManager = null;
		args = null;
		super.dismiss();
	}

	/**
	 * When b is 1, showPage(item.position) swaps page 1's body, building the help layout for
	 * position 105, and no adapter is changed; any other b scrolls to page 0.
	 */
	public final void showSettingItem(SettingItem item, byte b) {
		currentItem = item;
		currentItem.activate();
		if (b == 1) {
			showPage(item.position);
			settingPager.smoothScrollToPage(1);
			secondTitle.setText(currentItem.title);
		} else {
			settingPager.smoothScrollToPage(0);
			firstTitle.setText(currentItem.title);
		}
	}
	
	/**
	 * When b is 1, the item's choices are shown on page 2. Otherwise the item's own choices are
	 * ignored and the group named by its flag is shown on page 1. Each call creates a new adapter.
	 */
	public final void showItemList(ChoiceItem item, byte b, int page) {
		currentItem = item;
		currentItem.activate();

		if (b == 1) {
			if (detailAdapter == null) {
				detailAdapter = new ChoiceAdapter(context, (ChoiceItem) currentItem, settingManager);
				detailList.setAdapter(detailAdapter);
				detailList.setOnItemClickListener(this);
			} else {
				detailAdapter = new ChoiceAdapter(context, (ChoiceItem) currentItem, settingManager);
				detailList.setAdapter(detailAdapter);
			}
			if(page ==1){
				settingPager.scrollToSecondPage();
			}
			else{
				settingPager.smoothScrollToPage(2);
			}
			thirdTitle.setText(currentItem.title);
			LogUtil.flush();
		} else {
			// currentItem becomes that group, so the next goBack starts from the group rather than
			// from the choice item.
			currentItem = (GroupItem) settingManager.createItem(currentItem.flag);
			currentItem.activate();
			if (secondAdapter == null) {
				secondAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
				secondList.setAdapter(secondAdapter);
				secondList.setOnItemClickListener(this);
			}
			else {
				secondAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
				secondList.setAdapter(secondAdapter);
			}
			// Set on every call because a new adapter replaces the old one each time.
			secondAdapter.setListener(settingManager);
			secondTitle.setText(currentItem.title);
			settingPager.smoothScrollToPage(1);
			LogUtil.flush();
		}
	}
	
	/**
	 * Only a non-null group of type 101 changes the screen; a group of any other type still
	 * becomes currentItem and is activated, but no page scrolls.
	 */
	public final void showSubItem(GroupItem subTree, byte b) {
		if (subTree != null) {
			currentItem = subTree;
			currentItem.activate();
			if (currentItem.type == 101) {
				// Passing -1 removes any help layout and puts secondList back into page 1's root.
				showPage(-1);
				if (b == 1) {
					if (secondAdapter == null) {
						secondAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
						secondList.setAdapter(secondAdapter);
						secondList.setOnItemClickListener(this);
					}
					else {
						secondAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
						secondList.setAdapter(secondAdapter);
					}
					secondAdapter.setListener(settingManager);
					settingPager.smoothScrollToPage(1);
					secondTitle.setText(currentItem.title);
					LogUtil.flush();
				} else {
					if (firstAdapter == null) {
						firstAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
						firstList.setAdapter(firstAdapter);
						firstList.setOnItemClickListener(this);
					}
					else {
						firstAdapter = new SettingListAdapter(context, ((GroupItem) currentItem).getChildren());
						firstList.setAdapter(firstAdapter);
					}
					firstAdapter.setListener(settingManager);
					settingPager.smoothScrollToPage(0);
					firstTitle.setText(currentItem.title);
					LogUtil.flush();
				}
			}
		}
	}

	@Override
	public final void onClick(View v) {
		RadioButton button;
		switch (v.getId()) {
			case R.id.RBAbout:
				button = (RadioButton) v;
				// The tag holds the expanded state and starts as false in showPage, so the first
				// click expands the panel.
				if (button.getTag().equals(false)) {
					button.setChecked(true);
					button.setTag(true);
					aboutPanel.setVisibility(View.VISIBLE);
				} else {
					button.setChecked(false);
					button.setTag(false);
					aboutPanel.setVisibility(View.GONE);
				}
				break;
			case R.id.LiSettingBack:
				goBack();
				break;
			case R.id.RBNormalQ:
				button = (RadioButton) v;
				// This toggle shows or hides every help row together.
				if (button.getTag().equals(false)) {
					button.setChecked(true);
					button.setTag(true);
					for (LinearLayout block : questionRows) {
						block.setVisibility(View.VISIBLE);
					}
				} else{
					button.setChecked(false);
					button.setTag(false);
					for (LinearLayout block : questionRows) {
						block.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public final void onItemClick(AdapterView l, View v, int position, long id) {
		Object obj;
		// Rows on page 0 come from firstAdapter; any other SettingListAdapter list is read through
		// secondAdapter.
		if (l == firstList) {
			obj = firstAdapter.getItem(position);
			settingManager.onItemClick((SettingItem) obj, ((SettingItem) obj).getState());
		} else if (l.getAdapter() instanceof SettingListAdapter) {
			obj = secondAdapter.getItem(position);
			settingManager.onItemClick((SettingItem) obj, ((SettingItem) obj).getState());
		} else {
			// On the choice page, the item is the adapter's ChoiceItem and the clicked row
			// position, narrowed to a byte, is passed as the new state.
			obj = detailAdapter.getChoice();
			detailAdapter.select(position);
			settingManager.onItemClick((SettingItem) obj, (byte) position);
		}
		// For types 103, 104, 105 and 108, the clicked list's adapter is refreshed so its rows
		// redraw with the new state.
		if (((SettingItem) obj).type == 104 || ((SettingItem) obj).type == 103 || ((SettingItem) obj).type == 105 || ((SettingItem) obj).type == 108) {
			((BaseAdapter) l.getAdapter()).notifyDataSetChanged();
		}
	}

	private void showPage(int page) {
		if (secondPageRoot != null) {
			// Page 1's body is cleared before each rebuild, so the help layout and secondList
			// never appear together.
			secondPageRoot.removeAllViews();
			if (page == 105) {
				// The help layout is inflated with secondPageRoot as its parent, so it is attached
				// at once and the dialog-wide findViewById below can find the rows.
				RelativeLayout n = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.setting_page_help, secondPageRoot);
				RadioButton rBtn1 = (RadioButton) n.findViewById(R.id.RBNormalQ);
				RadioButton rBtn2 = (RadioButton) n.findViewById(R.id.RBAbout);
				aboutPanel = (LinearLayout) n.findViewById(R.id.LiAbout);
				String[] titles = context.getResources().getStringArray(R.array.setting_help_normal_question_list);
				String[] contents = context.getResources().getStringArray(R.array.setting_help_normal_answer_list);
				int fLen = titles.length;
				questionRows = new LinearLayout[fLen];
				// Row i uses questionRowIds[i] and contents[i], so titles may hold at most 10
				// entries and contents must be at least as long as titles.
				for (int i = 0; i < fLen; i++) {
					questionRows[i] = (LinearLayout)findViewById(questionRowIds[i]);
					((TextView)(questionRows[i].getChildAt(0))).setText(titles[i]);
					((TextView)(questionRows[i].getChildAt(1))).setText(contents[i]);
					questionRows[i].setVisibility(View.GONE);
				}
				rBtn1.setClickable(true);
				rBtn2.setClickable(true);
				rBtn1.setTag(false);
				rBtn2.setTag(false);

				rBtn1.setOnClickListener(this);
				rBtn2.setOnClickListener(this);
			} else if (secondList != null) {
				secondPageRoot.addView(secondList);
			}
		} 
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Back is always consumed here, so it steps through goBack instead of closing the
			// dialog directly.
			goBack();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
