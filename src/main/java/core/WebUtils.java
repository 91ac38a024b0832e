package core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import bridge.ActivityHolder;

import com.galvedex.sdk.GalveDexSDK;
import com.galvedex.sdk.activity.GalveDexPreLoadWebViewActivity;
import com.galvedex.sdk.activity.UrlClient;

import java.util.Set;

public final class WebUtils {

    private WebUtils() {}

    /**
     * On the main thread: creates the preload web view, loads the preload scene into it, and
     * reports the SDK as initialised.
     */
    public static void init(Set<String> loaded, String preloadSk, String gaid) {
        new Handler(Looper.getMainLooper()).post(() -> {
            WebView webView = createWebView();
            GalveDexPreLoadWebViewActivity.activityHolder = new ActivityHolder(null);
            webView.addJavascriptInterface(GalveDexPreLoadWebViewActivity.activityHolder, "GalveDexActivityInterface");
            webView.loadUrl(String.format(GalveDexSDK.getPreloadPlacementUrl(), preloadSk, gaid));
            GalveDexPreLoadWebViewActivity.preloadWebView = webView;
            loaded.add(preloadSk);
            GalveDexSDK.setSDKInit(true);
            GalveDexSDK.getListener().onInitSuccess();
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static WebView createWebView() {
        WebView webView = new WebView(ContextProvider.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new UrlClient());
        return webView;
    }

    /**
     * A page of the ad server answers false and loads in the bridged view; any other link is
     * opened outside and answers true.
     */
    public static boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if ("https".equals(uri.getScheme()) && Uri.parse(GalveDexSDK.getPreloadPlacementUrl()).getHost().equals(uri.getHost())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextProvider.getContext().startActivity(intent);
        return true;
    }
}
