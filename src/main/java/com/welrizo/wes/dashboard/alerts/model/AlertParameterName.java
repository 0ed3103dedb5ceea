/*
 * Fixed set of parameter names an alert can carry, each tagged with the value type it is expected
 * to hold. Alert's addOrUpdateParameter methods take the type from the overload that is called,
 * not from this tag.
 */
package com.welrizo.wes.dashboard.alerts.model;

public enum AlertParameterName {

    COMPONENT_NAME( AlertParameterType.STRING ),
    QUEUE_NAME(     AlertParameterType.STRING ),
    TASK_NAME(      AlertParameterType.STRING ),
    LAST_GOOD(      AlertParameterType.TIME ),
    LAST_CHECKED(   AlertParameterType.TIME ),
    RETRIES(        AlertParameterType.NUMBER ),
    NEXT_RETRY(     AlertParameterType.TIME ),
    CONNECTIONS(    AlertParameterType.NUMBER ),
    MESSAGES(       AlertParameterType.NUMBER ),
    TIME_PERIOD(    AlertParameterType.NUMBER ),
    CURRENT_SIZE(   AlertParameterType.NUMBER ),
    MAXIMUM_SIZE(   AlertParameterType.NUMBER ),
    PERCENTAGE_SIZE(AlertParameterType.NUMBER ),
    SERVER_NAME(    AlertParameterType.STRING ),
    PORT_NUMBER(    AlertParameterType.NUMBER ),
    EXPIRY_DATE(    AlertParameterType.TIME ),
    EXPIRY_DAYS(    AlertParameterType.NUMBER ),
    VERSION(        AlertParameterType.STRING ),
    SERVICE_PACK(   AlertParameterType.STRING ),
    HOT_FIXES(      AlertParameterType.STRING ),
    REPUTATION_SVC( AlertParameterType.NUMBER );


    private AlertParameterType type;

    AlertParameterName( AlertParameterType type ) {

        this.type = type;
    }

    /**
     * Gives the expected value type for this name, for example STRING for SERVER_NAME or TIME for
     * EXPIRY_DATE.
     */
    public AlertParameterType getType() {

        return this.type;
    }

    /**
     * Wraps valueOf, so only exact, case-sensitive constant names are accepted. A null or unknown
     * name raises IllegalArgumentException that carries the value and the original cause.
     */
    public static AlertParameterName get(String value) {

        try {
            return AlertParameterName.valueOf( value );

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(
                "Unknown alert parameter name - " + value, e);
        }
    }
}
