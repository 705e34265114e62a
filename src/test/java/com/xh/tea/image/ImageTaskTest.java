package com.xh.tea.image;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xh.host.AppHost;
import com.xh.host.HostMediaStore;
import com.xh.image.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ImageTaskTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer().signIn();
        HostMediaStore.install(new File(host.app.getCacheDir(), "DCIM"), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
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
        host.click("图片");
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        RecyclerView grid = host.top().findViewById(R.id.img_image_list);
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(i).findViewById(R.id.img_item_image_check).performClick();
            host.run();
        }
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        host.click("确定");
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        host.click("发送");
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        System.out.println("REQ " + host.server.getRequests());
    }
}
