/*
 * Checked load failure whose only payload is a retry flag.
 */
package ad.config;

public final class AdLoadException extends Exception {
    public final boolean isRetryable;

    public AdLoadException(boolean retryable) {
        this.isRetryable = retryable;
    }
}
