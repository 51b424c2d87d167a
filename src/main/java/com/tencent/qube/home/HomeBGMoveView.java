/*
 * Horizontally scrollable background image behind the home screen, moved by code so that it
 * follows the workspace's page position. The image comes either from a custom file path or from a
 * built-in drawable chosen by a numeric setting. bgResId records which one is shown (-1 for a
 * file), bgWidth holds the image width, and needsRecenter asks the next onDraw to align the scroll
 * once.
 */
package com.tencent.qube.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public class HomeBGMoveView extends HorizontalScrollView
{
  private Home home;
  public int bgWidth = 0;
  boolean needsRecenter = true;
  public ImageView bgImageView;
  public int bgResId;

  public HomeBGMoveView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public HomeBGMoveView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    ViewGroup root = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.home_bg_move_view, this);
    this.bgImageView = ((ImageView)root.findViewById(R.id.homeBGImgV));
    String str = EngineManager.getInstance().getSettings().getHomeBgFilename();
    int i = getBackgroundResId();
    Bitmap bitmap;
    // A saved custom filename takes priority over the numbered setting; bgResId, bgWidth and the
    // image are set only when a bitmap is produced.
    if ((str != null) && (!"".equals(str)))
    {
      bitmap = EngineManager.getInstance().getHomeManager().getBitmapFromPath(str);
      i = -1;
    }
    else
    {
      bitmap = EngineManager.getInstance().getHomeManager().getBitmapFromResource(context.getResources(), i);
    }
    if (bitmap != null)
    {
      this.bgResId = i;
      this.bgImageView.setImageBitmap(bitmap);
      this.bgWidth = this.bgImageView.getDrawable().getIntrinsicWidth();
    }
  }

  /**
   * Setting 0 gives bg_default and 2 to 9 give bg2 to bg9; 1 or any other value keeps bg0.
   */
  private static int getBackgroundResId()
  {
    int j = R.drawable.bg0;
    int i = EngineManager.getInstance().getSettings().getHomeBg();
    if (i == 0)
      j = R.drawable.bg_default;
    else if (i != 1)
    {
      if (i == 2)
        j = R.drawable.bg2;
      else if (i == 3)
        j = R.drawable.bg3;
      else if (i == 4)
        j = R.drawable.bg4;
      else if (i == 5)
        j = R.drawable.bg5;
      else if (i == 6)
        j = R.drawable.bg6;
      else if (i == 7)
        j = R.drawable.bg7;
      else if (i == 8)
        j = R.drawable.bg8;
      else if (i == 9)
        j = R.drawable.bg9;
    }
    return j;
  }

  public final void refreshBackground()
  {
    int i = getBackgroundResId();
    // A custom image leaves bgResId at -1, which is not a drawable id, so any refresh after
    // setBackgroundPath returns to the drawable and clears the saved filename.
    if (this.bgResId != i)
    {
      EngineManager.getInstance().getSettings().setHomeBgFilename("");
      if (this.bgImageView != null)
      {
        Bitmap bitmap = EngineManager.getInstance().getHomeManager().setBitmapFromResource(i);
        this.bgResId = i;
        if (bitmap != null)
          this.bgImageView.setImageBitmap(bitmap);
        this.bgWidth = this.bgImageView.getDrawable().getIntrinsicWidth();
        this.needsRecenter = true;
      }
    }
  }

  public final void setHome(Home homeView)
  {
    this.home = homeView;
  }

  public final void setBackgroundPath(String path)
  {
    if ((path != null) && (!"".equals(path.trim())))
    {
      EngineManager.getInstance().getSettings().setHomeBgFilename(path);
      if (this.bgImageView != null)
      {
        Bitmap bitmap = EngineManager.getInstance().getHomeManager().replaceBitmap(path);
        if (bitmap != null)
        {
          this.bgImageView.setImageBitmap(bitmap);
          this.bgWidth = this.bgImageView.getDrawable().getIntrinsicWidth();
          this.bgResId = -1;
        }
        this.needsRecenter = true;
      }
    }
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.home != null)
    {
      Workspace workspace = this.home.getWorkspace();
      if ((this.needsRecenter) && (workspace != null))
      {
        int i = EngineManager.getInstance().getConfigHolder().getScreenWidth();
        // margin that centres the workspace pages on the background
        int j = (this.bgWidth - workspace.getChildCount() * i) / 2;
        int k = workspace.getScrollX();
        if (j < 0)
          j = 0;
        // Maps workspace scroll onto the image's free span. With bgWidth 1200, screen 480 and 3
        // pages, j = (1200-1440)/2 = -120, clamped to 0, and m = 720. A workspace scroll of 480
        // then gives 480*720/960 = 360, and 960 gives 720, the image's right edge.
        if (workspace.getChildCount() > 1)
        {
          int m = this.bgWidth - i - j * 2;
          scrollTo(j + k * m / (i * (workspace.getChildCount() - 1)), 0);
        }
        else
        {
          scrollTo(j + k, 0);
        }
        // Alignment runs once per request; later draws keep the scroll until refreshBackground or
        // setBackgroundPath set the flag again.
        this.needsRecenter = false;
      }
    }
  }

  /**
   * Never intercepts touches, so children get every touch and the image moves only through
   * scrollTo.
   */
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    return false;
  }
}
