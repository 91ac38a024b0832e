package ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvedex.sdk.GalveDexSDK;

/**
 * The page of a scene: it reports itself displayed when created and hidden when it finishes, with
 * the reward earned once the page has stayed open for the intent's times seconds.
 */
public abstract class BaseWebActivity extends Activity {
    public View closeButton;
    public TextView closeText;
    public View closeLayout;
    public ImageView rewardImage;
    protected String sk;
    protected int mode;
    protected int times;
    private long shownAt;

    public abstract WebView getWebView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sk = intent.getStringExtra("sk");
        mode = intent.getIntExtra("mode", 0);
        times = intent.getIntExtra("times", 0);
        shownAt = SystemClock.uptimeMillis();
        GalveDexSDK.getListener().onInteractiveAdsDisplayed(sk);
    }

    /** Milliseconds until the reward is earned, 0 once it is. */
    public long rewardDelay() {
        return Math.max(0, shownAt + times * 1000L - SystemClock.uptimeMillis());
    }

    @Override
    public void finish() {
        GalveDexSDK.getListener().onInteractiveAdsHidden(sk, rewardDelay() == 0 ? 1 : 0);
        super.finish();
    }
}
