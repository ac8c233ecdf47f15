// Stand-in for the Taiwan Mobile ad listener.
package com.taiwanmobile.pt.adp.view;

public interface TWMAdViewListener {
    void onReceiveAd(TWMAd ad);

    void onPresentScreen(TWMAd ad);

    void onDismissScreen(TWMAd ad);

    void onLeaveApplication(TWMAd ad);

    void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode);
}
