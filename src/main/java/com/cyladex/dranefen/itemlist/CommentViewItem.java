/*
 * A comment row built from the custom_comment layout, showing the username, the text and the
 * relative time, with a circular thumbnail filled in later. It implements ListViewItem, so a list
 * can set, hide, measure and recycle the thumbnail and stamp each row with a timestamp.
 */
package com.cyladex.dranefen.itemlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseCommentListView;
import com.cyladex.dranefen.customui.CircularImageView;
import com.cyladex.dranefen.data.other.CommentItem;

public class CommentViewItem extends LinearLayout implements ListViewItem {
	private TextView time, username, comment;
	private CommentItem commentItem;
	private CircularImageView thumbnail;
	protected Bitmap bitmap;
	/**
	 * Stays 0 until setTimestamp is called; the constructor does not set it.
	 */
	private long timestamp;

	@SuppressLint("InflateParams")
	public CommentViewItem(BaseCommentListView activity,
			CommentItem commentItem, int color1, int color2) {
		super(activity);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.custom_comment, null));

		this.commentItem = commentItem;

		time = (TextView) findViewById(R.id.time);
		username = (TextView) findViewById(R.id.username);
		comment = (TextView) findViewById(R.id.comment);
		thumbnail = (CircularImageView) findViewById(R.id.thumbnail);

		// color1 goes to the username only, and color2 to both the time and the comment text.
		username.setTextColor(color1);
		time.setTextColor(color2);
		comment.setTextColor(color2);

		username.setText(this.commentItem.getUsername());
		comment.setText(this.commentItem.getContent());
		time.setText(this.commentItem.getTimeDiff());
	}

	public CommentItem getCommentItem() {
		return this.commentItem;
	}

	/**
	 * Lets a row be reused for another comment; the thumbnail is left as it was, so the caller
	 * must reset it.
	 */
	public void setItem(CommentItem commentItem) {
		this.commentItem = commentItem;
		username.setText(this.commentItem.getUsername());
		comment.setText(this.commentItem.getContent());
		time.setText(this.commentItem.getTimeDiff());
	}

	public void setImage(Bitmap bm) {
		// The previous bitmap is recycled first, so each row owns at most one bitmap at a time.
		recycleImage();
		bitmap = bm;
		thumbnail.setImageBitmap(bm);
		thumbnail.setVisibility(View.VISIBLE);
	}

	public void setImage(Drawable bm) {
		// The bitmap reference is cleared because a Drawable is not owned here, so recycleImage
		// will not recycle anything for it.
		bitmap = null;
		thumbnail.setImageDrawable(bm);
		thumbnail.setVisibility(View.VISIBLE);
	}

	public void recycleImage() {
		if (bitmap != null) {
			thumbnail.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	public void setThumbnailInvisible() {
		thumbnail.setVisibility(View.INVISIBLE);
	}

	public void setThumbnailVisible() {
		thumbnail.setVisibility(View.VISIBLE);
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Returns 0 until the thumbnail has been laid out.
	 */
	public int getThumbnailWidth() {
		return thumbnail.getWidth();
	}

	public int getThumbnailHeight() {
		return thumbnail.getHeight();
	}
}
