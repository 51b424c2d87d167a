/*
 * A draggable floating icon that follows the finger inside the screen and, when released, animates
 * to the nearest of ten fixed snap points. setup must run first, because it builds the snap point
 * table that nearestSnapPoint, snapToNearest and setVisible index. findTouchTarget drives the
 * whole gesture. A down inside the ball starts dragging and arms the long press, a move
 * repositions and redraws, and an up snaps the ball and cancels the long press. onStart acts as
 * the click, and handleLongClick hides the keyboard and runs a back action chosen by the
 * long-click setting.
 */
package com.tencent.qube.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.PositionAnimator;
import com.tencent.mtt.controls.IconView;
import com.tencent.mtt.controls.UIControl;
import com.tencent.mtt.controls.WidgetContainer;
import com.tencent.mtt.render.CanvasSurfaceView;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

public final class FloatingBallView extends IconView
{
  /**
   * Screen size is read once at construction, so the drag clamp and the snap points built in setup
   * keep these values for the life of the view.
   */
  private int screenHeight = EngineManager.getInstance().getConfigHolder().getScreenHeight();
  private int screenWidth = EngineManager.getInstance().getConfigHolder().getScreenWidth();
  /**
   * True from a down inside the visible ball until the matching up; move and up handling depend on
   * it.
   */
  private boolean dragging = false;
  /**
   * Created lazily on the first snap and reused afterwards, so later snaps only update the
   * animator's range.
   */
  private AnimationController snapAnimation = null;
  private PositionAnimator positionAnimator = null;
  /**
   * Null until setup runs; each method that indexes this table must be called only after setup.
   */
  private int[][] snapPoints = null;
  private TouchGestureHelper gestureHelper = new TouchGestureHelper(this);

  /**
   * Returns the index of the snap point with the smallest Euclidean distance to (x, y); ties keep
   * the earlier index, and an empty table returns 0. For example, (10, 5) against (0, 0) and (0,
   * 300) gives distances of about 11.2 and 295.2, so the result is 0.
   */
  private int nearestSnapPoint(float x, float y)
  {
    double nearestDistance = Double.MAX_VALUE;
    int nearestIndex = 0;
    for (int index = 0; index < this.snapPoints.length; index++)
    {
      double distance = Math.sqrt((x - this.snapPoints[index][0]) * (x - this.snapPoints[index][0]) + (y - this.snapPoints[index][1]) * (y - this.snapPoints[index][1]));
      if (distance < nearestDistance)
      {
        nearestDistance = distance;
        nearestIndex = index;
      }
    }
    return nearestIndex;
  }

