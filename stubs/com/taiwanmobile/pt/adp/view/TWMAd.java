// Stand-in for the Taiwan Mobile ad type that its listener is told about.
package com.taiwanmobile.pt.adp.view;

public interface TWMAd {
}
