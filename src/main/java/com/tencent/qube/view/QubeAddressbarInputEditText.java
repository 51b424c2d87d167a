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
  private static final int[] menuActionIds = { android.R.id.selectAll, android.R.id.copy, android.R.id.paste,
      android.R.id.switchInputMethod };
  private static final int[] menuTextIds = { R.string.browser_addressbar_selectall, R.string.browser_addressbar_copy,
      R.string.browser_addressbar_paste, R.string.browser_addressbar_selectinputmethod };
  private Dialog contextMenuDialog;
  private boolean iconPressed;
  private TextCallback textChangeListener;
  private Drawable goIcon;
  private Drawable httpsIcon;
  private ViewCallback iconClickListener;
  private Rect iconBounds = new Rect();
  private Drawable leftIcon;
  private int iconState = 0;
  private Drawable pauseIcon;
  private Drawable refreshIcon;
  private Drawable rightIcon;

  public QubeAddressbarInputEditText(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    Resources localResources = EngineManager.getInstance().getResources();
    this.goIcon = localResources.getDrawable(R.drawable.browser_titlebar_go_icon);
    this.goIcon.setBounds(0, 0, this.goIcon.getIntrinsicWidth(), this.goIcon.getIntrinsicHeight());
    this.refreshIcon = localResources.getDrawable(R.drawable.browser_titlebar_refresh_icon);
    this.refreshIcon.setBounds(0, 0, this.refreshIcon.getIntrinsicWidth(), this.refreshIcon.getIntrinsicHeight());
    this.pauseIcon = localResources.getDrawable(R.drawable.browser_titlebar_pause_icon);
    this.pauseIcon.setBounds(0, 0, this.pauseIcon.getIntrinsicWidth(), this.pauseIcon.getIntrinsicHeight());
    this.httpsIcon = localResources.getDrawable(R.drawable.browser_titlebar_https_icon);
    this.httpsIcon.setBounds(0, 0, this.httpsIcon.getIntrinsicWidth(), this.httpsIcon.getIntrinsicHeight());
  }

  // Hit test against the area of the right-hand compound icon
  private boolean isInsideIcon(int paramInt1, int paramInt2)
  {
    Rect localRect = this.iconBounds;
    // The hit area spans from the left edge of the go icon's width, measured inside the right
    // padding, to the view's right edge, whichever icon is showing.
    int i = getRight() - getPaddingRight() - this.goIcon.getIntrinsicWidth();
    // getRight, getTop and getBottom are parent coordinates; they match the view-local touch
    // coordinates because the title bar layout puts the field at its parent's origin.
    int j = getTop();
    int k = getBottom();
    localRect.set(i, j, getRight(), k);
    return this.iconBounds.contains(paramInt1, paramInt2);
  }

  public final int getIconState()
  {
    return this.iconState;
  }

  public void onClick(View paramView)
  {
    Integer localInteger = (Integer)paramView.getTag();
    if (localInteger != null)
    {
      onTextContextMenuItem(localInteger.intValue());
      this.contextMenuDialog.dismiss();
    }
  }

  protected void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // State 1 (go) is shown for any non-empty text; empty text clears only the go icon, so the
    // pause (2) and refresh (3) icons survive clearing.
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
      this.textChangeListener.onSearchText(paramCharSequence);
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    if (getMovementMethod() == null)
      return super.onTouchEvent(paramMotionEvent);
    switch (paramMotionEvent.getAction())
    {
    // ACTION_DOWN: consuming a press on the icon keeps the caret from moving and keeps the later
    // up event coming here.
    case 0:
      this.iconPressed = isInsideIcon((int)paramMotionEvent.getX(), (int)paramMotionEvent.getY());
      if (this.iconPressed)
        return true;
      break;
    // ACTION_UP: the click fires only if both the press and the release landed inside the icon.
    case 1:
      int i = (int)paramMotionEvent.getX();
      int j = (int)paramMotionEvent.getY();
      if ((this.iconPressed) && (isInsideIcon(i, j)))
      {
        this.iconPressed = false;
        if (this.iconClickListener == null)
          return false;
        // Icon state 0 has no action, so the event is reported as unhandled.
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
    return super.onTouchEvent(paramMotionEvent);
  }

  public final void setIconClickListener(ViewCallback paramViewCallback)
  {
    this.iconClickListener = paramViewCallback;
  }

  public final void setIconState(int paramInt)
  {
    // Setting the same state again is a no-op, so drawables are not reapplied on every keystroke.
    if (this.iconState == paramInt)
      return;
    this.iconState = paramInt;
    switch (paramInt)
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
    // Unknown values are stored as the state but leave the current drawables unchanged.
    default:
      return;
    }
    setCompoundDrawables(this.leftIcon, null, this.rightIcon, null);
  }

  public final void setSecureIconVisible(boolean paramBoolean)
  {
    if (paramBoolean)
      this.leftIcon = this.httpsIcon;
    else
      this.leftIcon = null;
    setCompoundDrawables(this.leftIcon, null, this.rightIcon, null);
  }

  public final void setTextChangeListener(TextCallback paramTextCallback)
  {
    this.textChangeListener = paramTextCallback;
  }

  public boolean showContextMenu()
  {
    requestFocus();
    selectAll();
    // The dialog is rebuilt whenever it is not showing, so copy and paste enablement reflects the
    // current text and clipboard.
    if ((this.contextMenuDialog == null) || (!this.contextMenuDialog.isShowing()))
    {
      Context localContext = EngineManager.getInstance().getHostContext();
      AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(localContext);
      localAlertDialogBuilder.setTitleRes(R.string.browser_addressbar_edittext);
      localAlertDialogBuilder.setPositiveButtonRes(R.string.dialog_close, null);
      LinearLayout localLinearLayout = new LinearLayout(localContext);
      localLinearLayout.setOrientation(1);
      int i = menuTextIds.length;
      LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, (int)getResources().getDimension(R.dimen.browser_addressbar_itemheight));
      LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-1, 2);
      for (int j = 0; j < i; j++)
      {
        TextView localTextView = (TextView)View.inflate(localContext, R.layout.browser_addressbar_dialog_item, null);
        localTextView.setText(menuTextIds[j]);
        // The tag carries the platform menu id that onClick passes to onTextContextMenuItem.
        localTextView.setTag(Integer.valueOf(menuActionIds[j]));
        localTextView.setOnClickListener(this);
        boolean bool2;
        switch (menuActionIds[j])
        {
        case android.R.id.copy:
          // Copy is offered only for visible, non-empty text with a selection.
          if ((!(getTransformationMethod() instanceof PasswordTransformationMethod)) && (getText().length() > 0) && (getSelectionStart() >= 0))
            bool2 = true;
          else
            bool2 = false;
          break;
        case android.R.id.paste:
          if (((getText() instanceof Editable)) && (getKeyListener() != null) && (getSelectionStart() >= 0) && (getSelectionEnd() >= 0) && (EngineManager.getInstance().getClipboardManager().hasText()))
            bool2 = true;
          else
            bool2 = false;
          break;
        default:
          bool2 = true;
          break;
        }
        localTextView.setClickable(bool2);
        localTextView.setEnabled(bool2);
        localLinearLayout.addView(localTextView, localLayoutParams1);
        // A divider goes between rows only, not after the last.
        if (j < i - 1)
        {
          View localView = new View(localContext);
          localView.setBackgroundResource(R.drawable.favorite_divider_line);
          localLinearLayout.addView(localView, localLayoutParams2);
        }
      }
      localAlertDialogBuilder.setCustomView(localLinearLayout);
      this.contextMenuDialog = localAlertDialogBuilder.create();
    }
    // 131072 is FLAG_ALT_FOCUSABLE_IM and 257 combines SOFT_INPUT_STATE_UNCHANGED with
    // SOFT_INPUT_ADJUST_RESIZE, so showing the dialog does not disturb the keyboard.
    this.contextMenuDialog.getWindow().setFlags(131072, 131072);
    this.contextMenuDialog.getWindow().getAttributes().softInputMode = 257;
    this.contextMenuDialog.show();
    return true;
  }
}
