package com.welrizo.wes.data.trend;

/**
 * Represents the Connection State trend data
 */
public enum ConnectionState {

    /**
     * The colour strings have no leading '#'. ALLOWED is shown with the label "Accepted", not
     * "Allowed".
     */
    ALLOWED(1, "Accepted", "333333"),
    DENIED(2, "Denied", "dd7801");

    private final Integer id;
    private final String displayName;
    private final String displayColour;

    /**
     * Constructor
     *
     * @param id
     * @param displayName
     * @param displayColour
     */
    private ConnectionState(int id, String displayName, String displayColour) {
        this.id = id;
        this.displayName = displayName;
        this.displayColour = displayColour;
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
     * Retrieves the display name for the enum value
     *
     * @return The display name
     */
    public String getDisplayName() {
        return displayName;
    }
    
     /**
     * Retrieves the colour to display for the enum value
     *
     * @return The colour
     */
    public String getDisplayColour() {
        return displayColour;
    }

    /**
     * Retrieves a connection state from a given id
     *
     * @param id The id to find the enum value for
     * @return The enum value for the id
     */
    public static ConnectionState fromId(Integer id) {
        for (final ConnectionState e : values()) {
            // e.id is unboxed because the other side is an int, so this compares values, not
            // Integer references. A null id throws NullPointerException.
            if (e.id == id.intValue()) {
                return e;
            }
        }
        // An unknown id gives null, so callers must check for it.
        return null;
    }
}
