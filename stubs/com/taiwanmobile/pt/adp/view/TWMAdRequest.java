// Stand-in for the Taiwan Mobile ad request and its error codes.
package com.taiwanmobile.pt.adp.view;

public class TWMAdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
