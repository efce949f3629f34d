package ad.hide;

// Called when an ad is hidden
public interface HideListener {
    /**
     * Implementations notify the ad owner, then its optional showed listener.
     */
    void onHide();
}
