package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mtt.controls.UIControl;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.dialog.WindowManager2;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.view.FloatingBallView;
import com.tencent.qube.view.QubeMultiWindowView;
import com.tencent.qube.view.QubeWebFrameView;
import com.tencent.qube.view.WindowSwitcherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** More windows opened from the home screen, the switcher's cards, the count on the dock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserMenuTest.WindowSurface.class)
public class MultiWindowTest {
    /** A finger's drag from one point of the view to another over 200 ms. */
    static void swipe(View view, int x0, int y0, int x1, int y1) {
        // Every event of the gesture carries this one down time.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 20 ms apart, each a tenth further. With w = 480, a drag from 96 to 384 moves
        // through x = 124, 153, … 384.
        for (int i = 1; i <= 10; i++) {
            BrowserMenuTest.idle(20);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // Time for the switcher's fling and settle to end.
        BrowserMenuTest.idle(1500);
    }

    /** The window count the dock's multi-window button shows. */
    static int dockIcon(ActivityController<MainActivity> main) {
        ImageView button = (ImageView) main.get().findViewById(R.id.home_multiwindow);
        // The icon is identified by the resource it was made from, one drawable per count.
        return Shadows.shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void windowsAndSwitcher() throws Exception {
        // the screen in touch mode, as a phone's is once it has been touched
        new Instrumentation().setInTouchMode(true);
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(BrowserMenuTest.url("/a.html"))));
        BrowserWindow window = BrowserMenuTest.window();
        WindowManager2 windows = EngineManager.getInstance().getUiHelper();
        assertEquals("Page a", BrowserMenuTest.title(window.adjustWindow().getWebView()));

        // home, then a page from the home screen's address bar opens in a new window
        BrowserMenuTest.ballMenu(window, 0);
        assertFalse(window.isShowing());
        assertEquals(R.drawable.ic_home_multiwindow_1, dockIcon(main));
        BrowserMenuTest.typeAddress(main.get().getWindow().getDecorView(), BrowserMenuTest.url("/b.html"));
        assertTrue(window.isShowing());
        assertEquals(2, windows.getFrameCount());
        assertEquals("Page b", BrowserMenuTest.title(window.adjustWindow().getWebView()));
        // and again: the home screen's menu key still shows its address bar
        BrowserMenuTest.ballMenu(window, 0);
        BrowserMenuTest.typeAddress(main.get().getWindow().getDecorView(), BrowserMenuTest.url("/c.html"));
        assertEquals(3, windows.getFrameCount());

        // the switcher opens on the current window's card; a swipe shows the one before; a tap opens it
        BrowserMenuTest.ballMenu(window, 1);
        QubeMultiWindowView switcher = (QubeMultiWindowView) window.findViewById(R.id.qube_multi_window);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        // Page 2 is the third window's card, the one current.
        assertEquals(2, switcher.getCurrentPage());
        int w = switcher.getWidth();
        int h = switcher.getHeight();
        // A left-to-right drag from 1/5 to 4/5 of the width.
        swipe(switcher, w / 5, h / 2, w * 4 / 5, h / 2);
        assertEquals(1, switcher.getCurrentPage());
        BrowserMenuTest.tap(switcher, w / 2, h / 2);
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals("Page b", window.adjustWindow().getWebView().getTitle());

        // a long press on the ball opens the switcher too (the default long-press setting)
        QubeWebFrameView frameView = window.getWebFrameView();
        UIControl ball = BrowserMenuTest.widget(frameView, FloatingBallView.class);
        // The centre of the floating ball.
        int x = ball.getLeft() + ball.getWidth() / 2;
        int y = ball.getTop() + ball.getHeight() / 2;
        BrowserMenuTest.touch(frameView, MotionEvent.ACTION_DOWN, x, y);
        // A hold of 1000 ms counts as a long press.
        BrowserMenuTest.idle(1000);
        BrowserMenuTest.touch(frameView, MotionEvent.ACTION_UP, x, y);
        BrowserMenuTest.idle(1500);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        assertFalse(frameView.isMainMenuShowing());

        // a tap on a card's X closes its window, and so does a card flung up; a touch outside the cards goes home
        WindowSwitcherView cards = (WindowSwitcherView) NightModeTest.engineField(switcher, "windowsGroup");
        Rect card = (Rect) NightModeTest.engineField(cards, "cardRect");
        // The X sits at the card's top-right corner, sized like its drawable, so the tap lands
        // half its width in from both edges.
        int close = main.get().getResources().getDrawable(R.drawable.btn_multiwindow_close_normal).getIntrinsicWidth();
        BrowserMenuTest.tap(switcher, card.right - close / 2, cards.getCardTop() + close / 2);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        assertEquals(2, windows.getFrameCount());
        // An upward drag from the middle to 1/10 of the height flings the current card out.
        swipe(switcher, w / 2, h / 2, w / 2, h / 10);
        assertEquals(1, windows.getFrameCount());
        assertEquals("Page a", windows.getFrameAt(0).getWebView().getTitle());
        // Five pixels from the top lies above every card.
        BrowserMenuTest.tap(switcher, w / 2, 5);
        assertFalse(window.isShowing());
        assertEquals(R.drawable.ic_home_multiwindow_1, dockIcon(main));

        // the dock's button opens the switcher; its card opens the window left
        main.get().findViewById(R.id.home_multiwindow).performClick();
        BrowserMenuTest.idle(1500);
        assertTrue(window.isShowing());
        assertEquals(View.VISIBLE, switcher.getVisibility());
        BrowserMenuTest.tap(switcher, w / 2, h / 2);
        assertEquals(View.GONE, switcher.getVisibility());
        assertEquals("Page a", window.adjustWindow().getWebView().getTitle());
    }
}
