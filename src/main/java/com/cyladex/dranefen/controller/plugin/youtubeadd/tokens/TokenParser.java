package com.cyladex.dranefen.controller.plugin.youtubeadd.tokens;

import com.cyladex.dranefen.controller.plugin.youtubeadd.util.Tokens;
import com.cyladex.json.JSONObject;

/**
 * Reads the token endpoint's JSON reply. A reply without access_token throws, which the caller
 * counts as a failed exchange.
 */
public class TokenParser {
    private Tokens tokens;

    public TokenParser(JSONObject json) {
        tokens = new Tokens(json.getString("access_token"));
    }

    public Tokens getTokens() {
        return tokens;
    }
}
