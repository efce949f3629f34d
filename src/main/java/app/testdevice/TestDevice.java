/*
 * Immutable pair of two test-device flags whose equals and hashCode both compare the two flags
 * field by field.
 */
package app.testdevice;

/**
 * Holds the ad-manager and weldero test-device flags.
 */

public final class TestDevice {
    public final boolean amDevice;
    public final boolean pubDevice;

    public TestDevice(boolean amDevice, boolean pubDevice) {
        this.amDevice = amDevice;
        this.pubDevice = pubDevice;
    }

    public final String toString() {
        return "TestDevice(isAmDevice=" + this.amDevice + ", isPubDevice=" + this.pubDevice + ')';
    }

    /**
     * Hash is 31 times the am flag plus the pub flag, so the four combinations give 0, 1, 31 and
     * 32; for example, am true and pub false gives 31.
     */
    public final int hashCode() {
        int pubValue = 1;
        int amValue = (this.amDevice ? 1 : 0) * 31;
        if (!this.pubDevice) {
            pubValue = 0;
        }
        return amValue + pubValue;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument fails this check and returns false.
        if (!(obj instanceof TestDevice)) {
            return false;
        }
        TestDevice testDevice = (TestDevice) obj;
        if (this.amDevice != testDevice.amDevice) {
            return false;
        }
        if (this.pubDevice != testDevice.pubDevice) {
            return false;
        }
        return true;
    }
}
