package com.zalbevio.wooproject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: does the host's part (what the phone and the outside world do), launches the manifest's
 * launcher activity, lets the app run, then prints what the screen shows and writes target/launch.png.
 * Run: mvn -q test -Dtest=Launch [-Dlaunch.seconds=N]
 */
@RunWith(WooTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        backend.Backend.ensureRunning();
        AppHost.resetWorld();
        // the rider is on a kite beach with a WOO nearby
        gms.FakeLocation.setPosition(36.0139, -5.6028);
        woo.FakeBleWorld.add(woo.FakeWoo.woo30("WOO-3A01"));
        AppHost app = AppHost.launch();
        app.run(1000L * Long.getLong("launch.seconds", 5));
        System.out.println("Screen: " + app.describe());
        System.out.println("Screenshot: " + app.screenshot("launch").getAbsolutePath());
    }
}
