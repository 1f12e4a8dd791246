package brarilia.protocol;

/**
 * Kind of message, sent as the int "type" of a message count request.
 */
public enum ENUM_MESSAGE_TYPE {
    SYSTEM(1),
    ORDER(2);

    private final int value;

    ENUM_MESSAGE_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
