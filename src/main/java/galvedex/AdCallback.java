/*
 * Callback target for ad reports: onAdUpdate receives status updates and onAdDismissed receives
 * dismissals.
 */
package galvedex;

import com.nf.ad.AdInfo;

public class AdCallback {

    public void onAdUpdate(AdInfo data) {
        throw null;
    }

    public void onAdDismissed(AdInfo data) {
        throw null;
    }
}
