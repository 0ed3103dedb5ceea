/*
 * User-facing lifecycle of an alert: raise resets it to NEW, acknowledge and dismiss set their own
 * states, and close sets CLOSED; get rejects unknown names.
 */
package com.welrizo.wes.dashboard.alerts.model;

public enum AlertState
{
    NEW,
    ACKNOWLEDGED,
    DISMISSED,
    CLOSED;

    public static AlertState get(String value) {

        try
        {
            return AlertState.valueOf( value );

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(
                "Unknown alert state - " + value, e);
        }
    }
}
