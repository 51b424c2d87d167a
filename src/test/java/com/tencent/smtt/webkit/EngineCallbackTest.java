/*
 * Drives one launched app through each request the engine makes of the user and checks what
 * reaches the page or listener. A local HTTPS server with a self-signed key is loaded first, so
 * the certificate prompt appears. Continuing it opens a frame whose WebView core supplies the
 * CallbackProxy used for the page dialogs and the file chooser. Every callback answer lands, in
 * call order, in one shared list built by into, which the test clears between sections and
 * compares as a string. The steps run in order on the same activity, and each step that opens a
 * dialog must come before its call to shown.
 */
package com.tencent.smtt.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.qube.dialog.QubeBrowserFrame;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;
import com.tencent.smtt.MainActivity;
import com.tencent.smtt.QQBrowserExtension.ExtensionTest;
import com.tencent.smtt.R;
import com.tencent.smtt.ShadowWindowSurfaceView;
import com.tencent.smtt.permission.PermissionListener;
import com.tencent.smtt.permission.SmttPermissionManager;
import com.tencent.smtt.picker.ColorChangeListener;
import com.tencent.smtt.picker.ColorPickerDialog;
import com.tencent.smtt.picker.DateTimePicker;
import com.tencent.smtt.picker.PickerType;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What the engine asks of the app (page dialogs, certificate, file upload, notification, permission, pickers). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowSurfaceView.class)
public class EngineCallbackTest {
    /** A page server on this machine with a certificate nobody signed, as a misconfigured site has. */
    static HttpsServer untrustedServer() throws Exception {
        // createTempFile only reserves a unique name; the empty file is deleted at once so keytool
        // creates a new PKCS12 store at that path instead of trying to read an empty one.
        File store = File.createTempFile("localhost", ".p12");
        store.delete();
        // Runs the JDK's own keytool to make a self-signed RSA key pair for CN=localhost, valid
        // for two days; waitFor blocks until the store is written, and inheritIO sends keytool's
        // output to the test console.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "secret", "-keypass", "secret", "-alias", "localhost", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-validity", "2").inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        // Once the keys are loaded into memory the file is no longer needed, so it is removed.
        store.delete();
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "secret".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given, so the server presents the self-signed key; the null trust
        // managers and random source leave the JSSE defaults.
        ssl.init(managers.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // A cached pool runs each exchange on its own thread, so the handler can answer while the
        // test thread is busy idling the app.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // Every path gets this same page; its title is what the test reads after the prompt is
            // accepted.
            byte[] body = "<html><head><title>Secure page</title></head><body>ok</body></html>".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/html");
            // The exact byte length is sent so the client knows where the body ends, and close
            // finishes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Builds a callback of any value type that appends each received value to the shared list, so
     * the list keeps answers in the order the callbacks fire; a null value is added and prints as
     * null.
     */
    static <T> ValueCallback<T> into(List<Object> answers) {
        return new ValueCallback<T>() {
            public void onReceiveValue(T value) {
                answers.add(value);
            }
        };
    }

    /** The dialog that came up (10 s at most). */
    static Dialog shown() {
        // Tries 100 times with 100 ms of idling each, about 10 s in all, and looks only at the
        // most recent dialog, which must be showing and hold either an OK button or the date-time
        // set button.
        for (int i = 0; i < 100; i++) {
            AppDriver.idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && (dialog.findViewById(R.id.okbut) != null || dialog.findViewById(R.id.btnSetDateTime) != null)) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog");
    }

    static String text(Dialog dialog, int id) {
        // Casts the view with that id to TextView; an id missing from the dialog gives null and a
        // NullPointerException, failing the test.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void engineRequestsReachTheUser() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpsServer https = untrustedServer();
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        Activity host = main.get();
        List<Object> answers = new ArrayList<Object>();

        // An untrusted certificate: the prompt; continuing loads the page.
        String secure = "https://localhost:" + https.getAddress().getPort() + "/secure.html";
        // The certificate check fails against the self-signed key, which is what raises the prompt
        // awaited below.
        EngineManager.getInstance().getUiHelper().loadUrl(secure, null);
        AppDriver.idle(300);
        // The browser window is a Dialog here; surfaces are created for its decor view after 300
        // ms of idling and before the prompt is awaited.
        AppDriver.createSurfaces(((Dialog) EngineManager.getInstance().getUiHelper().getBrowserWindow()).getWindow().getDecorView());
        Dialog prompt = shown();
        assertEquals(host.getString(R.string.untrustedErrorContent), text(prompt, R.id.confirm_content));
        // OK on the prompt continues the load; the title check then proves the page arrived over
        // the untrusted connection.
        prompt.findViewById(R.id.okbut).performClick();
        QubeBrowserFrame frame = ExtensionTest.shownFrame();
        assertEquals("Secure page", frame.getWebView().getTitle());
        // This frame's WebView core holds the proxy the engine calls back into, so calling it
        // directly reproduces the engine's requests for this page's URL.
        CallbackProxy engine = ((WebView) frame.getWebView()).mWebViewCore.getCallbackProxy();

        // The page's alert, confirm (cancelled, then accepted) and before-unload dialogs (left, then BACK stays).
        engine.onJsAlert(secure, "Saved", into(answers));
        Dialog alert = shown();
        assertEquals("Saved", text(alert, R.id.confirm_content));
        alert.findViewById(R.id.okbut).performClick();
        engine.onJsConfirm(secure, "Delete?", into(answers));
        shown().findViewById(R.id.cancelbut).performClick();
        engine.onJsConfirm(secure, "Delete?", into(answers));
        shown().findViewById(R.id.okbut).performClick();
        engine.onJsBeforeUnload(secure, "Unsaved changes", into(answers));
        Dialog leave = shown();
        // The before-unload text is the app's format string with the page's message filled in, so
        // the assertion builds it from that resource rather than from the raw message.
        assertEquals(host.getString(R.string.js_dialog_before_unload, "Unsaved changes"), text(leave, R.id.confirm_content));
        leave.findViewById(R.id.okbut).performClick();
        engine.onJsBeforeUnload(secure, "Unsaved changes", into(answers));
        leave = shown();
        // BACK is sent as a full down and up pair, as a key press arrives; the idle lets the
        // dialog's answer reach the callback.
        leave.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        leave.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.idle(100);
        // Trace of the five answers: alert OK gives true, confirm cancel false, confirm OK true,
        // leaving the page true, and BACK on the second before-unload false.
        assertEquals("[true, false, true, true, false]", answers.toString());

        // A file input: the picker activity, and its answer (a file, then a cancel) reaches the page.
        answers.clear();
        ShadowActivity shadow = Shadows.shadowOf(host);
        // The accept type becomes the MIME type of the started intent, checked below.
        engine.openFileChooser(into(answers), "image/*", "");
        AppDriver.idle(100);
        // The shadow hands back the latest activity started for a result; receiveResult delivers
        // the answer to the host as if the picker had finished.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        engine.openFileChooser(into(answers), "*/*", "");
        AppDriver.idle(100);
        // A cancelled pick with no data intent reaches the page as null, the second entry of the
        // expected list.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("[content://media/images/1, null]", answers.toString());


        // An HTML5 notification shows in the status bar; its click is the engine's broadcast with the id.
        QCubeClient.getInstance().showHtml5Notification(7, "Mail", "One new message", null);
        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id given to showHtml5Notification, 7, is both the status-bar notification id and the
        // int extra of the click intent; getIntExtra's default of 0 would show if the extra were
        // missing.
        Notification notification = Shadows.shadowOf(notifications).getNotification(7);
        // getSavedIntent returns the intent the PendingIntent wraps, so its action and extra can
        // be checked without firing it.
        Intent click = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HTML5NotificationPresenter.HTML5_NOTIFICATION_INTENT_ACTION, click.getAction());
        assertEquals(7, click.getIntExtra(HTML5NotificationPresenter.HTML5_NOTIFICATION_INTENT_EXTRA_KEY, 0));

        // The per-origin permission prompt, as the engine asks it (no stand-in page asks): a remembered
        // grant is kept for the origin; a refusal not remembered holds for this run only.
        answers.clear();
        // Records each answer as type:granted:remember, so the list shows both the decision and
        // whether it was to be stored.
        PermissionListener listener = new PermissionListener() {
            public void onPermissionProvided(String type, boolean granted, boolean remember) {
                answers.add(type + ":" + granted + ":" + remember);
            }
        };
        SmttPermissionManager site = new SmttPermissionManager(secure);
        assertFalse(site.hasPermission("geolocation"));
        site.requestPermission("geolocation", "Location", "Share your location?", "Remember", listener);
        Dialog ask = shown();
        assertEquals("Share your location?", text(ask, R.id.confirm_content));
        ask.findViewById(R.id.okbut).performClick();
        // A fresh manager for the same origin still sees the grant, so the remembered answer is
        // stored beyond the instance that asked.
        assertTrue(new SmttPermissionManager(secure).hasPermission("geolocation"));
        SmttPermissionManager other = new SmttPermissionManager("https://other.example/");
        other.requestPermission("geolocation", "Location", "Share your location?", "Remember", listener);
        ask = shown();
        ((CheckBox) ask.findViewById(R.id.clear_history)).setChecked(false);
        // With the checkbox under the clear_history id cleared, cancel gives a refusal that is not
        // remembered, the false:false entry below.
        ask.findViewById(R.id.cancelbut).performClick();
        assertFalse(other.hasPermission("geolocation"));
        // The asking instance has the refusal recorded while a new instance for the same origin
        // has none.
        assertTrue(other.isPermissionRecorded("geolocation"));
        assertFalse(new SmttPermissionManager("https://other.example/").isPermissionRecorded("geolocation"));
        assertEquals("[geolocation:true:true, geolocation:false:false]", answers.toString());

        // The date and colour pickers of form fields, as the engine opens them (the stand-in lays out no fields).
        answers.clear();
        // Built and shown as the engine would for a date field; its set button is one of the two
        // buttons shown waits for.
        DateTimePicker date = new DateTimePicker();
        date.setPickerType(PickerType.DATE);
        date.setCallback(into(answers));
        date.show(host);
        Dialog picker = shown();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2024, 2, 5);
        // Set closes the picker and sends the chosen date to the callback; the picker counts
        // months from zero, so month index 2 comes back as 03 in the expected string.
        picker.findViewById(R.id.btnSetDateTime).performClick();
        assertFalse(picker.isShowing());
        // The dialog starts at opaque black, 0xff000000; the listener records each colour as
        // lowercase hex without padding.
        ColorPickerDialog colours = new ColorPickerDialog(host, new ColorChangeListener() {
            public void colorChanged(int color) {
                answers.add(Integer.toHexString(color));
            }
        }, 0xff000000);
        colours.show();
        // The first child of the dialog's content is the view that takes the touches below.
        View wheel = ((ViewGroup) colours.findViewById(android.R.id.content)).getChildAt(0);
        // A down and up at (199, 100), then a pair at (100, 100); afterwards the dialog is closed
        // and the listener has fired once, with ffff0000, opaque red.
        touch(wheel, MotionEvent.ACTION_DOWN, 199, 100);
        touch(wheel, MotionEvent.ACTION_UP, 199, 100);
        touch(wheel, MotionEvent.ACTION_DOWN, 100, 100);
        touch(wheel, MotionEvent.ACTION_UP, 100, 100);
        assertFalse(colours.isShowing());
        assertEquals("[2024-03-05, ffff0000]", answers.toString());
        https.stop(0);
    }

    /**
     * Down time and event time are the same instant, and the final 0 is the meta state.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
