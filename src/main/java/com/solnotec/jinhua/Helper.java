/*
 * Gives Lua scripts in a Cocos2d-x game access to Android services: permissions, device and app
 * facts, network checks, file upload, location, dialogs and outside intents. setContext must run
 * first, because almost every method reads the shared static activity in context. Methods that
 * finish later (on a worker thread, a timer, a permission dialog or a location fix) reply through
 * executeScriptHandler. That method Base64-encodes the text and calls the Lua function with the
 * given id on the GL thread. Permission checks keep their callback ids in static fields, and
 * onRequestPermissionsResult answers them once the system reports a decision.
 */
package com.solnotec.jinhua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.openudid.OpenUDID_manager;

public class Helper {
    /**
     * Set by setContext and shared with the dialog, intent and system-service calls below; each of
     * those throws NullPointerException if it is still null.
     */
    private static Cocos2dxActivity context;
    /**
     * Filled only by getDeviceId or by a granted phone permission; stays "" until then.
     */
    private static String deviceIdStr = "";
    /**
     * Callback id from the last checkPermission call, answered later by onRequestPermissionsResult
     * for request code 2000001. A newer call overwrites it.
     */
    private static int permissionCallback;
    /**
     * Callback id from the last checkCameraPerssion call, answered for request code 2000002.
     */
    private static int cameraPermissionCallback;

    private static final String CHARSET = "utf-8";

    private static final int TIME_OUT = 60000;

    private static ProgressDialog progressDialog;
    private static String roomid;
    private static String ttype;

    public static void setContext(Cocos2dxActivity context2) {
        context = context2;
        // The OpenUDID manager is synced only once per process, so later calls with a new activity
        // skip it.
        if (!OpenUDID_manager.isInitialized())
            OpenUDID_manager.sync(context);

        // The three bridges keep their own copy of the activity, so they must be given it here
        // along with this class.
        ImagePickerBridge.setContext(context2);
        DownloadAPK.setContext(context2);
        ShareSDKBridge.setContext(context2);
    }

    public static Cocos2dxActivity getContext() {
        return context;
    }

