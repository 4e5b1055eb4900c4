/*
 * Shows the signed-in user's profile: onCreate reports a component analytic, binds and styles the
 * views, then, when online, fetches the user with GetUser and fills the name, country and counts
 * and loads the avatar. Tapping the avatar opens a popup that starts a camera/gallery chooser, and
 * onActivityResult uploads the chosen image with PostAvatar. After a successful upload it shows
 * the image, recycles the previous bitmap and saves the new one under PROFILE_PIC_SAVE. The edit
 * button opens an edit screen whose result rewrites the name and country. The asynchronous finish
 * handlers share profileBitmap, the loading dialog and the picture's tag.
 */
package com.cyladex.dranefen.controller.other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetUser;
import com.cyladex.dranefen.api.PostAnalyticComponent;
import com.cyladex.dranefen.api.PostAvatar;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.asynctask.SaveImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.controller.plugin.youtubeadd.OAuthActivity;
import com.cyladex.dranefen.customui.PopUpChangeProfilePicture;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.util.LoadImageRuntime;
import com.cyladex.irfan.util.AppUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class BaseProfile extends BaseActivityNormalHeader {
	
	/**
	 * Request codes let onActivityResult tell the two started activities apart: 2 for the edit
	 * screen, 5 for the camera/gallery chooser.
	 */
	private static final int REQUEST_CODE_EDIT_PROFILE = 2;
	private static final int RESULT_LOAD_IMAGE_FROM_GALLERY_AND_CAMERA = 5;
	/**
	 * The same file name is the target file for loading the avatar and the name given to SaveImage
	 * after an upload.
	 */
	public final static String PROFILE_PIC_SAVE = "save_profile_picture";
	
	protected static String TAG = "avatar";
	
	/**
	 * The bitmap currently shown in profilePicture; each handler that replaces it recycles the old
	 * one first.
	 */
	protected Bitmap profileBitmap;	
	protected GetUser getProfile;
	protected Button buttonEdit, buttonLogout;
	
	private LinearLayout containerFavorite;
	protected View line1, line2;
	protected TextView comments, likes,favorites, comments_label, likes_label, favorites_label, country, username, name;
	protected RoundImageView profilePicture;
	protected String accessToken;
	protected ProgressDialog loading;
	
	/**
	 * Kept in a field so the upload finish handler can decode the same gallery file that was sent.
	 */
	protected String picturePath;
	
	protected PopUpChangeProfilePicture popUpAvatar;
	
	/**
	 * Camera bitmap held between starting the upload and its finish handler, which sets it back to
	 * null in both outcomes.
	 */
	private Bitmap tempBitmap;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
			
		GlobalData global = GlobalData.getSingleton(this);
		
		appDesign = global.appDesign;		
			
		setContentView(R.layout.activity_profile);
		setActionBarTitleAndActionBarLine("Profile");
		
		accessToken = GlobalData.getSingleton(this).token;
		
		// Built from the intent extras before the analytic call, which needs its component id.
		this.component = new Component(this.getIntent().getExtras());
		
		PostAnalyticComponent analytic = new PostAnalyticComponent(getSelfActivity(), component.getComponentId(), global.handsetId, 
				getChannelType(), global.getRegion(), global.token);
		analytic.executeAjax();
		
		// Picking the single option in the popup starts the chooser and closes the popup.
		popUpAvatar = new PopUpChangeProfilePicture(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openImageIntent();
				popUpAvatar.dismiss();
			}
		});
		background = (ImageView)findViewById(R.id.background);
		buttonLogout = (Button)findViewById(R.id.button_logout);
		buttonEdit = (Button)findViewById(R.id.button_edit);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		containerFavorite = (LinearLayout)findViewById(R.id.container_favorite);
		comments = (TextView)findViewById(R.id.comments);
		likes = (TextView)findViewById(R.id.likes);
		favorites = (TextView)findViewById(R.id.favorites);
		comments_label = (TextView)findViewById(R.id.comments_label);
		likes_label = (TextView)findViewById(R.id.likes_label);
		favorites_label = (TextView)findViewById(R.id.favorites_label);
		country = (TextView)findViewById(R.id.country);
		username = (TextView)findViewById(R.id.username);
		name = (TextView)findViewById(R.id.name);
		profilePicture = (RoundImageView)findViewById(R.id.profile_picture);
		
		// When the pidioo flag is set, the favorites block and its divider are hidden.
		if (getResources().getBoolean(R.bool.pidioo)) {
			line1.setVisibility(View.GONE);
			containerFavorite.setVisibility(View.GONE);
		}
		
		// The same flag adds an "Add Video" header action that opens OAuthActivity.
		if (getResources().getBoolean(R.bool.pidioo)) {
	    	
	    	TextView rightMenu= normalHeader.getRightMenu();	    	
	    	rightMenu.setVisibility(View.VISIBLE);	    	
			rightMenu.setText("Add Video");
			rightMenu.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getSelfActivity(), OAuthActivity.class);
					startActivity(intent);
				}
			});		
	    }
		
		Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf",getSelfActivity());
		Typeface RobotoMedium = Fonts.getTypeFace("fonts/Roboto-Medium.ttf",getSelfActivity());
		Typeface RobotoLight = Fonts.getTypeFace("fonts/Roboto-Light.ttf",getSelfActivity());
		
		//Ganti avatar bulet
		int widthImage= profilePicture.getLayoutParams().width;
		// A radius of half the declared width makes the image a circle; for example, a width of
		// 120 px gives a radius of 60.
		profilePicture.setRadius(widthImage/2);
		
		//Ganti font
		name.setTypeface(RobotoMedium);		
		username.setTypeface(RobotoLight);
		country.setTypeface(RobotoLight);		
		comments_label.setTypeface(RobotoRegular);
		likes_label.setTypeface(RobotoRegular);
		favorites_label.setTypeface(RobotoRegular);
		comments.setTypeface(RobotoRegular);
		likes.setTypeface(RobotoRegular);
		favorites.setTypeface(RobotoRegular);
		
		//Ganti Teks Warna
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
		
		// The activity itself handles these clicks; onClick tells them apart by view id.
		buttonLogout.setOnClickListener(this);
		buttonEdit.setOnClickListener(this);
		profilePicture.setOnClickListener(this);
		
		GlobalData.getSingleton(getSelfActivity()).applyButtonStyle(buttonEdit);
		GlobalData.getSingleton(getSelfActivity()).applyButtonStyle(buttonLogout);
		
		// Offline, no request is made: only an alert is shown, and getProfile stays null, which
		// onClick allows for.
		if (AppUtility.isNetworkAvailable(getSelfActivity())){
			getProfile = new GetUser(this, accessToken,
			GlobalData.getSingleton(this).appData.getAppId());
			getProfile.setFinishHandler(new Runnable() {
				
				@Override
				public void run() {				 
				  // The dialog is dismissed first, whatever the result, so a failed fetch does not
				  // leave it on screen.
				  if(loading != null){
					loading.dismiss();
					loading = null;
				  }
					
				  // A null username is treated as a failed fetch, and the views are left
				  // untouched. Null name or country become empty strings so the views and the
				  // edit-screen extras never receive null.
				  if(getProfile.username != null){						
					if(getProfile.full_name==null)
						getProfile.full_name="";
						
					if(getProfile.country==null)
						getProfile.country="";
					
					// The username comes from GlobalData, not from the fetched profile.
					username.setText(GlobalData.getSingleton(BaseProfile.this).userName);
					name.setText(getProfile.full_name);
					country.setText(getProfile.country);
				
					comments.setText(""+getProfile.comments_count);
					likes.setText(""+getProfile.likes_count);
					favorites.setText(""+getProfile.favorites_count);
					
					if(getProfile.avatar != null){
						Point size = AppUtility.getScreenSize(getSelfActivity());
						
				        File fileImage = new File(getFilesDir(), PROFILE_PIC_SAVE);
				        
				        final Long timestamp = System.currentTimeMillis();
				        // The tag holds a timestamp that marks which load is current. If an upload
				        // finishes first, it sets the tag to null. The later download result then
				        // fails the equals check and is recycled, so it cannot overwrite the newer
				        // picture.
				        profilePicture.setTag(timestamp);
				        LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad(){
							@Override
							public void onImageFinishLoad(Bitmap bp) {
								if(bp != null){							
									if(timestamp.equals(profilePicture.getTag())){
										profilePicture.setImageBitmap(bp);
										// Clearing the tag means no further load with this
										// timestamp can apply.
										profilePicture.setTag(null);
										
										if(profileBitmap != null){
											profileBitmap.recycle();
										}
										profileBitmap = bp;
									} else{
										bp.recycle();
									}							
								}							
							}					
						};
						
						// The avatar URL is loaded into the PROFILE_PIC_SAVE file in app storage,
						// using the screen size.
						CacheFileImage.loadAndDownloadFileImage(getSelfActivity(), fileImage,
								getProfile.avatar, size.x, 0, true, onFinish, true);
					}
				}
			}});
			// The dialog is shown before the request starts so that the finish handler always
			// finds it to dismiss.
			loading = AppUtility.showLoading(loading, BaseProfile.this);
			getProfile.executeAjax();
		} else {
			AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
		}
	}
	
	@Override
	public Intent getLoginIntent() {
		return null;
	}

	@Override
	public Intent getCommentIntent() {
		return null;
	}
	
	@Override
	public Intent getDetailIntent() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==buttonLogout.getId()){
			GlobalData global= GlobalData.getSingleton(this);
			// Logout goes through GlobalData, and then the profile screen closes.
			global.logout(getSelfActivity());
			
			finish();
		}
		else if(v.getId() == profilePicture.getId()){
			popUpAvatar.show();
		}
		else if(v.getId() == buttonEdit.getId()){
			Intent intent = getEditProfileIntent();
			// getProfile is null when the screen opened offline, so these extras may be null.
			intent.putExtra("fullname", getProfile != null ? getProfile.full_name : null);
			intent.putExtra("email", getProfile != null ? getProfile.email : null);
			intent.putExtra("country", country.getText());
			startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
		}
	}
	
	/**
	 * Subclasses override this to open a different edit screen; onClick adds the extras.
	 */
	protected Intent getEditProfileIntent(){
		return new Intent(this, BaseEditProfile.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The edit screen must return "fullname" and "country" extras. They are also written back
		// into getProfile so the next edit starts from the new values.
		if(requestCode == REQUEST_CODE_EDIT_PROFILE && resultCode == RESULT_OK){
			Bundle extra = data.getExtras();
			name.setText(extra.getString("fullname"));
			country.setText(extra.getString("country"));
			
			if(getProfile != null){
				getProfile.full_name = name.getText().toString();
				getProfile.country = country.getText().toString();					
			}
		} else if(requestCode == RESULT_LOAD_IMAGE_FROM_GALLERY_AND_CAMERA && resultCode == RESULT_OK 
				&& null != data){
			
			// A camera capture returns a Bitmap under the "data" extra, while a gallery pick
			// returns a Uri, so the presence of that Bitmap decides the branch.
			boolean isCamera = false;
			if(data.getExtras() != null){
				if(data.getExtras().containsKey("data")){
					Object obj = data.getExtras().get("data");
					if(obj != null){
						if(obj instanceof Bitmap){
							isCamera = true;
						}
					}
				}
			}
			
			if(isCamera){
				loading = AppUtility.showLoading(loading, getSelfActivity(), "Uploading...");	
								
				tempBitmap = (Bitmap)data.getExtras().get("data");
				
				ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
				// PNG is lossless, so the quality argument of 0 is ignored; the bytes are then
				// uploaded from memory.
				tempBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos); 
				byte[] bitmapdata = bos.toByteArray();

				ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);
								
				final PostAvatar postAvatar = new PostAvatar(getSelfActivity(), accessToken, bs);
				postAvatar.setFinishHandler(new Runnable() {
							
					@Override
					public void run() {
						// On success the uploaded bitmap becomes the shown and saved one. On
						// failure it is recycled and an alert is shown.
						if(postAvatar.isDataRetrieved){
							AppUtility.logD(TAG, "data retrieved");	
							AppUtility.doToast(getSelfActivity(), "Success upload profile picture");
																										
							profilePicture.setImageBitmap(tempBitmap);
							profilePicture.setTag(null);
										
							if(profileBitmap != null){
								profileBitmap.recycle();
							}
							profileBitmap = tempBitmap;
									
							//save bitmap
							SaveImage save = new SaveImage(getSelfActivity(), PROFILE_PIC_SAVE, tempBitmap, null, false);
							save.execute();
									
							if(loading != null){
								loading.dismiss();
							}
						} else{
							tempBitmap.recycle();
							AppUtility.logD(TAG, "data not retrieved");	
							if(loading != null){
								loading.dismiss();
							}
							AppUtility.showAlertOneNeutral(getSelfActivity(), "Upload failed").show();
						}
								
						tempBitmap = null;
					}
				});
				postAvatar.executeAjax();
			} else{
				// Get the Image from data
				Uri selectedImage = data.getData();
				// The DATA column of the media store gives the picked image's file path, which
				// FileInputStream needs.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
					
				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					
				// Move to first row
				cursor.moveToFirst();
					
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picturePath = cursor.getString(columnIndex);
				cursor.close();
								
				try {
					loading = AppUtility.showLoading(loading, getSelfActivity(), "Uploading...");					
					// A missing file lands in the catch below, as does a null picturePath, and
					// both show the failure alert.
					FileInputStream file = new FileInputStream(picturePath);
									
					final PostAvatar postAvatar = new PostAvatar(getSelfActivity(), accessToken, file);
					postAvatar.setFinishHandler(new Runnable() {
								
						@Override
						public void run() {
							if(postAvatar.isDataRetrieved){
								AppUtility.logD(TAG, "data retrieved");	
								AppUtility.doToast(getSelfActivity(), "Success upload profile picture");
							
								try {
									File fileImage = new File(picturePath);
									FileInputStream input = new FileInputStream(fileImage);
									int width = AppUtility.getScreenSize(getSelfActivity()).x;
									// The first stream is read only to compute decode options at
									// the screen width. It is consumed by then, so a second stream
									// is opened for the actual decode.
									BitmapFactory.Options option = LoadImageRuntime.loadImage(getSelfActivity(), input, width, 0, true);
									input.close();
									
									FileInputStream decodeInput = new FileInputStream(fileImage);
									Bitmap bp = BitmapFactory.decodeStream(decodeInput, null, option);
									decodeInput.close();
									profilePicture.setImageBitmap(bp);
									profilePicture.setTag(null);
									
									if(profileBitmap != null){
										profileBitmap.recycle();
									}
									profileBitmap = bp;
									
									//save bitmap
									SaveImage save = new SaveImage(getSelfActivity(), PROFILE_PIC_SAVE, profileBitmap, null, false);
									save.execute();
								} catch (Exception e) {
									e.printStackTrace();
								}							
								if(loading != null){
									loading.dismiss();
								}
							} else{
								AppUtility.logD(TAG, "data not retrieved");	
								if(loading != null){
									loading.dismiss();
								}
								AppUtility.showAlertOneNeutral(getSelfActivity(), "Upload failed").show();
							}
						}
					});
					postAvatar.executeAjax();
							
				} catch (FileNotFoundException | NullPointerException e1) {
					e1.printStackTrace();
					if(loading != null){
						loading.dismiss();
					}
					AppUtility.showAlertOneNeutral(getSelfActivity(), "Upload failed").show();
				}
			}
		}
	}
	
	/**
	 * Camera capture is the chooser's main option, and the gallery pick is added as an extra
	 * initial intent. Both report back under the same request code, and onActivityResult tells
	 * them apart by the returned data.
	 */
	private void openImageIntent() {
		Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		
	    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	 
	 	// Chooser with the camera as main option.
	 	Intent chooserIntent = Intent.createChooser(cameraIntent, "Select Source");
	    
	    // Add the gallery option.
	    List<Intent> intents = new ArrayList<>();
	    intents.add(galleryIntent);
	 
	    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[]{}));
	 
	    startActivityForResult(chooserIntent, RESULT_LOAD_IMAGE_FROM_GALLERY_AND_CAMERA);

	}
}
