/*
 * Starts Android view intents from a single shared instance. One opens the calling activity's own
 * package page through a market URI, and the other opens any URL from the shared application
 * context.
 */
package market;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import core.ContextProvider;

public final class MarketHelper {
    private static final MarketHelper instance = new MarketHelper();

    private MarketHelper() {}

    public static MarketHelper getInstance() {
        return instance;
    }

    /** Opens this app's page in the store. */
    public void launchMarket(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The flag is needed because startActivity is called on a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextProvider.getContext().startActivity(intent);
    }
}
