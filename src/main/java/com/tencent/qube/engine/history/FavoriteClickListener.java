/*
 * Handles a tap on a history row's favorite icon by adding that row's page as a home-screen fast
 * link. HistoryAdapter.getChildView creates one listener for each bound row and passes it the row
 * view and its HistoryItem. The listener reads the bookmarked flag that getChildView stored as a
 * string tag, calls the home manager, and shows a toast for the outcome.
 */
package com.tencent.qube.engine.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.item.BookmarkItem;
import com.tencent.smtt.R;

final class FavoriteClickListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	final View view;
	final HistoryItem item;

	FavoriteClickListener(HistoryAdapter adp, View v, HistoryItem item) {
		this.adapter = adp;
		this.view = v;
		this.item = item;
	}

	public final void onClick(View v) {
		if (this.view == null) {

		} else {
			// The tag is the string "true" or "false" written by getChildView. A missing tag
			// becomes "null" through String.valueOf, which parses as false, so the add is still
			// attempted.
			boolean isBookmarked = Boolean.parseBoolean(String
					.valueOf(this.view.getTag(R.id.historyTitle)));

			if (!isBookmarked) {

				BookmarkItem bi = new BookmarkItem();

				bi.title = this.item.getTitle();

				bi.url = this.item.getUrl();

				int result = EngineManager.getInstance().getHomeManager()
						.addFastLink(bi);
				// addFastLink result: 0 added, 3 already present, 4 home screen full
				switch (result) {

				case 0: {

					// Switches the icon to the drawable that getChildView uses for rows already
					// among the home links.
					ImageView favoriteIcon = (ImageView) this.view
							.findViewById(R.id.favoriteIcon);

					// The tag is not rewritten here, so a repeat tap calls addFastLink again.
					favoriteIcon
							.setImageResource(R.drawable.browser_titlebar_addbookmark_normal);

					Toast.makeText(
							adapter.context,
							adapter.context.getResources().getString(
									R.string.addfastlink_success),
							Toast.LENGTH_SHORT).show();

					break;
				}
				case 4: {

					Toast.makeText(
							adapter.context,
							adapter.context.getResources().getString(
									R.string.home_full_of_shortcuts),
							Toast.LENGTH_SHORT).show();

					break;
				}
				case 3: {

					Toast.makeText(
							adapter.context,
							adapter.context.getResources().getString(
									R.string.addfastlink_already),
							Toast.LENGTH_SHORT).show();

					break;
				}
				}

			} else {
				// Rows flagged as bookmarked never reach addFastLink; only the already-added
				// message is shown.
				Toast.makeText(EngineManager.getInstance().getContext(),
						R.string.addfastlink_already, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

}
