/*
 * Shows the signed-in alumni user's profile and lets them replace their avatar. loadData fetches
 * the profile with GetUserAlumni, fills the header fields and counters, starts the avatar download
 * and then setDataAlumni rebuilds the info rows. Changing the avatar runs tap, popup, context
 * menu, then camera or gallery, then a temp file, the cropper and finally the PostAvatar2 upload.
 * fileCameraTemp carries the chosen image to the cropper, and fileProfilePicture carries the
 * cropped file to the upload. profileBitmap and the picture's tag are shared by the download and
 * the upload so that the older bitmap is recycled or dropped.
 */
package com.cyladex.dranefen.controller.other;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetUserAlumni;
import com.cyladex.dranefen.api.PostAnalyticComponent;
import com.cyladex.dranefen.api.PostAvatar2;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.asynctask.SaveImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.customui.PopUpChangeProfilePicture;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.customui.header.AlumniProfileHeader;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.UserAlumni;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.irfan.util.CopyFile;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen activity whose edit target can be swapped by overriding getEditProfileIntent; onClick,
 * onActivityResult and the context menu handlers all route through this one instance.
 */
public class BaseProfileAlumni extends BaseActivityNormalHeader {

    /**
     * Log tag used only for the upload outcome messages in postImage.
     */
    protected static String TAG = "avatar";
    /**
     * Read from GlobalData in onCreate and passed to both the profile request and the avatar
     * upload.
     */
    protected String accessToken;

    protected Button buttonEdit;
    protected Button buttonLogout;
    protected TextView country;
    protected TextView comments;
    protected TextView likes;
    protected TextView favorites;
    protected TextView comments_label;
    protected TextView likes_label;
    protected TextView favorites_label;
    protected TextView username;
    protected TextView name;
    /**
     * One progress dialog shared by the profile fetch and the avatar upload; showLoading receives
     * the current value, and the fetch handler nulls it after dismissing.
     */
    protected ProgressDialog loading;
    /**
     * Kept as a field so the finish handler reads the result fields from the same request object
     * it started.
     */
    protected GetUserAlumni getProfile;
    /**
     * Its click handler opens the profile picture's context menu, which works only because
     * onCreate registers that view for a context menu.
     */
    protected PopUpChangeProfilePicture popUpAvatar;

    /**
     * No comment, login or detail intent is provided here, so callers of these three hooks get
     * null.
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

    /**
     * Its tag holds the timestamp of the newest avatar download, or null once a picture has been
     * applied.
     */
    protected RoundImageView profilePicture;
    /**
     * The bitmap currently shown in profilePicture, kept so it can be recycled when a newer one
     * replaces it.
     */
    protected Bitmap profileBitmap;
    protected TextView textPersonalInformation;

    /**
     * Set from the cropper's output path and read by postImage, both for the upload and for
     * decoding the local preview.
     */
    private File fileProfilePicture;
    /**
     * Name of the avatar file under getFilesDir used as the download cache, and the name SaveImage
     * writes after a successful upload.
     */
    public static final String PROFILE_PIC_SAVE = "save_profile_picture";

    /**
     * Request codes must stay distinct from REQUEST_CODE_EDIT_PROFILE and the cropper's request
     * code, because onActivityResult dispatches on them alone.
     */
    private final static int RESULT_LOAD_IMAGE_FROM_GALLERY = 11;
    private final static int RESULT_LOAD_IMAGE_FROM_CAMERA = 12;
    /**
     * Source image handed to the cropper: the camera output file, the original gallery file below
     * KitKat, or a copy of the gallery image.
     */
    private File fileCameraTemp;

    private final static int REQUEST_CODE_EDIT_PROFILE = 2;
    /**
     * Null until a profile fetch succeeds; setDataAlumni reads it and the edit screen receives it
     * as the "item" extra.
     */
    private UserAlumni userAlumni;

    /**
     * Emptied and refilled with one row per info item each time setDataAlumni runs.
     */
    private LinearLayout containerInfo;

