/*
 * Registers a new account from a form with username, email, password and repeat-password fields. A
 * click on the register button checks the fields in order. If the network is available, it fills
 * the PostRegister request with the entered values plus the app id and handset id from GlobalData,
 * starts the request and shows a loading dialog. The callback given to PostRegister dismisses that
 * dialog. On success it stores the username and the returned token in GlobalData, calls sendAll on
 * MarkNotification, writes both values into the private client config preferences and closes the
 * screen; on failure it shows the message from the request.
 */
package com.cyladex.dranefen.controller.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.PostRegister;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.irfan.util.AppUtility;

public class BaseRegister extends BaseActivityNormalHeader{
    protected static String TAG = "register";

    protected EditText username;
    protected EditText password;
    protected EditText repeatPassword;
    protected EditText email;
    protected Button buttonRegister;

    /**
     * Created once in onCreate and reused for every click; the callback reads its success, data
     * and message fields back after the request.
     */
    protected PostRegister registerUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setActionBarTitleAndActionBarLine("Register");

        // The callback reads registerUser itself, so the field must be assigned here before any
        // click can start the request.
        registerUser = new PostRegister(this, new Runnable() {
            @Override
            public void run() {
                // The null check lets the callback run safely when no dialog exists, and clearing
                // the field lets the next click create a fresh dialog.
                if(loading!=null) {
                    loading.dismiss();
                    loading = null;
                }
                if(registerUser.success) {
                    GlobalData global = GlobalData.getSingleton(BaseRegister.this);
                    // The username is read from the text field when the callback runs, not from
                    // the value that was sent.
                    global.userName = username.getText().toString();
                    // The request's data field is kept as the session token.
                    global.token = registerUser.data;

                    MarkNotification markUnlogin = MarkNotification.getSingleton(getSelfActivity());
                    markUnlogin.sendAll();

                    AppUtility.doToast(getApplicationContext(), registerUser.message);

                    // The preference write reads the token back from GlobalData, which was set
                    // just above, and finish runs only after the values are saved.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences shared = BaseRegister.this.getSharedPreferences(Constant.ClientConfig, MODE_PRIVATE);
                            SharedPreferences.Editor edit = shared.edit();

                            edit.putString(Constant.ConfigUsername, GlobalData.getSingleton(BaseRegister.this).userName);
                            edit.putString(Constant.ConfigToken, GlobalData.getSingleton(BaseRegister.this).token);
                            // commit writes synchronously, so the stored login is complete before
                            // finish closes the screen.
                            edit.commit();

                            finish();
                        }
                    });
                } else {
                    AppUtility.showAlertOneNeutral(BaseRegister.this, registerUser.message);
                }
            }
        });

        background = (ImageView)findViewById(R.id.background);
        username = (EditText)findViewById(R.id.username);
        password = (EditText)findViewById(R.id.password);
        repeatPassword = (EditText)findViewById(R.id.repeat_password);
        email = (EditText)findViewById(R.id.email);
        buttonRegister = (Button)findViewById(R.id.button_register);
        // The activity itself is the click listener; onClick filters by view id.
        buttonRegister.setOnClickListener(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonRegister);
    }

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
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == buttonRegister.getId()) {
            // Checks stop at the first failure. For example, with both username and email empty,
            // only the username alert is shown. The repeat must match exactly, so "abc" against
            // "abc " is rejected.
            if(username.getText().length() == 0) {
                AppUtility.showAlertOneNeutral(this, "Username cannot be empty");
            } else if(email.getText().length() == 0) {
                AppUtility.showAlertOneNeutral(this, "Email cannot be empty");
            } else if(password.getText().length() == 0) {
                AppUtility.showAlertOneNeutral(this, "Password cannot be empty");
            } else if(!password.getText().toString().equals(repeatPassword.getText().toString())) {
                AppUtility.showAlertOneNeutral(this, "Repeat password is different");
            } else {
                if(AppUtility.isNetworkAvailable(getSelfActivity())) {
                     registerUser.setParameter(username.getText().toString(), email.getText().toString(), password.getText().toString(), GlobalData.getSingleton(this).appData.getAppId(), GlobalData.getSingleton(this).handsetId);
                     registerUser.executeAjax();
                     // The dialog is shown after the request starts; the callback above dismisses
                     // it.
                     loading = AppUtility.showLoading(loading, this);
                } else {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection)  );
                }
            }
        }
    }

    /**
     * Returning false means this screen shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
