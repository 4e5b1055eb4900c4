// Stands in for the YouTube Android Player API's failure reasons: the stand-in player never fails to initialize.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
