/*
 * An address-bar edit field that draws a right-hand action icon chosen by an integer state: 0
 * none, 1 go, 2 pause, 3 refresh. It can also show a left-hand secure icon. Text edits move the
 * state between 0 and 1 and forward the text to a TextCallback, while callers set pause or refresh
 * directly. Touches that press and release inside the icon column go to a ViewCallback chosen by
 * the state, and every other touch goes to EditText. showContextMenu builds a dialog of edit
 * actions whose rows call back into onClick, which runs the action and dismisses the dialog.
 */
package com.tencent.qube.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public class QubeAddressbarInputEditText extends EditText
  implements View.OnClickListener
{
  /**
   * This array and menuTextIds are parallel: index j gives both a row's action and its label. They
   * must keep the same length, because the loop counts menuTextIds and indexes both.
   */
  private static final int[] menuActionIds = { android.R.id.selectAll, android.R.id.copy, android.R.id.paste,
      android.R.id.switchInputMethod };
  private static final int[] menuTextIds = { R.string.browser_addressbar_selectall, R.string.browser_addressbar_copy,
      R.string.browser_addressbar_paste, R.string.browser_addressbar_selectinputmethod };
  /**
   * Kept so that a dialog that is already showing is reused instead of being built again.
   */
  private Dialog contextMenuDialog;
  /**
   * Set on press and read on release, so that only a gesture that started on the icon can fire it.
   */
  private boolean iconPressed;
  private TextCallback textChangeListener;
  private Drawable goIcon;
  private Drawable httpsIcon;
  private ViewCallback iconClickListener;
  /**
   * Reused by each hit test.
   */
  private Rect iconBounds = new Rect();
  private Drawable leftIcon;
  private int iconState = 0;
  private Drawable pauseIcon;
  private Drawable refreshIcon;
  private Drawable rightIcon;

  public QubeAddressbarInputEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Each drawable's bounds are set to its intrinsic size because setCompoundDrawables draws
    // drawables at their existing bounds.
    Resources resources = EngineManager.getInstance().getResources();
    this.goIcon = resources.getDrawable(R.drawable.browser_titlebar_go_icon);
    this.goIcon.setBounds(0, 0, this.goIcon.getIntrinsicWidth(), this.goIcon.getIntrinsicHeight());
    this.refreshIcon = resources.getDrawable(R.drawable.browser_titlebar_refresh_icon);
    this.refreshIcon.setBounds(0, 0, this.refreshIcon.getIntrinsicWidth(), this.refreshIcon.getIntrinsicHeight());
    this.pauseIcon = resources.getDrawable(R.drawable.browser_titlebar_pause_icon);
    this.pauseIcon.setBounds(0, 0, this.pauseIcon.getIntrinsicWidth(), this.pauseIcon.getIntrinsicHeight());
    this.httpsIcon = resources.getDrawable(R.drawable.browser_titlebar_https_icon);
    this.httpsIcon.setBounds(0, 0, this.httpsIcon.getIntrinsicWidth(), this.httpsIcon.getIntrinsicHeight());
  }

  // Hit test against the area of the right-hand compound icon
  private boolean isInsideIcon(int x, int y)
  {
    Rect bounds = this.iconBounds;
    // The icon column is always as wide as the go icon, whichever icon is shown. For example,
    // right = 480, paddingRight = 10 and width 40 give a column from x = 430 to 480.
    int i = getRight() - getPaddingRight() - this.goIcon.getIntrinsicWidth();
    // getRight, getTop and getBottom are parent coordinates; they match the view-local touch
    // coordinates because the title bar layout puts the field at its parent's origin.
    int j = getTop();
    int k = getBottom();
    bounds.set(i, j, getRight(), k);
    return this.iconBounds.contains(x, y);
  }

  public final int getIconState()
  {
    return this.iconState;
  }

  public void onClick(View clickedView)
  {
    // Only the menu rows built in showContextMenu carry an Integer tag holding the action id;
    // views without a tag are ignored.
    Integer menuId = (Integer)clickedView.getTag();
    if (menuId != null)
    {
      onTextContextMenuItem(menuId.intValue());
      this.contextMenuDialog.dismiss();
    }
  }

  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
  {
    // Reads the field's current text rather than the change arguments. Empty text removes only the
    // go icon, so pause and refresh survive clearing, while any non-empty text replaces them with
    // go.
    if (TextUtils.isEmpty(getText()))
    {
      if (this.iconState == 1)
        setIconState(0);
    }
    else
    {
      setIconState(1);
    }
    if (this.textChangeListener != null)
      this.textChangeListener.onSearchText(text);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Without a movement method the icon is not hit-tested at all.
    if (getMovementMethod() == null)
      return super.onTouchEvent(event);
    switch (event.getAction())
    {
    // Action 0 is ACTION_DOWN. A press on the icon is consumed so that EditText does not move the
    // cursor or start a selection.
    case 0:
      this.iconPressed = isInsideIcon((int)event.getX(), (int)event.getY());
      if (this.iconPressed)
        return true;
      break;
    // Action 1 is ACTION_UP. It fires only if the press also began on the icon; otherwise the
    // event goes to EditText.
    case 1:
      int i = (int)event.getX();
      int j = (int)event.getY();
      if ((this.iconPressed) && (isInsideIcon(i, j)))
      {
        this.iconPressed = false;
        // With no listener the release is reported as unhandled.
        if (this.iconClickListener == null)
          return false;
        // State 1 calls onOpen, 2 calls onCancel and 3 calls onClose. State 0 has no icon, so
        // nothing fires.
        switch (this.iconState)
        {
        case 1:
          this.iconClickListener.onOpen();
          return true;
        case 2:
          this.iconClickListener.onCancel();
          return true;
        case 3:
          this.iconClickListener.onClose();
          return true;
        default:
          return false;
        }
      }
      break;
    default:
      break;
    }
    return super.onTouchEvent(event);
  }

  public final void setIconClickListener(ViewCallback listener)
  {
    this.iconClickListener = listener;
  }

  public final void setIconState(int state)
  {
    // Returns early when the state is unchanged, which avoids resetting the drawables.
    if (this.iconState == state)
      return;
    this.iconState = state;
    switch (state)
    {
    case 0:
      this.rightIcon = null;
      break;
    case 1:
      this.rightIcon = this.goIcon;
      break;
    case 2:
      this.rightIcon = this.pauseIcon;
      break;
    case 3:
      this.rightIcon = this.refreshIcon;
      break;
    default:
      return;
    }
    // The left icon is passed again so that the secure icon survives a state change.
    setCompoundDrawables(this.leftIcon, null, this.rightIcon, null);
  }

  public final void setSecureIconVisible(boolean visible)
  {
    if (visible)
      this.leftIcon = this.httpsIcon;
    else
      this.leftIcon = null;
    // The current right icon is kept, so the action icon survives this change.
    setCompoundDrawables(this.leftIcon, null, this.rightIcon, null);
  }

  public final void setTextChangeListener(TextCallback listener)
  {
    this.textChangeListener = listener;
  }

  public boolean showContextMenu()
  {
    // Focuses the field and selects all of its text first, so copy and paste act on the whole
    // address.
    requestFocus();
    selectAll();
    // When no dialog is showing, the list is rebuilt so that the enabled state of copy and paste
    // matches the text and clipboard at this moment.
    if ((this.contextMenuDialog == null) || (!this.contextMenuDialog.isShowing()))
    {
      Context hostContext = EngineManager.getInstance().getHostContext();
      AlertDialogBuilder builder = new AlertDialogBuilder(hostContext);
      builder.setTitleRes(R.string.browser_addressbar_edittext);
      builder.setPositiveButtonRes(R.string.dialog_close, null);
      LinearLayout menuList = new LinearLayout(hostContext);
      // Orientation 1 is vertical.
      menuList.setOrientation(1);
      int i = menuTextIds.length;
      // Width -1 is MATCH_PARENT, and height is the item-height dimension.
      LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, (int)getResources().getDimension(R.dimen.browser_addressbar_itemheight));
      // Dividers are 2 px high and full width.
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, 2);
      for (int j = 0; j < i; j++)
      {
        TextView item = (TextView)View.inflate(hostContext, R.layout.browser_addressbar_dialog_item, null);
        item.setText(menuTextIds[j]);
        item.setTag(Integer.valueOf(menuActionIds[j]));
        item.setOnClickListener(this);
        boolean bool2;
        switch (menuActionIds[j])
        {
        case android.R.id.copy:
          // Copy is enabled only for unmasked, non-empty text that has a selection.
          if ((!(getTransformationMethod() instanceof PasswordTransformationMethod)) && (getText().length() > 0) && (getSelectionStart() >= 0))
            bool2 = true;
          else
            bool2 = false;
          break;
        case android.R.id.paste:
          // Paste needs editable text with a key listener, a valid selection and text on the
          // engine's clipboard.
          if (((getText() instanceof Editable)) && (getKeyListener() != null) && (getSelectionStart() >= 0) && (getSelectionEnd() >= 0) && (EngineManager.getInstance().getClipboardManager().hasText()))
            bool2 = true;
          else
            bool2 = false;
          break;
        default:
          // Select all and switch input method are always enabled.
          bool2 = true;
          break;
        }
        item.setClickable(bool2);
        item.setEnabled(bool2);
        menuList.addView(item, itemParams);
        // A divider goes only between rows, so four rows get three dividers.
        if (j < i - 1)
        {
          View divider = new View(hostContext);
          divider.setBackgroundResource(R.drawable.favorite_divider_line);
          menuList.addView(divider, dividerParams);
        }
      }
      builder.setCustomView(menuList);
      this.contextMenuDialog = builder.create();
    }
    // The window flag and soft-input mode are applied on every call, whether the dialog is new or
    // reused.
    this.contextMenuDialog.getWindow().setFlags(131072, 131072);
    this.contextMenuDialog.getWindow().getAttributes().softInputMode = 257;
    this.contextMenuDialog.show();
    return true;
  }
}
