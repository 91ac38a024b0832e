package app;

/**
 * The activity that the game's bridge runs in.
 */
public interface JniDelegate {
    void onOrientationChanged(int orientation);
}
