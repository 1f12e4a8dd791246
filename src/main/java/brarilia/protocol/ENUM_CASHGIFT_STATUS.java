package brarilia.protocol;

/**
 * Status of a cash gift, as sent in the list request and the gift's status.
 */
public enum ENUM_CASHGIFT_STATUS {
    AVAILABLE(0),
    USED(1),
    EXPIRED(2);

    private final int value;

    ENUM_CASHGIFT_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
