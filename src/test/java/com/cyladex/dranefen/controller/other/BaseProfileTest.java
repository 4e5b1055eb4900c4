/*
 * Exercises the member profile screen end to end against the test server with native graphics.
 * Details, likes and favourites are set with direct server calls before the screen opens. The
 * tests then check what the screen shows, what the server holds and what stays on the device.
 * Editing goes through the edit screen, whose result is handed back to the profile. The avatar
 * test answers the picture chooser with a bitmap and checks both the uploaded image and the copy
 * saved in the app's files. The logout test checks that the local session is gone and that the
 * server rejects the token.
 */
package com.cyladex.dranefen.controller.other;

import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseProfileTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** Opens the profile with the intent the home screen's profile button builds. */
    private BaseProfile open() {
        return Platform.open(Platform.component(113).saveToIntent(new Intent(app, BaseProfile.class)));
    }

    /** The colour of a pixel of the picture at url, decoded outside Android; -1 when it can't be read. */
    private static int colour(String url) {
        try {
            // Reads pixel 5,5 and masks off the alpha byte, so an opaque 0xff00c000 compares as
            // 0x00c000.
            return ImageIO.read(new URL(url)).getRGB(5, 5) & 0xffffff;
        } catch (Exception e) {
            // Any read failure, such as a file not yet written, gives -1, which matches no colour,
            // so polling callers simply try again.
            return -1;
        }
    }

    @Test
    public void showsTheMembersDetailsAndActivityFromTheServer() {
        String token = Platform.signIn("profile.show");
        Platform.call("POST", "users", "access_token=" + token + "&full_name=Pat+Shaw&country=Chile");
        // Two likes and one favourite, with no comments, give the counts 2, 1 and 0 asserted
        // below.
        Platform.call("POST", "likes", "access_token=" + token + "&item_id=1011");
        Platform.call("POST", "likes", "access_token=" + token + "&item_id=1012");
        Platform.call("POST", "favorites", "access_token=" + token + "&item_id=1011");
        BaseProfile profile = open();
        // The name fills once the server answers, so the checks wait for it.
        Platform.await(() -> text(profile, R.id.name).length() > 0);

        assertEquals("Pat Shaw", text(profile, R.id.name));
        assertEquals("profile.show", text(profile, R.id.username));
        assertEquals("Chile", text(profile, R.id.country));
        assertEquals("0", text(profile, R.id.comments));
        assertEquals("2", text(profile, R.id.likes));
        assertEquals("1", text(profile, R.id.favorites));
    }

    @Test
    public void editedDetailsReachTheServerAndShowOnTheProfile() {
        String token = Platform.signIn("profile.edit");
        BaseProfile profile = open();
        Platform.await(() -> text(profile, R.id.username).length() > 0);
        profile.findViewById(R.id.button_edit).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        BaseEditProfile edit = Platform.open(intent);
        // The edit screen opens already filled with the member's email from the server.
        assertEquals("profile.edit@example.com", text(edit, R.id.email));
        ((EditText) edit.findViewById(R.id.name)).setText("Robin Vale");
        ((EditText) edit.findViewById(R.id.country)).setText("Peru");
        edit.findViewById(R.id.button_change).performClick();
        Platform.await(edit::isFinishing);
        // Feeding the edit screen's result back is what brings the new name and country onto the
        // profile checked next.
        shadowOf(profile).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("Robin Vale", text(profile, R.id.name));
        assertEquals("Peru", text(profile, R.id.country));
        JSONObject held = Platform.call("GET", "users/" + token, null).getJSONObject("data");
        assertEquals("Robin Vale", held.getString("full_name"));
        assertEquals("Peru", held.getString("country"));
    }

    @Test
    public void aCameraPictureBecomesTheAvatarOnTheServerAndShowsAgainFromTheSavedCopy() throws Exception {
        String token = Platform.signIn("profile.avatar");
        BaseProfile profile = open();
        RoundImageView picture = profile.findViewById(R.id.profile_picture);
        // Waits for the initial picture to be drawn before tapping it.
        Platform.await(() -> picture.getDrawable() != null);

        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_profpic).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff00c000);
        // Answers the chooser with a bitmap in the data extra, the way a camera returns a
        // thumbnail.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The saved copy is kept in the app's files directory under the name BaseProfile defines.
        File saved = new File(profile.getFilesDir(), BaseProfile.PROFILE_PIC_SAVE);
        // Polls until the upload toast shows and the saved file reads back green. colour gives -1
        // until the file can be decoded.
        Platform.await(() -> "Success upload profile picture".equals(ShadowToast.getTextOfLatestToast())
                && colour(saved.toURI().toString()) == 0x00c000);

        String avatar = Platform.call("GET", "users/" + token, null).getJSONObject("data").getString("avatar");
        assertEquals(0x00c000, colour(avatar));
        RoundImageView reopened = open().findViewById(R.id.profile_picture);
        Platform.await(() -> reopened.getDrawable() != null);
        // getPixel keeps the alpha byte, so the expected value is the opaque 0xff00c000, unlike
        // the masked checks above.
        assertEquals(0xff00c000, ((BitmapDrawable) reopened.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() {
        String token = Platform.signIn("profile.logout");
        BaseProfile profile = open();
        profile.findViewById(R.id.button_logout).performClick();

        // The local effects need no wait: the screen finishes and the token is cleared from memory
        // and preferences by the time the click returns.
        assertTrue(profile.isFinishing());
        assertNull(GlobalData.getSingleton(app).token);
        assertFalse(app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).contains(Constant.ConfigToken));
        // The server may end the session later, so this polls until the token gets 401.
        Platform.await(() -> Platform.code("GET", "users/" + token, null) == 401);
    }
}
