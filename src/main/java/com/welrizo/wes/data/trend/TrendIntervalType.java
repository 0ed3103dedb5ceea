package com.welrizo.wes.data.trend;

/**
 * Represents the Trend interval type.
 */
public enum TrendIntervalType {
    
    /**
     * Ids are lengths in seconds. ONE_MONTH is a fixed 30 days, 2592000, not a calendar month.
     */
    ONE_HOUR(3600),
    ONE_DAY(86400),
    ONE_MONTH(60 * 60 * 24 * 30);

    private final Integer id;

    /**
     * Constructor
     *
     * @param id
     */
    private TrendIntervalType(int id) {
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
     * Retrieves a trend interval type from a given id
     *
     * @param id The id to find the enum value for
     * @return The enum value for the id
     */
    public static TrendIntervalType fromId(Integer id) {
        for (TrendIntervalType e : values()) {
            // Compares unboxed values. A null id throws NullPointerException.
            if (e.id == id.intValue()) {
                return e;
            }
        }
        return null;
    }
    
    /**
     * Matches the exact, case-sensitive constant name. Unlike fromId, an unknown or null value
     * throws IllegalArgumentException instead of returning null.
     */
    public static TrendIntervalType get(final String value) {
        for (final TrendIntervalType type : values()) {
            if (type.toString().equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown trend interval - " + value);
    }
}
