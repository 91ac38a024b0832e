// Stand-in for androidx ConstraintLayout (not the real library): a FrameLayout with the layout
// params fields that the code sets.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public int startToStart = -1;
        public int topToTop = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
