/*
 * Lets WebUtils claim each navigation. Claimed URLs, and any URL whose handling throws, are
 * cancelled in the web view; the rest load as the default client would.
 */
package com.galvedex.sdk.activity;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import core.WebUtils;

public final class UrlClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading( @NonNull WebView view, @NonNull WebResourceRequest request )
    {

        String url = request.getUrl().toString();
        boolean handled;
        try
        {
            handled = WebUtils.handleUrl( url );
        }
        catch ( Throwable ignored )
        {
            // A failure inside handleUrl blocks the navigation rather than letting it load.
            return true;
        }
        if ( handled )
        {
            return true;
        }

        return super.shouldOverrideUrlLoading( view, request );
    }
}
