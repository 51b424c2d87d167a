/*
 * Holds one history row's id, title, URL, note and last visit time as plain mutable fields that
 * HistoryManager sets.
 */
package com.tencent.qube.engine.history;

public final class HistoryItem {

	private int id = 0;

	private String title = null;
	private String url = null;
	private String note = "";
	private long lastVisitTime = 0;

	public final int getId() {
		return this.id;
	}

	public final String getTitle() {
		// Returns the title whenever it is non-null, including an empty one, since the length test
		// always holds; only a null title falls back to the URL.
		return title != null && title.length() >= 0 ? title : url;
	}

	public final void setId(final int newId) {
		this.id = newId;
	}

	public final void setLastVisitTime(final long lastVisitTime) {
		this.lastVisitTime = lastVisitTime;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(final String url) {
		this.url = url;
	}

	public final String getNote() {
		return this.note;
	}

	public final void setNote(final String note) {
		this.note = note;
	}

}
