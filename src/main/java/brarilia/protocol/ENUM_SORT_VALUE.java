package brarilia.protocol;

/**
 * Sort order, sent as sort_value.
 */
public enum ENUM_SORT_VALUE {
    DESC(2);

    private final int value;

    ENUM_SORT_VALUE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
