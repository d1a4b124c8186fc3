// Stand-in for Umeng push's com.umeng.message.PushAgent (plain stand-in: registers nowhere, so the
// device has no registration id and no push arrives).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** Empty: never registered. */
    public String getRegistrationId() {
        return "";
    }
}
