/*
 * Shows one product on its own screen: title, discounted and original price, description, zoomable
 * thumbnail and a buy button. The item comes from the intent extras, from a JSON object through
 * loadItem, or, when opened from favorites, from a detail request that then refills the views. The
 * buy button either adds the item to a locally saved cart when the cart plugin is on, or asks
 * before opening the product's store URL in a browser, or stays hidden. productItem is the state
 * read by every content method, and bitmapThumbnail holds the decoded image until onDestroy
 * recycles it. Like and comment counts come from the statistic embedded in the item or from a
 * separate statistics request.
 */
package com.cyladex.dranefen.controller.detailitem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetDetailItem;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.asynctask.LoadImage;
import com.cyladex.dranefen.cachedata.CacheFileImage;
import com.cyladex.dranefen.cachedata.ImageType;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.customui.LikeAndCommentItem;
import com.cyladex.dranefen.customui.TouchImageView;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.component.ProductItem;
import com.cyladex.dranefen.data.other.CartProduct;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;
import com.cyladex.json.JSONObject;

import java.io.File;
import java.util.Locale;

public class BaseProductDetail extends BaseActivityDetail
{
    /**
     * Tag used for the debug log line written in onDestroy.
     */
    private static String TAG = "productdetail";

    private TextView title;
    private Button buy;
    private TextView price;
    private TextView priceReal;
    private TextView description;
    private TouchImageView thumbnail;

    private ProductItem productItem;

    /**
     * Holds the first thumbnail bitmap delivered by the image loader; later deliveries are
     * recycled, and this one is released in onDestroy.
     */
    private Bitmap bitmapThumbnail;

