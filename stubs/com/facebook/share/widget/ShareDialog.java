// Stands in for the Facebook SDK's ShareDialog: sharing needs a Facebook sign-in, so the dialog only keeps what it was given.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private ShareLinkContent shown;

    public ShareDialog(Activity activity) {
    }

    /**
     * Link content can always be shown (the real dialog falls back to the web).
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        shown = content;
    }
}