    private AlumniProfileHeader alumniProfileHeader;

    /**
     * Order matters here: appDesign is assigned before any colour call, component is built from
     * the intent extras before the analytics post reads its id, and loadData runs last because its
     * handler writes into the views found above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final GlobalData global = GlobalData.getSingleton(this);
        appDesign = global.appDesign;

        setContentView(R.layout.activity_profile_alumni);
        setActionBarTitleAndActionBarLine("Profile Alumni");

        accessToken = GlobalData.getSingleton(this).token;
        component = new Component(getIntent().getExtras());

        // Posts one analytics hit per activity creation, using the component id from the launching
        // intent.
        PostAnalyticComponent analytic = new PostAnalyticComponent(getSelfActivity(), component.getComponentId(),
                global.handsetId, getChannelType(), global.getRegion(), global.token);
        analytic.executeAjax();

        popUpAvatar = new PopUpChangeProfilePicture(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openContextMenu(profilePicture);
                popUpAvatar.dismiss();
            }
        });

        background = (ImageView) findViewById(R.id.background);
        buttonLogout = (Button) findViewById(R.id.button_logout);
        buttonEdit = (Button) findViewById(R.id.button_edit);
        comments = (TextView) findViewById(R.id.comments);
        likes = (TextView) findViewById(R.id.likes);
        favorites = (TextView) findViewById(R.id.favorites);
        comments_label = (TextView) findViewById(R.id.comments_label);
        likes_label = (TextView) findViewById(R.id.likes_label);
        favorites_label = (TextView) findViewById(R.id.favorites_label);
        country = (TextView) findViewById(R.id.country);
        username = (TextView) findViewById(R.id.username);
        name = (TextView) findViewById(R.id.name);

        textPersonalInformation = (TextView) findViewById(R.id.text_personal_information);

        profilePicture = (RoundImageView) findViewById(R.id.profile_picture);
        containerInfo = (LinearLayout) findViewById(R.id.container_info);

        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());
        Typeface RobotoMedium = Fonts.getTypeFace("fonts/Roboto-Medium.ttf", getSelfActivity());
        Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf", getSelfActivity());

        // Uses the width declared in the layout params rather than a measured width, since nothing
        // is measured yet in onCreate; a 200 px width gives a radius of 100, a circle.
        int widthImage = profilePicture.getLayoutParams().width;
        profilePicture.setRadius(widthImage / 2);
        // Needed so openContextMenu from the popup can show menu_edit_profile for this view.
        registerForContextMenu(profilePicture);

        name.setTypeface(RobotoMedium);
        username.setTypeface(RobotoLight);
        country.setTypeface(RobotoLight);

        comments_label.setTypeface(RobotoRegular);
        likes_label.setTypeface(RobotoRegular);
        favorites_label.setTypeface(RobotoRegular);
        comments.setTypeface(RobotoRegular);
        likes.setTypeface(RobotoRegular);
        favorites.setTypeface(RobotoRegular);
        textPersonalInformation.setTypeface(RobotoRegular);

        textPersonalInformation.setTextColor(appDesign.getPrimaryFontColor());
        name.setTextColor(appDesign.getPrimaryFontColor());
        comments.setTextColor(appDesign.getPrimaryFontColor());
        likes.setTextColor(appDesign.getPrimaryFontColor());
        favorites.setTextColor(appDesign.getPrimaryFontColor());

        username.setTextColor(appDesign.getSecondaryFontColor());
        country.setTextColor(appDesign.getSecondaryFontColor());
        comments_label.setTextColor(appDesign.getSecondaryFontColor());
        likes_label.setTextColor(appDesign.getSecondaryFontColor());
        favorites_label.setTextColor(appDesign.getSecondaryFontColor());

        setBackground(appDesign);

        // All three views route to this activity's onClick, which tells them apart by view id.
        buttonLogout.setOnClickListener(this);
        buttonEdit.setOnClickListener(this);
        profilePicture.setOnClickListener(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonEdit);
        globalData.applyButtonStyle(buttonLogout);

        loadData();
    }

    /**
     * Puts the alumni header inside containerHeader and wires its back and change-password buttons
     * to onClick, which reads alumniProfileHeader on every click.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        alumniProfileHeader = new AlumniProfileHeader(getSelfActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alumniProfileHeader.setLayoutParams(params);
        containerHeader.addView(alumniProfileHeader);
        alumniProfileHeader.getButtonBack().setOnClickListener(this);
        alumniProfileHeader.getButtonChangePassword().setOnClickListener(this);
    }

    /**
     * With no network it shows an alert and leaves the views as they were; otherwise it shows the
     * loading dialog and runs the request, whose handler fills the screen. The edit screen's
     * RESULT_OK calls this again to refresh.
     */
    protected void loadData(){
        if (AppUtility.isNetworkAvailable(getSelfActivity())){
            getProfile = new GetUserAlumni(this, accessToken, GlobalData.getSingleton(this).appData.getAppId());
            getProfile.setFinishHandler(new Runnable() {

                @Override
                public void run() {
                    // Dismissed first so the dialog closes on failure as well as on success.
                    if (loading != null){
                        loading.dismiss();
                        loading = null;
                    }
                    // A non-null username counts as a successful response; otherwise nothing on
                    // screen is changed.
                    if (getProfile.username != null){
                        // Missing name or country become empty strings so the text views are
                        // cleared rather than keeping old text.
                        if (getProfile.full_name == null){
                            getProfile.full_name = "";
                        }
                        if (getProfile.country == null){
                            getProfile.country = "";
                        }
                        // The user name shown comes from GlobalData, not from the response.
                        username.setText(GlobalData.getSingleton(BaseProfileAlumni.this).userName);
                        name.setText(getProfile.full_name);
                        country.setText(getProfile.country);

                        // Counts are concatenated into strings because setText with a plain int
                        // would treat it as a string resource id.
                        comments.setText(""+getProfile.comments_count);
                        likes.setText(""+getProfile.likes_count);
                        favorites.setText(""+getProfile.favorites_count);

                        if (getProfile.avatar != null) {
                            Point size = AppUtility.getScreenSize(getSelfActivity());
                            // Cache file checked or filled by the download, the same name
                            // postImage saves to.
                            File fileImage = new File(getFilesDir(), PROFILE_PIC_SAVE);
                            // The tag marks the latest request so a stale load does not overwrite a newer picture
                            final Long timestamp = System.currentTimeMillis();
                            profilePicture.setTag(timestamp);
                            LoadImage.ImageFinishLoad onFinish =
                                    new LoadImage.ImageFinishLoad() {

                                        @Override
                                        public void onImageFinishLoad(Bitmap bitmap) {
                                            // A null bitmap is ignored, leaving the current
                                            // picture in place.
                                            if (bitmap != null){
                                                // The tag still equals this timestamp only if no
                                                // newer download started and no upload cleared it;
                                                // for example, a load tagged 1000 that finishes
                                                // after postImage set the tag to null is recycled
                                                // instead of shown.
                                                if (timestamp.equals(profilePicture.getTag())){
                                                    profilePicture.setImageBitmap(bitmap);
                                                    profilePicture.setTag(null);
                                                    // The old bitmap is recycled before the reference
                                                    // moves to the new one, so only the shown bitmap
                                                    // stays alive.
                                                    if (profileBitmap != null){
                                                        profileBitmap.recycle();
                                                    }
                                                    profileBitmap = bitmap;

                                                } else {
                                                    bitmap.recycle();
                                                }

                                            }
                                        }

                                    };
                            // Screen width is passed as the target width for decoding the avatar.
                            CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage, getProfile.avatar, size.x, 0, true, onFinish, true);
                        }

                        // userAlumni must be assigned before setDataAlumni, which dereferences it.
                        userAlumni = getProfile.userAlumni;
                        setDataAlumni();
                    }
                }
            });
            loading = AppUtility.showLoading(loading, this);
            getProfile.executeAjax();
        } else {
            AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
        }
    }

    /**
     * Builds one label/value row per info item in list order. Empty or null values show "-"; dates
     * go from yyyy-MM-dd to dd MMMM yyyy; Facebook, Twitter, LinkedIn and web values become
     * underlined links opening a browser intent; emails open a mail chooser; anything else is
     * plain text.
     */
    protected void setDataAlumni(){
        ArrayList<UserAlumni.UserAlumniWrap> listItem = userAlumni.getAlumniWrap();
        containerInfo.removeAllViews();
        LayoutInflater inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view;
        TextView text;
        TextView value;
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());
        // Uses the device default locale, so the month name follows the device language;
        // "2015-03-07" shows as "07 March 2015" in English.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        for (int pos = 0; pos < listItem.size(); pos++){
            final UserAlumni.UserAlumniWrap item = listItem.get(pos);
            // Inflated without a parent and then added, so the container gives it default layout
            // params.
            view = inflater.inflate(R.layout.item_profile_info, null);
            text = (TextView) view.findViewById(R.id.text);
            value = (TextView) view.findViewById(R.id.value);
            containerInfo.addView(view);
            text.setTypeface(RobotoRegular);
            value.setTypeface(RobotoRegular);

            text.setTextColor(appDesign.getPrimaryFontColor());
            value.setTextColor(appDesign.getPrimaryFontColor());

            text.setText(item.name);
            if (item.value != null && item.value.length() != 0){
                if (UserAlumni.isDate(item)){
                    // The all-zero date is caught before parsing and shown as "-"; any value that
                    // fails to parse also falls back to "-".
                    if (item.value.equals("0000-00-00")){
                        value.setText("-");
                    } else {
                        try {
                            Date date = sdfIn.parse(item.value);
                            String textDate = sdf.format(date);
                            value.setText(textDate);
                        } catch (Exception e){
                            e.printStackTrace();
                            value.setText("-");
                        }

                    }

                } else {
                    // Each type check below runs independently; if several match, the later link
                    // wins, and a click link takes precedence over an email link when the row is
                    // built.
                    String linkClick = null;
                    String linkEmail = null;
                    if (item.isFacebook()){
                        // A value with a space goes to Facebook search, a single word to the
                        // profile path: "janedoe" gives facebook.com/janedoe.
                        if (item.value.contains(" ")){
                            linkClick = "https://www.facebook.com/search.php?q="+item.value;
                        } else {
                            linkClick = "https://www.facebook.com/"+item.value;
                        }
                    }
                    if (item.isTwitter()){
                        if (item.value.length() > 0){
                            // item.value is rewritten so the row shows a leading @ while the link
                            // drops every @: "jdoe" shows "@jdoe" and links to twitter.com/jdoe.
                            if (item.value.charAt(0) != '@'){
                                item.value = "@"+item.value;
                            }
                            linkClick = "https://twitter.com/"+item.value.replace("@", "");
                        }

                    }
                    if (item.isLinkedin()){
                        linkClick = "https://www.linkedin.com/in/"+item.value;
                    }
                    if (item.isWeb()){
                        if (!item.value.startsWith("https://") && !item.value.startsWith("http://") ){
                            item.value = "http://"+item.value;
                        }

                        linkClick = item.value;
                    }
                    if (item.isEmail()){
                        linkEmail = item.value;
                    }

                    if (linkClick != null){
                        // The value is wrapped in u tags and rendered with Html.fromHtml so it
                        // appears underlined like a link.
                        String valueText = "<u>"+item.value+"</u>";
                        value.setText(Html.fromHtml(valueText));
                        // Copied into a final local so the anonymous listener can capture it.
                        final String linkValue = linkClick;
                        value.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(linkValue));
                                startActivity(i);
                            }
                        }
                        );

                    } else if (linkEmail != null){
                        String valueText = "<u>"+item.value+"</u>";
                        value.setText(Html.fromHtml(valueText));
                        final String emailValue = linkEmail;
                        value.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Builds a mailto URI from the address and lets the user pick a
                                // mail app through a chooser titled "Send email".
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto",emailValue, null));
                                startActivity(Intent.createChooser(emailIntent, "Send email"));
                            }
                        });
                    } else {
                        value.setText(item.value);
                    }
                }

            } else {
                value.setText("-");
            }

        }
    }

    /**
     * super.onClick runs first; the back button is matched by object and sits outside the else-if
     * chain, while the remaining branches compare view ids.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(alumniProfileHeader.getButtonBack())){
            onBackPressed();
        }

        // Logs out through GlobalData and closes this screen.
        if (v.getId() == buttonLogout.getId()){
            GlobalData global = GlobalData.getSingleton(this);
            global.logout(getSelfActivity());
            finish();
        } else if (v.getId() == profilePicture.getId()){
            popUpAvatar.show();
        } else if (v.getId() == buttonEdit.getId()){
            // The current userAlumni goes along as "item"; a RESULT_OK reply reloads the profile
            // through onActivityResult.
            Intent intent = getEditProfileIntent();
            intent.putExtra("item", userAlumni);
            startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
        } else if (v.getId() == alumniProfileHeader.getButtonChangePassword().getId()){
            Intent intent = new Intent(getSelfActivity(), ChangePasswordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Dispatches on request code: edit reloads, camera and gallery hand a source image to the
     * cropper, and the crop result triggers the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EDIT_PROFILE){
            if (resultCode == Activity.RESULT_OK){
                loadData();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE_FROM_CAMERA){
            if (resultCode == Activity.RESULT_OK){
                // The camera result is processed even without an intent, because the full image is
                // expected in fileCameraTemp.
                processImageFromCamera(requestCode, resultCode, data);
            }
        } else if (requestCode == RESULT_LOAD_IMAGE_FROM_GALLERY){
            if (resultCode == Activity.RESULT_OK){
                // The gallery pick needs the returned intent, since the image URI comes from
                // data.getData().
                if (data != null){
                    processImageFromGallery(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked so the error branch can
            // reach its exception.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped file's path becomes the upload source for postImage.
                fileProfilePicture = new File(resultUri.getPath());
                postImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }
    }

    /**
     * Only profilePicture is registered in this class, so this menu is shown for the avatar.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit_profile, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        if (item.getItemId() == R.id.camera){
            // The camera app is told to write the full image into a fresh temp file through
            // EXTRA_OUTPUT; processImageFromCamera later checks that file.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileCameraTemp = getCameraCaptureImage();
            Uri imgUri=Uri.fromFile(fileCameraTemp);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(cameraIntent, RESULT_LOAD_IMAGE_FROM_CAMERA);
        }
        else if (item.getItemId() == R.id.gallery){
            // Picks from the external images collection; the result arrives under
            // RESULT_LOAD_IMAGE_FROM_GALLERY.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE_FROM_GALLERY);
        } else {
            // Any other menu item is passed to the superclass, whose return value becomes the
            // result.
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Returns a fixed file in the external cache dir, named from the app name plus
     * "tempprofpic.jpeg", deleting any earlier copy so a later exists() check reflects only a new
     * capture. Camera and gallery copies reuse this same file.
     */
    private File getCameraCaptureImage(){
        File outputDir = getExternalCacheDir();
        File file = null;
        try {
            String name = GlobalData.getSingleton(getSelfActivity()).appData.getName() + "tempprofpic.jpeg";
            file = new File(outputDir, name);
            if (file.exists()){
                file.delete();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Prefers the file written through EXTRA_OUTPUT; if it is missing, falls back to a Bitmap in
     * the "data" extra, writes it as a quality-100 JPEG into the temp file and crops that.
     */
    private void processImageFromCamera(int requestCode, int resultCode, Intent data){
        if (fileCameraTemp != null && fileCameraTemp.exists()){
            loadImage();
        } else {
            if (data != null && data.getExtras() != null &&
                    data.getExtras().containsKey("data") && data.getExtras().get("data") instanceof Bitmap){
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                try {
                    // Fetched again so any stale file is deleted before the bitmap is written.
                    fileCameraTemp = getCameraCaptureImage();
                    FileOutputStream fos = new FileOutputStream(fileCameraTemp);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    loadImage();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Recycled after the write whether or not it succeeded; the cropper reads the
                // file, not this bitmap.
                bitmap.recycle();
            }
        }
    }

    /**
     * Below KitKat it resolves the picked URI to a file path through the MediaStore DATA column
     * and crops the original file. From KitKat it copies the content through a file descriptor
     * into the temp file and starts the cropper only after the copy finishes.
     */
    private void processImageFromGallery(int requestCode, int resultCode, Intent data){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Here the temp reference points at the gallery original; getCameraCaptureImage is not
            // called, so that file is not deleted.
            fileCameraTemp = new File(picturePath);
            loadImage();
        } else {
            Uri selectedImage = data.getData();

            try {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
                fileCameraTemp = getCameraCaptureImage();
                CopyFile copyFile = new CopyFile(parcelFileDescriptor, fileCameraTemp.getAbsolutePath()){
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        // The cropper starts in onPostExecute so it opens only once the copy into
                        // the temp file is complete.
                        loadImage();
                    }
                };
                copyFile.execute();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the cropper with guidelines on; its result comes back in onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void loadImage(){
        Uri uri = Uri.fromFile(fileCameraTemp);
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    private Bitmap tempBitmap;
    /**
     * Uploads the cropped file; on success it decodes the same file for display, replaces and
     * recycles the old bitmap, and saves the new one under PROFILE_PIC_SAVE. On failure it shows
     * an alert and leaves the picture unchanged.
     */
    private void postImage(){
        try {
            final PostAvatar2 postAvatar = new PostAvatar2(getSelfActivity(), accessToken, fileProfilePicture);
            // The dialog is shown before the request runs; both handler branches dismiss it.
            loading = AppUtility.showLoading(loading, getSelfActivity());
            postAvatar.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    if (postAvatar.isDataRetrieved){
                        AppUtility.logD(TAG, "data retrieved");
                        AppUtility.doToast(getSelfActivity(), "Success upload profile picture");

                        try {
                            // The first stream only feeds LoadImageRuntime, which returns decode
                            // options sized to the screen width; a second stream is opened because
                            // the first has already been read.
                            FileInputStream fs = new FileInputStream(fileProfilePicture);

                            int widthLoader = AppUtility.getScreenSize(getSelfActivity()).x;
                            BitmapFactory.Options option = LoadImageRuntime.loadImage(getSelfActivity(), fs, widthLoader, 0, true);
                            fs.close();

                            FileInputStream fsDecode = new FileInputStream(fileProfilePicture);
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(fsDecode, null, option);
                            } finally {
                                fsDecode.close();
                            }
                            profilePicture.setImageBitmap(bitmap);
                            // Clearing the tag makes any avatar download still in flight fail its
                            // timestamp check and recycle its bitmap instead of overwriting this
                            // upload.
                            profilePicture.setTag(null);
                            if (profileBitmap != null){
                                profileBitmap.recycle();
                            }
                            profileBitmap = bitmap;

                            // The new bitmap is saved under the same name the profile download
                            // uses as its cache file.
                            SaveImage saveImage = new SaveImage(getSelfActivity(), PROFILE_PIC_SAVE,
                                    profileBitmap, null, false);
                            saveImage.execute();
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        // Reached even when decoding throws, because that exception is caught just
                        // above.
                        loading.dismiss();

                    } else {
                        AppUtility.logD(TAG, "data not retrieved");
                        loading.dismiss();
                        AppUtility.showAlertOneNeutral(getSelfActivity(), "Upload failed").show();
                    }
                }
            });
            postAvatar.executeAjax();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses to open a different edit screen; onClick adds the "item" extra and waits
     * for the result.
     */
    protected Intent getEditProfileIntent(){
        return new Intent(BaseProfileAlumni.this, BaseEditProfileAlumni.class);
    }

}
