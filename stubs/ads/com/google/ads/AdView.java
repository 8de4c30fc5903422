// Stand-in for the old ad SDK, which is not served: a blank banner view that never loads an ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    /**
     * This stub ignores the request and never shows an ad, unlike the ad SDK, which fetches a
     * banner.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
