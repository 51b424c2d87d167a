/*
 * Feeds history entries to an expandable list in which each group is one time bucket and each
 * child is one HistoryItem. The grouped map comes from setGroupedChildren, keyed by Integer group
 * index, and getGroup looks up a fixed title for the same index. setGroupedChildren must run
 * before the list asks for counts. Child rows show a title, a URL and a favorite icon whose click
 * FavoriteClickListener handles, and every row carries its group and child position as tags.
 */
package com.tencent.qube.engine.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HistoryAdapter extends BaseExpandableListAdapter {

	/**
	 * Titles for group keys 0, 1 and 2, the same keys that HistoryManager.loadGroups fills.
	 */
	private HashMap mGroupTitles = new HashMap();

	private Map mGroupedChildren;
	Context context;

	public HistoryAdapter() {
		this.context = EngineManager.getInstance().getContext();
		this.mGroupTitles.put(Integer.valueOf(0), "今天");
		this.mGroupTitles.put(Integer.valueOf(1), "昨天");
		this.mGroupTitles.put(Integer.valueOf(2), "更早");
	}

	public final void setGroupedChildren(final Map map) {
		this.mGroupedChildren = map;
	}

	public final Object getChild(final int groupPosition, final int childPosition) {
		// The int position is boxed to an Integer so it matches the Integer keys; a missing group
		// or a position past the end yields null.
		List childList = (List) this.mGroupedChildren.get(groupPosition);
		if ((childList != null) && (childPosition < childList.size()))
			return childList.get(childPosition);
		else
			return null;
	}

	public final long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	public final View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
		HistoryItem item = (HistoryItem) getChild(groupPosition, childPosition);

		if (null != item) {

			if (convertView == null) {
				convertView = (View) EngineManager.getInstance().getLayoutInflater().inflate(R.layout.history_item, null);

			}

			TextView title = (TextView) convertView.findViewById(R.id.historyTitle);
			TextView url = (TextView) convertView.findViewById(R.id.historyUrl);
			ImageView favoriteIcon = (ImageView) convertView.findViewById(R.id.favoriteIcon);
			boolean isBookmarked = false;
			// Bookmark state is queried again from the home manager on every bind, so a recycled
			// view never keeps a previous row's icon.
			if (EngineManager.getInstance().getHomeManager().containsLink(item.getUrl())) {
				favoriteIcon.setImageResource(R.drawable.browser_titlebar_addbookmark_normal);
				isBookmarked = true;
			} else {
				favoriteIcon.setImageResource(R.drawable.browser_titlebar_addbookmark_pressed);
			}
			if (item.getTitle() != null && item.getTitle().length() > 0) {
				title.setText(item.getTitle());
			} else {
				// An empty title falls back to a resource string; HistoryItem.getTitle already
				// returns the URL when the title is null.
				title.setText(ContextHolder.getInstance().getContext().getString(R.string.no_history_title));
			}

			if (item.getUrl() != null) {

				String urlStr = item.getUrl();
				// Long URLs are cut to 256 characters for display; for example, a 300-character
				// URL shows only its first 256.
				if (urlStr.length() > 256) {
					urlStr = item.getUrl().substring(0, 256);
				}
				url.setText(urlStr);
			}
			// Stored as a string for FavoriteClickListener to parse back.
			convertView.setTag(R.id.historyTitle, String.valueOf(isBookmarked));
			favoriteIcon.setOnClickListener(new FavoriteClickListener(this, convertView, item));
		}

		// Position tags let code that holds only the view work out which entry it shows.
		convertView.setTag(R.id.expandIcon, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.expandName, Integer.valueOf(childPosition));
		return convertView;
	}

	public final int getChildrenCount(final int groupPosition) {
		List children = (List) this.mGroupedChildren.get(groupPosition);
		int i;
		if (children != null)
			i = children.size();
		else
			i = 0;
		return i;
	}

	public final Object getGroup(final int groupPosition) {
		return this.mGroupTitles.get(groupPosition);
	}

	public final int getGroupCount() {
		// With the map from HistoryManager.loadGroups this is 3, even when some of the lists are
		// empty.
		return this.mGroupedChildren.size();
	}

	public final long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = EngineManager.getInstance().getLayoutInflater().inflate(R.layout.history_group, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.expandIcon);
		TextView name = (TextView) convertView.findViewById(R.id.expandName);

		name.setText((String) this.getGroup(groupPosition));

		if (isExpanded) {
			icon.setImageResource(R.drawable.expand_down);
		} else {
			icon.setImageResource(R.drawable.expand_up);
		}

		convertView.setTag(R.id.expandIcon, Integer.valueOf(groupPosition));
		// A child position of -1 marks this as a group row, unlike child rows, which tag their
		// real index.
		convertView.setTag(R.id.expandName, Integer.valueOf(-1));
		return convertView;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
}
