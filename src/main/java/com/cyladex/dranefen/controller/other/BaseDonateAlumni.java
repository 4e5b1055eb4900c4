/*
 * Lets a signed-in user make a donation. The screen fetches donation categories into a spinner and
 * reformats the amount field as money on each edit. On submit it posts the amount, payment type
 * and category, then swaps the form for a WebView that opens the returned redirect URL.
 * MyWebViewClient watches each finished page, and on a success, fail or cancel page it shows an
 * alert that closes the activity. The arrayTag field stays null until the categories load, and
 * while it does, Donate retries that fetch instead of sending.
 */
package com.cyladex.dranefen.controller.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDonationCategories;
import com.cyladex.dranefen.api.PostDonation;
import com.cyladex.dranefen.customui.SpinnerAdapter;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import java.util.ArrayList;

public class BaseDonateAlumni extends BaseActivityNormalHeader {
    protected static String TAG = "login";

    protected Button buttonDonate;
    protected EditText amount;
    protected Spinner paymentType;
    protected Spinner donationTag;
    private DonateAdapter adapter;
    private DonateAdapter adapterTag;
    protected WebView webView;
    private ArrayList<String> listPaymentType;
    private ArrayList<String> listPaymentTypeShow;
    /**
     * The text this class last wrote into the amount field; the watcher compares against it to
     * tell its own setText from user typing.
     */
    private String current;
    /**
     * The parsed amount in whole units; it is sent with the donation, and a value of 0 or less
     * blocks submission.
     */
    private long value = 0;
    /**
     * Stored as host plus path with no scheme, because onPageFinished builds the same form from
     * each loaded URL.
     */
    private  String urlSuccess;
    private  String urlFail;
    private  String urlCancel;
    /**
     * Entry i matches position i in adapterTag, which is how the selected name maps back to a
     * donation_tag_id.
     */
    private JSONArray arrayTag;
    private GetDonationCategories getDonationCategories;
    protected ScrollView scrollView;
    /**
     * Passed as the handler for both alert buttons, so dismissing a result alert either way closes
     * the screen.
     */
    Runnable runnableFinish = new Runnable(){
        @Override
        public void run() {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_alumni);
        setActionBarTitleAndActionBarLine("Donation");
       // A boolean resource picks which pair of result pages to watch, and the two sets differ in
       // host and path.
       boolean isUseDevApi = getResources().getBoolean(R.bool.use_dev_api);
        if(isUseDevApi) {
            urlSuccess = "dev.donation-host.example/core/veritrans/success";
            urlFail = "dev.donation-host.example/core/veritrans/fail";
            urlCancel = "dev.donation-host.example/core/veritrans/cancel";
        }
        else{
            urlSuccess = "donation-host.example/veritrans/success";
            urlFail = "donation-host.example/veritrans/fail";
            urlCancel = "donation-host.example/veritrans/cancel";
        }

        background = (ImageView) findViewById(R.id.background);
        amount = (EditText) findViewById(R.id.amount);
        paymentType = (Spinner) findViewById(R.id.payment_type);
        donationTag = (Spinner) findViewById(R.id.donation_tag);
        buttonDonate = (Button) findViewById(R.id.button_donate);
        scrollView = (ScrollView)findViewById(R.id.scrollview);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        current = "";
        amount.setText(current);
        value = 0;
        buttonDonate.setOnClickListener(this);
        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonDonate);
        // These two lists are parallel: position i shows listPaymentTypeShow.get(i) and sends
        // listPaymentType.get(i), so position 1 sends bank_transfer. Their order must stay in
        // step.
        listPaymentType = new ArrayList<String>();
        listPaymentType.add("credit_card");
        listPaymentType.add("bank_transfer");
        listPaymentType.add("echannel");

        listPaymentTypeShow = new ArrayList<String>();
        listPaymentTypeShow.add("Credit Card");
        listPaymentTypeShow.add("ATM Transfer");
        listPaymentTypeShow.add("Mandiri Bill Payment");
        adapter = new DonateAdapter(getSelfActivity());
        adapter.addAll(listPaymentTypeShow);
        paymentType.setAdapter(adapter);
        adapterTag = new DonateAdapter(getSelfActivity());
        donationTag.setAdapter(adapterTag);
        amount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Skips the change caused by this watcher's own setText, which already equals
                // current.
                if(!s.toString().equals(current)){
                    // Detached while rewriting the text so that setText does not re-enter this
                    // method.
                    amount.removeTextChangedListener(this);

                    try{
                        // Strips the prefix and the dots that formatMoney added. For example,
                        // typing 0 after "Rp. 1.500" gives "Rp. 1.5000", which becomes "15000", so
                        // value is 15000.
                        String cleanString = s.toString().replace("Rp. ", "").replace(".", "");

                        if(cleanString.length()==0){
                            value = 0;
                        }else{
                            value = Long.parseLong(cleanString);
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    current = AppUtility.formatMoney("Rp. ", value, '.', "");
                    amount.setText(current);
                    // Moves the caret to the end so that typing continues after the last digit.
                    amount.setSelection(current.length());

                    amount.addTextChangedListener(this);
                }
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            public void  onTextChanged(CharSequence s, int start, int before, int count){

            }
        });

