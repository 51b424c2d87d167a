/*
 * Collects a title, a message, button texts and listeners, and an optional body view through
 * chained setters; create() then builds a QubeAlertDialog from them and wires its buttons to this
 * object. Settings are read only inside create(), so they must all be made before it is called,
 * and later changes affect only the next create(). The builder is the click listener for both
 * buttons. onClick forwards to the stored listener for the pressed button and then dismisses the
 * last created dialog, unless dismissal was switched off for that click.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.smtt.R;

/**
 * 对话框创建类
 */
public final class AlertDialogBuilder implements OnClickListener {
    /* 对话框容器 */
    private QubeAlertDialog dialog;
    private Button okBut; //确定按钮
    private Button canBut;//取消按钮
    private Context context; //对话框创建的上下文环境

    private String titleStr; //对话框标题
    private String msgStr; //对话框消息

    private String okButStr; //确定按钮文字
    private String cancelButStr; //取消按钮文字
    /**
     * A resource id above zero takes precedence over the matching string in create(); zero means
     * the string is used instead.
     */
    private int okButStrId = 0; 
    private int cancelButStrId = 0; 

    private OnClickListener okButListener; //确定按钮事件
    private OnClickListener cancelButListener; //取消按钮事件

    private int customViewId = 0;//自定义窗口显示区id
    private View customView = null; //自定义窗口显示区view对象

    private boolean isCirculateDismiss = true; //点击按钮后是否自动关闭对话框
    private ViewGroup bodyVG;//对话框显示区ViewGroup
    private ViewGroup buttonVG;//对话框按钮ViewGroup
    
    

    /**
     * The title defaults to the R.string.info resource, so a dialog built without any title setter
     * still shows a title.
     */
    public AlertDialogBuilder(Context con) {
        this.context = con;
        titleStr = context.getResources().getString(R.string.info); //设置对话框默认标题
    }

    /**
     * 返回构建器自身
     * 
     * @return 当前AlertDialogBuilder对象
     */
    public AlertDialogBuilder asBuilder() {
        return this;
    }


    /**
     * 创建对话框
     * 
     * @return 对话框对象
     */
    public QubeAlertDialog create() {
        QubeAlertDialog alertDlg = new QubeAlertDialog(context);
        // bodyVG and buttonVG are looked up again on every create() and kept in fields for the
        // custom body and button visibility steps below.
        bodyVG = (ViewGroup) alertDlg.findViewById(R.id.bodyVG);
        buttonVG = (ViewGroup) alertDlg.findViewById(R.id.buttonVG);

        TextView titleTv = (TextView) alertDlg.findViewById(R.id.title);
        if (titleTv != null) {
            titleTv.setText(titleStr);
        }

        TextView msgTv = (TextView) alertDlg.findViewById(R.id.message);
        if (msgTv != null) {
            msgTv.setText(msgStr);
        }

        // A custom View wins over a layout id when both are set. In either case the body's first
        // child is removed and the new content is appended, so this step expects the body to
        // already hold at least one child.
        if (customViewId > 0 || customView != null) {
            bodyVG.removeViewAt(0);
            if (customView != null) {
                bodyVG.addView(customView);
            } else {
                // Inflating with bodyVG as root attaches the inflated layout to bodyVG directly.
                LayoutInflater.from(context).inflate(customViewId, bodyVG);
            }
        }


        okBut = (Button) alertDlg.findViewById(R.id.okbut);
        // A button gets this builder as its click listener only when it is shown, and an id above
        // zero shows it without checking any string. Example: setPositiveButton("  ", l) trims to
        // empty, so the OK button is set GONE and never receives clicks.
        if (okBut != null) {
            if(okButStrId > 0){
                okBut.setOnClickListener(this);
                okBut.setText(okButStrId);
            } else {
                if(okButStr == null || "".equals(okButStr.trim())) {
                    okBut.setVisibility(View.GONE);
                } else {
                    okBut.setOnClickListener(this);
                    okBut.setText(okButStr);
                }
            }
        }

        canBut = (Button) alertDlg.findViewById(R.id.cancelbut);
        if (canBut != null) {
            if(cancelButStrId > 0){
                canBut.setOnClickListener(this);
                canBut.setText(cancelButStrId);
            } else {
                if(cancelButStr == null || "".equals(cancelButStr.trim())) {
                    canBut.setVisibility(View.GONE);
                    
                } else {
                    canBut.setOnClickListener(this);
                    canBut.setText(cancelButStr);                     
                }
            }
        }

        // buttonVG is made visible when either button has a resource id or non-blank text;
        // otherwise its visibility is left as the layout defined it.
        if(okButStrId > 0 || cancelButStrId > 0){
            buttonVG.setVisibility(View.VISIBLE);
        } else {
            if(!(okButStr == null || "".equals(okButStr.trim()))
                    || !(cancelButStr == null || "".equals(cancelButStr.trim()))) {
                buttonVG.setVisibility(View.VISIBLE);
            }
        }

        // ADJUST_PAN pans the window when the soft keyboard opens so the focused field stays
        // visible, for example an input in a custom body view.
        alertDlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The dialog is stored because onClick checks and dismisses it; calling create() again
        // replaces it and rebinds okBut and canBut to the new dialog's buttons.
        dialog = alertDlg;
        return dialog;
    }
    

