/*
 * Each step starts the next one from a callback. onCreate opens the sign-in page, and
 * onPageStarted catches the redirect and passes it to onOAuthCallback, which calls onAuthorized or
 * onRefused. Each finish handler then starts the next request, so the token exchange leads to the
 * video request, showVideos and saveVideo in that order. The three requests share the single
 * loading dialog, and a failed exchange or video request ends in an alert that is given
 * runnableFinish.
 */
package com.cyladex.dranefen.controller.plugin.youtubeadd;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.app.ProgressDialog;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetYoutubeVideo;
import com.cyladex.dranefen.api.PostSaveVideo;
import com.cyladex.dranefen.api.PostYoutubeAuthToGetToken;
import com.cyladex.dranefen.controller.BaseActivity;
import com.cyladex.dranefen.controller.plugin.youtubeadd.tokens.TokenRetrievedListener;
import com.cyladex.dranefen.controller.plugin.youtubeadd.util.OnOAuthCallbackListener;
import com.cyladex.dranefen.controller.plugin.youtubeadd.util.OnOAuthListener;
import com.cyladex.dranefen.controller.plugin.youtubeadd.util.Tokens;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;

/**
 * "Add Video": the user signs in to Google in a WebView, the code that the redirect carries is
 * exchanged for tokens, the user's own YouTube videos are listed, and the one tapped is saved to
 * the app's video component. The views are built in code.
 */
public class OAuthActivity extends BaseActivity implements OnOAuthCallbackListener, OnOAuthListener,
        TokenRetrievedListener {
    /**
     * The query parameters for this endpoint are appended in onCreate, and the page itself is
     * shown inside the WebView.
     */
    private static final String AUTH_URL = "https://accounts.google.com/o/oauth2/auth";
    // PostYoutubeAuthToGetToken sends the same redirect_uri with the code.
    private static final String REDIRECT_URI = "http://localhost";
    /**
     * Each request shows this dialog through showLoading just before it starts, and its finish
     * handler dismisses it. The requests run one after another, so at most one is showing at a
     * time.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Nothing answers on the redirect address, so it is only read, not loaded.
                if (url.startsWith(REDIRECT_URI)) {
                    view.stopLoading();
                    onOAuthCallback(url);
                }
            }
        });
        setContentView(webView);

        // response_type=code asks Google for a one-time code that onAuthorized exchanges for
        // tokens. The readonly scope only allows reading the user's channel data.
        Uri uri = Uri.parse(AUTH_URL).buildUpon()
                .appendQueryParameter("client_id", getString(R.string.google_outh))
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", "https://www.googleapis.com/auth/youtube.readonly")
                .build();
        webView.loadUrl(uri.toString());
    }

    /**
     * The redirect carries code=... when the user allowed access, and error=... otherwise.
     */
    @Override
    public void onOAuthCallback(String url) {
        String code = Uri.parse(url).getQueryParameter("code");
        if (code != null) {
            onAuthorized(code);
        } else {
            onRefused();
        }
    }

    @Override
    public void onAuthorized(String response) {
        final PostYoutubeAuthToGetToken postCode = new PostYoutubeAuthToGetToken(this, response);
        postCode.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                // isDataRetrieved is false both when the request fails and when TokenParser finds
                // no access_token in the reply.
                if (postCode.isDataRetrieved) {
                    onTokensRetrieved(postCode.tokens);
                } else {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "YouTube sign in failed", runnableFinish, runnableFinish);
                }
            }
        });
        // The dialog is shown after the finish handler is set and before the request runs, so the
        // handler's dismiss always finds it.
        loading = AppUtility.showLoading(loading, this);
        postCode.executeAjax();
    }

    @Override
    public void onRefused() {
        AppUtility.showAlertOneNeutral(getSelfActivity(), "Access to YouTube was refused", runnableFinish, runnableFinish);
    }

    @Override
    public void onTokensRetrieved(Tokens tokens) {
        // Only the access token is used, and it is not kept, so each time this screen opens the
        // user has to sign in again.
        final GetYoutubeVideo getVideo = new GetYoutubeVideo(this, tokens.getAccessToken(), 50, null);
        getVideo.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                if (getVideo.isDataRetrieved) {
                    showVideos(getVideo.listVideo);
                } else {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "Failed to get your videos", runnableFinish, runnableFinish);
                }
            }
        });
        loading = AppUtility.showLoading(loading, this);
        getVideo.executeAjax();
    }

    private void showVideos(final ArrayList<YoutubeVideo> videos) {
        ArrayList<String> titles = new ArrayList<>();
        // Titles are added in the same order as videos, so a list position is also an index into
        // videos.
        for (YoutubeVideo video : videos) {
            titles.add(video.title);
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveVideo(videos.get(position));
            }
        });
        // The list takes the place of the WebView as the screen's content.
        setContentView(list);
    }

    /**
     * The video goes to the first video component of the app.
     */
    private void saveVideo(YoutubeVideo video) {
        GlobalData global = GlobalData.getSingleton(this);
        // When no component is of type VIDEOS, compId stays 0 and the request is still sent with
        // it.
        int compId = 0;
        for (Component comp : global.componentsData) {
            if (comp.getType() == ComponentType.VIDEOS) {
                compId = comp.getComponentId();
                break;
            }
        }

        // global.token is the app's own login, which is separate from the YouTube access token
        // used above.
        final PostSaveVideo postVideo = new PostSaveVideo(this, video, compId, global.token);
        postVideo.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                loading.dismiss();
                if (postVideo.success) {
                    AppUtility.doToast(getSelfActivity(), "Video added");
                    // The screen closes only on success. After a failure the list stays up, so the
                    // user can tap a video again.
                    finish();
                } else {
                    AppUtility.showAlertOneNeutral(getSelfActivity(), "Failed to add video");
                }
            }
        });
        loading = AppUtility.showLoading(loading, this);
        postVideo.executeAjax();
    }
}
