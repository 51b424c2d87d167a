/*
 * Draws the multi-window switcher on a canvas surface. One WindowSwitcherView widget holds a
 * WindowTitleBar card for each browser frame known to the engine's UI helper. Touches in a
 * horizontal band around the cards go through a GestureDetector to the switcher; a touch outside
 * the band acts as the Back key. zoomIn and zoomOut load one scale animation into a shared
 * controller, then post this view's run() to show the switcher, start the animation and redraw.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.animation.ScaleAnimator;
import com.tencent.mtt.controls.UIControl;
import com.tencent.mtt.render.CanvasSurfaceView;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public class QubeMultiWindowView extends CanvasSurfaceView
    implements GestureDetector.OnGestureListener, Runnable {


  private Rect touchArea;
  private Drawable lineDrawable;
  private Drawable closeDrawable;
  private GestureDetector gestureDetector;
  private int closeOffset;
  private WindowSwitcherView windowsGroup;
  private AnimationController animator;
  private ScaleAnimator zoomInAnimation;
  private ScaleAnimator zoomOutAnimation;

  public QubeMultiWindowView(Context context, AttributeSet attrs) {
    // setTransparent is called after the gesture detector is built and before the switcher widget
    // is added.
    super(context, attrs, (byte) 0);

    Resources resources = getResources();
    //窗口标题栏下划线
    lineDrawable = resources.getDrawable(R.drawable.line_title);
    //窗口标题栏关闭图标
    closeDrawable = resources.getDrawable(R.drawable.btn_multiwindow_close_normal);
    // The close icon sits this many pixels above each card, so the touch band below is widened
    // upward by the same amount.
    closeOffset = resources.getDimensionPixelSize(R.dimen.multi_window_close_offset);

    gestureDetector = new GestureDetector(context, this);
    setTransparent();

    //构建多窗口切换View
    windowsGroup = new WindowSwitcherView(context,
        this, closeDrawable.getIntrinsicWidth(), closeDrawable.getIntrinsicHeight(), closeOffset);
    addWidget((UIControl) windowsGroup);

    PlayerController mHolder = EngineManager.getInstance().getConfigHolder();

    //设置多窗口切换View触摸区域
    int top = windowsGroup.getCardTop() - closeOffset;
    // The band is full screen width, from card top minus the offset to card top plus card height.
    // For example, card top 300, offset 20 and card height 400 give top 280 and bottom 700.
    touchArea = new Rect(0, top, mHolder.getScreenWidth(), 0);
    touchArea.bottom = top + windowsGroup.getCardHeight() + closeOffset;

    //设置动画
    Interpolator accelerateDecelerateInterpolator = AnimationUtils.loadInterpolator(
        context, android.R.anim.accelerate_decelerate_interpolator);
    //缩放动画的中心点
    int cx = (int) (mHolder.getScreenWidth() * 0.9F);
    // The pivot sits at 90% of the screen width and 98% of the screen height. On a 480x800 screen
    // that is (432, 784), so cards grow from and shrink toward the lower right.
    int cy = (int) (mHolder.getScreenHeight() * 0.98F);

    zoomInAnimation = new ScaleAnimator();
    // Zoom-in scales from 0.2 to full size, and zoom-out scales the other way. Both share one
    // controller with a 200 ms accelerate-decelerate curve.
    zoomInAnimation.setRangeWithPivot(0.2F, 0.2F, 1.0F, 1.0F, cx, cy);

    zoomOutAnimation = new ScaleAnimator();
    zoomOutAnimation.setRangeWithPivot(1.0F, 1.0F, 0.2F, 0.2F, cx, cy);

    animator = new AnimationController();
    animator.setInterpolator(accelerateDecelerateInterpolator);
    animator.setDuration(200);
  }

  public final int getCurrentPage() {
    return windowsGroup.pageIndex;
  }

  /**
   * 设置当前页面索引
   * @param index
   */
  public final void setCurrentPage(int index) {
    windowsGroup.setCurrentPage(index);
  }

  /**
   * 添加放大动画执行后的的回调操作
   * @param callback
   */
  public final void zoomIn(AnimationListener callback) {
    ScaleAnimator animator = zoomInAnimation;
    // Clearing first leaves only this scale in the controller. Setting the listener replaces any
    // callback from an earlier zoom.
    this.animator.clearAnimators();
    this.animator.addAnimator(animator);
    //设置动画执行后的回调操作
    this.animator.setListener(callback);
    post(this);
  }

  /**
   * 添加缩小动画执行后的的回调操作
   * @param callback
   */
  public final void zoomOut(AnimationListener callback) {
    ScaleAnimator animator = zoomOutAnimation;
    this.animator.clearAnimators();
    this.animator.addAnimator(animator);
    this.animator.setListener(callback);
    post(this);
  }

  /**
   * 设置多窗口动画是否可见
   * @param visible
   */
  public final void setMenuEnabled(boolean visible) {
    // Resets the widget to full scale before changing visibility, so a switcher left shrunk by
    // zoomOut appears at normal size.
    windowsGroup.setScale(1.0F, 1.0F, -1, -1);
    //设置多窗口动画是否可见
    windowsGroup.setVisible(visible);
  }

  public final void rebuildPicture() {
    windowsGroup.setVisible(false);
  }

  //布局多窗口页面
  public final void layoutWidgets() {
    WindowManager2 windowManager = EngineManager.getInstance().getUiHelper();
    int windowCount = windowManager.getFrameCount();
    int itemCount = windowsGroup.getPageCount();
    for (int i = 0; i < windowCount; i++) {
      QubeBrowserFrame window = windowManager.getFrameAt(i);
      if (i >= itemCount) {
        // 数据增加
        windowsGroup.addChildView(new WindowTitleBar(closeDrawable,
            lineDrawable, window.getWebView().getTitle()));
      } else {
        // 数据更新
        WindowTitleBar item = (WindowTitleBar)windowsGroup.getChildViews().get(i);
        if (item != null) {
          item.setTitle(window.getWebView().getTitle());
        }
      }
    }
    // 有窗口个数变化,需要重新布局
    if (windowCount != itemCount) {
      windowsGroup.layoutChildren();
    }
  }

  /**
   * 加載所有多窗口到视图
   */
  public final void reloadWindows() {
    WindowManager2 windowManager = EngineManager.getInstance().getUiHelper();
    //卸载多窗口列表
    windowsGroup.onAttached();

    //获取主窗口数量
    int size = windowManager.getFrameCount();
    for (int i = 0; i < size; i++) {
      QubeBrowserFrame window = windowManager.getFrameAt(i);
      windowsGroup.addChildView(new WindowTitleBar(closeDrawable, lineDrawable, window.getWebView().getTitle()));
    }
    windowsGroup.layoutChildren();
  }

  public final void clearCurrentThumbnail() {
    int currentPage = windowsGroup.pageIndex;
    // The range check covers an empty card list and a page index of -1 or past the end.
    if (windowsGroup.getChildViews() != null && currentPage < windowsGroup.getChildViews().size() && currentPage >= 0)  {
      WindowTitleBar window = (WindowTitleBar)windowsGroup.getChildViews().get(currentPage);
      if (window != null)
        window.setThumbnail((Bitmap)null);
    }
  }

  public final void scrollToCurrentPage() {
    int currentIndex = EngineManager.getInstance().getUiHelper().getCurrentIndex();
    windowsGroup.setCurrentPage(currentIndex);
  }

  public final void resetLayout() {
    windowsGroup.releaseItems();
  }

  @Override
  public boolean onDown(MotionEvent ev) {
    // When the band is missed, the velocity tracker is released and Back is sent through the UI
    // helper. Returning false makes the GestureDetector report the down as unhandled, so the rest
    // of that gesture is not delivered here.
    boolean isInTouchArea = touchArea.contains((int)ev.getX(), (int)ev.getY());
    if (isInTouchArea) {
      windowsGroup.onTouchDown(ev);
    } else {
      windowsGroup.releaseVelocityTracker();

      EngineManager.getInstance().getUiHelper().handleBackAction(KeyEvent.KEYCODE_BACK);
    }
    return isInTouchArea;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Forwards only when the ending event is a move; other flings are consumed without effect.
    if (e2.getActionMasked() == MotionEvent.ACTION_MOVE) {
      windowsGroup.onTouchMove(e2);
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent event) {}

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return windowsGroup.onTouchMove(e2);
  }

  @Override
  public void onShowPress(MotionEvent event) {}

  @Override
  public boolean onSingleTapUp(MotionEvent ev) {
    windowsGroup.handleClick(ev);
    return true;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Velocity is tracked for every event before the GestureDetector sees it. ACTION_UP goes to
    // onTouchUp directly, because the detector's callbacks here have no up handler for scrolls.
    // While touch is disabled, events are consumed and dropped.
    if (isTouchEnabled()) {
      windowsGroup.trackVelocity(event);
      if (event.getActionMasked() == MotionEvent.ACTION_UP) {
        windowsGroup.onTouchUp();
      }
      return gestureDetector.onTouchEvent(event);
    }
    return true;
  }

  @Override
  public void run()
  {
    windowsGroup.setVisible(true);
    windowsGroup.startAnimation(animator);
    requestRedraw();
  }
}
