/*
 * Single-method callback interface that passes one URL string to its implementer.
 */
package com.cyladex.dranefen.controller.plugin.youtubeadd.util;

public interface OnOAuthCallbackListener {
    public void onOAuthCallback(String url);
}
