/*
 * Shows the comments for one item, loads them page by page from the server into a CommentAdapter,
 * and lets a signed-in user post new comments and delete their own. The first page loads in
 * onCreate; pulling at the end of the list asks for the next page, using the adapter's count as
 * the offset. A successful post reloads from offset 0, which replaces the list. All requests share
 * the inherited loading dialog field, and each finish handler dismisses it. The username refreshed
 * in onResume decides which rows offer Delete, and commentSelected carries the chosen row from the
 * context menu to the delete request.
 */
package com.cyladex.dranefen.controller.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.DeleteComment;
import com.cyladex.dranefen.api.GetCommentItems;
import com.cyladex.dranefen.api.PostComment;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.CommentItem;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.dranefen.itemlist.CommentViewItem;
import com.cyladex.dranefen.util.AppsterizeUtil;
import com.cyladex.dranefen.viewadapter.CommentAdapter;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;

public class BaseCommentListView extends BaseActivityNormalHeader {

    private static String TAG = "commentactivity";
    private ListView listview;
    private EditText postComment;
    private Button buttonComment;
    private CommentAdapter adapter;
    private ArrayList<String> listUsernameOnDownload;
    /**
     * Read from the launching intent's extras and sent with every fetch, post and delete request.
     */
    private int itemId;
    private String type;
    private int widthHeightAvatar;
    /**
     * Refreshed on every onResume; while it is null, no row offers the Delete menu.
     */
    private String username;
    private IrfanPTRLVISV mPullToRefreshScrollView;
    /**
     * Set when the context menu is built for the user's own comment, then read and cleared by the
     * delete request's finish handler.
     */
    private CommentItem commentSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GlobalData global = GlobalData.getSingleton(this);
        appDesign = global.appDesign;

        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // Built from the same extras; its type name becomes the type parameter of each fetch.
        component = new Component(bundle);


        // Bundle.getInt returns 0 when the key is absent, so a missing id is sent as item 0.
        itemId = bundle.getInt("itemId");
        type = component.getType().getName();

        listUsernameOnDownload = new ArrayList<String>();
        // Multiplying before dividing keeps the 3/2 factor; at density 2, 70dp is 140px and this
        // gives 210, while dividing 3/2 first would give 1 and leave 140.
        widthHeightAvatar = AppUtility.dpToPx(70, this) * 3 / 2;

        AppUtility.logD(TAG, "component id " + component.getComponentId());
        setContentView(R.layout.activity_comment_listview);
        setActionBarTitleAndActionBarLine("COMMENT");

        background = (ImageView) findViewById(R.id.background);
        postComment = (EditText) findViewById(R.id.post_comment);
        buttonComment = (Button) findViewById(R.id.button_comment);
        global.applyButtonStyle(buttonComment);

        buttonComment.setOnClickListener(this);


        Typeface RobotoRegular = Fonts.getTypeFace("fonts/Roboto-Regular.ttf", this);
        postComment.setTypeface(RobotoRegular);
        buttonComment.setTypeface(RobotoRegular);
        postComment.setTextColor(appDesign.getSecondaryFontColor());
        setBackground(appDesign);

