/*
 * Picks the AlertParameter field that holds the data: STRING uses stringValue, NUMBER uses
 * intValue and TIME uses timeValue. get rejects unknown names.
 */
package com.welrizo.wes.dashboard.alerts.model;

public enum AlertParameterType
{
    STRING,
    NUMBER,
    TIME;

    public static AlertParameterType get(String value) {

        try
        {
            return AlertParameterType.valueOf( value );

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(
                "Unknown alert parameter type - " + value, e);
        }
    }
}
