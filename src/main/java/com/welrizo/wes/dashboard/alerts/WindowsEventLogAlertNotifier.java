/*
 * Writes an alert to the Windows event log at the level matching its severity. The entry is plain
 * text that the text generator produces with an AlertLocaliser built for that alert. Failures
 * while writing the entry are caught and logged as warnings. Text generation happens outside the
 * try, so its exceptions reach the caller.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.alerts.AlertLocaliser;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.utilities.logging.eventlog.WindowsEventLogger;

import org.apache.log4j.Logger;

public class WindowsEventLogAlertNotifier implements AlertNotifier {

    private static Logger logger =
        Logger.getLogger(WindowsEventLogAlertNotifier.class);

    /**
     * Supplied by the constructor or the setter, and used on every notification without a null
     * check.
     */
    private AlertTextGenerator textGenerator;


    public WindowsEventLogAlertNotifier(AlertTextGenerator textGenerator) {

        this.textGenerator = textGenerator;
    }


    public void setTextGenerator(AlertTextGenerator textGenerator) {

        this.textGenerator = textGenerator;
    }


    public void sendNotification(Alert alert) {

        AlertLocaliser localiser = new AlertLocaliser(alert);
        String alertText = this.textGenerator.getPlainTextDescription(
            alert, localiser);

        try {
            // A null or unmatched severity writes no entry, but the debug message below still
            // reports one as created.
            if (alert.getSeverity() == AlertSeverity.ERROR) {
                WindowsEventLogger.error(alertText);
            } else if (alert.getSeverity() == AlertSeverity.WARN) {
                WindowsEventLogger.warn(alertText);
            } else if (alert.getSeverity() == AlertSeverity.INFO) {
                WindowsEventLogger.info(alertText);
            }

            if (logger.isDebugEnabled()) {
                logger.debug(
                    "Created Windows Event Log entry for alert - " +
                    alert.toString());
            }

        } catch (Exception e) {
            logger.warn(
                "Error creating Windows Event Log entry for alert - " +
                alert.toString(), e);
        }
    }
}
