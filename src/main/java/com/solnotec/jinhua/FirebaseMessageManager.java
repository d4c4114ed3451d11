package com.solnotec.jinhua;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessageManager {
    private static Context context;

    /**
     * Keeps the context and stores the push registration token where Helper.getRegId reads it.
     */
    public static void setContext(Context context) {
        FirebaseMessageManager.context = context;
        Helper.gsm_reg_id = FirebaseInstanceId.getInstance().getToken();
    }
}
