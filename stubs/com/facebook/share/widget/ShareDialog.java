// Stands in for the Facebook SDK's ShareDialog: without the Facebook app it shares on the web, as the real dialog falls back to.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Link content can always be shown (the real dialog falls back to the web).
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    /**
     * Opens Facebook's web share page for the content's link.
     */
    public void show(ShareLinkContent content) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                + Uri.encode(String.valueOf(content.getContentUrl())))));
    }
}
