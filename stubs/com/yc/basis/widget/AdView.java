// Stand-in for the ad SDK's dialog ad (not to be had): shows no ad.
package com.yc.basis.widget;

import android.app.Activity;
import android.view.ViewGroup;

public class AdView {

    public static void loadDialogAd(Activity activity, ViewGroup parent) {
    }
}
