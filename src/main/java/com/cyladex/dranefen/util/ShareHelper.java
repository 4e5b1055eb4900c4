/*
 * Static helpers that hand a link to Facebook, Twitter or an email app. shareFacebook builds a
 * link post with an optional title and description, and shows the Facebook share dialog only when
 * it can be shown. shareTwitter sends plain text straight to an installed Twitter app, or else
 * opens the web tweet intent in a browser. shareEmail opens a chooser for a send intent typed as
 * an email message.
 */
package com.cyladex.dranefen.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyladex.irfan.util.AppUtility;

import java.util.List;

public class ShareHelper {

    public static void shareFacebook(String title, String con, String link, Activity act) {
        
        AppUtility.logD("share", link);
        ShareLinkContent content = new ShareLinkContent.Builder()
		.setContentUrl(Uri.parse(link))
		.build();
        
        // Initialises the SDK with the application context before the dialog is created below.
        FacebookSdk.sdkInitialize(act.getApplicationContext());

        ShareDialog shareDialog = new ShareDialog(act);
        
        // When no dialog can be shown, the method returns without sharing anything and without
        // reporting it.
        if(ShareDialog.canShow(ShareLinkContent.class))
		{
              ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
              builder.setContentUrl(Uri.parse(link));
              // A null title or description is skipped, and that field stays unset.
              if(title != null)
            	  builder.setContentTitle(title);
              if(con != null)
            	  builder.setContentDescription(con);
              
              ShareLinkContent condes = builder.build();
             
              shareDialog.show(condes);
		}
        
    }

    public static void shareTwitter(String link, Activity act) {
        // A null link is shared as an empty string.
        String text = "";
        if (link != null) {
            text = link;
        }
        
        boolean foundTwitterPackage = false;  
        

        Intent twitterIntent = new Intent(Intent.ACTION_SEND);  
        twitterIntent.putExtra(Intent.EXTRA_TEXT, text);  
        twitterIntent.setType("text/plain");  
           

        final PackageManager packageManager = act.getPackageManager();  
        // Lists only the activities that accept this implicit send intent as a default.
        List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(twitterIntent, PackageManager.MATCH_DEFAULT_ONLY);  

        for(ResolveInfo resolveInfo : resolvedInfoList){  
            // This is a prefix match. The first package found is made the explicit target with
            // setClassName, so no chooser appears.
            if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                twitterIntent.setClassName(
                        resolveInfo.activityInfo.packageName,   
                        resolveInfo.activityInfo.name );  
                foundTwitterPackage = true;
                break;  
            }  
        }  

        if(foundTwitterPackage) {  
        act.startActivity(twitterIntent);
        } else {  
        
        // Uri.encode escapes the text for the query string; for example, spaces become %20.
        String tweetUrl = "http://www.twitter.com/intent/tweet?text=" + Uri.encode(text);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(tweetUrl));
        act.startActivity(intent);

        }
        
    }

    public static void shareEmail(String link, Activity act) {
    	String text = "";
        if (link != null) {
            // Three newlines come before the link in the body, and a null link leaves the body
            // empty.
            text = "\n\n\n" + link;
        }
        
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // This MIME type narrows the chooser toward email apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        act.startActivity(Intent.createChooser(emailIntent, "Share Email"));

    }
    
}
