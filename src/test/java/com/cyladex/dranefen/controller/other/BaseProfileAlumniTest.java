/*
 * Exercises the alumni profile screen end to end against the test server, with native graphics so
 * real bitmaps are encoded and decoded. Data set on the server with direct calls shows up in
 * labelled rows, which value finds by their label text once the container has filled. The picture
 * test picks a file through the gallery request and passes the crop screen's result back to the
 * profile, then checks the uploaded image. The edit test fills the edit screen's form and saves,
 * then hands that screen's result back so the profile reloads.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.json.JSONObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseProfileAlumniTest {
    /**
     * The application context builds the intents and supplies the cache directory for the picked
     * picture.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** Opens the alumni profile with the intent the home screen's profile button builds in an alumni build. */
    private BaseProfileAlumni open() {
        return Platform.open(Platform.component(113).saveToIntent(new Intent(app, BaseProfileAlumni.class)));
    }

    /** The value view of the row labelled label in the container, once it has rows. */
    private static <T extends View> T value(Activity screen, int container, String label) {
        LinearLayout rows = screen.findViewById(container);
        // Waits only until the container has at least one row, then scans the rows present at that
        // moment.
        Platform.await(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(label)) {
                return row.findViewById(R.id.value);
            }
        }
        // A label with no matching row fails the test with that label in the message.
        throw new AssertionError("no row " + label);
    }

    private static TextView row(Activity profile, String label) {
        return value(profile, R.id.container_info, label);
    }

    @Test
    public void showsTheAlumniDetailsFromTheServer() {
        String token = Platform.signIn("alumni.show");
        // The alumni fields are set directly on the server before the screen opens, so the screen
        // must show them on its first load.
        Platform.call("POST", "users", "access_token=" + token + "&nickname=Kit&graduation=2015-08-17&twitter=kitmoss");
        BaseProfileAlumni profile = open();

        assertEquals("Kit", row(profile, "Nickname").getText().toString());
        assertEquals("17 August 2015", row(profile, "Graduation").getText().toString());
        // Skill was never set, and its row shows a dash for the empty value.
        assertEquals("-", row(profile, "Skill").getText().toString());
        TextView twitter = row(profile, "Twitter");
        assertEquals("@kitmoss", twitter.getText().toString());
        twitter.performClick();
        // Tapping the Twitter row starts an activity whose data is the profile URL built from the
        // bare handle. The row itself shows the handle with a leading at sign.
        assertEquals(Uri.parse("https://twitter.com/kitmoss"), shadowOf(profile).getNextStartedActivity().getData());
    }

    @Test
    public void aGalleryPictureIsCroppedToASquareAndBecomesTheAvatar() throws Exception {
        String token = Platform.signIn("alumni.avatar");
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 60 by 40 picture in one colour, so the square crop checked below must come out 40 by
        // 40 and keep that colour at any pixel.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3060c0);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseProfileAlumni profile = open();
        // Waits for the rows to load, so the screen has its data before the picture is tapped.
        row(profile, "Email");

        profile.findViewById(R.id.profile_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_profpic).performClick();
        // Runs queued main-thread work so the source chooser is showing before its item is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the chooser leads to the gallery request taken next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers the gallery request with the picked file's URI, as a gallery would.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop request is started some time after the gallery result arrives, so this waits
        // for it.
        Platform.await(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);

        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Platform.open(crop);
        // The click below hits the second child of the crop screen's root view, so it depends on
        // the order of that library's layout.
        ViewGroup content = cropper.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        // Passes the crop screen's own result code and data back to the profile, which then
        // uploads the cropped image.
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Platform.await(() -> "Success upload profile picture".equals(ShadowToast.getTextOfLatestToast()));

        String avatar = Platform.call("GET", "users/" + token, null).getJSONObject("data").getString("avatar");
        BufferedImage held = ImageIO.read(new URL(avatar));
        // The source's 40-pixel height bounds the square, giving 40x40. Pixel 20,20 is its centre,
        // and the mask & 0xff keeps the blue byte, 0xc0 in 0xff3060c0.
        assertEquals("40x40", held.getWidth() + "x" + held.getHeight());
        // The cropped square goes as a JPEG, so its colour comes back within a few steps.
        assertEquals(0xc0, held.getRGB(20, 20) & 0xff, 4);
    }

    @Test
    public void savedTextChoiceAndDateReachTheServerAndTheReloadedProfile() {
        String token = Platform.signIn("alumni.edit");
        BaseProfileAlumni profile = open();
        // Waits for the profile to load before editing.
        row(profile, "Nickname");

        profile.findViewById(R.id.button_edit).performClick();
        // Kept so the edit screen's result can be fed back under this same request below.
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        BaseEditProfileAlumni edit = Platform.open(intent);
        ((EditText) value(edit, R.id.container_form, "Nickname")).setText("Jo");
        ((Spinner) value(edit, R.id.container_form, "Gender")).setSelection(1);
        // A touch-down on the graduation field is what opens the date picker; the event needs a
        // time, taken from the uptime clock.
        long now = SystemClock.uptimeMillis();
        EditText graduation = value(edit, R.id.container_form, "Graduation");
        graduation.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero here, so 6 is July: the field reads 01 July 2016 and the server
        // holds 2016-07-01.
        picker.updateDate(2016, 6, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the date set by the positive button reach the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01 July 2016", graduation.getText().toString());
        edit.findViewById(R.id.button_change).performClick();
        Platform.await(edit::isFinishing);

        JSONObject held = Platform.call("GET", "users/" + token, null).getJSONObject("data");
        assertEquals("Jo", held.getString("nickname"));
        // Spinner position 1 was chosen above, and the server stores it as Female.
        assertEquals("Female", held.getString("gender"));
        assertEquals("2016-07-01", held.getString("graduation"));
        // The profile shows the new values once it receives the edit screen's result, so this
        // hand-back must come before the wait.
        shadowOf(profile).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Platform.await(() -> row(profile, "Nickname").getText().toString().equals("Jo"));
        assertEquals("01 July 2016", row(profile, "Graduation").getText().toString());
    }
}
