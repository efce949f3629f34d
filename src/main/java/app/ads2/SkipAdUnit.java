/*
 * Mutable record of show limits and counters (maxShow, maxTime, currentShow and startTime) with
 * value equality over all four.
 */
package app.ads2;

public final class SkipAdUnit {
    public long currentShow;
    public long maxShow;
    public long maxTime;
    public long startTime;

    public SkipAdUnit(long maxShow, long maxTime, long currentShow, long startTime) {
        this.maxShow = maxShow;
        this.maxTime = maxTime;
        this.currentShow = currentShow;
        this.startTime = startTime;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SkipAdUnit(maxShow=");
        sb.append(this.maxShow);
        sb.append(", maxTime=");
        sb.append(this.maxTime);
        sb.append(", currentShow=");
        sb.append(this.currentShow);
        sb.append(", startTime=");
        sb.append(this.startTime);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Each field is folded in with multiplier 31, so with all four fields equal to 1 the hash is
     * ((1×31 + 1)×31 + 1)×31 + 1 = 30784. The fields are mutable and feed this hash, so changing
     * one while the object is a key in a hash-based collection leaves it stored under its old
     * hash.
     */
    @Override
    public final int hashCode() {
        return Long.hashCode(this.startTime) + ((Long.hashCode(this.currentShow) + ((Long.hashCode(this.maxTime) + (Long.hashCode(this.maxShow) * 31)) * 31)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkipAdUnit)) {
            return false;
        }
        SkipAdUnit skipAdUnit = (SkipAdUnit) obj;
        return this.maxShow == skipAdUnit.maxShow && this.maxTime == skipAdUnit.maxTime && this.currentShow == skipAdUnit.currentShow && this.startTime == skipAdUnit.startTime;
    }
}
