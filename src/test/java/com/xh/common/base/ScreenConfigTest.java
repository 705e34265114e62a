/*
 * Checks that ScreenConfig.init reads the build's incremental version string and sets the plate
 * type and the density base from it. The test calls init again after each new version string,
 * because the getters only reflect the string that was set before the last init.
 */
package com.xh.common.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The density base BusinessApp takes from the tablet's build version. */
@RunWith(RobolectricTestRunner.class)
public class ScreenConfigTest {

    @Test
    public void densityFollowsThePlatformInTheBuildVersion() {
        ShadowBuild.setVersionIncremental("XHP200ZCU1");
        ScreenConfig.init();
        assertEquals(ScreenConfig.TYPE_SANXING_P200, ScreenConfig.getPlateType());
        assertEquals(1.74f, ScreenConfig.getUseDensity(), 0f);

        // This second version string gives a different density base; its plate type is not checked
        // here.
        ShadowBuild.setVersionIncremental("B1SP02");
        ScreenConfig.init();
        assertEquals(1.5625f, ScreenConfig.getUseDensity(), 0f);

        // an unknown tablet keeps the first platform's base
        ShadowBuild.setVersionIncremental("");
        ScreenConfig.init();
        assertEquals(ScreenConfig.TYPE_SANXING_P355C, ScreenConfig.getPlateType());
        assertEquals(1.0f, ScreenConfig.getUseDensity(), 0f);
    }
}
