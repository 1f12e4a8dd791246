package brarilia.protocol;

/**
 * What a product or shop list is sorted by, sent as sort_key.
 */
public enum ENUM_SORT_KEY {
    DEFAULT(0),
    POPULAR(1),
    CREDIT(2),
    SALE(3);

    private final int value;

    ENUM_SORT_KEY(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
