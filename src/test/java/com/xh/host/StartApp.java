package com.xh.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (mvn test -Pstart): starts the classroom server stand-in with its seeded teacher,
 * signs that teacher in on the platform stand-in and runs the launcher; prints each screen reached (its
 * visible texts) and writes its picture to target/screens/NAME.png. Not a test: surefire's default
 * includes skip this name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.withServer().signIn().showScreens(new File("target/screens"));
        System.out.println("classroom server stand-in: " + host.server.getRootUrl());
        try {
            host.launch();
            System.out.println("screens reached: " + host.getScreens());
            System.out.println("requests the server answered:");
            for (String request : host.server.getRequests()) {
                System.out.println("  " + request);
            }
        } finally {
            host.close();
        }
    }
}
