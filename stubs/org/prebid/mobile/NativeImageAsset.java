// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

public class NativeImageAsset extends NativeAsset {
    public enum IMAGE_TYPE {
        ICON(1), MAIN(3), CUSTOM(500);

        private final int id;

        IMAGE_TYPE(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private final int w;
    private final int h;
    private final int wMin;
    private final int hMin;
    private IMAGE_TYPE imageType;

    public NativeImageAsset(int w, int h, int wMin, int hMin) {
        this.w = w;
        this.h = h;
        this.wMin = wMin;
        this.hMin = hMin;
    }

    public void setImageType(IMAGE_TYPE imageType) {
        this.imageType = imageType;
    }

    public IMAGE_TYPE getImageType() {
        return imageType;
    }

    /** Requested width, never below the minimum. */
    public int getW() {
        return Math.max(w, wMin);
    }

    /** Requested height, never below the minimum. */
    public int getH() {
        return Math.max(h, hMin);
    }
}
