/*
 * Sends a password-reset request for an entered email together with the app id. A single
 * PostForgotPassword is created in onCreate with a result callback, and each submit sets its
 * parameters and executes it again. On success, the server message is shown with runnableFinish as
 * the dialog's callbacks; on failure, the message or a fallback text is shown and the screen stays
 * open.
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
import com.cyladex.dranefen.api.PostForgotPassword;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;

public class BaseForgotPassword extends BaseActivityNormalHeader
{
    protected static String TAG = "forgetpassword";

    protected EditText email;
    protected Button buttonSubmit;

    protected PostForgotPassword postForgotPassword;

    protected String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        setActionBarTitleAndActionBarLine("Forget Password");

        // Created before the views are looked up and reused for every submit, so the callback
        // always reads the latest result.
        postForgotPassword = new PostForgotPassword(this, new Runnable()
        {
            @Override
            public void run()
            {
                if (loading != null)
                {
                    loading.dismiss();
                    loading = null;
                }
                if (postForgotPassword.success)
                {
                    String message = postForgotPassword.message;
                    // runnableFinish is passed in both callback slots of the alert.
                    AppUtility.showAlertOneNeutral(BaseForgotPassword.this, message, runnableFinish, runnableFinish);
                }
                else
                {
                    String message = postForgotPassword.message;
                    // A message shorter than two characters, including null or empty, is treated
                    // as no usable reply and replaced with a fixed fallback text.
                    if (message == null || message.length() < 2)
                    {
                        message = "Tidak terkoneksi ke server.";
                    }
                    AppUtility.showAlertOneNeutral(BaseForgotPassword.this, message);
                }
            }
        });

        background = (ImageView) findViewById(R.id.background);
        email = (EditText) findViewById(R.id.email);
        buttonSubmit = (Button) findViewById(R.id.button_submit);

        buttonSubmit.setOnClickListener(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonSubmit);

        // Concatenating with an empty string turns the app id into the string that setParameter
        // receives.
        appId = "" + globalData.appData.getAppId();
    }

    @Override
    public Intent getCommentIntent()
    {
        return null;
    }

    @Override
    public Intent getLoginIntent()
    {
        return null;
    }

    @Override
    public Intent getDetailIntent()
    {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    protected Intent getSignUpIntent()
    {
        return new Intent(this, BaseRegister.class);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == buttonSubmit.getId())
        {
            // Only emptiness is checked; the address format is not.
            if (email.getText().length() == 0)
            {
                AppUtility.showAlertOneNeutral(this, "Email cannot be empty");
            }
            else if (AppUtility.isNetworkAvailable(getSelfActivity()))
            {
                // Parameters are set before executeAjax, so each request carries the current field
                // text.
                postForgotPassword.setParameter(email.getText().toString(), appId);
                postForgotPassword.executeAjax();
                loading = AppUtility.showLoading(loading, this);
            }
            else
            {
                AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
            }
        }
    }
}