        // The anonymous subclass's run is the finish callback; it reads the field, which is
        // assigned before executeAjax starts the request.
        getDonationCategories = new GetDonationCategories(getSelfActivity(),globalData.appData.getAppId()) {
            @Override
            public void run() {

                if (BaseDonateAlumni.this.loading != null) {
                    BaseDonateAlumni.this.loading.dismiss();
                    BaseDonateAlumni.this.loading = null;
                }
                if (getDonationCategories.isDataRetrieved) {


                    arrayTag = this.donasiCategories;
                    for (int i = 0; i < arrayTag.length(); i++) {
                        JSONObject obj = arrayTag.getJSONObject(i);
                        adapterTag.add(obj.getString("name"));
                    }


                } else {
                    String error = getDonationCategories.message;
                    // A missing message, or one shorter than two characters, is replaced by a
                    // generic connection error.
                    if (error == null || error.length() < 2)
                        error = "Failed to connect to server.";
                    AppUtility.showAlertOneNeutral(BaseDonateAlumni.this.getSelfActivity(), error);
                }
            }
        };
        loading = AppUtility.showLoading(loading, getSelfActivity(), "Retrieving donation type.");
        getDonationCategories.executeAjax();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(buttonDonate)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(amount.getWindowToken(), 0);

            // Categories never loaded, so this tap only retries the fetch; the user must tap
            // Donate again to send.
            if(arrayTag==null){
                GlobalData globalData = GlobalData.getSingleton(getSelfActivity());

                getDonationCategories = new GetDonationCategories(getSelfActivity(),globalData.appData.getAppId()) {
                    @Override
                    public void run() {
                        if (BaseDonateAlumni.this.loading != null) {
                            BaseDonateAlumni.this.loading.dismiss();
                            BaseDonateAlumni.this.loading = null;
                        }
                        if (getDonationCategories.isDataRetrieved) {

                            arrayTag = this.donasiCategories;
                            for (int i = 0; i < arrayTag.length(); i++) {
                                JSONObject obj = arrayTag.getJSONObject(i);
                                adapterTag.add(obj.getString("name"));
                            }

                        } else {
                            String error = getDonationCategories.message;
                            if (error == null || error.length() < 2)
                                error = "Failed to connect to server.";
                            AppUtility.showAlertOneNeutral(BaseDonateAlumni.this.getSelfActivity(), error);
                        }
                    }
                };
                loading = AppUtility.showLoading(loading, getSelfActivity(), "Retrieving donation type.");
                getDonationCategories.executeAjax();

            }else {
                String token = GlobalData.getSingleton(getSelfActivity()).token;
                // Without a token, the alert's button opens the login screen.
                if (token == null) {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "Please login to send donation", new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getSelfActivity(),BaseLogin.class);
                            startActivity(intent);
                        }
                    }, null);
                } else {
                    if (value <= 0) {
                        AppUtility.showAlertOneNeutral(getSelfActivity(), "Input amount of donation.");
                    } else if (donationTag.getSelectedItemPosition() < 0) {
                        AppUtility.showAlertOneNeutral(getSelfActivity(), "No donation category available.");
                    } else {
                        String typeOfPayment = listPaymentType.get(paymentType.getSelectedItemPosition());
                        // Looks up the category id in arrayTag at the spinner's position, which
                        // relies on the two being in the same order.
                        int tag = arrayTag.getJSONObject(donationTag.getSelectedItemPosition()).getInt("donation_tag_id");
                        postDonation = new PostDonation(getSelfActivity(), new Runnable() {
                            @Override
                            public void run() {

                                if (loading != null) {
                                    loading.dismiss();
                                    loading = null;
                                }
                                // Success also needs a redirect URL; the form is then hidden and
                                // the payment page opens in the WebView.
                                if (postDonation.success && postDonation.redirectUrl != null) {
                                    scrollView.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                                    webView.loadUrl(postDonation.redirectUrl);
                                } else {
                                    String error = postDonation.message;
                                    if (error == null || error.length() < 2)
                                        error = "Failed to connect to server.";
                                    AppUtility.showAlertOneNeutral(getSelfActivity(),error);
                                }
                            }
                        }, typeOfPayment, value, tag, token);
                        loading = AppUtility.showLoading(loading , getSelfActivity());
                        postDonation.executeAjax();
                    }
                }
            }
        }
    }
    /**
     * Kept as a field so the finish callback can read its result.
     */
    private PostDonation postDonation;

    @Override
    public Intent getCommentIntent() {
        return null;
    }

    @Override
    public Intent getLoginIntent() {
        return null;
    }

    @Override
    public Intent getDetailIntent() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Each finished page's host and path are compared with the three result URLs, and the scheme
     * and any query string are ignored, so a result page matches whatever its query parameters
     * are. Other pages get no reaction.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Compare host + path with the payment result pages
            AppUtility.logD(TAG,"url webview : "+url);
            Uri uri = Uri.parse(url);
            String host = uri.getHost()+uri.getPath();
            AppUtility.logD(TAG,"url host : "+host);
            if(urlSuccess.equals(host))
            {
                AppUtility.showAlertOneNeutral(getSelfActivity(),"Donation Success",runnableFinish,runnableFinish);
            }
            else if(urlFail.equals(host))
            {
                AppUtility.showAlertOneNeutral(getSelfActivity(),"Donation Fail",runnableFinish,runnableFinish);
            }
            else if(urlCancel.equals(host))
            {
                AppUtility.showAlertOneNeutral(getSelfActivity(),"Donation Cancel",runnableFinish,runnableFinish);
            }
        }
    }

    private static class DonateAdapter extends SpinnerAdapter{
        public DonateAdapter(Activity context){
            super(context);
            // Spinner text uses the inherited foregroundNavStyle color instead of the
            // SpinnerAdapter default.
            this.textColor = foregroundNavStyle;
        }
    }


}
