/*
 * Tests Helper's permission checks and their answers to the callback ids: "1" for granted, "0" for
 * denied, and nothing while a request is pending. grant marks permissions as held in the
 * application's shadow. answer plays the user's reply by passing the last request's code and
 * permissions, with the given results, to the activity's onRequestPermissionsResult. The tests
 * cover the phone check, its overload with an SDK level and the camera check.
 */
package com.solnotec.jinhua;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class PermissionTest extends JinhuaTestBase {

    /**
     * This only changes what checks report from now on. It does not answer a request already
     * pending; answer does that.
     */
    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /** Answers the last permission request as Android does, through the activity. */
    private PermissionsRequest answer(int... results) {
        // The results are matched to the requested permissions by position, so callers must list
        // them in the order the request used.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    @Test
    public void phonePermissionIsAnsweredAtOnceOrAfterTheUsersAnswer() {
        // The permission is not yet held, so a request goes out and the callback waits for the
        // user's reply.
        Helper.checkPermission(42);
        assertTrue(lua(42).isEmpty());
        PermissionsRequest request = answer(PERMISSION_DENIED);
        assertEquals(2000001, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(Collections.singletonList("0"), lua(42));

        Helper.checkPermission(43);
        // Granting before replying makes later reads, such as getOpenUDID, see the permission as
        // held.
        grant(READ_PHONE_STATE);
        answer(PERMISSION_GRANTED);
        assertEquals(Collections.singletonList("1"), lua(43));
        assertFalse(Helper.getOpenUDID().isEmpty());

        // The permission is already held, so the answer comes at once without a new request.
        Helper.checkPermission(44);
        assertEquals(Collections.singletonList("1"), lua(44));
    }

    @Test
    public void sdkOverloadAsksForPhoneAndStorageAndHeedsOnlyThePhone() {
        // With SDK level 23 three permissions are requested, but only the phone result decides the
        // answer. Denied phone with granted storage gives "0", and granted phone with denied
        // storage gives "1".
        Helper.checkPermission(45, 23);
        PermissionsRequest request = answer(PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        assertEquals(Collections.singletonList("0"), lua(45));

        grant(READ_PHONE_STATE);
        Helper.checkPermission(46, 23);
        answer(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED);
        assertEquals(Collections.singletonList("1"), lua(46));

        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Helper.checkPermission(47, 23);
        assertEquals(Collections.singletonList("1"), lua(47));
    }

    @Test
    public void cameraAnswersOnlyWhenAllAreGranted() {
        // The camera request (code 2000002) asks for storage and camera together. With one of them
        // denied the callback gets nothing at all, not "0".
        Helper.checkCameraPerssion(48);
        PermissionsRequest request = answer(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED);
        assertEquals(2000002, request.requestCode);
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA),
                Arrays.asList(request.requestedPermissions));
        assertTrue(lua(48).isEmpty());

        // answer again uses the same last request, and with all three granted the pending callback
        // now gets "1".
        answer(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(Collections.singletonList("1"), lua(48));

        grant(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        Helper.checkCameraPerssion(49);
        assertEquals(Collections.singletonList("1"), lua(49));
    }
}