    @Override
    public void loadContentView()
    {
        setContentView(R.layout.activity_product_detail);
        setActionBarTitleAndActionBarLine(" ");

        // Expects the launching intent to carry extras; when "from_next" is true the default
        // screen transition is replaced by a fade in and fade out.
        boolean fromNext = getIntent().getExtras().getBoolean("from_next", false);
        if(fromNext) overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    protected TemplateItem getTemplateItem()
    {
        return productItem;
    }

    @Override
    public void initHeader() {
        super.initHeader();

        detailHeader.getButtonCart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =  new Intent(getSelfActivity(), BaseCartDetail.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cart icon is shown only when a component is set, its type is PRODUCTS and the cart
        // plugin is enabled. The count is read from a fresh CartProduct on every resume, so items
        // saved while another screen was open appear when this one returns.
        if(component != null && component.getType() == ComponentType.PRODUCTS && GlobalData.getSingleton(getSelfActivity()).plugin.getCart()) {
            detailHeader.setCartAvailable(true);

            CartProduct carts = new CartProduct(getSelfActivity());
            detailHeader.setCountCart(carts.getCountItemCart());
        }else{
            detailHeader.setCartAvailable(false);
        }
    }

    @Override
    public void loadItemFromList()
    {
        Bundle b = getIntent().getExtras();
        // From favorites the extra is only a GeneralItem stub kept in searchFavoriteItem, and
        // productItem stays unset until getDetailContent fills it; otherwise the extra is the full
        // ProductItem.
        if(fromFavorite) {
            searchFavoriteItem = (GeneralItem) b.getSerializable(INTENT_ITEM);
        }else {
            productItem = (ProductItem) b.getSerializable(INTENT_ITEM);
        }
    }

    @Override
    public boolean loadItem(JSONObject jsonItem, boolean withStat)
    {
        boolean isSuccess;
        try {
            // Any exception from parsing or from the cast makes this return false and leaves
            // productItem as it was.
            productItem = (ProductItem) ComponentType.loadTemplateItem(jsonItem, component.getType(), withStat);
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    protected void getDetailStatistic() {
        // Without a loaded item no request is sent and the counts stay as they are.
        if(productItem != null)
        {
            getItemStatistic = new GetItemStatistic(this, productItem.getTemplateStringType(), productItem.getItem_id(), GlobalData.getSingleton(this).token);
            getItemStatistic.setFinishHandler( new Runnable() {
                @Override
                public void run() {
                    // The handler runs when the request finishes; counts and menu are updated only
                    // when data was actually retrieved.
                    if(getItemStatistic.isDataRetrieved) {
                        detailStatistic = new DetailStatistic(getItemStatistic.result);
                        likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
                        invalidateMenu();
                    }
                }
            });
            getItemStatistic.executeAjax();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppUtility.logD(TAG, "ondestroy");

        // The bitmap is detached from the view before it is recycled, because a view drawing a
        // recycled bitmap throws at draw time.
        if(bitmapThumbnail != null){
            thumbnail.setImageBitmap(null);
            bitmapThumbnail.recycle();
            bitmapThumbnail = null;
        }
    }

    @Override
    public int getItemId() {
        // Requires productItem to be set, which is not the case in the favorites path before the
        // detail request returns.
        return productItem.getItem_id();
    }

    @Override
    public String getLinkItem() {
        return productItem.getLink();
    }

    protected void setViewItem()
    {
        title           = (TextView) findViewById(R.id.title);
        buy             = (Button) findViewById(R.id.buy);
        price           = (TextView) findViewById(R.id.price);
        priceReal       = (TextView) findViewById(R.id.price_real);
        description     = (TextView) findViewById(R.id.description);
        // background and likeAndCommentItem are inherited fields, bound here together with this
        // class's own views.
        background      = (ImageView) findViewById(R.id.background);
        thumbnail       = (TouchImageView) findViewById(R.id.thumbnail);
        likeAndCommentItem = (LikeAndCommentItem) findViewById(R.id.containerLikeAndComment);
    }

    protected void setViewTypeface()
    {
        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
        Typeface RobotoCondensed = Fonts.getTypeFace("fonts/RobotoCondensed-Regular.ttf", this);

        title.setTypeface(RobotoRegular);
        description.setTypeface(RobotoCondensed);
        price.setTypeface(RobotoRegular);
        priceReal.setTypeface(RobotoRegular);
    }

    protected void setViewItemDesign()
    {
        title.setTextColor(appDesign.getPrimaryFontColor());
        price.setTextColor(appDesign.getSecondaryFontColor());
        priceReal.setTextColor(appDesign.getSecondaryFontColor());
        description.setTextColor(appDesign.getSecondaryFontColor());
        likeAndCommentItem.setAppearance(this);

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buy);
    }

    protected void setViewItemContent()
    {
        // The embedded statistic is null when the item was loaded without stats; the like and
        // comment counts then stay at their current values until a statistics request supplies
        // them.
        detailStatistic = productItem.getDetailStatistic();
        if(detailStatistic != null)
        {
            likeAndCommentItem.setLikeAndComment(detailStatistic.getLikeCount(), detailStatistic.getCommentCount());
            invalidateMenu();
        }

        boolean showComment = getResources().getBoolean(R.bool.show_like_and_favorite);
        if(showComment || likeAndCommentItem == null)
            likeAndCommentItem.setVisibility(View.VISIBLE);
        else
            likeAndCommentItem.setVisibility(View.GONE);

        // The main price line always shows the discounted price. When the discount is above 0, the
        // original price is shown as well with a strike-through; otherwise that line is hidden.
        price.setText(productItem.getPriceWithDiscount());

        if(productItem.getDiscount() > 0)
        {
            priceReal.setText(productItem.getPriceReal());
            priceReal.setPaintFlags(priceReal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else
            priceReal.setVisibility(View.GONE);

        description.setText(productItem.getDescription());
        // The title is upper-cased with the device's default locale.
        title.setText(productItem.getTitle().toUpperCase(Locale.getDefault()));

        GlobalData global = GlobalData.getSingleton(getSelfActivity());
        // Three cases: with the cart plugin the button adds to the cart; otherwise a store URL
        // longer than one character makes it an external link; otherwise it is hidden. A URL of 0
        // or 1 characters counts as absent.
        if(global.plugin.getCart()) {

            buy.setVisibility(View.VISIBLE);
            buy.setText("Add To Cart");
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartProduct carts = new CartProduct(getSelfActivity());
                    // If the cart was empty before this add, the user is taken straight to the
                    // cart screen. Otherwise they stay here and see a confirmation. The header
                    // count is refreshed in both cases.
                    if(carts.getCountItemCart() == 0) {

                        // Needs component to be non-null for the component id stored with the cart
                        // entry.
                        carts.addItem(productItem, component.getComponentId());
                        carts.save(getSelfActivity());

                        Intent i =  new Intent(getSelfActivity(), BaseCartDetail.class);
                        startActivity(i);
                    }else{

                        carts.addItem(productItem, component.getComponentId());
                        carts.save(getSelfActivity());

                        AppUtility.showAlertOneNeutral(getSelfActivity(), "Product added to cart.");
                    }
                    detailHeader.setCountCart(carts.getCountItemCart());
                }
            });

        }else if(productItem.getProduct_store_url() != null && productItem.getProduct_store_url().length() > 1)
        {
            buy.setVisibility(View.VISIBLE);
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(getSelfActivity());
                    alert.setMessage("You will be redirected to this app website. Continue?");

                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try
                            {
                                // startActivity throws ActivityNotFoundException when no app can
                                // open the parsed URI; that case lands in the catch, which shows
                                // the URL in an alert.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(productItem.getProduct_store_url()));
                                startActivity(browserIntent);
                                dialog.dismiss();
                            }catch(Exception e)
                            {
                                e.printStackTrace();
                                AppUtility.showAlertOneNeutral(getSelfActivity(), "Something went wrong. Product store url is "+productItem.getProduct_store_url());
                            }
                        }
                    });

                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    alert.show();


                }
            });

        }else
        {
            buy.setVisibility(View.GONE);
        }

        // A thumbnail is requested only when its URL is non-null and non-empty; otherwise the
        // image view keeps its layout default.
        if(productItem.getThumbnail() != null && productItem.getThumbnail().length() != 0){
            LoadImage.ImageFinishLoad onFinish = new LoadImage.ImageFinishLoad() {
                @Override
                public void onImageFinishLoad(Bitmap bitmap) {
                    if(bitmap!=null){

                        // Only the first non-null bitmap is kept and shown. Any later one is
                        // recycled at once, so at most one bitmap stays referenced and onDestroy
                        // frees it.
                        if(bitmapThumbnail == null) {
                            bitmapThumbnail = bitmap;
                            thumbnail.setImageBitmap(bitmapThumbnail);
                        }else{
                            bitmap.recycle();
                        }
                    }
                }
            };

            Point screenSize = AppUtility.getScreenSize(getSelfActivity());
            // The image is requested at twice the screen width, e.g. 2160 px on a 1080 px wide
            // screen.
            int widthLoadImage = screenSize.x * 2;

            // The cache file is keyed by component id, item id and the thumbnail image type.
            File fileImage = CacheFileImage.getCacheItem(this, component.getComponentId(), productItem.getItem_id(), ImageType.Thumbnail);
            CacheFileImage.loadAndDownloadFileImage(this, fileImage, productItem.getThumbnail(), widthLoadImage, 0, true, onFinish);
        }
    }

    /**
     * Clears the text views and hides the buy button and counts; priceReal and the thumbnail are
     * left unchanged.
     */
    protected void emptyViewItem()
    {
        price.setText("");
        description.setText("");
        title.setText("");

        buy.setVisibility(View.GONE);
        likeAndCommentItem.setVisibility(View.GONE);
    }

    protected void getDetailContent()
    {
        String token = GlobalData.getSingleton(this).token;
        // Builds the request from the favorite stub's type name and item id, so this is only valid
        // on the fromFavorite path where searchFavoriteItem is set.
        final GetDetailItem getDetailItem = new GetDetailItem(getSelfActivity(), searchFavoriteItem.getType_name(), searchFavoriteItem.getItem_id(), token);
        getDetailItem.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is always dismissed. When the result is null, productItem and
                // the views stay as they were.
                loading.dismiss();
                if(getDetailItem.getResult() != null){
                    productItem = (ProductItem) ComponentType.loadTemplateItem(getDetailItem.getResult(), component.getType(), true);
                    setViewItemContent();
                }
            }
        });

        getDetailItem.executeAjax();

        // The dialog is shown after the request starts, and the finish handler above dismisses it.
        loading = AppUtility.showLoading(loading, getSelfActivity());
    }
}
