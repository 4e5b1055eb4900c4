package com.cyladex.dranefen.controller.plugin.youtubeadd.util;

/**
 * The OAuth token that the Google sign-in gave for the user, which authorizes the YouTube calls.
 */
public class Tokens {
    private String accessToken;

    public Tokens(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
