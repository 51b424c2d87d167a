package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.animation.PositionAnimator;
import com.tencent.mtt.controls.IconView;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.engine.EngineManager;

/**
 * 向左滑出的动画弹出视图, 位置居中
 */
public final class AnimatedPopupView extends IconView implements Runnable {

    
    private PositionAnimator slideTween;
    private AnimationController animator3;

    /**
     * 构造函数
     * 
     * @param context 上下文环境
     */
    public AnimatedPopupView(Context context) {
        this.enabled = false;
        this.backgroundColor = Color.WHITE;
        this.interactive = false;
        
        // get screen size from config holder
        PlayerController configHolder = EngineManager.getInstance().getConfigHolder();
        
        // initial visibility and availability
        setVisible(false);
        markRemoved();
        
        // set the size to 70% screen size
        int screenWidth = configHolder.getScreenWidth();
        int screenHeight = configHolder.getScreenHeight();
        // Popup is 70% of each screen dimension, rounded up; for example, a 1080 by 1920 screen
        // gives 756 by 1344.
        int popWidth = (int) Math.ceil(0.7f * screenWidth);
        int popHeight = (int) Math.ceil(0.7f * screenHeight);
        this.setSize(popWidth, popHeight);
        
        // calculate popup's position: in screen-center
        int popLeft = (screenWidth - this.width) / 2;
        int popTop = (screenHeight - this.height) / 2;
        this.setPosition(popLeft, popTop);
        
        // slide range: it slides to the left by its own width plus an offset
        int slideOffsetX = (int) Math.ceil(0.3f * configHolder.getScreenWidth() / 4);

        slideTween = new PositionAnimator();
        // Slides horizontally only, from the centred position to its left edge minus the full
        // width and offset, so it ends fully off screen; with the example values the end x is
        // 162-756-81 = -675.
        slideTween.setRange(this.left, this.top, this.left - this.width - slideOffsetX, this.top);

        animator3 = new AnimationController();
        animator3.addAnimator(slideTween);
        animator3.setDuration(200);
        
        animator3.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.anim.accelerate_decelerate_interpolator));
    }

    /**
     * 提供弹出动画
     *
     * @return AnimationController
     */
    public AnimationController onStart() {
        return this.animator3;
    }

    /**
     * 启动动画
     *
     * @param drawHandler 绘制处理器
     * @param anchorImage 动画图片
     * @param listener 动画监听器
     */
    public void startAnimation(Handler drawHandler,
            Bitmap anchorImage, AnimationListener listener) {
        this.image = anchorImage;
        animator3.setListener(listener);
        // Showing is delayed 50 ms through the handler; run() then makes the view visible and
        // starts the slide.
        drawHandler.postDelayed(this, 50);
    }

    @Override
    public void run() {
        this.setVisible(true);
        this.startAnimation(animator3);
        drawHandler.requestRedraw();
    }
}
