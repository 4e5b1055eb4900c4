/*
 * Lets the user edit a name, email and country that arrive as the intent extras "fullname",
 * "email" and "country", and posts them with PostUser using the token held in GlobalData. When the
 * response code is 200, it returns the same three keys to the caller through setResult(RESULT_OK)
 * and finishes. The finish handler reads code and message from the same PostUser instance that was
 * executed. The inherited loading dialog is opened before the request and dismissed in that
 * handler.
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
import com.cyladex.dranefen.api.PostUser;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;

public class BaseEditProfile extends BaseActivityNormalHeader
{
    protected static String TAG = "editprofile";

    protected EditText name, email, country;
    protected Button buttonChange;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setActionBarTitleAndActionBarLine("Edit Profile");

        background = (ImageView) findViewById(R.id.background);
        buttonChange = (Button) findViewById(R.id.button_change);
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        country = (EditText) findViewById(R.id.country);

        // The intent must carry extras, and the keys read here are the same ones that
        // finishWithResult writes back.
        Bundle extra = getIntent().getExtras();
        email.setText(extra.getString("email"));
        name.setText(extra.getString("fullname"));
        country.setText(extra.getString("country"));

        // The activity itself is the listener, and onClick tells the button apart by view id.
        buttonChange.setOnClickListener(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonChange);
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

    /**
     * Returning false keeps Android from showing an options menu on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * Sends back the current field text under the keys it was read from, so the caller gets
     * exactly what was posted.
     */
    private void finishWithResult()
    {
        Bundle conData = new Bundle();
        conData.putString("fullname", name.getText().toString());
        conData.putString("email", email.getText().toString());
        conData.putString("country", country.getText().toString());
        Intent intent = new Intent();
        intent.putExtras(conData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // The base handler runs first, so any click it handles still works here.
        super.onClick(v);

        if (v.getId() == buttonChange.getId())
        {
            // Field values are read once at click time, so edits made while the request runs are
            // not sent.
            final PostUser postProfile = new PostUser(this, GlobalData.getSingleton(this).token,
                    name.getText().toString(), email.getText().toString(), country.getText().toString());
            postProfile.setFinishHandler(new Runnable()
            {
                @Override
                public void run()
                {
                    // The loading field is cleared after dismissing, so a later response or click
                    // does not reuse a closed dialog.
                    if (loading != null)
                    {
                        loading.dismiss();
                        loading = null;
                    }

                    // Only code 200 counts as success; any other code keeps the screen open and
                    // shows the server message.
                    if (postProfile.code == 200)
                    {
                        finishWithResult();
                    }
                    else
                    {
                        AppUtility.showAlertOneNeutral(BaseEditProfile.this, postProfile.message);
                    }
                }
            });
            // The handler is attached before executeAjax, so it is in place whenever the response
            // arrives.
            loading = AppUtility.showLoading(loading, this);
            postProfile.executeAjax();
        }

    }
}
