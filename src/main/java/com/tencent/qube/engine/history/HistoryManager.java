/*
 * Keeps browsing history in HistoryTable and mirrors it in groupedEntries, a map from group index
 * 0, 1 or 2 to a list of HistoryItem, with the newest visits first in group 0. loadGroups must run
 * before the other methods, because they read these lists without checking that they exist; it
 * queries the table only while the map is empty. Each change writes the table first and then
 * patches the matching cached list.
 */
package com.tencent.qube.engine.history;

import com.tencent.qube.db.HistoryTable;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class HistoryManager {
	private HistoryTable database = null;
	public HashMap groupedEntries = new HashMap();

	public HistoryManager() {
		this.database = new HistoryTable();
	}

	/**
	 * Returns 0 without recording for a null URL or in incognito mode. Returns the existing id
	 * when the URL is already in group 0. Otherwise it returns the id from insertHistory, and a
	 * result of -1 leaves the cache unchanged.
	 */
	public final int recordVisit(final String title, final String url, final String note) {
		int ret;
		if (url == null) {
			ret = 0;
		} else if (EngineManager.getInstance().getSettings().isIncognito()) {
			ret = 0;
		} else {
			long nowTime = Calendar.getInstance().getTimeInMillis();

			// Only group 0 is searched, so a URL last seen in an older group gets a new row.
			List todayList = (List) this.groupedEntries.get(0);
			if (!todayList.isEmpty()) {
				Iterator todayIterator = todayList.iterator();
				do {
					if (!todayIterator.hasNext())
						break;
					HistoryItem entity1 = (HistoryItem) todayIterator.next();
					if (!url.equals(entity1.getUrl()))
						continue;

					this.database.updateTimeById(entity1.getId(), nowTime);

					entity1.setLastVisitTime(nowTime);
					// Moving the item to index 0 keeps the list ordered by most recent visit, and
					// returning right after the removal means the iterator is never used on the
					// changed list.
					todayList.remove(entity1);
					todayList.add(0, entity1);
					return entity1.getId();

				} while (true);

			}

			ret = this.database.insertHistory(title, url, note, nowTime);

			if (ret != -1) {
				HistoryItem entity2 = new HistoryItem();
				entity2.setId(ret);
				entity2.setTitle(title);
				entity2.setUrl(url);
				entity2.setLastVisitTime(nowTime);
				entity2.setNote(note);
				((List) this.groupedEntries.get(0)).add(0, entity2);
			}

		}

		return ret;

	}

	public final HashMap loadGroups() {

		if (this.groupedEntries.isEmpty()) {

			LogUtil.flush();

			Calendar todayTime = Calendar.getInstance();
			// Calendar fields 11, 12, 13, 14 and 5 are HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND and
			// DATE.
			todayTime.set(11, 0);
			todayTime.set(12, 0);
			todayTime.set(13, 0);
			todayTime.set(14, 0);
			// For example, at 15:30 on the 10th, todayBeginTime is the midnight that starts the
			// 10th and yestodayBeginTime is the midnight that starts the 9th.
			long todayBeginTime = todayTime.getTimeInMillis();

			Calendar yestodayTime = Calendar.getInstance();
			yestodayTime.set(11, 0);
			yestodayTime.set(12, 0);
			yestodayTime.set(13, 0);
			yestodayTime.set(14, 0);
			yestodayTime.add(5, -1);
			long yestodayBeginTime = yestodayTime.getTimeInMillis();
			{
				// Group 0 is the list that recordVisit prepends to, so it holds the newest
				// entries.
				this.groupedEntries
						.put(Integer.valueOf(0), this.database.queryHistory(0L, todayBeginTime));
				this.groupedEntries.put(Integer.valueOf(1),
						this.database.queryHistory(todayBeginTime, yestodayBeginTime));

				this.groupedEntries.put(Integer.valueOf(2),
						this.database.queryHistory(yestodayBeginTime, 0L));

			}
		}

		return this.groupedEntries;
	}

	public final void refresh() {
		// Trims the table before loading, so a first load sees only the trimmed rows.
		this.database.trimHistory();
		this.groupedEntries = loadGroups();
	}

	public final void removeItem(final int groupId, final int historyId) {
		// The table row is deleted even when groupId does not hold it. Only the first cached item
		// with that id in that group is removed, and break stops iteration right after the
		// removal.
		this.database.deleteHistoryById(historyId);

		List entities = (List) this.groupedEntries.get(groupId);
		if ((entities != null) && (entities.size() != 0)) {
			Iterator iterator = entities.iterator();
			do {
				if (!iterator.hasNext())
					break;
				HistoryItem entity = (HistoryItem) iterator.next();
				if (entity.getId() != historyId)
					continue;

				entities.remove(entity);
				break;
			} while (true);
		}
	}

	public final void clearGroupInRange(final int groupId, final long min, final long max) {

		// Deletes by time range in the table but clears the whole cached list for groupId, which
		// must exist. The table takes the upper bound first.
		this.database.deleteHistoryInRange(max, min);
		((List) this.groupedEntries.get(groupId)).clear();
	}

	public final void updateTitle(final String url, final String newTitle) {
		// The cache is patched only when the table reports a changed row, and then only the first
		// matching item in group 0.
		if (0 != this.database.updateNameByUrl(url, newTitle)) {
			Iterator iterator = ((List) this.groupedEntries.get(0))
					.iterator();
			do {
				if (!iterator.hasNext())
					break;
				HistoryItem item = (HistoryItem) iterator.next();
				if (!url.equals(item.getUrl()))
					continue;

				item.setTitle(newTitle);
				break;
			} while (true);
		}
	}

	public final boolean clearAll() {
		boolean result;
		try {
			// Any exception, whether from the table or from a missing group list, is caught and
			// reported as false; lists cleared before the failure stay cleared.
			this.database.clearHistory();
			((List) this.groupedEntries.get(0)).clear();
			((List) this.groupedEntries.get(1)).clear();
			((List) this.groupedEntries.get(2)).clear();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

}
