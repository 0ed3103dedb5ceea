/*
 * Turns the alert manager's dashboard alerts into AlertDTO rows and passes user actions on those
 * rows back to the manager. getDashboardAlerts fetches the alerts, then createAlertDTOs walks them
 * in order. It folds an alert into an earlier row when its type's scope is MULTIPLE_SERVERS or
 * CLUSTER and a matching row exists, and otherwise starts a new row. Acknowledge and dismiss calls
 * log the user and row, and the list variants repeat the single call for each row. Sound file
 * queries go unchanged to the sound file manager.
 */
package com.welrizo.wes.dashboard.service.alerts;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.AlertSoundFileManager;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertScope;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AlertServiceImpl implements AlertService {

    private static Logger logger = Logger.getLogger(AlertServiceImpl.class);

    private AlertManager alertManager;

    private AlertSoundFileManager soundFileManager;

    public AlertServiceImpl(AlertManager alertManager, AlertSoundFileManager soundFileManager) {
        this.alertManager = alertManager;
        this.soundFileManager = soundFileManager;
    }

    /**
     * Replaces the manager given to the constructor; every later call uses the new one.
     */
    public void setAlertManager(AlertManager alertManager) {
        this.alertManager = alertManager;
    }

    @Override
    public List<AlertDTO> getDashboardAlerts() {
        // Retrieve alerts from the alert manager
        List<Alert> alerts = alertManager.getDashboardAlerts();
        // The guard avoids building the message when debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug("Retrieved " + alerts.size() + " dashboard alerts.");
        // Transform alerts into alert DTO's for presentation
        List<AlertDTO> alertDTOs = createAlertDTOs(alerts);
        if (logger.isDebugEnabled())
            logger.debug("Created " + alertDTOs.size() + " dashboard alert DTO's.");
        return alertDTOs;
    }

    @Override
    public void acknowledgeAlert(AlertDTO alert, String userName) {
        // The guard keeps the row's toString from being built when info logging is off.
        if (logger.isInfoEnabled())
            logger.info(userName + " is acknowledging alert - " + alert.toString());
        alertManager.acknowledgeAlert(alert, userName);
    }

    @Override
    public void acknowledgeAlerts(List<AlertDTO> alerts, String userName) {
        if (logger.isInfoEnabled())
            logger.info(userName + " is acknowledging all alerts.");
        // An exception on one row stops the loop, leaving earlier rows acknowledged and later ones
        // untouched.
        for (AlertDTO alert : alerts)
            acknowledgeAlert(alert, userName);
    }

    @Override
    public void dismissAlert(AlertDTO alert, String userName) {
        if (logger.isInfoEnabled())
            logger.info(userName + " is dismissing alert - " + alert.toString());
        alertManager.dismissAlert(alert, userName);
    }

    @Override
    public void dismissAlerts(List<AlertDTO> alerts, String userName) {
        if (logger.isInfoEnabled())
            logger.info(userName + " is dismissing all alerts.");
        // As with acknowledgeAlerts, a failure on one row leaves the remaining rows undismissed.
        for (AlertDTO alert : alerts)
            dismissAlert(alert, userName);
    }

    /**
     * Rows appear in the order their first alert appears. Example: A (type X, cluster scope), B
     * (type Y, other scope), C (type X, cluster scope) give two rows, X holding A and C, then Y.
     * Alerts of any other scope always get their own row, even when type and resource match.
     */
    private List<AlertDTO> createAlertDTOs(List<Alert> alerts) {
        List<AlertDTO> alertDTOs = new ArrayList<AlertDTO>(0);
        // Loop through all the alerts
        for (Alert alert : alerts) {
            AlertDTO alertDTO = null;
            // Only alerts with scope CLUSTER or MULTIPLE_SERVERS are aggregated
            AlertScope alertScope = alert.getType().getScope();
            if (alertScope == AlertScope.MULTIPLE_SERVERS || alertScope == AlertScope.CLUSTER) {
                // Find the existing DTO to aggregate into (generic type and name if defined)
                alertDTO = findAlertDTO(alertDTOs, alert);
            }
            // A row found by findAlertDTO already has the same type, so the type check in addAlert
            // passes.
            if (alertDTO != null)
                // Aggregate into an existing alertDTO if found
                alertDTO.addAlert(alert);
            else {
                // Create DTO from alert
                alertDTO = new AlertDTO(alert);
                alertDTOs.add(alertDTO);
            }
        }
        return alertDTOs;
    }

    /**
     * Returns the first row with an equal type whose resource name is null or equal to the
     * alert's. A row with a null resource name therefore takes in every alert of its type,
     * whatever that alert's resource name. Returns null for a null list or when nothing matches.
     */
    private AlertDTO findAlertDTO(List<AlertDTO> alertDTOs, Alert alert) {
        if (alertDTOs != null)
            for (AlertDTO alertDTO : alertDTOs)
                if (alertDTO.getType().equals(alert.getType()))
                    // Generic topics don't have resource names
                    if (alertDTO.getResourceName() == null || alertDTO.getResourceName().equals(alert.getResourceName()))
                        return alertDTO;
        return null;
    }

    /**
     * This and the other sound getters pass straight through to soundFileManager.
     */
    @Override
    public String getErrorSoundFileName() {
        return soundFileManager.getErrorSoundFileName();
    }

    @Override
    public String getInfoSoundFileName() {
        return soundFileManager.getInfoSoundFileName();
    }

    @Override
    public String getWarningSoundFileName() {
        return soundFileManager.getWarningSoundFileName();
    }

    @Override
    public boolean isErrorSoundFileMp3() {
        return soundFileManager.isErrorSoundFileMp3();
    }

    @Override
    public boolean isInfoSoundFileMp3() {
        return soundFileManager.isInfoSoundFileMp3();
    }

    @Override
    public boolean isWarnSoundFileMp3() {
        return soundFileManager.isWarnSoundFileMp3();
    }
}
