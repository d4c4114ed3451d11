/*
 * Drives AdBridge and AppsFlyerManager as the Lua scripts would and checks the effects through
 * Robolectric's captured log. Tapjoy log lines show the offerwall and video screens, lua(id) gives
 * the values callbacks received, and AppsFlyer trackEvent lines show what tracking sent.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.tapjoy.Tapjoy;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsAndTrackingTest extends JinhuaTestBase {

    /**
     * Message texts logged under one tag, in order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /**
     * Tapjoy's static "connected" flag is set by reflection, with a null target because the field
     * is static, to act out a lost connection.
     */
    private static void setTapjoyConnected(boolean connected) throws Exception {
        Field field = Tapjoy.class.getDeclaredField("connected");
        field.setAccessible(true);
        field.setBoolean(null, connected);
    }

    @Test
    public void offerwallIsRequestedShownAndDismissed() throws Exception {
        AdBridge.initOfferwall("u1");
        AdBridge.showOfferwall();
        await(() -> logs("Tapjoy").contains("dismissed placeholder ad of adwallview"));
        assertTrue(logs("Tapjoy").contains("showing placeholder ad of adwallview"));
    }

    @Test
    public void videoAnswersZeroWhenDismissed() throws Exception {
        AdBridge.initOfferwall("u1");
        // An empty placement name is shown as adVideoView, per the asserted log line; dismissing
        // it answers "0" to callback 21.
        AdBridge.showVideo("", 21);
        await(() -> !lua(21).isEmpty());
        assertEquals(Collections.singletonList("0"), lua(21));
        assertTrue(logs("Tapjoy").contains("showing placeholder ad of adVideoView"));
        // Waits until no TJPlacement thread is left running before the test ends.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("TJPlacement")));

    }

    @Test
    public void videoAnswersOneWhenNotConnected() throws Exception {
        // Without a connection and without initOfferwall, the video answers "1" at once.
        setTapjoyConnected(false);
        AdBridge.showVideo("bonus", 22);
        await(() -> !lua(22).isEmpty());
        assertEquals(Collections.singletonList("1"), lua(22));
    }

    @Test
    public void cancelledVideoIsNotShownWhenReady() throws Exception {
        AdBridge.initOfferwall("u1");
        // From a script thread: the placement is made on the UI thread, after the cancel.
        Thread script = new Thread(() -> AdBridge.showVideo("bonus", 23));
        script.start();
        script.join();
        AdBridge.cancelVideo();
        // Waits until the cancelled placement has content ready, then gives it 200 ms in which a
        // wrongful show or callback would appear.
        await(() -> AdBridge.videoPlacement != null && AdBridge.videoPlacement.isContentReady());
        Thread.sleep(200);
        assertTrue(lua(23).isEmpty());
        assertFalse(logs("Tapjoy").contains("showing placeholder ad of bonus"));
    }

    @Test
    public void trackingEventsCarryTheScriptsValues() {
        // Script JSON keys map to event parameters: uid, name, bridge and appid become af_param_1
        // to af_param_4.
        AppsFlyerManager.trackRegister("{\"uid\":\"7\",\"name\":\"ann\",\"bridge\":\"fb\",\"appid\":\"9\"}");
        // This login carries newUser 1 and yields two events: af_login with gameid as af_param_5,
        // then af_complete_registration with af_registration_method taken from bridge.
        AppsFlyerManager.trackLogin("{\"uid\":\"7\",\"newUser\":1,\"name\":\"ann\",\"bridge\":\"fb\",\"appid\":\"9\",\"gameid\":\"3\"}");
        // Checkout maps pid to af_content_id and amount_rupee to af_price, with af_quantity fixed
        // at 1; purchase maps siteno, gname and amount_rupee to content id, content type and
        // revenue.
        AppsFlyerManager.trackPayInit("{\"amount_rupee\":\"50\",\"pid\":\"p1\",\"siteno\":\"s1\",\"gname\":\"gold\",\"currency\":\"INR\"}");
        AppsFlyerManager.trackPay("{\"amount_rupee\":\"50\",\"pid\":\"p1\",\"siteno\":\"s1\",\"gname\":\"gold\",\"currency\":\"USD\"}");
        List<String> events = logs(AppsFlyerLib.TAG).stream().filter(m -> m.startsWith("trackEvent"))
                .collect(Collectors.toList());
        assertEquals(Arrays.asList(
                "trackEvent af_complete_registration {af_param_1=7, af_param_2=ann, af_param_3=fb, af_param_4=9}",
                "trackEvent af_login {af_param_1=7, af_param_2=ann, af_param_3=fb, af_param_4=9, af_param_5=3}",
                "trackEvent af_complete_registration {af_param_1=7, af_param_2=ann, af_param_3=fb, af_param_4=9, af_param_5=3, af_registration_method=fb}",
                "trackEvent af_initiated_checkout {af_content_id=p1, af_currency=INR, af_price=50, af_quantity=1}",
                "trackEvent af_purchase {af_content_id=s1, af_content_type=gold, af_currency=USD, af_revenue=50}"),
                events);
    }
}
