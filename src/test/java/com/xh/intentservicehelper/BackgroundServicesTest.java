package com.xh.intentservicehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The network test the app runs after start-up, against the test URL of the start data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class BackgroundServicesTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Disconnected before the host is built, as well as in tearDown, so a link left by an
        // earlier test does not carry into this one.
        TeacherWebSocketHelper.getInstance().disconnect();
        host = AppHost.withServer().signIn();
        host.launch();
    }

    @After
    public void tearDown() {
        TeacherWebSocketHelper.getInstance().disconnect();
        host.close();
    }

    @Test
    public void theNetworkIsTestedAfterStartUpAndNothingFetchedTellsNoSpeed() throws Exception {
        // Exactly five test requests are expected from start-up.
        assertEquals(5, count("GET /api/v1/net/test"));
        assertTrue(ShadowToast.showedToast("执行时间为:网络很好"));

        // The toast count is taken here, so only toasts from the two restarts below are compared.
        int shown = ShadowToast.shownToastCount();
        // A ServerSocket on port 0 gets a free port. It is closed when the try block ends, so
        // nothing listens there when the service fetches.
        try (ServerSocket gone = new ServerSocket(0)) {
            DiskLruCacheHelper.getInstance().put("extUrl", "http://127.0.0.1:" + gone.getLocalPort() + "/none");
        }
        StartServiceHelper.getInstance().startNetSpeedService();
        host.settle();
        DiskLruCacheHelper.getInstance().put("extUrl", "");
        StartServiceHelper.getInstance().startNetSpeedService();
        host.settle();
        // Neither the unreachable URL nor the empty one may add a toast.
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    /**
     * Counts recorded requests that begin with the given prefix, for example "GET
     * /api/v1/net/test".
     */
    private int count(String start) {
        int n = 0;
        for (String r : host.server.getRequests()) {
            n += r.startsWith(start) ? 1 : 0;
        }
        return n;
    }
}
