/*
 * Immutable width and height with the origin fixed at 0,0: x and y are not stored, only printed.
 */
package app.ads2;

public final class Position {
    public final int height;
    public final int width;

    public Position(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Position(x=0, y=0, width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(')');
        return sb.toString();
    }

    /**
     * The two zero terms add nothing, so the hash reduces to 31 × width + height; width 2 and
     * height 3 give 65. Equality likewise checks only width and height.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.height) + ((Integer.hashCode(this.width) + ((Integer.hashCode(0) + (Integer.hashCode(0) * 31)) * 31)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Position)) {
            return false;
        }
        Position position = (Position) obj;
        return this.width == position.width && this.height == position.height;
    }
}
