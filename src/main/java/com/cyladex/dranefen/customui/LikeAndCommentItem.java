/*
 * Compound view that inflates a like/comment layout into itself, keeps references to its two icons
 * and two counters, and shows 0 for both until setLikeAndComment is called. setAppearance takes
 * icons and text colour from the shared theme data. With forceWhite set it uses white icons and
 * white text; otherwise it uses the theme's normal icons and the app design's secondary font
 * colour. The flag is read only in setAppearance, so setForceWhite must come before that call to
 * have any effect.
 */
package com.cyladex.dranefen.customui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.theme.BodyIconTheme;

public class LikeAndCommentItem extends LinearLayout{

    private ImageView imageLike;
    private ImageView imageComment;

    private TextView textLike;
    private TextView textComment;

    /**
     * False after every constructor; read only by setAppearance.
     */
    private boolean forceWhite;

    public LikeAndCommentItem(Context context, AttributeSet att) {
        super(context, att);
        constructor(context);
    }

    @SuppressLint("NewApi")
    public LikeAndCommentItem(Context context, AttributeSet att, int defStyle) {
        super(context, att, defStyle);
        constructor(context);
    }

    public LikeAndCommentItem(Context context) {
        super(context);
        constructor(context);
    }

    public void setForceWhite(boolean val){
        forceWhite = val;
    }

    private void constructor(Context context) {
        forceWhite = false;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added, so it becomes this LinearLayout's
        // single child and its root layout_* attributes are not applied.
        addView(li.inflate(R.layout.custom_like_and_favorite, null));

        // These lookups run after addView so they can find views inside the inflated child.
        imageLike = (ImageView) findViewById(R.id.imageLike);
        imageComment = (ImageView) findViewById(R.id.imageComment);
        textLike = (TextView) findViewById(R.id.textLike);
        textComment = (TextView) findViewById(R.id.textComment);
        textLike.setText("0");
        textComment.setText("0");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setAppearance(Activity act){
        GlobalData global = GlobalData.getSingleton(act);
        BodyIconTheme bodyTheme = global.bodyTheme;

        if(forceWhite){
            this.imageLike.setImageResource(bodyTheme.icon_like_white);
            this.imageComment.setImageResource(bodyTheme.icon_comment_white);

            // The white colour comes from resources; the non-forced branch takes its colour from
            // the app design instead.
            int color = act.getResources().getColor(R.color.white);
            this.textLike.setTextColor(color);
            this.textComment.setTextColor(color);
        }
        else{
            this.imageLike.setImageResource(bodyTheme.icon_like);
            this.imageComment.setImageResource(bodyTheme.icon_comment);

            int color = global.appDesign.getSecondaryFontColor();
            this.textLike.setTextColor(color);
            this.textComment.setTextColor(color);
        }
    }

    /**
     * Counts are shown as plain decimal text, for example 1200 as "1200", with no grouping or
     * abbreviation.
     */
    public void setLikeAndComment(int like, int comment){
        textLike.setText(""+like);
        textComment.setText(""+comment);

    }
}
