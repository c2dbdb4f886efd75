/*
 * Starts the home activity and checks that the static accessor returns it. Then it opens each pane
 * of the shared drawer in turn, start first and then end.
 */
package com.norbenor.launcher.sapphyx;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.norbenor.launcher.sapphyx.launcher.SapphyxLauncherActivity;
import com.norbenor.launcher.sapphyx.launcher3.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void homeActivityStartsAndBothDrawersOpen() {
        SapphyxLauncherActivity launcher = Robolectric.buildActivity(SapphyxLauncherActivity.class).setup().get();
        // Launcher.getLauncher must return this very activity, and getLauncherDrawer exposes its
        // drawer statically.
        assertSame(launcher, Launcher.getLauncher(launcher));
        DrawerLayout drawer = Launcher.getLauncherDrawer();
        // Opening without animation marks the pane open at once, so a single idle is enough and no
        // scroller has to be stepped.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawer.closeDrawers();
        drawer.openDrawer(GravityCompat.END, false);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
    }
}
