package brarilia.protocol;

/**
 * Status of a coupon; the numbers are those of ENUM_CASHGIFT_STATUS.
 */
public enum ENUM_COUPON_STATUS {
    AVAILABLE(0);

    private final int value;

    ENUM_COUPON_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
