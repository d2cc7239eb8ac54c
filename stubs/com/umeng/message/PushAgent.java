// Stand-in for Umeng's PushAgent: there is no push server here, so calls are logged under "PushAgent" and registration fails
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent();
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        Log.i(TAG, "register: no push server");
        callback.onFailure("no push server", "");
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }
}
