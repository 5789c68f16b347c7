package app.flyer.core.callback;

/**
 * Callback delivering a chosen poster: its category, its id and whether it is locked.
 */
public interface SizeCallback {
    void onPosterChosen(int catId, int postId, boolean locked);
}
