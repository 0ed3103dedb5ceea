/*
 * How serious an alert is. WindowsEventLogAlertNotifier maps each constant to the matching event
 * log level, and get rejects unknown names.
 */
package com.welrizo.wes.dashboard.alerts.model;

public enum AlertSeverity
{
    INFO,
    WARN,
    ERROR;

    public static AlertSeverity get(String value) {

        try
        {
            return AlertSeverity.valueOf( value );

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(
                "Unknown alert severity - " + value, e);
        }
    }
}
