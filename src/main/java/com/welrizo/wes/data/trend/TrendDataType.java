package com.welrizo.wes.data.trend;

/**
 * Represents the Trend data type.
 */
public enum TrendDataType {
    
    CONNECTION(1),
    FILTERING(2);

    private final Integer id;

    /**
     * Constructor
     *
     * @param id
     */
    private TrendDataType(int id) {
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
     * Retrieves a trend data type from a given id
     *
     * @param id The id to find the enum value for
     * @return The enum value for the id
     */
    public static TrendDataType fromId(Integer id) {
        for (TrendDataType e : values()) {
            // Compares unboxed values, not Integer references. A null id throws
            // NullPointerException.
            if (e.id == id.intValue()) {
                return e;
            }
        }
        // An unknown id gives null.
        return null;
    }  
}
