// Stand-in for the Taiwan Mobile native ad: no ad server can be reached here, so a request fails
// with NO_FILL, unless a test has set testAd; then that ad's content is received. The answer
// arrives later on the main thread, as after a network request. A click is only counted.
package com.taiwanmobile.pt.adp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class TWMNativeAd implements TWMAd {
    /** Set only by tests: the content of the ad that the next requests receive. */
    public static JSONObject testAd = null;

    private TWMAdViewListener listener;
    private JSONObject content = null;
    public int clicks = 0;

    public TWMNativeAd(Context context, String adUnitId) {
    }

    public void setAdListener(TWMAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd(TWMAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                content = testAd;
                if (content != null)
                    listener.onReceiveAd(TWMNativeAd.this);
                else
                    listener.onFailedToReceiveAd(TWMNativeAd.this, TWMAdRequest.ErrorCode.NO_FILL);
            }
        });
    }

    public JSONObject getNativeAdContent() {
        return content;
    }

    public void handleClick() {
        clicks++;
    }
}
