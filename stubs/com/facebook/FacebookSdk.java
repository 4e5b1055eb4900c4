// Stands in for the Facebook SDK's entry point: sharing needs a Facebook sign-in, which can't be had here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Nothing to set up: there is no Facebook service to reach.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
