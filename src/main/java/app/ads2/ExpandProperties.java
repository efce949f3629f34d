/*
 * Immutable expand settings (width, height and a custom-close flag) compared by value; the modal
 * flag is not stored and always prints as true.
 */
package app.ads2;

public final class ExpandProperties {
    public final int height;
    public final boolean useCustomClose;
    public final int width;

    public ExpandProperties(int width, int height, boolean useCustomClose) {
        this.width = width;
        this.height = height;
        this.useCustomClose = useCustomClose;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ExpandProperties(width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", useCustomClose=");
        sb.append(this.useCustomClose);
        sb.append(", isModal=true)");
        return sb.toString();
    }

    /**
     * Folds in width, height and the flag (1 or 0), then adds a constant 1 for the fixed modal
     * value. Example: width 1, height 2 and false give ((2 + 31) × 31 + 0) × 31 + 1 = 31714.
     */
    @Override
    public final int hashCode() {
        return ((((Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31)) * 31) + (this.useCustomClose ? 1 : 0)) * 31) + 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExpandProperties)) {
            return false;
        }
        ExpandProperties expandProperties = (ExpandProperties) obj;
        return this.width == expandProperties.width && this.height == expandProperties.height && this.useCustomClose == expandProperties.useCustomClose;
    }
}
