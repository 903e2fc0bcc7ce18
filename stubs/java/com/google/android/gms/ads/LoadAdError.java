// Stand-in for Google's ads SDK (not served here): no network and no ad content.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
