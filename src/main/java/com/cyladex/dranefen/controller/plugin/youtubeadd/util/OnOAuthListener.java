/*
 * Callback pair: one method receives a response string, the other signals refusal with no data.
 */
package com.cyladex.dranefen.controller.plugin.youtubeadd.util;

public interface OnOAuthListener {
    public void onAuthorized(String response);
    public void onRefused();
}
