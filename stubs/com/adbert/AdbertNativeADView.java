// Stand-in for the Adbert native ad container: a plain layout around the app's own ad views.
// With no ad server there are no clicks or impressions to report for the ad it is given.
package com.adbert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdbertNativeADView extends LinearLayout {
    public AdbertNativeADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(AdbertNativeAD ad) {
    }
}
