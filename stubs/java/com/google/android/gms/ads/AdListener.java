/*
 * Stand-in for the ad service's listener (an ad service is not rebuilt here). Since no ad loads,
 * nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
