/*
 * Single-method callback that hands a Tokens instance to its implementer.
 */
package com.cyladex.dranefen.controller.plugin.youtubeadd.tokens;

import com.cyladex.dranefen.controller.plugin.youtubeadd.util.Tokens;

public interface TokenRetrievedListener {

    public void onTokensRetrieved(Tokens tokens);
}
