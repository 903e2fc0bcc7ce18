// Stand-in for Google's ads SDK (not served here): no network and no ad content.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