    public static void ping(final String ip, final int count, final int callbackId) {

        // The ping command blocks until it exits, so it runs on its own thread and reports back
        // through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String host = String.valueOf(ip);
                    // A host starting with "-" would be read by ping as an option. It is rejected,
                    // and the exception message goes to the callback instead of the output.
                    if (host.startsWith("-")) {
                        throw new IOException("invalid host: " + host);
                    }
                    Process p;
                    // Passed as an argument array, so no shell parses the host. "-c" sets how many
                    // packets are sent and "-w" sets a time limit.
                    p = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), "-w", "100", host});
                    InputStream input = p.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    StringBuffer stringBuffer = new StringBuffer();
                    String content = "";
                    while ((content = in.readLine()) != null) {
                        stringBuffer.append(content + "\n");
                    }
                    p.destroy();
                    Log.i("TTT", "result content : " + stringBuffer.toString());
                    // The callback is retained (true), so the script can reuse the same id for
                    // later pings. The error path below also retains it.
                    executeScriptHandler(callbackId, stringBuffer.toString(), true);
                } catch (IOException e) {
                    executeScriptHandler(callbackId, e.getMessage(), true);
                }
            }
        }).start();
    }

    /**
     * Waits 100 ms, then calls doResume on a Timer thread rather than the UI thread. Every call
     * starts a new Timer thread, which ends after the call.
     */
    public static void doResume() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                context.doResume();
                timer.cancel();
            }
        };
        timer.schedule(task, 100);
    }

    public static String gsm_reg_id;

    public static String getRegId() {
        // Returns "" instead of null when no registration id has been stored in the public field.
        if (gsm_reg_id != null)
            return gsm_reg_id;

        return "";
    }

    public static String getVersionCode() {
        try {
            PackageInfo pinfo;
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Concatenating with "" turns the int versionCode into a String, e.g. 42 becomes "42".
            return pinfo.versionCode + "";
        } catch (NameNotFoundException e) {
            return "0";
        }
    }

    public static String getStoragePath() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage the path is "", so callers must be ready for an empty
        // string.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    public static String getVersionName() {
        try {
            PackageInfo pinfo;
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If versionName is null, the concatenation gives the text "null", not an empty
            // string.
            return pinfo.versionName + "";
        } catch (NameNotFoundException e) {
            return "2.0.0";
        }
    }

    public static String getAppName() {
        try {
            // Any failure to read the resource falls back to a fixed name.
            return context.getResources().getString(R.string.app_name);
        } catch (Exception e) {
            return "Teen Patti";
        }
    }

    public static String TAG = "teen patti";

    public static void checkPermission(final int callback) {
        // Stored before the check so that onRequestPermissionsResult can reply to this id if a
        // dialog is shown.
        permissionCallback = callback;
        Log.i("checkPermission", callback + "|" + permissionCallback);
        int readPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (readPhonePermission == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, the reply "1" comes at once and the callback
            // is released (false). No dialog appears and deviceIdStr is not filled here.
            executeScriptHandler(callback, "1", false);
            return;
        } else {
            // 2000001 is the request code that onRequestPermissionsResult matches. Only the
            // READ_PHONE_STATE entry of the result is answered.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 2000001);
        }
    }

    /**
     * Same as the one-argument form, but also needs both storage permissions. The sdk argument is
     * not read. Under code 2000001 the reply still depends only on the phone-state grant.
     */
    public static void checkPermission(final int callback, int sdk) {
        permissionCallback = callback;
        Log.i("checkPermission", callback + "|" + permissionCallback);
        int readPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        int writeExternalstoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalstoragePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPhonePermission == PackageManager.PERMISSION_GRANTED
                && writeExternalstoragePermission == PackageManager.PERMISSION_GRANTED
                && readExternalstoragePermission == PackageManager.PERMISSION_GRANTED
                ) {
            executeScriptHandler(callback, "1", false);
            return;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 2000001);
        }
    }

    public static void checkCameraPerssion(final int callback) {
        // Its reply comes from onRequestPermissionsResult under code 2000002, and only if nothing
        // was denied.
        cameraPermissionCallback = callback;
        int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED
                && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            executeScriptHandler(callback, "1", false);
            return;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 2000002);
        }
    }

    public static String getOpenUDID() {
        String openUDID = OpenUDID_manager.getOpenUDID();
        // An empty or whitespace-only id counts as missing. In that case the value comes from the
        // device id, which stays "" without phone-state permission.
        if (openUDID == null || openUDID.trim().length() == 0) {
            getDeviceId();
            openUDID = deviceIdStr;
        }
        return openUDID;
    }

    public static void vibrator(float time) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The float is cut to whole milliseconds, e.g. 250.9 vibrates for 250 ms.
        v.vibrate((int) time);
    }


    //获取手机IMEI号
    public static void getDeviceId() {
        // Without the permission, deviceIdStr keeps its earlier value, which at first is "".
        int readPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (readPhonePermission == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager TelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            if (szImei == null || szImei.trim().length() == 0) {
                // If the system gives no device id, the current time in milliseconds takes its
                // place, so the value differs on every run.
                szImei = String.valueOf(System.currentTimeMillis());
            }
            deviceIdStr = szImei;
        }
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        // Looks at each returned permission and acts only on READ_PHONE_STATE. That gives one
        // reply even when storage permissions were asked for too. The reply releases the callback.
        if (requestCode == 2000001) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED
                        && permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager TelephonyMgr = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String szImei = TelephonyMgr.getDeviceId();
                    if (szImei == null || szImei.trim().length() == 0)
                        szImei = String.valueOf(System.currentTimeMillis());
                    deviceIdStr = szImei;
                    // Before replying "1", the device id is stored, so a later getOpenUDID call
                    // can use deviceIdStr.
                    executeScriptHandler(permissionCallback, "1", false);
                } else if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_DENIED
                        && permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    executeScriptHandler(permissionCallback, "0", false);
                }
            }
        } else if (requestCode == 2000002) {
            // For the camera request, a single denied entry among the three stops the "1" reply.
            // No "0" is sent.
            boolean isOk = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isOk = false;
                }
            }
            if (isOk) {
                executeScriptHandler(cameraPermissionCallback, "1", false);
            }
        }
    }

    /**
     * 上传文件
     *
     * @param _RequestURL 上传路径
     * @param _filePath   需要上传的文件路径
     * @param _fieldName  关键字
     */
    public static void uploadFile(final String _RequestURL, final String _filePath, final String _fieldName, final int _callbackId) {
        // gotoUploadFile does blocking network I/O, so it runs off the calling thread. Anything it
        // throws beyond its own I/O handling is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    gotoUploadFile(_RequestURL, _filePath, _fieldName, _callbackId);
                } catch (Exception e) {
                    System.out.println("<-------Exception------->");
                    e.printStackTrace();
                }
            }

        }.start();
    }

    public static String getIP() {
        try {
            String ipv4;
            String ipv6;
            ipv4 = "";
            ipv6 = "";
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The first non-loopback IPv4 address wins. Any later address, including
                        // another IPv4 one, only fills ipv6 if that is still empty.
                        if (inetAddress instanceof Inet4Address && ipv4.equals("")) {
                            ipv4 = inetAddress.getHostAddress();
                        } else {
                            if (ipv6.equals("")) {
                                ipv6 = inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
            // IPv4 comes first. When every interface has only IPv6 or loopback addresses, the
            // first IPv6 address is returned. With no match at all, the result is "".
            return ipv4.equals("") ? ipv6 : ipv4;
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return "";
    }

    public static void exitApp(boolean save) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Kills the whole process on the UI thread, so the call never returns to the
                // script. The save flag is not read.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
    }

    public static String getDevName() {
        return Build.MODEL;
    }

    public static int appIcon;

    protected static void showSplashScreen() {
        try {
            // A second call while the splash is shown returns early and skips the directory step
            // below.
            if (_mSplashDialog != null)
                return;

            Dialog _splashDialog = new Dialog(context, R.style.SplashScreen);
            _splashDialog.setContentView(R.layout.splashscreen);
            _splashDialog.setCancelable(false);

            //Show the loading screen
            _splashDialog.show();
            _mSplashDialog = _splashDialog;
            // The Handler is tied to the calling thread's Looper. The splash therefore hides
            // itself after 10000 ms unless hideSplashScreen runs sooner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSplashScreen();
                }
            }, 10000);
        } catch (Exception ex) {
        }

        // Runs even if showing the dialog failed, because that exception is swallowed above.
        File dir = new File(getStoragePath(), "Redoo");
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public static void hideSplashScreen() {
        try {
            if (_mSplashDialog != null) {
                _mSplashDialog.dismiss();
                // Cleared so that showSplashScreen can show a new splash later.
                _mSplashDialog = null;
            }
        } catch (Exception ex) {
        }
    }

    public static Dialog _mSplashDialog;

    /**
     * 根据url上传文件到服务器
     *
     * @param _RequestURL 上传路径
     * @param _filePath   需要上传的文件路径
     * @param _fieldName  关键字
     */
    @SuppressLint("DefaultLocale")
    protected static void gotoUploadFile(String _RequestURL, String _filePath, String _fieldName, int callbackId) {
        // A random UUID boundary marks where each part starts and ends.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        String PREFIX = "--";
        String LINE_END = "\r\n";

        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        String FILE_TYPE = "application/octet-stream"; // 内容类型

        HttpURLConnection conn = null;
        try {
            URL url = new URL(_RequestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // With a null path nothing is written or read, and the callback is never called.
            if (_filePath != null) {
                // 当文件不为空，把文件包装并且上传
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);

                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                /**
                 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的 比如:abc.png
                 */

                sb.append("Content-Disposition: form-data; name=\"" + _fieldName + "\"; filename=\"" + _filePath + "\"" + LINE_END);
                sb.append("Content-Type: " + FILE_TYPE + "; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(_filePath);
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                dos.write(LINE_END.getBytes());
                // 最后数据分隔线，即--加上BOUNDARY再加上--
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();

                //根据服务器返回的数据写出到resultBody
                int res = conn.getResponseCode();
                JSONObject result = new JSONObject();
                String resultBody = "";

                boolean success;

                if (res == 200) {
                    success = true;

                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String temp = "";
                    while ((temp = br.readLine()) != null) {
                        // Lines are joined without their line breaks, which is fine for JSON.
                        resultBody += temp;
                    }
                    br.close();
                    Log.e("result--->", resultBody);
                } else {
                    success = false;
                }

                try {
                    // success and code go in first, so they stay in the result even when the next
                    // put fails. A non-200 status leaves resultBody "", and new JSONObject("")
                    // throws. The reply is then e.g. {"success":false,"code":500} with no response
                    // key. A 200 body that is not a JSON object ends the same way.
                    result.put("success", success);
                    result.put("code", res);
                    result.put("response", new JSONObject(resultBody));

                    Log.v("", result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The callback is released after this reply. Any I/O failure instead sends ""
                // below.
                executeScriptHandler(callbackId, result.toString(), false);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();

            executeScriptHandler(callbackId, "", false);
            return;
        } catch (IOException e) {
            e.printStackTrace();

            executeScriptHandler(callbackId, "", false);
            return;
        }
    }

    /**
     * Returns 0 for no active network or an unavailable one, 2 for connected mobile, and 1 for
     * connected Wi-Fi. Mobile is checked first, so if both are connected the result is 2.
     */
    final public static int getNetworkInfo() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        int networkType = 0;
        if (networkInfo != null) {
            if (!networkInfo.isAvailable()) {
                return networkType;
            }
            // A device without a mobile radio, or without Wi-Fi, has no info for that type.
            NetworkInfo mobile = connectivity.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && State.CONNECTED == mobile.getState()) {
                return 2;
            }
            NetworkInfo wifi = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && State.CONNECTED == wifi.getState()) {
                return 1;
            }
        }

        return networkType;
    }

    public static void executeScriptHandler(final int scriptHandlerId, String content, boolean isRetain) {
        // The text is encoded with the platform's default charset and without line breaks, so the
        // Lua side must Base64-decode it. content must not be null.
        final String base64Data = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);

        // Lua may only be called on the GL thread, so the call is queued there whatever thread
        // this runs on.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                // Id 0 means the script gave no callback, so nothing is called or released.
                if (scriptHandlerId != 0) {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(scriptHandlerId, base64Data);
                    // When isRetain is false the Lua function is released after this call, so the
                    // same id must not be used again.
                    if (!isRetain) {
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(scriptHandlerId);
                    }
                }

            }
        });

    }

    public static void openURL(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    private static double latitude;
    private static double longitude;

    public static void getLocation(final int callbackId) {
        // LocationManager is set up on the UI thread. The listener set up here stays registered,
        // so the callback can fire again as fixes arrive.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationManager locationManager;
                locationManager = (LocationManager) Helper.context
                        .getSystemService(Context.LOCATION_SERVICE);

                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置为最大精度
                criteria.setPowerRequirement(Criteria.POWER_LOW);//设置为低耗电
                criteria.setAltitudeRequired(false);//不要求海拔
                criteria.setSpeedRequired(false);//不要求速度
                criteria.setCostAllowed(false);//不允许有花费
                // true limits the search to providers that are enabled. If none matches the
                // criteria, provider is null and no reply is sent.
                String provider = locationManager.getBestProvider(criteria, true);
                System.out.println("Best provider-->" + provider);

                LocationListener locationListener = new LocationListener() {

                    // 位置发生改变后调用
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            // Both numbers are sent as JSON strings, e.g.
                            // {"latitude":"12.5","longitude":"77.6"}.
                            String result = "{\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\"}";

                            // Retained (true) because each new fix calls the same id again.
                            Helper.executeScriptHandler(callbackId, result, true);
                        }
                    }

                    // provider 被用户关闭后调用
                    public void onProviderDisabled(String provider) {
                    }

                    // provider 被用户开启后调用
                    public void onProviderEnabled(String provider) {
                    }

                    // provider 状态变化时调用
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }
                };

                if (provider == null) {
                    return;
                }
                // Fine permission is checked first and coarse is the fallback. Either one is
                // enough to go on.
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                // Without either location permission there is no reply either.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Updates come at most every 5000 ms and only after a 100 m move. The last known
                // fix is sent at once so the script does not have to wait for the first update.
                locationManager.requestLocationUpdates(provider, 5000, 100, locationListener);
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    String result = "{\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\"}";
                    Helper.executeScriptHandler(callbackId, result, true);

                }
            }
        });

    }

    public static void goToStore() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String appPackageName = context.getPackageName();
                try {
                    // The market: link opens a store app. When no activity can handle it, the web
                    // page for the same package is opened instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    public static void showActivityIndicator(final String message) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread, so this hide runs right away. Any earlier dialog is
                // cancelled before the new one replaces it.
                Helper.hideActivityIndicator();
                ProgressDialog _progressDialog = new ProgressDialog(context);
                _progressDialog.setMessage(message);
                _progressDialog.setIndeterminate(true);
                _progressDialog.setCancelable(false);

                _progressDialog.show();
                // Stored only after show(), so hideActivityIndicator cancels the dialog that is
                // actually on screen.
                progressDialog = _progressDialog;
            }
        });
    }

    public static void hideActivityIndicator() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling hide with no dialog shown does nothing.
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            }
        });
    }

    public static String getRoomid() {
        // The room id, the value behind getTtype and the notification type are plain shared
        // strings. The first two return "" until they are set.
        if (roomid != null)
            return roomid;
        else
            return "";
    }

    public static void setRoomid(String roomid) {
        Helper.roomid = roomid;
    }

    public static String getTtype() {
        if (ttype != null)
            return ttype;
        else
            return "";
    }

    public static void setTtype(String ttype) {
        Helper.ttype = ttype;
    }

    private static String msgType = "";

    public static void setNotificationType(String type) {
        msgType = type;
    }

    public static String getNotificationType() {
        return msgType;
    }

    public static void openInternet() {
        // Opens the system data-roaming settings screen. It starts from the stored activity, so no
        // new-task flag is needed.
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        context.startActivity(intent);
    }

    public static void setIcon(int icon) {
        appIcon = icon;
    }

    public static void SaveImageToGallery(String fullpath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + fullpath);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static byte[] DrawableToByteArray(int drawableId) {
        Bitmap bmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        ByteArrayOutputStream arrayPicture = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmap.compress(Bitmap.CompressFormat.PNG, 100, arrayPicture);
        return arrayPicture.toByteArray();
    }

    public static void launchApp(String packageName, String dataString) {
        try {
            // An empty or null package name returns without launching anything. Any failure, such
            // as no matching activity, is swallowed, so the script gets no signal.
            if (TextUtils.isEmpty(packageName)) return;
            Uri uri = Uri.parse(dataString);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setPackage(packageName);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
        }
    }
}
