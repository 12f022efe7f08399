/*
 * Stand-in for the Facebook SDK (a sign-in service is not rebuilt here): it only keeps the
 * application context it is initialised with, which the adapters ask it for.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
