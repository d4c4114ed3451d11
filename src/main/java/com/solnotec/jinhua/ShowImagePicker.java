/*
 * onCreate starts the gallery pick, and onActivityResult resolves the returned Uri through getPath
 * before handing it on with the request and result codes. getPath yields null when no path can be
 * found.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Asks the gallery for an image, turns the answer into a file path and hands it to
 * ImagePickerBridge.onActivityResult, then finishes.
 */
public class ShowImagePicker extends Activity {
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a recreated activity the pick is already pending, so starting it again would open a
        // second gallery.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filepath = null;
        // A cancel or an empty answer leaves filepath null, but the bridge is still told, with the
        // result code.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            filepath = getPath(data.getData());
        }
        ImagePickerBridge.onActivityResult(requestCode, resultCode, filepath);
        finish();
    }

    private String getPath(Uri uri) {
        // File Uris carry the path themselves; other Uris are looked up in the provider's DATA
        // column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Yields null when the provider lacks the column or returns no rows; the finally block
            // closes the cursor either way.
            return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }
}
