/*
 * Carries the url that the sharings/url call returns for one sharing.
 */
package com.welmedex.piceditor.app.entiy.Result;

public class UrlResult extends Result {

    public String url;

}
