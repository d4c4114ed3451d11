/*
 * Tests the network jobs started through Helper and DownloadAPK: ping, multipart upload and APK
 * download, including the download's dialog, cancel and failure. Each job gets a numeric callback
 * id and finishes off the test thread, so the test polls with await until lua(id) is non-empty and
 * then checks the strings in that list. Upload and download talk to a local handler set up with
 * serve, whose base URL is prefixed to each path. In these download tests the answers are "0" when
 * finished, "1" when the connection fails and "2" when cancelled.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ProgressBar;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NetworkJobsTest extends JinhuaTestBase {

    @Test
    public void pingRunsTheSystemsPingOrRefusesAnOption() throws Exception {
        // Pings loopback once and expects the system ping's summary line, so the job passes the
        // output on rather than its own result code.
        Helper.ping("127.0.0.1", 1, 51);
        await(() -> !lua(51).isEmpty());
        assertTrue(lua(51).get(0), lua(51).get(0).contains("1 packets transmitted, 1 received"));

        // An argument that starts like a ping option is refused instead of being run, and the
        // refusal is the single entry.
        Helper.ping("-f", 1, 52);
        await(() -> !lua(52).isEmpty());
        assertEquals(Collections.singletonList("invalid host: -f"), lua(52));
    }

    @Test
    public void uploadPostsTheFileAsMultipartAndAnswersWithTheServersJson() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        String[] received = new String[2];
        // The handler writes into an array because a lambda cannot assign outer locals. The path
        // /fail answers 500 with an empty body and any other path answers 200 with a small JSON
        // object.
        String base = serve(exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            reply(exchange, fail ? 500 : 200, (fail ? "" : "{\"url\":\"/img/1.png\"}").getBytes());
        });

        Helper.uploadFile(base + "/upload", file.getPath(), "avatar", 53);
        await(() -> !lua(53).isEmpty());
        // The job answers with a JSON object that wraps the server's reply as success, code and
        // the parsed response body.
        JSONObject answer = new JSONObject(lua(53).get(0));
        assertTrue(answer.getBoolean("success"));
        assertEquals(200, answer.getInt("code"));
        assertEquals("/img/1.png", answer.getJSONObject("response").getString("url"));
        // The value 9 is the length of "boundary=", so "multipart/form-data; boundary=abc" yields
        // "abc".
        String boundary = received[0].substring(received[0].indexOf("boundary=") + 9);
        assertTrue(received[0].startsWith("multipart/form-data"));
        // The body must be exactly one part. Its filename is the full path that was passed in, it
        // has an octet-stream type with a charset, its lines end in CRLF, and the closing boundary
        // ends in "--".
        assertEquals("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"avatar\"; filename=\"" + file.getPath() + "\"\r\n"
                + "Content-Type: application/octet-stream; charset=utf-8\r\n\r\n"
                + "PNGDATA\r\n--" + boundary + "--\r\n", received[1]);

        // A server error still gives a JSON answer, with success false and the HTTP code.
        Helper.uploadFile(base + "/fail", file.getPath(), "avatar", 54);
        await(() -> !lua(54).isEmpty());
        answer = new JSONObject(lua(54).get(0));
        assertFalse(answer.getBoolean("success"));
        assertEquals(500, answer.getInt("code"));

        // A file that does not exist gives one empty string instead of JSON, so no request is made
        // that the test can check.
        Helper.uploadFile(base + "/upload", file.getPath() + ".missing", "avatar", 55);
        await(() -> !lua(55).isEmpty());
        assertEquals(Collections.singletonList(""), lua(55));
    }

    @Test
    public void apkIsDownloadedUnderTheVersionAndInstalled() throws Exception {
        // A fixed seed keeps the 20000 bytes the same on every run, and the saved file must match
        // them byte for byte.
        byte[] apk = new byte[20000];
        new Random(7).nextBytes(apk);
        String base = serve(exchange -> reply(exchange, 200, apk));

        DownloadAPK.showDownloadDialog(61, base + "/game.apk", "Update");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", shadowOf(dialog).getTitle());
        assertTrue(dialog.findViewById(R.id.progress) instanceof ProgressBar);

        await(() -> !lua(61).isEmpty());
        // After success the dialog is gone, the file is saved as texas_1.apk in the external files
        // directory, and an install view intent for it is started.
        assertEquals(Collections.singletonList("0"), lua(61));
        assertFalse(dialog.isShowing());
        File file = new File(activity.getExternalFilesDir(null), "texas_1.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + file, install.getDataString());
    }

    @Test
    public void cancelStopsTheDownloadAndAFailedAddressAnswersOne() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(1);
        // The handler announces 40000 bytes but sends only 10000 and then holds the rest until the
        // test cancels. If the client has already closed, the late write fails and the failure is
        // swallowed.
        String base = serve(exchange -> {
            exchange.sendResponseHeaders(200, 40000);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[10000]);
            out.flush();
            started.countDown();
            try {
                cancelled.await(10, TimeUnit.SECONDS);
                out.write(new byte[30000]);
            } catch (Exception e) {
                // the app went away
            }
            exchange.close();
        });

        DownloadAPK.showDownloadDialog(62, base + "/game.apk", "Update");
        // Waiting for the first chunk ensures the download is mid-stream when Cancel is clicked.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel answers "2" synchronously, inside the click.
        assertEquals(Collections.singletonList("2"), lua(62));
        // Lets the server send the remaining bytes. The sleep then gives a late completion time to
        // show up, and it must neither add a second answer nor start an install.
        cancelled.countDown();
        assertFalse(dialog.isShowing());
        Thread.sleep(500);
        assertEquals(Collections.singletonList("2"), lua(62));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Nothing listens on port 1 of loopback, so the connection fails and the answer is "1".
        DownloadAPK.showDownloadDialog(63, "http://127.0.0.1:1/game.apk", "Update");
        await(() -> !lua(63).isEmpty());
        assertEquals(Collections.singletonList("1"), lua(63));
    }
}
