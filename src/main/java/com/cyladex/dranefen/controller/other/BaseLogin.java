/*
 * Logs the user in with a username, password, app id and handset id through one LoginUser built in
 * onCreate. Its callback either reports the failure or stores the username and the returned token
 * in GlobalData and shared preferences. It then sends pending MarkNotification data, finishes, and
 * under the login-wall plugin flag restarts the app at the home screen. Clicks lead to sign-up,
 * which replaces this screen, to the forgot-password screen, which opens on top of it, or to a
 * login attempt.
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
import android.widget.TextView;

import com.cyladex.dranefen.BaseSplashActivity;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.LoginUser;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.irfan.util.AppUtility;

public class BaseLogin extends BaseActivityNormalHeader
{
    protected static String TAG = "login";

    protected EditText username, password;
    protected Button buttonLogin, signUp;
    protected TextView textForgetPassword, textHasAccount;

    protected View line;

    /**
     * One instance is reused for every attempt, and the callback reads success, data and message
     * from it.
     */
    protected LoginUser loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setActionBarTitleAndActionBarLine("Login");

        loginUser = new LoginUser(this, new Runnable()
        {
            @Override
            public void run()
            {
                if (loading != null)
                {
                    loading.dismiss();
                    loading = null;
                }
                // On success, the token comes from loginUser.data and the username from the field
                // text at the time the response arrives.
                if (loginUser.success)
                {
                    GlobalData global = GlobalData.getSingleton(BaseLogin.this);
                    global.userName = username.getText().toString();
                    global.token = loginUser.data;

                    SharedPreferences pref = getSharedPreferences(Constant.ClientConfig, MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = pref.edit();
                    prefEditor.putString(Constant.ConfigUsername, global.userName);
                    prefEditor.putString(Constant.ConfigToken, global.token);
                    // commit writes the preferences synchronously, so the username and token are
                    // saved before the rest of the handler runs.
                    prefEditor.commit();

                    AppUtility.doToast(getApplicationContext(), loginUser.message);

                    // finish does not stop this method, so the notification send and the
                    // login-wall check below still run.
                    finish();

                    MarkNotification markUnlogin = MarkNotification.getSingleton(getSelfActivity());
                    // Runs after the token has been set in GlobalData.
                    markUnlogin.sendAll();

                    // Under the login-wall flag, home is started in a new, cleared task, so back
                    // does not return to the screens from before login.
                    if (GlobalData.getSingleton(getSelfActivity()).plugin.isBooleanLoginWall())
                    {
                        Intent intent = BaseSplashActivity.getHomeIntent(getSelfActivity());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                }
                else
                {
                    String message = loginUser.message;
                    // A message shorter than two characters, including null or empty, is replaced
                    // with a fixed fallback text.
                    if (message == null || message.length() < 2)
                    {
                        message = "Tidak terkoneksi ke server.";
                    }
                    AppUtility.showAlertOneNeutral(BaseLogin.this, message);
                }
            }
        });

        background = (ImageView) findViewById(R.id.background);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        line = findViewById(R.id.line);

        buttonLogin = (Button) findViewById(R.id.button_login);
        signUp = (Button) findViewById(R.id.sign_up);

        textHasAccount = (TextView) findViewById(R.id.text_have_account);
        textForgetPassword = (TextView) findViewById(R.id.text_forget_password);

        // Sign-up, the "have account" text and the divider line are hidden when the alumni_app
        // resource is true or the no-register plugin flag is set.
        if (getResources().getBoolean(R.bool.alumni_app)
                || GlobalData.getSingleton(getSelfActivity()).plugin.isBooleanNoRegister())
        {
            signUp.setVisibility(View.GONE);
            textHasAccount.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        signUp.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        textForgetPassword.setOnClickListener(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonLogin);
        globalData.applyButtonStyle(signUp);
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
        // Sign-up replaces this screen rather than stacking on it.
        if (v.getId() == signUp.getId())
        {
            Intent intent = getSignUpIntent();
            startActivity(intent);
            finish();
        }
        else if (v.getId() == buttonLogin.getId())
        {
            // Checks run in order: username, then password, then network; only when all pass is a
            // request sent.
            if (username.getText().length() == 0)
            {
                AppUtility.showAlertOneNeutral(this, "Username cannot be empty");
            }
            else if (password.getText().length() == 0)
            {
                AppUtility.showAlertOneNeutral(this, "Password cannot be empty");
            }
            else if (AppUtility.isNetworkAvailable(getSelfActivity()))
            {
                // The app id and handset id come from GlobalData alongside the typed credentials.
                loginUser.setParameter(username.getText().toString(), password.getText().toString(),
                        GlobalData.getSingleton(this).appData.getAppId(),
                        GlobalData.getSingleton(this).handsetId);
                loginUser.executeAjax();
                loading = AppUtility.showLoading(loading, this);
            }
            else
            {
                AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
            }
        }
        else if (v.equals(textForgetPassword))
        {
            Intent intent = new Intent(getSelfActivity(), BaseForgotPassword.class);
            startActivity(intent);
        }
    }
}