    /**
     * 设置对话框标题
     * 
     * @param titleId 标题文字ID
     */
    public AlertDialogBuilder setTitleRes(int titleId) {
        this.titleStr = context.getResources().getString(titleId);
        return this;
    }



    /**
     * 设置对话框标题字符串
     * 
     * @param titleStr 标题字符串
     */
    public AlertDialogBuilder setTitleText(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    /**
     * 设置对话框标题字符串
     * 
     * @param titleStr 标题字符串
     */
    public AlertDialogBuilder setTitle(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    /**
     * 设置对话框显示信息
     * 
     * @param msgId 显示信息ID
     */
    public AlertDialogBuilder setMessageRes(int msgId) {
        this.msgStr = context.getResources().getString(msgId);
        return this;
    }

    /**
     * 设置对话框显示信息
     * 
     * @param msgStr 显示信息字符串
     */
    public AlertDialogBuilder setMessage(String msgStr) {
        this.msgStr = msgStr;
        return this;
    }

    /**
     * 设置确定按钮文字以及点击后的响应事件
     * 
     * @param okButStrId 确定按钮文字ID
     * @param okLis 点击确定按钮后的事件
     */
    public AlertDialogBuilder setPositiveButtonRes(int okButStrId, OnClickListener okLis) {
        // A later setPositiveButton keeps this id, which still takes precedence over its string;
        // both setters replace the same OK listener.
        this.okButStrId = okButStrId;
        this.okButListener = okLis;
        return this;
    }

    /**
     * 设置确定按钮文字以及点击后的响应事件，若为null或"" 则按钮自动隐藏
     * 
     * @param okButStr 确定按钮字符串
     * @param okLis 点击确定按钮后的事件
     */
    public AlertDialogBuilder setPositiveButton(String okButStr, OnClickListener okLis) {
        this.okButStr = okButStr;
        this.okButListener = okLis;
        return this;
    }

    /**
     * 设置取消按钮文字以及点击后的响应事件
     * 
     * @param cancelButStrId 取消按钮文字ID
     * @param cancelLis 点击取消按钮后的事件
     */
    public AlertDialogBuilder setNegativeButtonRes(int cancelButStrId, OnClickListener cancelLis) {
        this.cancelButStrId = cancelButStrId;
        this.cancelButListener = cancelLis;
        return this;
    }

    /**
     * 设置取消按钮文字以及点击后的响应事件，若为null或"" 则按钮自动隐藏
     * 
     * @param cancelButStr 取消按钮文字字符串
     * @param cancelLis 点击取消按钮后的事件
     */
    public AlertDialogBuilder setNegativeButton(String cancelButStr, OnClickListener cancelLis) {
        this.cancelButStr = cancelButStr;
        this.cancelButListener = cancelLis;
        return this;
    }

    /**
     * 设置对话框显示区布局文件,若自定义View有值,则不起作用
     * 
     * @param customViewId 显示区布局文件
     */
    public AlertDialogBuilder setCustomLayoutRes(int customViewId) {
        // create() ignores this when a custom View is also set; values at or below zero mean no
        // custom layout.
        this.customViewId = customViewId;
        return this;
    }


    /**
     * 设置对话框显示区view对象
     * 
     * @param customView 显示区view对象
     */
    public AlertDialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * 设置点击按钮后是否自动隐藏对话框
     * 
     * @param isDismiss 是否自动隐藏
     */
    public void setDismissOnClick(boolean isDismiss) {
        // Not chainable. onClick resets the flag to true after every handled click, so passing
        // false suppresses dismissal for the next button click only.
        this.isCirculateDismiss = isDismiss;
    }


    @Override
    public void onClick(View v) {
        // Clicks that arrive while the dialog is not showing do nothing: no listener is called and
        // the dismiss flag is not reset. The listener receives the clicked Button.
        if (dialog.isShowing()) {
            if (v == okBut && okButListener != null) {
                okButListener.onClick(v);
            } else if ((v == canBut && cancelButListener != null)) {
                cancelButListener.onClick(v);
            }
            // The listener runs before dismiss(), so it still sees the dialog showing; with
            // auto-dismiss off the dialog stays open until something else dismisses it.
            if (isCirculateDismiss) {
                dialog.dismiss();
            }
            isCirculateDismiss = true;
        }
    }



   
}
