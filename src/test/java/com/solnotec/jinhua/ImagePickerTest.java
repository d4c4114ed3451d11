/*
 * Checks the image pick path. ImagePickerBridge.showPicker opens ShowImagePicker, which opens the
 * gallery; the test answers the gallery and reads the JSON the Lua callback gets. GalleryProvider
 * is registered under the MediaStore authority so that ShowImagePicker's DATA query finds a path
 * for content Uris.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ImagePickerTest extends JinhuaTestBase {

    /** The gallery's provider: every image Uri has its file under /sdcard/DCIM. */
    public static class GalleryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the picker through the bridge, as the script does, and answers the gallery. */
    private List<String> pick(int callbackId, int resultCode, Intent answer) throws Exception {
        ImagePickerBridge.showPicker(callbackId);
        Intent start = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShowImagePicker.class.getName(), start.getComponent().getClassName());
        // The picker is built from the intent the bridge started, because Robolectric does not
        // launch it.
        ShowImagePicker picker = Robolectric.buildActivity(ShowImagePicker.class, start).setup().get();
        IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(picker).receiveResult(gallery.intent, resultCode, answer);
        assertTrue(picker.isFinishing());
        // Nothing reaches the script when the picker finishes; the answer comes later, so the test
        // waits 1.3 s of real time.
        assertTrue(lua(callbackId).isEmpty());
        Thread.sleep(1300);
        return lua(callbackId);
    }

    @Test
    public void pickedImagesPathReachesTheScriptASecondLater() throws Exception {
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        Intent fromGallery = new Intent().setData(Uri.parse("content://media/external/images/media/42"));
        assertEquals(Collections.singletonList("{\"success\":true,\"filepath\":\"/sdcard/DCIM/42.jpg\"}"),
                pick(81, Activity.RESULT_OK, fromGallery));

        // A file Uri's own path is passed through without a provider query.
        Intent fromFiles = new Intent().setData(Uri.parse("file:///sdcard/Pictures/a.png"));
        assertEquals(Collections.singletonList("{\"success\":true,\"filepath\":\"/sdcard/Pictures/a.png\"}"),
                pick(82, Activity.RESULT_OK, fromFiles));
    }

    @Test
    public void anAnswerWithoutAPathFailsAndACancelSendsNothing() throws Exception {
        // No provider is registered for this authority, so no path is found and the script gets
        // success false with an empty filepath.
        Intent unknown = new Intent().setData(Uri.parse("content://elsewhere/images/1"));
        assertEquals(Collections.singletonList("{\"success\":false,\"filepath\":\"\"}"),
                pick(83, Activity.RESULT_OK, unknown));

        // A cancelled pick sends the script nothing.
        assertTrue(pick(84, Activity.RESULT_CANCELED, null).isEmpty());
    }
}
