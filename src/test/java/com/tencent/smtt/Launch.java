package com.tencent.smtt;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host (README): the backend stand-in on this machine,
 * then the launcher activity; prints what the screen shows and saves target/screen.png.
 * -Dlaunch.url=URL starts with a VIEW intent for that URL instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        String url = System.getProperty("launch.url");
        // A missing or empty property gives a plain launcher start.
        Intent intent = url == null || url.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ActivityController<MainActivity> main = AppDriver.launch(intent);
        AppDriver.idle(1000);
        // a page opens in a window of its own (a dialog over the activity)
        Dialog window = ShadowDialog.getLatestDialog();
        // Captures the page window if one is showing, otherwise the activity's own screen.
        View root = window != null && window.isShowing() ? window.getWindow().getDecorView() : main.get().getWindow().getDecorView();
        // Surfaces are created before idling so the page has somewhere to draw.
        AppDriver.createSurfaces(root);
        AppDriver.idle(5000);
        System.out.println("=== screen ===\n" + AppDriver.visibleTexts(root));
        // Native graphics mode makes the draw below produce real pixels at the root's laid-out
        // size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}
