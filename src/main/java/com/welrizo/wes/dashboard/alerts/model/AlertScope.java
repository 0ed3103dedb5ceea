/*
 * The three scopes an alert can cover. get converts a stored name and raises
 * IllegalArgumentException for null or unknown text.
 */
package com.welrizo.wes.dashboard.alerts.model;

public enum AlertScope
{
    SERVER,
    MULTIPLE_SERVERS,
    CLUSTER;

    public static AlertScope get(String value) {

        try
        {
            return AlertScope.valueOf( value );

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(
                "Unknown alert scope - " + value, e);
        }
    }
}
