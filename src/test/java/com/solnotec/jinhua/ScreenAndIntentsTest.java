/*
 * Tests Helper's outward intents, dialogs, vibration, gallery scan, drawable encoding and location
 * reports. The intent cases read each started activity in turn from the activity's shadow, so
 * every helper call must start exactly one activity, except an empty launchApp package, which
 * starts none. Location results arrive through a callback id and are read from lua(id).
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.provider.Settings;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ScreenAndIntentsTest extends JinhuaTestBase {

    @Test
    public void outwardIntentsOpenTheirTargets() {
        ShadowActivity shadow = shadowOf(activity);
        // The URL becomes the data of the started intent unchanged.
        Helper.openURL("https://game.example/help");
        assertEquals("https://game.example/help", shadow.getNextStartedActivity().getDataString());

        Helper.goToStore();
        // The store link is a market details URI for the package com.solnotec.jinhua.ind.ninegame.
        assertEquals("market://details?id=com.solnotec.jinhua.ind.ninegame",
                shadow.getNextStartedActivity().getDataString());

        Helper.openInternet();
        // openInternet opens the data roaming settings screen.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadow.getNextStartedActivity().getAction());

        // An empty package name starts nothing. Otherwise the intent is bound to that package,
        // carries the URI as data and has the new-task flag set.
        Helper.launchApp("", "other://x");
        assertNull(shadow.getNextStartedActivity());
        Helper.launchApp("com.other.app", "other://room/3");
        Intent launch = shadow.getNextStartedActivity();
        assertEquals("com.other.app", launch.getPackage());
        assertEquals("other://room/3", launch.getDataString());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        FbBridge.goHomePage("1234", "teenpatti");
        assertEquals("fb://page/1234", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void screenHelpersShowHideVibrateAndSave() {
        // A second indicator replaces the first by dismissing it, and hideActivityIndicator
        // dismisses the one currently shown.
        Helper.showActivityIndicator("Loading");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof ProgressDialog && first.isShowing());
        Helper.showActivityIndicator("Still loading");
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        Helper.hideActivityIndicator();
        assertFalse(second.isShowing());

        // The splash dialog is held in a static field; hiding it dismisses the dialog and clears
        // the field.
        Dialog splash = Helper._mSplashDialog;
        Helper.hideSplashScreen();
        assertFalse(splash.isShowing());
        assertNull(Helper._mSplashDialog);

        // The float duration is truncated rather than rounded, so 250.9 gives 250 ms.
        Helper.vibrator(250.9f);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());

        // Saving broadcasts a media-scanner intent with the path as a file URI. The last broadcast
        // is taken because earlier ones can already be in the list.
        Helper.SaveImageToGallery("/sdcard/Redoo/shot.png");
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/Redoo/shot.png", scan.getDataString());

        // The drawable comes back PNG-encoded, so the bytes begin with the PNG signature 0x89 'P'
        // 'N' 'G'.
        byte[] png = Helper.DrawableToByteArray(com.solnotec.jinhua.ind.ninegame.R.drawable.icon);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    @Test
    public void locationIsSentAtOnceAndOnEachUpdate() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Without ACCESS_FINE_LOCATION nothing is sent, even though a last known fix exists.
        Helper.getLocation(70);
        assertTrue(lua(70).isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Once the permission is held, the last fix is sent at once, with latitude and longitude
        // as JSON strings.
        Helper.getLocation(71);
        assertEquals(Arrays.asList("{\"latitude\":\"12.5\",\"longitude\":\"77.25\"}"), lua(71));

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(13.0);
        moved.setLongitude(77.5);
        moved.setTime(System.currentTimeMillis());
        // Each later update is appended to the same callback's list, so this one is the second
        // entry.
        shadowOf(manager).simulateLocation(moved);
        assertEquals("{\"latitude\":\"13.0\",\"longitude\":\"77.5\"}", lua(71).get(1));
    }
}
