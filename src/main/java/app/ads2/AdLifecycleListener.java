/*
 * Callbacks an ad view raises when it is ready, shown, or destroyed.
 */
package app.ads2;

public interface AdLifecycleListener {
    void onAdReady();

    void onAdShowed();

    void onDestroy();
}
