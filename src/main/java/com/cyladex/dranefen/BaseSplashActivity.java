/*
 * Shows a splash image for two seconds while the app starts, then opens the login screen or a home
 * screen. onCreate works in order: it clears shared data when needed, registers for push messages
 * on a background thread, decodes the splash bitmap, starts a location lookup and posts a delayed
 * Runnable on splashHandler. That Runnable picks the next screen through getHomeIntent and
 * recycles the bitmap. onBackPressed and onDestroy remove the Runnable so it cannot fire after the
 * user has left, and GlobalData holds the state shared with other screens.
 */
package com.cyladex.dranefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.cyladex.dranefen.controller.PushNotifHandler;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.homepage.BaseHomepageGrid;
import com.cyladex.dranefen.controller.homepage.BaseHomepageThree;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.AppDesign;
import com.cyladex.dranefen.data.ApplicationData;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.HomeDesign;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.dranefen.util.TextUtil;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.irfan.util.GetLocation;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseSplashActivity extends Activity {
    protected ImageView splashImage;
    protected Bitmap bitmap;

    /**
     * Returns the activity itself, so anonymous classes below, where this means the inner object,
     * can pass the activity as a Context.
     */
    public Activity getSelfActivity(){
        return this;
    }

    /**
     * Duration of wait *
     */
    protected final int SPLASH_DISPLAY_LENGHT = 2000;
    static final String TAG="BaseSplashActivity";

    private GoogleCloudMessaging gcm;
    private NotificationHub hub;

    private final Handler splashHandler = new Handler();
    private Runnable splashRunnable;

    /**
     * Gets a GCM registration id for the sender id and registers it with the notification hub off
     * the main thread, because both calls block on the network; any failure is caught and returned
     * as the task result.
     */
    private void registerWithNotificationHubs(final String gidT2) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    String regid = gcm.register(gidT2);
                    hub.register(regid);
                } catch (Exception e) {
                    return e;
                }
                return null;
            }
        }.execute(null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging is switched on first so the early branch below can log; it is then reset from
        // the enable_log resource.
        AppUtility.ENABLE_LOG=true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // When APPSTERIZE_CONNECT is false, forceNull clears the shared data before getSingleton
        // reads it below.
        if(!GlobalData.APPSTERIZE_CONNECT){
            GlobalData.forceNull();
        }

        // An exception extra has its text shown in an alert, and then onCreate returns, so no
        // splash image is loaded and no Runnable is posted.
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            String exception=extras.getString("exception");
            if(exception!=null){
                AppUtility.showAlertOneNeutral(getSelfActivity(), exception);
                AppUtility.logD(TAG, exception);
                return;
            }
        }


        boolean enableLog=getResources().getBoolean(R.bool.enable_log);
        AppUtility.ENABLE_LOG=enableLog;

        splashImage = (ImageView) findViewById(R.id.background);
        final GlobalData global = GlobalData.getSingleton(this);
        ApplicationData appData = global.appData;
        // The sender id and remark are decrypted with the app id as key; any failure in this block
        // is printed and start-up goes on without push registration.
        try{
            String remark=appData.getRemark();
            String gid=appData.getIDSender();
            AppUtility.logD(TAG, gid);

            // Register the configured push notification handler as push notification handler.
            final String gidT2 = TextUtil.decrypt(gid, appData.getAppId());
            final String remark2=TextUtil.decrypt(remark,appData.getAppId());
            AppUtility.logD(TAG, gidT2);

            NotificationsManager.handleNotifications(this, gidT2, PushNotifHandler.class);
            gcm = GoogleCloudMessaging.getInstance(this);
            // The hub name is built from the app id, and the decrypted remark is passed as the
            // hub's connection string.
            hub = new NotificationHub("xxxappsterize" + appData.getAppId() + "hub", remark2, this);
            registerWithNotificationHubs(gidT2);
        }catch (Exception e){
            e.printStackTrace();
        }
        AppDesign d = global.appDesign;
        int specWidth=AppUtility.getScreenSize(this).x*2;
        // A downloaded splash file takes precedence over the bundled asset named by getSplashPath.
        if(d.getDynamicSplashPath()!=null){
            File file=new File(d.getDynamicSplashPath());
            FileInputStream is=null;
            FileInputStream fis=null;
            try {
                // The decode takes two passes: loadImage reads the first stream to build decode
                // options for twice the screen width (2160 pixels on a 1080-pixel screen), which
                // consumes that stream, so the file is opened again for the real decode.
                is=new FileInputStream(file);
                BitmapFactory.Options bmpFactoryOptions = LoadImageRuntime.loadImage(this,is, specWidth, 0, true);
                is.close();
                fis=new FileInputStream(file);
                bitmap= BitmapFactory.decodeStream(fis, null, bmpFactoryOptions);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
                closeQuietly(fis);
            }
        }
        else{
            InputStream is=null;
            try {
                is = this.getAssets().open(d.getSplashPath());
                // Same two-pass decode on the asset, with the stream reopened because the options
                // pass consumed it.
                BitmapFactory.Options bmpFactoryOptions = LoadImageRuntime.loadImage(this,is, specWidth, 0, true);
                is.close();
                is = this.getAssets().open(d.getSplashPath());
                bitmap= BitmapFactory.decodeStream(is, null, bmpFactoryOptions);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
        }
        splashImage.setImageBitmap(bitmap);
        // Location is looked up asynchronously; a result is stored in GlobalData for later
        // screens, and a failure leaves the stored location as it was.
        GetLocation getLocation=new GetLocation(new GetLocation.GetLocationListener() {
            @Override
            public void onSuccess(Location location) {
                GlobalData global=GlobalData.getSingleton(BaseSplashActivity.this);
                global.location=location;
            }

            @Override
            public void onFailed() {

            }
        });
        getLocation.getLocation(this);


        splashRunnable = new Runnable() {
            @Override
            public void run() {
                GlobalData globalData=GlobalData.getSingleton(getSelfActivity());
                // With the login wall on and no token yet, the login screen opens instead of the
                // home screen; either way this activity finishes, so back does not return to the
                // splash.
                if(globalData.plugin.isBooleanLoginWall() && global.token==null){
                    Intent i = new Intent(getSelfActivity(), BaseLogin.class);
                    startActivity(i);
                    finish();
                }else{
                    Intent i = getHomeIntent(getSelfActivity());
                    startActivity(i);
                    finish();
                }

                // The bitmap is released only after the next screen has been started, and the view
                // is cleared first so it no longer draws a recycled bitmap.
                if (bitmap != null) {
                    splashImage.setImageBitmap(null);
                    bitmap.recycle();
                }
            }
        };
        splashHandler.postDelayed(splashRunnable, SPLASH_DISPLAY_LENGHT);
    }

    /**
     * Prints instead of rethrowing an IOException, so cleanup in a finally block cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed(){
        // Removing the pending Runnable keeps the next screen from opening after the user backs
        // out of the splash.
        splashHandler.removeCallbacks(splashRunnable);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        splashHandler.removeCallbacks(splashRunnable);
        if(bitmap!=null){
            splashImage.setImageBitmap(null);
            bitmap.recycle();
        }
    }

    /**
     * Logs the package name, the number of signing signatures and, for each signature, its SHA
     * digest in Base64; lookup and digest errors are logged, not thrown.
     */
    void getHashForFacebook(){
        String TAG="appsterize";
        try {
            AppUtility.logD(TAG, getApplicationContext().getPackageName());
            PackageInfo info = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            AppUtility.logD(TAG,info.signatures.length+"");
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashString=new String(Base64.encode(md.digest(), 0));
                AppUtility.logD(TAG,hashString);
            }
        } catch (PackageManager.NameNotFoundException e) {
                AppUtility.logD(TAG,e.toString());
        } catch (NoSuchAlgorithmException e) {
            AppUtility.logD(TAG,e.toString());
        }
        catch (Exception ex){
            AppUtility.logD(TAG,ex.toString());
        }
    }

    /**
     * Chooses the home screen class: the pidioo resource flag takes priority, then layout code
     * "202" selects the grid, and any other code selects the list.
     */
    public static Intent getHomeIntent(Context act){
        GlobalData global=GlobalData.getSingleton(act);
        HomeDesign hd=global.homeDesign;
        if(act.getResources().getBoolean(R.bool.pidioo))
            return new Intent(act, BaseHomepageThree.class);
        else if(hd.getLayoutCode().equals("202"))
            return new Intent(act, BaseHomepageGrid.class);
        else
            return new Intent(act, BaseHomePageList.class);
    }

}
