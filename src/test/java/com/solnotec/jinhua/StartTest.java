/*
 * Checks a cold start end to end: the application is AFApplication, the launcher opens Jinhua,
 * AppsFlyer tracking starts, the activity locks to landscape and shows the splash, a wake lock is
 * held and a home-screen shortcut is broadcast. It then checks that pause and resume release and
 * take the wake lock, and that a fresh start dismisses its splash on its own.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.appsflyer.AppsFlyerLib;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class StartTest extends JinhuaTestBase {

    @Test
    public void startShowsSplashHoldsWakeLockAndPutsShortcut() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AFApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Jinhua.class.getName(), launcher.getComponent().getClassName());
        // The AppsFlyer stub logs each call under its tag, so a "startTracking" entry proves
        // tracking began during start-up.
        assertTrue(ShadowLog.getLogsForTag(AppsFlyerLib.TAG).stream().anyMatch(l -> l.msg.startsWith("startTracking")));

        assertSame(activity, Helper.getContext());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertNotNull(Helper._mSplashDialog);
        assertTrue(Helper._mSplashDialog.isShowing());

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent shortcut = broadcasts.stream()
                .filter(i -> BaseActivity.ACTION_INSTALL_SHORTCUT.equals(i.getAction())).findFirst().get();
        assertEquals("Teen Patti", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Jinhua.class.getName(), target.getComponent().getClassName());

        // Pausing clears the splash and releases the wake lock, and resuming takes a new held wake
        // lock.
        controller.pause();
        assertNull(Helper._mSplashDialog);
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Clearing the static instance makes the next Jinhua start fresh. Idling the main looper
        // for 10 seconds then lets its delayed splash dismissal run.
        Jinhua.instance = null;
        Robolectric.buildActivity(Jinhua.class, launcher).setup();
        assertTrue(Helper._mSplashDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(Helper._mSplashDialog);
    }
}
