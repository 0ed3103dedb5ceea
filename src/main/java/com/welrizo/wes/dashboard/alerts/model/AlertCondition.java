/*
 * Active or inactive flag for an alert. get maps a name to a constant and turns a null or unknown
 * name into IllegalArgumentException.
 */
package com.welrizo.wes.dashboard.alerts.model;

public enum AlertCondition
{
    INACTIVE,
    ACTIVE;

    public static AlertCondition get(String value) {

        try {
            return AlertCondition.valueOf( value );

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(
                "Unknown alert condition - " + value, e);
        }
    }
}
