/*
 * List row that shows a thumbnail, a title joined with its poster, and like and comment counts
 * with icons. The constructor inflates the layout, tints the icons, hides the actions the
 * Component disables and then binds the given item through setItem. setItem either shows the
 * statistics cached on the TemplateItem or, when there are none and a login token exists, starts a
 * GetItemStatistic request. Its callback stores the result on the item and fills in the counts.
 * onClick opens the login or comment screen, or toggles the like both locally and on the server.
 */
package com.cyladex.dranefen.templatelist.layout111;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetItemStatistic;
import com.cyladex.dranefen.api.LikeAndFavorite;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.other.BaseCommentListView;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.DetailStatistic;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.dranefen.templatelist.TemplateItemView;

public class TemplateItemView111 extends LinearLayout implements TemplateItemView, View.OnClickListener{
    private LinearLayout containerAction;
    private ImageView thumbnail;
    private TextView countLike;
    private TextView countComment;
    private TextView title;
    private ImageView like;
    private ImageView comment;

    protected Bitmap bitmap;
    private int position;
    private long timestamp;
    /**
     * Item currently bound; the statistics callback compares against it to detect that the view
     * was rebound.
     */
    private TemplateItem templateItem;
    private Drawable drawLike;
    private Drawable drawNotLike;
    private Drawable drawComment;

    private Component component;

    @SuppressLint("InflateParams")
    public TemplateItemView111(BaseActivityComponent activity, TemplateItem item, int primaryTextColor,
                               Typeface TitleTypeface, Component component, int position) {
        super(activity);

        this.component = component;
        this.position = position;

        LayoutInflater vi = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated against this view without attaching, so the XML layout attributes are read as
        // LinearLayout parameters before addView adds the child.
        addView(vi.inflate(R.layout.custom_template_item111, this, false));

        title = (TextView) findViewById(R.id.title);
        countLike = (TextView) findViewById(R.id.count_like);
        countComment = (TextView) findViewById(R.id.count_comment);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        like = (ImageView) findViewById(R.id.like);
        comment = (ImageView) findViewById(R.id.comment);
        containerAction = (LinearLayout) findViewById(R.id.container_action);

        // The container is made clickable, but onClick matches neither branch for it, so its taps
        // do nothing.
        containerAction.setOnClickListener(this);

        like.setOnClickListener(this);
        comment.setOnClickListener(this);

        // mutate gives each row its own drawable state, so the color filters below do not tint
        // other users of the same resources.
        drawLike = ContextCompat.getDrawable(getContext(), R.drawable.pidioo_like).mutate();
        drawNotLike = ContextCompat.getDrawable(getContext(), R.drawable.pidioo_not_like).mutate();
        drawComment = ContextCompat.getDrawable(getContext(), R.drawable.pidioo_comment).mutate();

        // MULTIPLY keeps the icon shape and shades it: red for a liked item, the text color
        // otherwise.
        drawLike.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        drawNotLike.setColorFilter(primaryTextColor, PorterDuff.Mode.MULTIPLY);
        drawComment.setColorFilter(primaryTextColor, PorterDuff.Mode.MULTIPLY);

        comment.setImageDrawable(drawComment);

        // Any nonzero flag counts as enabled; with both at 0 the whole action area goes, otherwise
        // only the disabled icon is hidden.
        if(component.getEnableLike() == 0 && component.getEnableComment() == 0){
            containerAction.setVisibility(GONE);
        } else{
            if(component.getEnableLike() == 0){
                like.setVisibility(GONE);
            }
            if(component.getEnableComment() == 0){
                comment.setVisibility(GONE);
            }
        }

        title.setTypeface(TitleTypeface);
        title.setTextColor(primaryTextColor);

        countLike.setTypeface(TitleTypeface);
        countLike.setTextColor(primaryTextColor);

        countComment.setTypeface(TitleTypeface);
        countComment.setTextColor(primaryTextColor);
        setItem(item);
    }

