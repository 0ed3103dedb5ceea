package com.welrizo.wes.data.trend;

/**
 * Represents the Email Disposition trend data.
 */
public enum EmailDisposition {

    INBOUND(1),
    OUTBOUND(2);

    private final Integer id;

    /**
     * Constructor
     *
     * @param id
     */
    private EmailDisposition(int id) {
        this.id = id;
    }

    /**
     * Retrieves the unique id for the enum value
     *
     * @return The unique id
     */
    public Integer getId() {
        return this.id;
    }

    /**
     * Retrieves an email disposition from a given id
     *
     * @param id The id to find the enum value for
     * @return The enum value for the id
     */
    public static EmailDisposition fromId(Integer id) {
        for (EmailDisposition e : values()) {
            // Compares unboxed values, not Integer references. A null id throws
            // NullPointerException.
            if (e.id == id.intValue()) {
                return e;
            }
        }
        // An unknown id, including -1, gives null.
        return null;
    }

}
