/*
 * Holds rows of extension menu cells. It registers with the extension manager when constructed,
 * and each aware call rebuilds the rows from the list it is given. Every extension with a page
 * action gets one cell, whose icon and title arrive through callbacks and whose click listener
 * carries the action's scripts. show and hide run the enter and exit animations, and the animation
 * callbacks keep the animating flag.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.R;
import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.extension.ExtensionManager;
import com.tencent.smtt.extension.action.PageAction;
import com.tencent.smtt.extension.inf.ExtensionAware;
import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.webkit.ContextHolder;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class QubeOperationMenu extends LinearLayout implements Animation.AnimationListener, ExtensionAware {
	/**
	 * Page actions placed so far, in order; its size picks the slot for the next one.
	 */
	private List menuItems = new LinkedList();
	private Animation enterAnimation;
	private Animation exitAnimation;
	private boolean animating;

	public QubeOperationMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		Context context1 = getContext();

		inflate(context1, R.layout.browser_titlebar_operationmenu, this);
		enterAnimation = AnimationUtils.loadAnimation(context1, R.anim.popup_enter_urloper);
		exitAnimation = AnimationUtils.loadAnimation(context1, R.anim.popup_exit_urloper);
		enterAnimation.setAnimationListener(this);
		exitAnimation.setAnimationListener(this);

		ExtensionManager.getInstance().addAware(this);
	}

	// 显示菜单
	public final void show() {
		ExtensionManager.getInstance().addAware(this);
		// Starting the enter animation only when hidden keeps repeated show calls from restarting
		// it.
		if (!isShowing()) {
			setVisibility(View.VISIBLE);
			enterAnimation.reset();
			startAnimation(enterAnimation);
		}
	}

	// 是否正在显示
	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	// 更新菜单布局
	@Override
	public void aware(List extensions) {
		Context context = ContextHolder.getInstance().getContext();

		menuItems.clear();

		// Child 0, inflated by the constructor, stays; rows added by earlier calls are removed so
		// a new extension list never stacks on top of the old rows.
		if (getChildCount() > 1) {
			removeViews(1, getChildCount() - 1);
		}

		for (Iterator iterator = extensions.iterator(); iterator.hasNext();) {
			Extension extension = (Extension) iterator.next();
			PageAction pageaction = extension.getPageAction();
			
			if (pageaction != null) {
				ViewGroup viewgroup = (ViewGroup) getChildAt(0);
				// Cells are taken at even child indices, so a template row of 7 children gives 4
				// slots; slot 0, including the very first action's, inflates a fresh row, and with
				// 4 actions placed the fifth starts another.
				int menusPerRow = (viewgroup.getChildCount() + 1) / 2;
				int size = menuItems.size();
				int rowIdx = size % menusPerRow;
				
				if (rowIdx == 0) {
					LayoutInflater.from(context).inflate(R.layout.browser_titlebar_operationmenu, this);
				}
				
				menuItems.add(pageaction);
				
				viewgroup = (ViewGroup) getChildAt(getChildCount() - 1);
				for (int j = 0; j < viewgroup.getChildCount(); j++) {
					// Cells up to the current slot are shown and later ones hidden, so a partly
					// filled row shows only what it uses; slot 1 shows children 0 to 2.
					viewgroup.getChildAt(j).setVisibility(j <= rowIdx * 2 ? View.VISIBLE : View.GONE);
					viewgroup.getChildAt(j).setId(-1);
				}
				
				TextView rowTextView = (TextView) viewgroup.getChildAt(rowIdx * 2);
				MenuIconCallback iconCallback = new MenuIconCallback(this, rowTextView);
				pageaction.requestIcon(iconCallback);
				MenuTitleCallback titlecallback = new MenuTitleCallback(this, rowTextView);
				pageaction.requestTitle(titlecallback);
				final ScriptContext scripts = pageaction.getScripts();
				rowTextView.setOnClickListener(new MenuItemClickListener(this, scripts));
			}
		}

		return;
	}

	// 隐藏菜单
	public final void hide() {
		// Visibility turns GONE only in onAnimationEnd, so isShowing stays true until the exit
		// animation has finished.
		if (isShowing()) {
			exitAnimation.reset();
			startAnimation(exitAnimation);
		}
	}

	// 是否正在动画
	public final boolean getAnimating() {
		return animating;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == exitAnimation) {
			setVisibility(View.GONE);
		}
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}
}
