/*
 * Checks that a theme package installed from a download sets the home background, that the
 * background survives a simulated process restart, and that uninstalling the theme brings the
 * plain background back. The background is compared by the colour of one pixel. The restart tears
 * down the activity, then resets the static singletons through reflection so that the theme can
 * only return from what was saved.
 */
package com.tencent.smtt.QQBrowserExtension;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.home.HomeBGMoveView;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.R;
import com.tencent.smtt.extension.ExtensionManager;
import com.tencent.smtt.webkit.QCubeClient;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Themes: a theme installed from a download sets the home background, which comes back after a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    /** The colour of the home screen's background picture. */
    static String homeBackground(ActivityController<MainActivity> main) {
        // Reads pixel (0,0) as hex ARGB. Integer.toHexString prints the negative int 0xff2040c0 as
        // "ff2040c0".
        HomeBGMoveView view = (HomeBGMoveView) main.get().findViewById(R.id.homeBGMoveView);
        return Integer.toHexString(((BitmapDrawable) view.bgImageView.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /**
     * Only static fields: the field is set with a null target.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Ends the app as the system ends its process: the activity goes, and what the process held in memory with it. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> main) throws Exception {
        // The activity is torn down first, then the static singletons are replaced or cleared and
        // the active theme is emptied. As a result, nothing from memory can carry the theme into
        // the next launch.
        main.pause().stop().destroy();
        AppDriver.idle(500);
        Constructor<EngineManager> engine = EngineManager.class.getDeclaredConstructor();
        engine.setAccessible(true);
        set(EngineManager.class, "instance", engine.newInstance());
        set(QbeCore.class, "m_instance", null);
        set(PreInstalledQbes.class, "mInstance", null);
        set(ExtensionManager.class, "instance", null);
        set(QbeTheme.class, "sActiveTheme", "");
        return AppDriver.launch(new Intent(Intent.ACTION_MAIN));
    }

    @Test
    public void themeSetsHomeBackgroundAcrossRestart() throws Exception {
        // Native graphics mode makes the PNG encoding and getPixel work on real pixels.
        Bitmap image = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        // A single solid colour, so pixel (0,0) equals it after the lossless PNG round trip.
        image.eraseColor(0xff2040c0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> files = new LinkedHashMap<String, Object>();
        files.put("manifest.json", "{\"name\":\"Blue\",\"theme\":{\"images\":{\"browser_background\":\"bg.png\"}}}");
        files.put("bg.png", png.toByteArray());
        Map<String, byte[]> served = new LinkedHashMap<String, byte[]>();
        served.put("/blue.qbe", ExtensionTest.qbe(files, true));
        HttpServer server = ExtensionTest.serve(served);
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        // Recorded before any theme is installed, for the comparison after the uninstall.
        String plain = homeBackground(main);

        QCubeClient.getInstance().downloadAndInstallQbe("http://localhost:" + server.getAddress().getPort() + "/blue.qbe", "5678", "Blue", "page");
        // Waits until the installed theme has become the active one.
        ExtensionTest.until(() -> "5678".equals(QbeTheme.getActiveTheme()));
        AppDriver.idle(300);
        assertEquals(3, QbeCore.getInstance().getQbe("5678").getType());
        assertEquals("5678", QbeTheme.getActiveTheme());
        assertEquals("ff2040c0", homeBackground(main));

        main = restart(main);
        // The active theme is read back after the static reset, so it must come from saved state.
        assertEquals("5678", QbeTheme.getActiveTheme());
        assertEquals("ff2040c0", homeBackground(main));

        // Uninstalling the active theme gives the home screen its own background back.
        QbeCore.getInstance().uninstallQbe("5678", new IQbeUninstallCallback() {
            public void onUninstallSuccess(String id, Object data) {
            }
        }, null);
        // Lets the UI apply the removal before the background is read.
        AppDriver.idle(300);
        assertEquals("", QbeTheme.getActiveTheme());
        assertEquals(plain, homeBackground(main));
        server.stop(0);
    }
}
