package brarilia.protocol;

/**
 * Grade filter of the review list.
 */
public enum ENUM_REVIEW_GRADE {
    ALL(0);

    private final int value;

    ENUM_REVIEW_GRADE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