    @Override
    public void setItem (final TemplateItem item){
        templateItem = item;
        if(item.getDetailStatistic() == null){
            // placeholder values until the statistics are loaded
            like.setImageDrawable(drawNotLike);
            countComment.setText("0");
            countLike.setText("0");

            GlobalData globalData = GlobalData.getSingleton(getContext());
            // Without a token no request is made, and the zero placeholders stay until the item is
            // bound again with statistics.
            if(globalData.token != null) {
                final GetItemStatistic getDetailItem = new GetItemStatistic(getContext(),
                        component.getType().getName(), item.getTemplateItemId(), globalData.token);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result if the request returned nothing or the view was rebound
                        // meanwhile, e.g. a response for item 7 arriving after the view moved to
                        // item 9; in that case the statistics are not stored on item 7 either.
                        if(getDetailItem.getResult() != null &&
                                item.getTemplateItemId() == templateItem.getTemplateItemId()) {

                            Gson gson = new Gson();
                            // The result's string form is parsed as JSON into a DetailStatistic,
                            // which is then cached on the item so later binds need no request.
                            DetailStatistic ds = gson.fromJson(getDetailItem.getResult().toString(),
                                    DetailStatistic.class);
                            item.setDetailStatistic(ds);

                            if (item.getDetailStatistic().isLike()) {
                                like.setImageDrawable(drawLike);
                            } else {
                                like.setImageDrawable(drawNotLike);
                            }

                            countComment.setText("" + ds.getCommentCount());
                            countLike.setText("" + ds.getLikeCount());
                        }
                    }
                };
                getDetailItem.setFinishHandler(runnable);
                getDetailItem.executeAjax();
            }
        }
        else {
            // Cached statistics are shown without a request, which is why BaseTemplateList111
            // clears them on resume to force a new fetch.
            if(item.getDetailStatistic().isLike()){
                like.setImageDrawable(drawLike);
            } else {
                like.setImageDrawable(drawNotLike);
            }

            countComment.setText("" + item.getDetailStatistic().getCommentCount());
            countLike.setText("" + item.getDetailStatistic().getLikeCount());
        }
        // Title and poster are joined with " - ", so a null poster appears as the word null.
        title.setText(item.getTemplateTitle() + " - " + item.getTemplatePoster());
    }

    @Override
    public void onClick(View v) {
        GlobalData globalData = GlobalData.getSingleton(getContext());
        // Both actions send a user without a token to the login screen instead.
        if(v.equals(comment)){
            if(globalData.token == null){
                Intent i  = new Intent(getContext(), BaseLogin.class);
                getContext().startActivity(i);
            } else {
                Intent i = new Intent(getContext(), BaseCommentListView.class);
                // saveToIntent returns the intent to use, and the item id travels as the itemId
                // extra.
                i = component.saveToIntent(i);
                i.putExtra("itemId", templateItem.getTemplateItemId());
                getContext().startActivity(i);
            }
        } else if(v.equals(like)) {
            if (globalData.token == null) {
                Intent i = new Intent(getContext(), BaseLogin.class);
                getContext().startActivity(i);
            } else {
                LikeAndFavorite likeAndFavorite = new LikeAndFavorite(getContext(), globalData.token);
                // Until statistics have loaded, a like tap does nothing, since there is no flag or
                // count to toggle.
                if(templateItem.getDetailStatistic() != null) {
                    // The count changes locally right after the server call is issued, without
                    // waiting for a reply: e.g. a liked item at 4 becomes unliked at 3.
                    int likeValue = templateItem.getDetailStatistic().getLikeCount();
                    if (templateItem.getDetailStatistic().isLike()) {
                        likeAndFavorite.deleteLike(templateItem.getTemplateItemId());
                        templateItem.getDetailStatistic().setInverseIs_like();

                        like.setImageDrawable(drawNotLike);
                        likeValue--;
                        templateItem.getDetailStatistic().setLike_count(likeValue);
                        countLike.setText("" + likeValue);
                    } else {
                        likeAndFavorite.sendLike(templateItem.getTemplateItemId());
                        templateItem.getDetailStatistic().setInverseIs_like();

                        like.setImageDrawable(drawLike);
                        likeValue++;
                        templateItem.getDetailStatistic().setLike_count(likeValue);
                        countLike.setText("" + likeValue);
                    }
                }
            }
        }
    }

    @Override
    public void setImage(Bitmap bm) {
        bitmap = bm;
        // Stored so recycleImage and getImageBitmap can reach it; setDefauldDrawable leaves it in
        // place.
        thumbnail.setImageBitmap(bm);
        thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDefauldDrawable(Drawable drawable) {
        thumbnail.setImageDrawable(drawable);
    }

    @Override
    public void recycleImage() {
        // Clears the image first so the thumbnail never draws a recycled bitmap; nulling the field
        // makes a repeated call do nothing.
        if (bitmap != null) {
            thumbnail.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public Bitmap getImageBitmap() {
        return bitmap;
    }

    @Override
    public void setThumbnailInvisible() {
        thumbnail.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setThumbnailVisible() {
        thumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getThumbnailWidth() {
        // 0 until the thumbnail has been laid out.
        return thumbnail.getWidth();
    }

    @Override
    public int getThumbnailHeight() {
        return thumbnail.getHeight();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        // Updated by the adapter on reuse; the constructor sets the first value.
        this.position = position;
    }
}
