/*
 * Draws one row of the centre pop-up menu: an icon at the left margin, optional text beside it, a
 * check icon at the right margin and a divider along the bottom. The checked state is kept both in
 * the checked2 flag and in the PopupMenuData store obtained in attachTo. A click asks the store to
 * select or deselect the item, and the flag and icon change only if the store accepts. setIconRes
 * has to run before the row is drawn and attachTo before it is clicked, because drawBackground
 * uses the icon and onClick uses the store. Two items are equal when their text is equal.
 */
package com.tencent.qube.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.controls.ClickListener;
import com.tencent.mtt.controls.ControlWidget;
import com.tencent.mtt.graphics.CanvasUtils;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public final class CheckableMenuItem extends ControlWidget implements
		ClickListener {

	private String text;
	private Drawable icon;
	private Drawable divider;
	private int textSize;
	private int iconWidth;
	private int iconHeight;
	private int textPadding;
	/**
	 * Tracks whether the store holds this item; attachTo and onClick keep it in step, while
	 * check() sets it without touching the store or the icon.
	 */
	private boolean checked2;
	private Drawable checkIcon;
	private PopupMenuData checkStore;
	private int checkHeight;
	private int checkWidth;
	private int itemId;

	/**
	 * Decoded copy of the icon resource, set in setIconRes and returned by onStart.
	 */
	private Bitmap bitmap2;

	public CheckableMenuItem() {
		super();
		this.textSize = EngineManager.getInstance().getContext()
				.getResources().getDimensionPixelSize(R.dimen.textsize_18);
		this.textPadding = 10;
		this.setPressedGray();
		this.text = "";
		this.checkIcon = EngineManager.getInstance().getContext()
				.getResources().getDrawable(R.drawable.setting_check_normal);
		this.checkHeight = checkIcon.getIntrinsicHeight();
		this.checkWidth = checkIcon.getIntrinsicWidth();
		this.divider = EngineManager.getInstance().getContext().getResources()
				.getDrawable(R.drawable.popup_line);
		this.checked2 = false;
		// The row handles its own clicks in onClick.
		this.setClickListener((ClickListener) this);
	}

	public final Bitmap onStart() {
		return this.bitmap2;
	}

	public final String getText() {
		return this.text;
	}

	public final void check() {
		this.checked2 = true;
	}

	@Override
	protected final void drawBackground(Canvas canvas) {
		super.drawBackground(canvas);
		int left = this.leftMargin;
		// Centres the icon vertically; for example, a row 80 px high with a 48 px icon puts the
		// icon's top at 16.
		int top = (this.getHeight() - this.iconHeight)/ 2;
		this.icon.setBounds(left, top, left + this.iconWidth, top+ this.iconHeight);
		this.icon.draw(canvas);
		paint.setTextSize(this.textSize);
		// Null or whitespace-only text skips drawing the text; the colour is only set when there
		// is text to draw.
		boolean textIsNull = (this.text == null)
				|| ("".equals(this.text.trim()));
		if (!textIsNull) {
			this.paint.setColor(0xFF1479AD);
		} else {
			textIsNull = true;
		}
		if (!textIsNull) {
			// The y passed to drawTextAt is half the height left over above the text size; for
			// example, height 80 and text size 36 give 22.
			int textHeight = (this.getHeight() - this.textSize) / 2;
			CanvasUtils.drawTextAt(canvas, this.paint, left + this.iconWidth
					+ this.textPadding, textHeight, this.text);
		}
		// The check icon is right-aligned inside rightMargin and centred vertically, using the
		// size cached from the current drawable.
		this.checkIcon.setBounds(this.width - this.rightMargin
				- this.checkWidth, (this.getHeight() - this.checkHeight) / 2,
				this.width - this.rightMargin,(this.getHeight() - this.checkHeight) / 2+ this.checkHeight);
		this.checkIcon.draw(canvas);
		// The divider spans the full width along the bottom edge and is as tall as its intrinsic
		// height.
		this.divider.setBounds(0, this.height
				- this.divider.getIntrinsicHeight(), this.width, this.height);
		this.divider.draw(canvas);
	}

	@Override
	public final void onClick(ControlWidget v) {
		// The parent has to be a CenterPopMenu or the cast fails; outside check mode the click
		// does nothing.
		if ((v == null) || (!((CenterPopMenu) this.getParent()).checkMode)) {
			return;
		}

		if (this.checked2) {
			// Flag and icon change only when the store accepts the change, so a refused select or
			// deselect leaves the row as it was.
			if (this.checkStore.deselectItem(this)) {
				this.checked2 = false;
				this.checkIcon = EngineManager.getInstance().getContext()
						.getResources()
						.getDrawable(R.drawable.setting_check_normal);
			}
		} else {
			if (this.checkStore.selectItem(this)) {
				this.checked2 = true;
				this.checkIcon = EngineManager.getInstance().getContext()
						.getResources()
						.getDrawable(R.drawable.setting_check_select);
			}
		}
		// Sizes are re-read because the new drawable may differ, and only the check icon's area is
		// redrawn.
		this.checkHeight = this.checkIcon.getIntrinsicHeight();
		this.checkWidth = this.checkIcon.getIntrinsicWidth();
		redraw(new Rect(this.width - this.rightMargin - this.checkWidth,
				(this.getHeight() - this.checkHeight) / 2, this.width
						- this.rightMargin,
				(this.getHeight() - this.checkHeight) / 2 + this.checkHeight));
	}

	public final void attachTo(CenterPopMenu baseMenu) {
		// The store is shared with the menu, and the initial flag and icon follow whether the
		// store already counts this item as selected.
		this.checkStore = baseMenu.onStart();
		if (this.checkStore.isSelected(this)) {
			this.checkIcon = EngineManager.getInstance().getContext()
					.getResources()
					.getDrawable(R.drawable.setting_check_select);
			this.checked2 = true;
		} else {
			this.checkIcon = EngineManager.getInstance().getContext()
					.getResources()
					.getDrawable(R.drawable.setting_check_normal);
			this.checked2 = false;
		}

		this.checkHeight = this.checkIcon.getIntrinsicHeight();
		this.checkWidth = this.checkIcon.getIntrinsicWidth();
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setIconRes(int id) {
		this.icon = EngineManager.getInstance().getContext().getResources()
				.getDrawable(id);
		// Cached so that drawBackground can lay out the icon and the text offset.
		this.iconWidth = this.icon.getIntrinsicWidth();
		this.iconHeight = this.icon.getIntrinsicHeight();
		// The same image is handed to the main menu through onStart.
		this.bitmap2 = BitmapCache.getInstance().decodeResource(EngineManager.getInstance()
				.getContext().getResources(), id);
	}

	public final void setItemId(int id) {
		this.itemId = id;
	}

	@Override
	public final boolean equals(Object obj) {
		// Compares text only; obj has to be a CheckableMenuItem or the cast fails.
		String otherText = ((CheckableMenuItem) obj).text;
		return this.text.equals(otherText);
	}

	public final boolean isChecked() {
		return this.checked2;
	}
	
	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	public final int getItemId() {
		return this.itemId;
	}
}
