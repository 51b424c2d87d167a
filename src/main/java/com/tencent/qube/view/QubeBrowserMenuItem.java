/*
 * A menu cell holding an icon and a label, which swaps between an "on" and an "off" pair of
 * resources. onFinishInflate must have found the child views, and setResourceIds must have run,
 * before applyState gives the intended result.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.R;

public class QubeBrowserMenuItem extends LinearLayout
{
  /**
   * Found by id in onFinishInflate; null before inflation finishes.
   */
  private ImageView icon;
  private int offIconRes = 0;
  private int offTextRes = 0;
  private int onIconRes = 0;
  private int onTextRes = 0;
  private TextView text;

  public QubeBrowserMenuItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public final void applyState(boolean on)
  {
    // true selects the on-resources and false the off-resources, for both the icon and the text.
    this.icon.setImageResource(on ? this.onIconRes : this.offIconRes);
    this.text.setText(on ? this.onTextRes : this.offTextRes);
  }

  protected void onFinishInflate()
  {
    this.icon = ((ImageView)findViewById(R.id.item_icon));
    this.text = ((TextView)findViewById(R.id.item_text));
  }

  public final void setResourceIds(int onIcon, int offIcon, int onText, int offText)
  {
    this.onIconRes = onIcon;
    this.offIconRes = offIcon;
    this.onTextRes = onText;
    this.offTextRes = offText;
  }
}