  /**
   * Compares the ball's top-left corner (not its centre) with the snap points, then animates from
   * the current position to the chosen point over 200 ms with an accelerate-decelerate curve.
   */
  private void snapToNearest()
  {
    int left = getLeft();
    int top = getTop();
    int index = nearestSnapPoint((float)left, (float)top);
    int targetX = this.snapPoints[index][0];
    int targetY = this.snapPoints[index][1];
    // The animator is added to the controller only here, once, so both objects must be created
    // together or the controller would animate nothing.
    if ((this.snapAnimation == null) || (this.positionAnimator == null))
    {
      this.positionAnimator = new PositionAnimator();
      this.snapAnimation = new AnimationController();
      this.snapAnimation.addAnimator(this.positionAnimator);
      this.snapAnimation.setDuration(200);
      this.snapAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    this.positionAnimator.setRange(left, top, targetX, targetY);
    startAnimation(this.snapAnimation);
    getDrawHandler().requestRedraw();
  }

  @Override
  public final UIControl findTouchTarget(MotionEvent event, int x, int y)
  {
    UIControl target = this;
    // The action codes follow MotionEvent: 0 is down, 2 is move, 1 is up.
    switch (event.getAction())
    {
    // Down inside the shown ball starts a drag and schedules a long press after the tap timeout;
    // any other down returns no target.
    case 0:
      if (isVisible() && contains(x, y))
      {
        this.dragging = true;
        this.gestureHelper.handleTouch(event);
        super.startLongPress(ViewConfiguration.getTapTimeout());
        break;
      }
      target = null;
      break;
    case 2:
      if (this.dragging)
      {
        int width = getWidth();
        int height = getHeight();
        int oldLeft = getLeft();
        int oldTop = getTop();
        // x and y are treated as the ball's centre and clamped so the ball stays on screen. With
        // width 60 and screenWidth 480, x=20 becomes 30 (left 0), and x=430 satisfies 430+60>=480,
        // so it becomes 450 (left 420).
        if (x <= width / 2)
          x = width / 2;
        else if (x + width >= this.screenWidth)
          x = this.screenWidth - width / 2;
        if (y <= height / 2)
          y = height / 2;
        else if (y + height >= this.screenHeight)
          y = this.screenHeight - height / 2;
        int newLeft = x - width / 2;
        int newTop = y - height / 2;
        setPosition(newLeft, newTop);
        int newWidth = getWidth();
        int newHeight = getHeight();
        // Redraw the area covering both the old and the new position.
        Rect region = new Rect();
        // Union of the old and new bounds. Old (100,100) and new (110,95) with a 60x60 ball give
        // left 100, top 95, right 170 and bottom 160.
        region.left = oldLeft >= newLeft ? newLeft : oldLeft;
        region.top = oldTop >= newTop ? newTop : oldTop;
        region.right = region.left + Math.abs(oldLeft - newLeft) + newWidth;
        region.bottom = region.top + Math.abs(oldTop - newTop) + newHeight;
        redrawRegion(region, true);
        this.gestureHelper.handleTouch(event);
        break;
      }
      // a move while not dragging falls through
    case 1:
      // An up ends the drag: the ball snaps and the pending long press is cancelled so the release
      // is not taken as a long press; any other event goes to the parent class.
      if (isVisible() && this.dragging)
      {
        this.gestureHelper.handleTouch(event);
        snapToNearest();
        this.dragging = false;
        super.cancelLongPress();
        break;
      }
    default:
      target = super.findTouchTarget(event, x, y);
      break;
    }
    return target;
  }

  /**
   * Acts as the click, but is skipped when the long press already fired during this touch, so
   * holding the ball does not also count as a click.
   */
  public final void onStart()
  {
    if ((!isLongPressFired()) && (this.clickListener != null))
      this.clickListener.onClick(this);
  }

  public final void setup(WidgetContainer container)
  {
    useDefaultImage();
    setPressedResource(R.drawable.ball_pressed);
    setRedrawFull();
    // Size is taken after useDefaultImage sets the image. For a 480x800 screen and a 60x60 ball,
    // the left column gets y 0, 236, 503 and 740, the right column uses x 420, and the centred top
    // and bottom points use x 210.
    int width = getWidth();
    int height = getHeight();
    // Corners and edge points the ball snaps to after being dragged.
    this.snapPoints = new int[][] { { 0, 0 }, { 0, this.screenHeight / 3 - height / 2 }, { 0, this.screenHeight * 2 / 3 - height / 2 }, { 0, this.screenHeight - height }, { this.screenWidth / 2 - width / 2, 0 },
        { this.screenWidth / 2 - width / 2, this.screenHeight - height }, { this.screenWidth - width, 0 }, { this.screenWidth - width, this.screenHeight / 3 - height / 2 }, { this.screenWidth - width, this.screenHeight * 2 / 3 - height / 2 },
        { this.screenWidth - width, this.screenHeight - height } };
    enableInteraction();
    container.addChild(this);
  }

  /**
   * Showing animates the ball to its nearest snap point; hiding jumps it there at once with no
   * animation.
   */
  @Override
  public final void setVisible(boolean visible)
  {
    super.setVisible(visible);
    if (visible)
    {
      snapToNearest();
    }
    else
    {
      int index = nearestSnapPoint((float)getLeft(), (float)getTop());
      setPosition(this.snapPoints[index][0], this.snapPoints[index][1]);
    }
  }

  /**
   * Accepts a position whose corner lies within the screen, bounds inclusive; otherwise the ball
   * goes to the bottom-right corner. For example, (-5, 100) becomes (screenWidth - width,
   * screenHeight - height).
   */
  final void moveWithinBounds(int x, int y)
  {
    if ((x >= 0) && (y >= 0) && (x <= this.screenWidth) && (y <= this.screenHeight))
      setPosition(x, y);
    else
      setPosition(this.screenWidth - getWidth(), this.screenHeight - getHeight());
  }

  /**
   * The cast requires drawHandler to be a CanvasSurfaceView, whose window token is used to hide
   * the keyboard. Long-click setting 0 or 1 each selects a different back action; any other value
   * does nothing.
   */
  public final void handleLongClick()
  {
    EngineManager.getInstance().getConfigHolder();
    View surfaceView = (CanvasSurfaceView)this.drawHandler;
    InputMethodManager inputMethodManager = EngineManager.getInstance().getInputMethodManager();
    if (inputMethodManager.isActive())
      inputMethodManager.hideSoftInputFromWindow(surfaceView.getWindowToken(), 0);
    int mode = EngineManager.getInstance().getSettings().getLongClick();
    String message = "deallongclick of ball--" + mode;
    LogUtil.flush();
    if (mode == 0)
      EngineManager.getInstance().getUiHelper().handleBackAction(2);
    else if (mode == 1)
      EngineManager.getInstance().getUiHelper().handleBackAction(1);
  }
}
