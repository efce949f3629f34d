// Stand-in for the Prebid Mobile SDK: only what this project calls, written from its callers.
package org.prebid.mobile;

public class NativeDataAsset extends NativeAsset {
    public enum DATA_TYPE {
        SPONSORED(1), DESC(2), CTATEXT(12);

        private final int id;

        DATA_TYPE(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private DATA_TYPE dataType;
    private int len;

    public void setDataType(DATA_TYPE dataType) {
        this.dataType = dataType;
    }

    public DATA_TYPE getDataType() {
        return dataType;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getLen() {
        return len;
    }
}
