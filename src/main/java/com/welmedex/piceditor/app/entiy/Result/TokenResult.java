package com.welmedex.piceditor.app.entiy.Result;

/**
 * Reply to a token check; it succeeds when the stored token is still valid.
 */
public class TokenResult extends Result {
}
