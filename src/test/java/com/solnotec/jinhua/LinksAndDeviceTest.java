/*
 * Launches Jinhua with view links and launch extras and checks where their values land: Helper's
 * room, table type and notification type, FbBridge.fbUrl, or the Lua listener added through
 * addListenerFunc. The last test reads app and device details through Helper, changing the
 * shadowed connectivity and Wi-Fi services along the way.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.InetAddress;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

public class LinksAndDeviceTest extends JinhuaTestBase {

    private static void open(Intent intent) {
        // Each call builds a new activity, while Helper's and FbBridge's static values carry over
        // between calls.
        Robolectric.buildActivity(Jinhua.class, intent).setup();
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void httpLinkWithRoomAndTypeJoinsThatRoom() {
        // A link that holds both roomid and ttype fills both values.
        open(link("http://game.example/join?roomid=12&ttype=3"));
        assertEquals("12", Helper.getRoomid());
        assertEquals("3", Helper.getTtype());
    }

    @Test
    public void otherLinksWaitInFbUrlUntilTheLuaListenerIsSet() {
        // With the listener id at -1 and no notification type, a link without ttype is kept whole
        // in fbUrl and leaves roomid empty.
        FbBridge.luaListenerCallbackId = -1;
        Helper.setNotificationType("");
        open(link("http://game.example/join?roomid=12"));
        assertEquals("http://game.example/join?roomid=12", FbBridge.fbUrl);
        assertEquals("", Helper.getRoomid());

        // Once a listener is added, the next link goes straight to it.
        FbBridge.addListenerFunc(31);
        open(link("https://game.example/table/5"));
        assertEquals(Collections.singletonList("https://game.example/table/5"), lua(31));
    }

    @Test
    public void launchExtrasReachHelperAndTheListener() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("is_notification", true);
        intent.putExtra("type", "4");
        intent.putExtra("game_roomid", "88");
        intent.putExtra("ttype", "2");
        open(intent);
        assertEquals("88", Helper.getRoomid());
        assertEquals("2", Helper.getTtype());
        assertEquals("4", Helper.getNotificationType());
        // A listener added after a notification launch gets "notification:4".
        FbBridge.addListenerFunc(32);
        assertEquals(Collections.singletonList("notification:4"), lua(32));

        // A later launch with is_notification false leaves the type at "4".
        intent.putExtra("is_notification", false);
        intent.putExtra("type", "9");
        open(intent);
        assertEquals("4", Helper.getNotificationType());
    }

    @Test
    public void deviceInfoComesFromTheManifestAndTheSystem() throws Exception {
        assertEquals("1", Helper.getVersionCode());
        assertEquals("1.0", Helper.getVersionName());
        assertEquals("Teen Patti", Helper.getAppName());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Helper.getStoragePath());
        assertEquals(Build.MODEL, Helper.getDevName());
        assertFalse(Helper.getIP().startsWith("127."));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Helper.getRegId());
        assertFalse(Helper.getRegId().isEmpty());

        // The UDID is non-empty and the same on a second call.
        String udid = Helper.getOpenUDID();
        assertFalse(udid.isEmpty());
        assertEquals(udid, Helper.getOpenUDID());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network reads as 2; with mobile info removed, or with no active network, it
        // reads 0.
        assertEquals(2, Helper.getNetworkInfo());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(0, Helper.getNetworkInfo());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, Helper.getNetworkInfo());

        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.7"));
        shadowOf(wifi).setConnectionInfo(info);
        // Clearing the instance lets the new launch become it, so that its Wi-Fi reading gives the
        // local address 192.0.2.7.
        Jinhua.instance = null;
        open(new Intent(Intent.ACTION_MAIN));
        assertEquals("192.0.2.7", Jinhua.getLocalIpAddress());
        assertTrue(Helper.getContext() instanceof Jinhua);
    }
}
