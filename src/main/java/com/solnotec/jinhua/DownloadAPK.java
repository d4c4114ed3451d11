/*
 * Downloads an update APK behind a progress dialog and then opens the system installer.
 * showDownloadDialog stores the callback id and URL, shows the dialog and starts a background
 * thread running mdownApkRunnable. That thread streams the file into the app's external files
 * folder, updates the progress bar and calls installApk at end of stream. The script hears "0"
 * when the download completes, "1" on a URL or I/O error and "2" on cancel. All state lives in
 * static fields shared by the UI thread and the download thread, and setContext must be called
 * first.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAPK {

    private static Activity context=null;
    private static ProgressBar mProgress;
    private static AlertDialog downloadDialog;
    private static String apkName;
    private static String downloadUrl;
    private static int callbackId;
    /**
     * Set by the cancel button on the UI thread and checked by the download thread after each
     * chunk is written, so the loop stops at the next chunk.
     */
    private static boolean interceptFlag = false;

    public static void setContext(Activity context) {
        DownloadAPK.context = context;
    }

    /**
     * One shared Runnable that reads downloadUrl and apkName from the static fields when it runs.
     */
    private static Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                // The app's own folder: other apps can't replace the file there before it is installed.
                File file = new File(context.getExternalFilesDir(null), apkName);
                FileOutputStream fos = new FileOutputStream(file);
                int count = 0;
                byte[] buf = new byte[1024];
                for (;;) {
                    int numRead = is.read(buf);
                    count += numRead;
                    // Percentage from bytes read so far; for example, 256000 of 512000 bytes gives
                    // (256000/512000)*100 = 50.
                    int progress = (int) (((float) count / length) * 100);
                    mProgress.setProgress(progress);
                    // At end of stream, read returns -1. installApk is then called on this
                    // download thread before the streams are closed, and the loop exits.
                    if (numRead <= 0) {
                        installApk();
                        break;
                    }
                    fos.write(buf, 0, numRead);
                    // After a cancel, the partial file stays on disk and installApk is not called;
                    // the button has already sent "2".
                    if(interceptFlag){
                        break;
                    }
                }
                fos.close();
                is.close();

            } catch (MalformedURLException e) {
                Helper.executeScriptHandler(callbackId, "1", false);
                e.printStackTrace();
            } catch (IOException e) {
                Helper.executeScriptHandler(callbackId, "1", false);
                e.printStackTrace();
            }
        }
    };

    private static void downloadApk() {
        new Thread(mdownApkRunnable).start();
    }


    public static void showDownloadDialog(final int _callbackId, final String _url, final String title) {
        // The name comes from the version code, so version 12 gives "texas_12.apk". installApk
        // rebuilds the same name to find the file, so the two must match.
        apkName = "texas_"+Helper.getVersionCode()+".apk";

        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Assigned on the UI thread just before downloadApk starts the thread that reads
                // them.
                callbackId = _callbackId;
                downloadUrl = _url;
                // a previous cancel must not stop this download
                interceptFlag = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                final LayoutInflater inflater = LayoutInflater.from(context);
                View v = inflater.inflate(R.layout.progress, null);
                mProgress = v.findViewById(R.id.progress);
                builder.setView(v);
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        interceptFlag = true;
                        Helper.executeScriptHandler(callbackId, "2", false);
                    }
                });
                downloadDialog = builder.create();
                downloadDialog.show();
                // Touches outside do not close the dialog, and the key listener consumes back-key
                // events with repeat count 0, leaving the cancel button as the way to close it.
                downloadDialog.setCanceledOnTouchOutside(false);
                downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                downloadApk();
            }
        });

    }

    public static void installApk() {
        if(downloadDialog != null){
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        Helper.executeScriptHandler(callbackId, "0", false);
        File apkfile = new File(context.getExternalFilesDir(null), apkName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }
}
