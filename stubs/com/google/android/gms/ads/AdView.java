package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads SDK's AdView, which no registry serves: a plain band where a banner would
 * be. It loads nothing.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Empty here, while the SDK's loadAd fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
