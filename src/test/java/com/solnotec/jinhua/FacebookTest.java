/*
 * Tests FbBridge's Facebook calls in Robolectric. Each call opens a Facebook screen on the Jinhua
 * activity, answer() returns a result for it, and lua(id) reads what the Lua callback got. Login
 * state lives in the SDK's current AccessToken, which later calls reuse. Graph calls go to a local
 * HTTP server named through FacebookSdk.GRAPH_URL_PROPERTY.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends JinhuaTestBase {
    /**
     * What the script gets after a login as user u1 with token t1.
     */
    private static final String ME = "{\"uid\":\"u1\",\"access_token\":\"t1\"}";

    /** Answers the Facebook screen the app opened last, which must be the one asked for. */
    private void answer(String action, int resultCode, Intent data) {
        // getNext removes the screen from the queue, so the same screen is never answered twice.
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        shadowOf(activity).receiveResult(opened.intent, resultCode, data);
    }

    private void logIn() {
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "u1").putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "t1"));
    }

    private static Intent error() {
        // A result carrying this error extra is treated as a failure rather than a cancel.
        return new Intent().putExtra(CallbackManagerImpl.EXTRA_ERROR, "network");
    }

    @Test
    public void loginAnswersTheScriptAndLogoutForgetsTheToken() {
        FbBridge.doSdkLogin(101);
        assertEquals(Arrays.asList("public_profile", "user_friends"), shadowOf(activity)
                .peekNextStartedActivityForResult().intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        logIn();
        assertEquals(Collections.singletonList(ME), lua(101));

        // With a token already held, a second login opens no screen and answers ME at once.
        FbBridge.doSdkLogin(102);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList(ME), lua(102));

        FbBridge.doSdkLoginOut();
        assertNull(AccessToken.getCurrentAccessToken());
        // After logout, a cancelled login answers "3" and a login that ends in an error answers
        // "2".
        FbBridge.doSdkLogin(103);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("3"), lua(103));
        FbBridge.doSdkLogin(104);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, error());
        assertEquals(Collections.singletonList("2"), lua(104));
        // getAppUsers also asks for a login when no token is held; cancelling it must not block
        // the login for 106.
        FbBridge.getAppUsers(105);
        answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        FbBridge.doSdkLogin(106);
        logIn();
        assertEquals(Collections.singletonList(ME), lua(106));
    }

    @Test
    public void graphRequestsFetchFriendsAndRequests() throws Exception {
        Map<String, String> graph = new HashMap<>();
        graph.put("/me/friends", "{\"data\":[{\"id\":\"1\",\"name\":\"Ann\"}]}");
        graph.put("/me/invitable_friends",
                "{\"data\":[{\"id\":\"2\",\"name\":\"Bo\",\"picture\":{\"data\":{\"url\":\"p2.jpg\"}}}]}");
        graph.put("/me/apprequests", "{\"data\":[{\"id\":\"r1\"},{\"id\":\"r2\"}]}");
        // One-element array so the server handler can hand back the last query string it saw.
        String[] token = new String[1];
        System.setProperty(FacebookSdk.GRAPH_URL_PROPERTY, serve(exchange -> {
            token[0] = exchange.getRequestURI().getQuery();
            String body = graph.get(exchange.getRequestURI().getPath());
            // A path missing from the map gets status 500 with an empty body.
            reply(exchange, body == null ? 500 : 200, (body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }));

        FbBridge.getAppUsers(111);
        logIn();
        await(() -> !lua(111).isEmpty());
        assertEquals(Collections.singletonList("[{\"id\":\"1\",\"name\":\"Ann\"}]"), lua(111));
        // The friends query asks for the app_users filter and sends token t1.
        assertEquals("filters=app_users&access_token=t1", token[0]);

        FbBridge.getFBFriendList(112);
        await(() -> !lua(112).isEmpty());
        // Invitable friends are reshaped, and picture.data.url becomes "pic".
        assertEquals("[{\"pic\":\"p2.jpg\",\"id\":\"2\",\"name\":\"Bo\"}]", lua(112).get(0));

        FbBridge.onAppRequests(113);
        await(() -> !lua(113).isEmpty());
        // Checks the first value only: r1, the first of the two requests.
        assertEquals("{\"id\":\"r1\"}", lua(113).get(0));

        // Invitable friends now lack a picture and /me/friends now fails with 500; both calls
        // answer {"error":0}.
        graph.put("/me/invitable_friends", "{\"data\":[{\"id\":\"3\",\"name\":\"Cy\"}]}");
        graph.remove("/me/friends");
        FbBridge.getFBFriendList(114);
        FbBridge.getAppUsers(115);
        await(() -> !lua(114).isEmpty() && !lua(115).isEmpty());
        assertEquals("{\"error\":0}", lua(114).get(0));
        assertEquals("{\"error\":0}", lua(115).get(0));
    }

    @Test
    public void shareLogsInFirstAndReportsItsOutcome() {
        // No token is held, so the share first logs in, then opens the share dialog with the link.
        FbBridge.doShare("#teenpatti", "Join me", "http://game.example/t/1", "", 121);
        logIn();
        assertEquals("http://game.example/t/1",
                shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("link"));
        answer(ShareDialog.ACTION_SHARE, Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singletonList("{\"success\":true}"), lua(121));

        // With the token kept, this share goes straight to the dialog, and a cancel answers
        // success false.
        FbBridge.doShare("#teenpatti", "Join me", "http://game.example/t/1", "", 122);
        answer(ShareDialog.ACTION_SHARE, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("{\"success\":false}"), lua(122));
        // Logout and login still work after sharing.
        FbBridge.doSdkLoginOut();
        FbBridge.doSdkLogin(123);
        logIn();
        assertEquals(Collections.singletonList(ME), lua(123));
    }

    @Test
    public void invitesAndGameRequestsReportTheirOutcome() {
        FbBridge.doInviteFriends("http://game.example/app", "http://game.example/p.png", 131);
        answer(AppInviteDialog.ACTION_APP_INVITE, Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singletonList("{\"success\":true}"), lua(131));
        FbBridge.doInviteFriends("http://game.example/app", "http://game.example/p.png", 132);
        answer(AppInviteDialog.ACTION_APP_INVITE, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("{\"success\":false}"), lua(132));

        // Opens the invite dialog with the app link and reports to no callback.
        FbBridge.InviteDialog("http://game.example/app");
        assertEquals("http://game.example/app",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("app_link_url"));

        // The recipients come from the JSON array, and the request data begins with "42_".
        FbBridge.SendInvite("Join", "42", "[\"7\",\"8\"]", 133);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("7", "8"), request.getStringArrayListExtra(GameRequestDialog.EXTRA_TO));
        assertTrue(request.getStringExtra("data").startsWith("42_"));
        answer(GameRequestDialog.ACTION_GAME_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "req9"));
        // Each row holds the expected answer and whether the result carries an error: OK without a
        // request id gives "2", a cancel gives "qx", OK with an error gives "cw".
        String[][] others = {{"2", null}, {"qx", null}, {"cw", "error"}};
        List<String> got = lua(133);
        assertEquals(Collections.singletonList("0"), got);
        for (int i = 0; i < others.length; i++) {
            // Recipients that are not JSON still open the request dialog.
            FbBridge.SendInvite("Join", "42", "not json", 134 + i);
            answer(GameRequestDialog.ACTION_GAME_REQUEST, i == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    others[i][1] != null ? error() : new Intent());
            assertEquals(Collections.singletonList(others[i][0]), lua(134 + i));
        }
    }
}
