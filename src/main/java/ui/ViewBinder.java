package ui;

import android.view.View;

import com.galvedex.R$string;

public final class ViewBinder {

    private ViewBinder() {}

    /**
     * The close view finishes the page; its text and the reward image tell whether the reward is
     * still to come, and change once it is earned.
     */
    public static void bind(BaseWebActivity activity) {
        activity.closeButton.setOnClickListener(v -> activity.finish());
        long delay = activity.rewardDelay();
        boolean toCome = delay > 0;
        activity.closeText.setText(toCome ? R$string.reward_text_1 : R$string.reward_text);
        activity.rewardImage.setVisibility(toCome ? View.VISIBLE : View.GONE);
        if (toCome) {
            activity.closeText.postDelayed(() -> bind(activity), delay);
        }
    }
}
