package com.appnext.appnextsdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Appnext ad SDK, which is an ad service and is not rebuilt here. It fetches no
 * ad: showBubble() shows a plain toast naming the app id, so that a caller sees the bubble's place.
 */
public class Appnext {

    private final Context context;
    private String appId;

    public Appnext(Context context) {
        this.context = context;
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void showBubble() {
        Toast.makeText(context, "Appnext bubble (stand-in): " + appId, Toast.LENGTH_SHORT).show();
    }
}
