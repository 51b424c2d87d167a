package com.tencent.qube.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.AppDriver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The login at start stores the identity in user.inf, a restarted client keeps its GUID, a new connection brings the IP list. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The 32 zeros a client has as its GUID until a login succeeds.
     */
    static final String NO_GUID = "00000000000000000000000000000000";

    /** Waits while the app's threads talk to the backend. */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 100 rounds of 100 ms, so 10 s. A timeout does not fail the test; the asserts after
        // the wait do.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            AppDriver.idle(100);
    }

    /** Android's broadcast for a new active network of the given type and APN name. */
    static void connect(int type, String apn) {
        Context context = RuntimeEnvironment.getApplication();
        // A network that is connected and available, of the given type, with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // The extra info carries the APN name.
        Shadows.shadowOf(info).setExtraInfo(apn);
        // The network is also made active, for receivers that ask ConnectivityManager rather than
        // read the broadcast.
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void loginStoresIdentityKeptOnRestartAndIpListFollowsNetwork() throws Exception {
        AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        WupManager wup = EngineManager.getInstance().getWupManager();
        waitFor(() -> !NO_GUID.equals(wup.getGuid()));
        String guid = wup.getGuid();
        assertNotEquals(NO_GUID, guid);
        assertFalse(wup.getQAuth().isEmpty());
        UserInfoStore stored = new UserInfoStore();
        stored.load();
        assertEquals(guid, stored.guid);
        assertEquals(wup.getQAuth(), stored.qAuthToken);
        // The reply host is the address of the backend the login reached.
        assertEquals("http://localhost:" + AppDriver.backend().getPort(), wup.getReplyHost());

        // The next start of the same client: a new WupManager reads user.inf and logs in again.
        WupManager restarted = new WupManager();
        restarted.tryLogin();
        waitFor(() -> restarted.getReplyHost() != null);
        assertEquals("http://localhost:" + AppDriver.backend().getPort(), restarted.getReplyHost());
        assertEquals(guid, restarted.getGuid());
        assertEquals(wup.getQAuth(), restarted.getQAuth());

        // A mobile connection on the cmnet APN: the backend's IP list for that network (code 1).
        assertNull(UserInfoStore.qProxyLists.get(Integer.valueOf(1)));
        connect(ConnectivityManager.TYPE_MOBILE, "cmnet");
        waitFor(() -> UserInfoStore.qProxyLists.get(Integer.valueOf(1)) != null);
        // A mobile network on the cmnet APN is network type 1.
        assertEquals(1, Apn.networkType);
        // The stored list holds the backend's host and port.
        assertEquals(Arrays.asList("localhost:" + AppDriver.backend().getPort()), UserInfoStore.qProxyLists.get(Integer.valueOf(1)));
    }
}
