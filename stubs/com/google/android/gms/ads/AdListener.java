// Stand-in for the Google Mobile Ads listener: the app overrides what it wants to hear.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
