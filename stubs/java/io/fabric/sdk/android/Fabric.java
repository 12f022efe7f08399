/*
 * Stand-in for the crash-reporting SDK's entry point (a reporting service is not rebuilt here):
 * it takes the kits and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
