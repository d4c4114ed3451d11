package com.solnotec.jinhua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launches Jinhua as Android would, and reads what the Lua scripts get through the engine's bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class JinhuaTestBase {
    protected ActivityController<Jinhua> controller;
    protected Jinhua activity;

    @Before
    public void launchJinhua() {
        // The app keeps its state in statics, which live on from one test to the next.
        Jinhua.instance = null;
        Helper._mSplashDialog = null;
        AccessToken.setCurrentAccessToken(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        onMainThread(() -> controller = Robolectric.buildActivity(Jinhua.class, launchIntent()).setup());
        activity = controller.get();
    }

    @After
    public void closeJinhua() {
        onMainThread(() -> controller.pause().stop().destroy());
        if (server != null) {
            server.stop(0);
        }
    }

    private HttpServer server;

    /** Serves the handler on this machine's loopback; returns the server's address. */
    protected String serve(HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers an exchange with that status and body. */
    protected static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Runs the task on the UI thread, which is the test's own unless a test gives it a thread of its own. */
    private static void onMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            InstrumentationRegistry.getInstrumentation().runOnMainSync(task);
        }
    }

    /** The intent Jinhua is launched with: the launcher's, as the manifest names it. */
    protected Intent launchIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.solnotec.jinhua.ind.ninegame", Jinhua.class.getName());
        return intent;
    }

    /** Every string that Lua function id got so far, decoded. */
    protected static List<String> lua(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<>();
        String prefix = "call " + id + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
            if (item.msg.startsWith(prefix)) {
                got.add(new String(Base64.decode(item.msg.substring(prefix.length()), Base64.NO_WRAP)));
            }
        }
        return got;
    }

    /** Waits until the condition holds, the main looper's clock keeping pace; fails after 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
