/*
 * Checks the QR code input from the home screen. The test clicks the home screen item labelled
 * with the QR code string, reaches the dialog's camera through reflection, and feeds it preview
 * frames. A blank frame must leave the dialog open. A frame drawn with the code of a page URL must
 * close the dialog, release the camera and open that URL in the browser window.
 */
package com.tencent.smtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qube.dialog.BrowserWindow;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.qrcode.view.QrCodeDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home screen's QR code icon scans a code from the camera and opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserMenuTest.WindowSurface.class)
public class QrInputTest {
    /** The view of the home screen that shows the text, as clicked: its clickable ancestor. */
    static View clickableWithText(View view, String text) {
        // When the text matches, the search climbs parents until it reaches a clickable view,
        // because a label is often not the view that takes the click.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A camera preview frame (NV21) of the given size showing the QR code of the text. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // The code fills 90% of the smaller side, for example 432 for a 640×480 preview.
        int side = Math.min(width, height) * 9 / 10;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane of w×h bytes followed by interleaved chroma at half
        // resolution in both directions, so the total is w×h×3/2 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma, which leaves the image grey-scale.
        Arrays.fill(nv21, (byte) 0x80);
        // The luma plane starts all white.
        Arrays.fill(nv21, 0, width * height, (byte) 0xff);
        // The code is centred. For 640×480 that gives left = (640−432)/2 = 104 and top =
        // (480−432)/2 = 24.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules get luma 0, and only the luma plane is drawn.
                if (code.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void scannedLinkOpens() throws Exception {
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        clickableWithText(main.get().getWindow().getDecorView(), main.get().getString(R.string.two_dimensional_code)).performClick();
        BrowserMenuTest.idle(500);
        QrCodeDialog dialog = (QrCodeDialog) EngineManager.getInstance().getUiHelper().getWindow(7);
        assertTrue(dialog.isShowing());
        // The camera is held in a private field, so reflection is the only way to reach it.
        Field field = QrCodeDialog.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(dialog);
        assertNotNull(camera);
        assertTrue("preview on the dialog's surface", Shadows.shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // a frame with no code changes nothing; the frame with the code opens its link
        Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(dialog.isShowing());
        String url = BrowserMenuTest.url("/qr.html");
        // The frame is built at the camera's reported preview size, so its byte length matches
        // what the callback expects.
        Shadows.shadowOf(camera).invokePreviewCallback(frame(url, size.width, size.height));
        BrowserMenuTest.idle(500);
        assertFalse(dialog.isShowing());
        // The dialog must release the camera once it has read a code.
        assertTrue(Shadows.shadowOf(camera).isReleased());
        BrowserWindow window = BrowserMenuTest.window();
        assertEquals("Page qr", BrowserMenuTest.title(window.adjustWindow().getWebView()));
        assertEquals(url, window.adjustWindow().getWebView().getUrl());
    }
}
