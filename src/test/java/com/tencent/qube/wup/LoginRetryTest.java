/*
 * Checks that a login which fails at start is retried once a network comes up. The shared backend
 * from AppDriver is stopped before launch, so the first login leaves LoginTest.NO_GUID in place. A
 * new WupServer then listens on the same port. The test expects the retry only after
 * LoginTest.connect sends a connectivity broadcast, and it waits for a real GUID that must also be
 * saved through UserInfoStore.
 */
package com.tencent.qube.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WupServer;

/** A login that fails because the backend cannot be reached is sent again when the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class LoginRetryTest {
    @Test
    public void failedLoginRetriedOnConnectivity() throws Exception {
        // launch still writes this port into WUP_SERVER, because backend() only creates a server
        // when none exists. The replacement therefore sits at the address the app already uses.
        int port = AppDriver.backend().getPort();
        AppDriver.backend().stop();
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        WupManager wup = EngineManager.getInstance().getWupManager();
        AppDriver.idle(1000);
        assertEquals(LoginTest.NO_GUID, wup.getGuid());

        WupServer backend = new WupServer(port, "1.0", "0", Collections.<String>emptyList());
        try {
            AppDriver.idle(1000);
            // With the backend up but no network event, a second of idle time leaves no reply
            // host. This shows the retry is not started on its own.
            assertNull(wup.getReplyHost());
            LoginTest.connect(ConnectivityManager.TYPE_WIFI, null);
            LoginTest.waitFor(() -> !LoginTest.NO_GUID.equals(wup.getGuid()));
            assertNotEquals(LoginTest.NO_GUID, wup.getGuid());
            UserInfoStore stored = new UserInfoStore();
            stored.load();
            assertEquals(wup.getGuid(), stored.guid);
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            backend.stop();
        }
    }
}
