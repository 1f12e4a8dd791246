package brarilia.protocol;

/**
 * Status of an order, as the int the order screens filter by: unpaid, paid (awaiting shipment),
 * shipped, finished.
 */
public enum ENUM_ORDER_STATUS {
    CREATED(0), PAID(1), DELIVERING(2), FINISHED(3);

    private final int value;

    ENUM_ORDER_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
