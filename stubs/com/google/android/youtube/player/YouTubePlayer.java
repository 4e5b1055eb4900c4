// Stands in for the YouTube Android Player API's player: it keeps what it is asked to cue; nothing plays.
package com.google.android.youtube.player;

public class YouTubePlayer {

    public static final int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    public interface Provider {
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    private int fullscreenControlFlags;
    private String cuedVideoId;

    YouTubePlayer() {
    }

    public void addFullscreenControlFlag(int controlFlag) {
        fullscreenControlFlags |= controlFlag;
    }

    public void cueVideo(String videoId) {
        cuedVideoId = videoId;
    }
}