        // Set a listener to be invoked when the list should be refreshed.
        mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
        // Only a pull at the bottom triggers a refresh, and here a refresh means loading older
        // comments.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        TextView pullText = (TextView) mPullToRefreshScrollView.findViewById(R.id.pull_to_refresh_text);
        pullText.setTextColor(appDesign.getSecondaryFontColor());

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Load the next page of comments.
                loadComponentItem(adapter.getCount(), Constant.LIMIT_DEFAULT_COMMENT, false);
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        listview.setDivider(null);
        listview.setDividerHeight(0);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Looks up the same container again, so the field keeps pointing at the view from
                // the layout.
                mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);

                // The last row is on screen when first plus visible reaches the total; for
                // example, 5 + 5 of 10 rows gives true. The container is told this so the pull at
                // the end can follow the list's own scrolling.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount) {
                    mPullToRefreshScrollView.setListVIewReadyToPullEnd(true);
                } else
                    mPullToRefreshScrollView.setListVIewReadyToPullEnd(false);
            }
        });
        listview.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                ((CommentViewItem) view).recycleImage();
            }
        });
        adapter = new CommentAdapter(this);
        listview.setAdapter(adapter);
        // Starts at offset 0 and shows the loading dialog only for this first page.
        loadComponentItem(adapter.getCount(), Constant.LIMIT_DEFAULT_COMMENT, true);


        listview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Runs once after the first layout and gives the list the container's
                        // measured height, then removes itself so later layout passes keep that
                        // height.
                        ViewGroup.LayoutParams params = listview.getLayoutParams();

                        params.height = mPullToRefreshScrollView.getHeight();

                        listview.setLayoutParams(params);
                        listview.requestLayout();

                        AppsterizeUtil
                                .removeGlobalLayoutListener(listview, this);
                    }
                });
    }

    /**
     * Fetches up to limit comments starting at offset and appends them to the adapter; loading
     * decides whether a dialog is shown. Without a network it only shows an alert and sends
     * nothing.
     */
    public void loadComponentItem(final int offset, int limit, boolean loading) {
        if (AppUtility.isNetworkAvailable(this.getSelfActivity())) {
            final GetCommentItems getComment = new GetCommentItems(this, type, itemId, offset, limit);
            getComment.setFinishHandler(
                    new Runnable() {

                        @Override
                        public void run() {
                            // Ends the pull animation and closes any dialog first, so both clear
                            // even when no data came back.
                            mPullToRefreshScrollView.onRefreshComplete();
                            if (BaseCommentListView.this.loading != null) {
                                BaseCommentListView.this.loading.dismiss();
                                BaseCommentListView.this.loading = null;
                            }
                            if (getComment.isDataRetrieved && getComment.listComment != null) {
                                // Only a non-empty reload from offset 0 clears the list; an empty
                                // first page leaves the old rows on screen.
                                if (offset == 0 && getComment.listComment.length() > 0) {
                                    //clear old items
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // Rows are appended in the order of the returned JSON array.
                                for (int i = 0; i < getComment.listComment.length(); i++) {
                                    CommentItem commentItem = new CommentItem(getComment.listComment.getJSONObject(i));
                                    AppUtility.logD(TAG, "add item " + i);
                                    adapter.add(commentItem);
                                }
                            }
                        }
                    });
            getComment.executeAjax();
            // The dialog opens after the request starts; the finish handler above closes it.
            if (loading)
                this.loading = AppUtility.showLoading(
                        this.loading, this);
        } else {
            AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == buttonComment.getId()) {
            // Without a token the button opens the login screen instead of posting.
            if (GlobalData.getSingleton(this).token == null) {

                Intent intent = getLoginIntent();
                startActivity(intent);
            } else {
                // Empty text is ignored, and no request is made.
                if (postComment.getText().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(postComment.getWindowToken(), 0);
                    final PostComment post = new PostComment(this, null, itemId, GlobalData.getSingleton(this).token, postComment.getText().toString());
                    post.setFinishHandler(
                            new Runnable() {

                                @Override
                                public void run() {
                                    // Status 201 counts as success. The reload passes false, so it
                                    // opens no second dialog, and its finish handler closes the
                                    // dialog opened below for this post.
                                    if (post.code == 201) {
                                        AppUtility.doToast(BaseCommentListView.this, "Success posting comment");
                                        loadComponentItem(0, Constant.LIMIT_DEFAULT_COMMENT, false);
                                        // The text is cleared only on success, so a failed comment
                                        // stays in place to retry.
                                        postComment.setText("");
                                    } else {
                                        if (loading != null) {
                                            loading.dismiss();
                                            loading = null;
                                        }
                                        AppUtility.doToast(BaseCommentListView.this, "Failed posting comment");
                                    }
                                }

                            });
                    loading = AppUtility.showLoading(loading, this);
                    post.executeAjax();
                }
            }
        }
    }

    @Override
    public Intent getLoginIntent() {
        return new Intent(this, BaseLogin.class);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        username = GlobalData.getSingleton(this.getSelfActivity()).userName;
        // Refreshed here so that a login done on another screen counts when the user returns; the
        // delete request sends this token.
        access_token = GlobalData.getSingleton(this.getSelfActivity()).token;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        // Offers Delete only on comment rows whose author equals the current username.
        if (view instanceof CommentViewItem) {
            CommentItem c = ((CommentViewItem) view).getCommentItem();
            if (username != null)
                if (c.getUsername().equals(username)) {
                    commentSelected = c;
                    menu.add("Delete");
                }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu item is matched by its title, so this string must equal the one added in
        // onCreateContextMenu.
        if (item.getTitle().equals("Delete")) {
            final DeleteComment deleteComment = new DeleteComment(getSelfActivity(), itemId, commentSelected.getCommentId(), access_token);
            final Runnable run = new Runnable() {

                @Override
                public void run() {
                    if (loading != null) {
                        loading.dismiss();
                        loading = null;
                    }
                    if (deleteComment.success) {
                        // The row is removed locally only after the server reports success; on
                        // failure only the dialog closes.
                        adapter.remove(commentSelected);
                        adapter.notifyDataSetChanged();
                        commentSelected = null;
                        return;
                    }
                }
            };
            deleteComment.setFinishHandler(run);
            deleteComment.executeAjax();
            loading = AppUtility.showLoading(loading,  getSelfActivity());
            return true;
        }

        // Any other item is left to the default handling.
        return false;
    }

}
