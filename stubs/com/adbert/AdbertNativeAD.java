// Stand-in for the Adbert native ad: no ad server can be reached here, so a request fails with no
// fill, unless a test has set testAd; then that ad's content is received. The answer arrives
// later on the main thread, as after a network request.
package com.adbert;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class AdbertNativeAD {
    /** Set only by tests: the content of the ad that the next requests receive. */
    public static JSONObject testAd = null;

    private AdbertNativeADListener listener;
    private JSONObject data = null;

    public AdbertNativeAD(Context context, String appId, String appKey) {
    }

    public void setListener(AdbertNativeADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                data = testAd;
                if (data != null)
                    listener.onReceived("received");
                else
                    listener.onFailReceived("no fill");
            }
        });
    }

    public boolean isReady() {
        return data != null;
    }

    public JSONObject getData() {
        return data;
    }
}
