/*
 * Registers a new member through the register screen against the test server. It then checks the
 * same session state a login leaves: a success toast, the name and token in GlobalData, and the
 * token saved in the client preferences and accepted by the server. A final direct login with the
 * hashed password shows what the app sent.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseRegisterTest {
    private BaseRegister register;

    @Before
    public void openRegister() throws Exception {
        Platform.startServer();
        register = Robolectric.buildActivity(BaseRegister.class).setup().get();
    }

    /**
     * Types the same fixed password into both password fields, so each test chooses only the name
     * and email.
     */
    private void submit(String name, String email) {
        ((EditText) register.findViewById(R.id.username)).setText(name);
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.password)).setText("secret");
        ((EditText) register.findViewById(R.id.repeat_password)).setText("secret");
        register.findViewById(R.id.button_register).performClick();
    }

    @Test
    public void registersSignsInAndSendsThePasswordOnlyAsItsSha256() {
        submit("register.new", "register.new@example.com");
        // Registration completes after the click returns, so the test waits for the screen to
        // close.
        Platform.await(register::isFinishing);

        assertEquals("Registration success", ShadowToast.getTextOfLatestToast());
        GlobalData global = GlobalData.getSingleton(register);
        assertEquals("register.new", global.userName);
        assertEquals(global.token, register.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE)
                .getString(Constant.ConfigToken, null));
        assertEquals(200, Platform.code("GET", "users/" + global.token, null));
        // The server holds what was sent: the lower-case hex SHA-256 of the typed password.
        assertEquals(200, Platform.code("POST", "login", "username=register.new&password=" + Platform.SECRET_SHA256));
    }
}
