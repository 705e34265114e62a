package com.xh.business_module.classtrack;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class TeaClassRecordTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void explore() {
        host.click("cr1004");
        host.click("上课");
        ARouter.getInstance().build("/business/TeaClassTrackActivity").withString("taskId", "t1").navigation();
        host.run();
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        host.click("张小明");
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        host.click("2");
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        System.out.println("REQ " + host.server.getRequests());
    }
}
