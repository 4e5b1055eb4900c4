/*
 * Provides the themed home-screen header with notification, search, profile and cart buttons, a
 * notification counter, a cart counter and a round profile picture. init inflates the layout,
 * hides the title, sizes the round image to fit inside a header button and styles both counters,
 * then resets the notification count to zero and turns the cart off. Afterwards setProfilePicture
 * chooses between the photo and a fallback icon, and the two count setters show or hide their
 * badges. The cart counter depends on the cartOn flag that setCartAvailable sets.
 */
package com.cyladex.dranefen.customui.header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.customui.RoundImageView;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.font.Fonts;

public class HomeHeader extends RelativeLayout {

    //internal use
    private TextView textTitle;
    private TextView textNotification;
    private ImageView buttonNotification;
    private ImageView buttonProfile;
    private ImageView buttonSearch;
    private ImageView buttonCart;
    private TextView textCart;
    private RoundImageView imageProfile;
    /**
     * Written only by setCartAvailable; while false, setCountCart ignores its argument.
     */
    private boolean cartOn;

    private Activity activity;

    public HomeHeader(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HomeHeader(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHeader(Activity context) {
        super(context);
        init(context);
    }

    @SuppressLint("InflateParams")
    private void init(Activity mActivity){
        activity = mActivity;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.header_home, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        addView(view);

        this.buttonNotification = (ImageView) findViewById(R.id.button_notification);
        this.buttonSearch = (ImageView) findViewById(R.id.button_search);
        this.buttonProfile = (ImageView) findViewById(R.id.button_profile);
        this.buttonCart = (ImageView) findViewById(R.id.button_cart);
        this.imageProfile = (RoundImageView) findViewById(R.id.image_profile);
        this.textCart = (TextView) findViewById(R.id.text_cart);
        this.textNotification = (TextView) findViewById(R.id.text_notification);
        this.textTitle = (TextView) findViewById(R.id.text_title);

        // The title starts hidden; a caller that wants it must make it visible through
        // getTextTitle.
        this.textTitle.setVisibility(View.GONE);

        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this.activity);

        GlobalData globalData = GlobalData.getSingleton(this.activity);
        int colorText = this.activity.getResources().getColor(globalData.colorTheme.actionbar_text_color);

        // Inner width of a header button, its size minus padding on both sides. With a size of
        // 48px and padding of 12px this gives 24px, so the radius below is 12px, a circle that
        // fills the button's content area.
        int widthImage = this.activity.getResources().getDimensionPixelSize(R.dimen.appsterize_header_button_size) - this.activity.getResources().getDimensionPixelSize(R.dimen.appsterize_header_button_padding)*2;
        imageProfile.setRadius(widthImage/2);
        imageProfile.setClickable(false);
        imageProfile.setImageBitmap(null);

        this.textNotification.setTypeface(RobotoRegular);
        this.textNotification.setTextColor(colorText);
        this.textNotification.setEnabled(false);
        // Hidden here, then setCountNotification(0) below switches it to INVISIBLE, so it ends up
        // keeping its space in the layout.
        this.textNotification.setVisibility(View.GONE);
        
        this.textTitle.setTextColor(colorText);

        this.textCart.setTypeface(RobotoRegular);
        this.textCart.setTextColor(colorText);
        this.textCart.setEnabled(false);

        setCountNotification(0);
        setCartAvailable(false);

    }

    public TextView getTextTitle() {
        return textTitle;
    }
    public ImageView getButtonNotification() {
        return buttonNotification;
    }
    public ImageView getButtonProfile() {
        return buttonProfile;
    }
    public ImageView getButtonSearch() {
        return buttonSearch;
    }
    public ImageView getButtonCart() {
        return buttonCart;
    }

    /**
     * A null bitmap hides the round image and shows the given icon resource on the profile button;
     * otherwise the bitmap is shown and the button's icon is cleared with resource id 0, so after
     * each call only one of the two shows an image.
     */
    public void setProfilePicture(Bitmap bitmap, int iconProfile){
        if(bitmap==null) {
            imageProfile.setImageResource(0);
            imageProfile.setVisibility(View.GONE);
            buttonProfile.setImageResource(iconProfile);
        } else {
            imageProfile.setVisibility(View.VISIBLE);
            imageProfile.setImageBitmap(bitmap);
            buttonProfile.setImageResource(0);
        }
    }

    /**
     * This toggles the count text directly, so enabling the cart makes the text visible again even
     * when the last count was 0, until setCountCart runs.
     */
    public void setCartAvailable(boolean available) {
        cartOn = available;
        if (cartOn) {
            this.textCart.setVisibility(View.VISIBLE);
            this.buttonCart.setVisibility(View.VISIBLE);
        } else {
            this.textCart.setVisibility(View.GONE);
            this.buttonCart.setVisibility(View.GONE);
        }
    }

    /**
     * Applied whatever the cart state; any count of 0 or below hides the badge with INVISIBLE,
     * e.g. 5 shows "5" while 0 leaves a blank space.
     */
    public void setCountNotification(int count) {

        this.textNotification.setText(count+"");
        if (count > 0) {
            this.textNotification.setVisibility(View.VISIBLE);
        } else {
            this.textNotification.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only takes effect while the cart is on; call setCartAvailable(true) first or the count is
     * dropped. Counts of 0 or below make the text INVISIBLE.
     */
    public void setCountCart(int count) {
        if (cartOn) {
            this.textCart.setText(count+"");
            if (count > 0) {
                this.textCart.setVisibility(View.VISIBLE);
            } else {
                this.textCart.setVisibility(View.INVISIBLE);
            }
        }
    }

}
