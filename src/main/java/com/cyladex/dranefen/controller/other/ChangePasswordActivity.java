/*
 * Changes the signed-in user's password. A click on the change button checks that the old password
 * is given, the new one has at least six characters and the repeat matches. If the network is
 * available, it sends the old password, new password and the token held in GlobalData through
 * PostChangePassword and shows a loading dialog. The callback dismisses that dialog and either
 * shows a success alert whose actions close the screen, or shows the request's message. A fixed
 * fallback text replaces that message when it is missing or shorter than two characters.
 */
package com.cyladex.dranefen.controller.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.PostChangePassword;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;

public class ChangePasswordActivity extends BaseActivityNormalHeader {
    protected static String TAG = "login";


    protected EditText oldPassword;
    protected EditText newPassword;
    protected EditText newPasswordRepeat;

    protected Button buttonChangePassword;
    protected PostChangePassword postChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        setActionBarTitleAndActionBarLine("Change Password");

        // The callback reads postChangePassword's success and message fields, so the field must be
        // assigned here before any click starts the request.
        postChangePassword = new PostChangePassword(this, new Runnable() {
            @Override
            public void run() {
                // Clearing the dialog reference lets a later click open a new loading dialog.
                if(loading!=null) {
                    loading.dismiss();
                    loading = null;
                }
                if(postChangePassword.success) {
                    // The same runnable is passed twice to showAlertOneNeutral, so both of its
                    // callbacks finish the activity.
                    Runnable runableFinish = new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "Change Password Success.", runableFinish, runableFinish);
                } else {
                    String alert = postChangePassword.message;
                    // A null, empty or one-character message, such as "" or "x", is replaced so
                    // the alert never shows blank text.
                    if (alert==null || alert.length()<2) {
                        alert = "Tidak terkoneksi ke server.";
                    }

                    AppUtility.showAlertOneNeutral(getSelfActivity(), alert);
                }
            }
        });

        background = (ImageView)findViewById(R.id.background);
        oldPassword = (EditText)findViewById(R.id.old_password);
        newPassword = (EditText)findViewById(R.id.new_password);
        newPasswordRepeat = (EditText)findViewById(R.id.new_password_repeat);
        buttonChangePassword = (Button)findViewById(R.id.button_change_password);
        buttonChangePassword.setOnClickListener(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonChangePassword);
    }

    /**
     * Builds an intent that opens the BaseRegister screen.
     */
    protected Intent getSignUpIntent() {
        return new Intent(this, BaseRegister.class);
    }

    /**
     * The comment, login and detail intent getters all return null, so this screen offers none of
     * those targets.
     */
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
        if(v.getId() == buttonChangePassword.getId()) {
            if(oldPassword.getText().length() == 0) {
                AppUtility.showAlertOneNeutral(this, "Old Password cannot be empty.");
            } else if(newPassword.getText().length() < 6) {
                AppUtility.showAlertOneNeutral(this, "Minimum new password is 6 character");
            } else if(!newPassword.getText().toString().equals(newPasswordRepeat.getText().toString())) {
                AppUtility.showAlertOneNeutral(this, "Repeat new password.");
            } else {
                if(AppUtility.isNetworkAvailable(getSelfActivity())) {
                    // The token is whatever GlobalData currently holds, such as the one
                    // BaseRegister stores after a successful sign-up.
                    String token = GlobalData.getSingleton(getSelfActivity()).token;
                    String oPassword = oldPassword.getText().toString();
                    String nPassword = newPassword.getText().toString();

                    postChangePassword.setParameter(oPassword, nPassword, token);
                    postChangePassword.executeAjax();
                    // The loading dialog opens after the request starts and is closed by the
                    // callback.
                    loading = AppUtility.showLoading(loading, getSelfActivity());
                } else {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
                }
            }
        }
    }

    /**
     * Returning false keeps the options menu hidden on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
