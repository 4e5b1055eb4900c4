/*
 * Base activity that applies the shared theme, closes the app once a configured expiry date has
 * passed, and records low-memory callbacks. onCreate resets the low-memory flag, applies the theme
 * from GlobalData and then runs checkExpired, so every subclass that calls super gets the expiry
 * check.
 */
package com.cyladex.dranefen.controller;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends FragmentActivity{

	private boolean onLowMemory = false;


	/**
	 * Reports "WiFi" only when the Wi-Fi network is in the CONNECTED state; every other case,
	 * including no connection at all, reports "Cellular".
	 */
	public String getChannelType() {
		ConnectivityManager connectionManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		String cellular = "Cellular";
		String wifi = "WiFi";
		NetworkInfo networkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		if(networkInfo.getState() == NetworkInfo.State.CONNECTED){ 
			return wifi;
		} else{
			return cellular;
		}	

	}

	public String getStringRes(int id){
		return this.getResources().getString(id);
	}

	/**
	 * Shared runnable that closes the activity, for callers that need a finish callback.
	 */
	protected Runnable runnableFinish =  new Runnable() {
        public void run() {
            finish();
        }
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		onLowMemory = false;
		GlobalData.getSingleton(this).setActivityTheme(this);
		checkExpired();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
	public void onLowMemory() {
		super.onLowMemory();

		// Stays true for the rest of this instance's life; only onCreate resets it.
		onLowMemory = true;
	}

	public boolean isOnLowMemory() {
		return onLowMemory;
	}

	public Activity getSelfActivity(){
		return this;
	}

    /**
     * An empty expire_date string turns the check off. The date parses to midnight of that day in
     * the default time zone, so the app counts as expired from the first millisecond of the given
     * day; a string that does not parse is only logged.
     */
    protected void checkExpired(){
        String expired = getString(R.string.expire_date);
        if(expired != null &&  expired.length() > 0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(expired);
                if(System.currentTimeMillis() > date.getTime()){
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };
                    // Both alert callbacks finish the activity, so either way of dismissing the
                    // dialog closes the screen.
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "this application is expired", run,run);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
