/*
 * Turns JSON strings from the game into AppsFlyer in-app events. Each method parses the JSON,
 * copies the fields into an event-value map and sends it through the shared AppsFlyerLib with
 * Helper.getContext(). A parse error is only printed: fields read before the failing key keep
 * their values, later ones stay null or at their default, and the event is still sent.
 */
package com.solnotec.jinhua;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerManager  {
    public AppsFlyerManager() {
    }

    public static void trackRegister(String data) {
        String uid = null;
        String userName = null;
        String bridge = null;
        String appid = null;
        try {
            JSONObject json = new JSONObject(data);
            // getString throws for a missing key, so JSON without "name" sends uid but leaves
            // name, bridge and appid null.
            uid = json.getString("uid");
            userName = json.getString("name");
            bridge = json.getString("bridge");
            appid = json.getString("appid");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_param_1", uid);
        eventValues.put("af_param_2", userName);
        eventValues.put("af_param_3", bridge);
        eventValues.put("af_param_4", appid);
        AppsFlyerLib.getInstance().trackEvent(Helper.getContext(),"af_complete_registration", eventValues );
    }

    public static void trackLogin(String data) {
        String uid = null;
        String userName = null;
        String bridge = null;
        String gameid = null;
        String appid = null;
        boolean newUser = false;
        try {
            JSONObject json = new JSONObject(data);
            uid = json.getString("uid");
            // optInt gives 0 when the key is missing, so only a value of 1 marks a new user.
            // Because it is read before "name", a missing name does not lose the flag.
            newUser = json.optInt("newUser")==1;
            userName = json.getString("name");
            bridge = json.getString("bridge");
            appid = json.getString("appid");
            gameid = json.getString("gameid");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_param_1", uid);
        eventValues.put("af_param_2", userName);
        eventValues.put("af_param_3", bridge);
        eventValues.put("af_param_4", appid);
        eventValues.put("af_param_5", gameid);

        AppsFlyerLib.getInstance().trackEvent(Helper.getContext(),"af_login", eventValues );
        // For a new user, the same map is sent again as a registration event, with
        // af_registration_method added. That event therefore also carries the login params
        // af_param_1 to af_param_5.
        if (newUser){
            eventValues.put("af_registration_method", bridge);
            AppsFlyerLib.getInstance().trackEvent(Helper.getContext(),"af_complete_registration", eventValues );

        }
        Log.i("APPSFLYER", "AFInAppEventType.COMPLETE_REGISTRATION " + data);
    }

    public static void trackPayInit(String data) {
        String price = null;
        //商品ID
        String goodsId = null;
        //服务器ID
        String siteno = null;
        //商品名称
        String goodsName = null;
        //交易货币
        String currencyType = "INR";
        // "currency" is read last, so "INR" survives only when that key or an earlier one fails.
        // For example, {"amount_rupee":"10","pid":"p1","siteno":"s","gname":"g"} is sent with
        // currency INR.
        try {
            JSONObject json = new JSONObject(data);
            price = json.getString("amount_rupee");
            goodsId = json.getString("pid");
            siteno = json.getString("siteno");
            goodsName = json.getString("gname");
            currencyType = json.getString("currency");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_price", price);
        // Quantity is fixed at 1; price is sent as the string read from amount_rupee.
        eventValues.put("af_quantity", 1);
        eventValues.put("af_content_id", goodsId);
        eventValues.put("af_currency", currencyType);

        AppsFlyerLib.getInstance().trackEvent(Helper.getContext(),"af_initiated_checkout", eventValues );
        Log.i("APPSFLYER", "AFInAppEventType.PAY_INIT " + data);
    }

    public static void trackPay(String data) {
        String price = null;
        //商品ID
        String goodsId = null;
        //服务器ID
        String siteno = null;
        //商品名称
        String goodsName = null;
        //交易货币
        String currencyType = "INR";
        try {
            JSONObject json = new JSONObject(data);
            price = json.getString("amount_rupee");
            goodsId = json.getString("pid");
            siteno = json.getString("siteno");
            goodsName = json.getString("gname");
            currencyType = json.getString("currency");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Map<String, Object> eventValues = new HashMap<>();
        //成功交易的商品的销售价格。
        eventValues.put("af_revenue", price);
        //交易描述
        eventValues.put("af_content_type", goodsName);
        //服务器ID
        eventValues.put("af_content_id", siteno);
        eventValues.put("af_currency", currencyType);

        AppsFlyerLib.getInstance().trackEvent(Helper.getContext(), "af_purchase", eventValues);

        Log.i("APPSFLYER", "AFInAppEventType.PAY_SUCCESS " + data);
    }
}
