package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;

import java.util.List;

/**
 * This is the public interface to the dashboard alert manager.
 * Alerts in the dashboard allow the administrator to identify
 * the status of their server components in the case of an error
 * or administrator attention warning condition.  The contract of
 * this engine is to provide generation and management for dashboard
 * specific alerts for display in the dashboard interface as required
 * as well as other notification channels such as the Windows Event
 * Logs and email.
 *
 */
public interface AlertManager {

    /**
     * This method will return all of the open alerts for the dashboard
     * for alerts with any severity levels. Since this retrieves all open
     * alerts it is more efficient than calling getDashboardAlerts to get 
     * alerts of all severity.
     * 
     * @return A sorted list of all open alerts for the dashboard with 
     * the most recently updated event first.
     */
    public List<Alert> getOpenAlerts();

    /**
     * This method will return all of the open alerts for the dashboard that
     * should be displayed in the dashboard interface.  This list is filtered
     * based on administrator settings to only return a specific set of alerts.
     * 
     * @return A sorted list of open alerts for the dashboard with the most 
     * recently event first.
     */
    public List<Alert> getDashboardAlerts();

    /**
     * This method will raise an alert for the provided parameters or
     * if an existing alert for these parameters is already open then
     * it will be updated. Since an alert for the given parameters in
     * either the raised or acknowledge state can only exist at one
     * time this method will update an existing alert if valid or
     * raise a new alert for these parameters if one does not currently
     * exist.
     * 
     * @param type  This is the type of the alert as it pertains to the server
     * component that has generated the alert.
     * @param severity  This is the severity of the alert with regards to administrator
     * intervention.
     * @param resourceName  This is the particular resource at the server
     * component that this alert pertains to. (if applicable)
     * @param server  This is the server that generated the alert condition.
     * @param parameters  This is the list of parameters for the alert.
     */
    public void raiseOrUpdateAlert(AlertType type, AlertSeverity severity, String resourceName, Server server, List<AlertParameter> parameters);

    /**
     * This method will lower an open or acknowledged alert of the given
     * type with the given resource for the given server. An alert can only
     * be lowered by an administrator after being acknowledged.
     * 
     * @param type  This is the type of the alert as it pertains to the server
     * component that has generated the alert.
     * @param resourceName  This is the particular resource at the server
     * component that this alert pertains to. (if applicable)
     * @param server  This is the server that generated the alert condition.
     */
    public void lowerAlert(AlertType type, String resourceName, Server server);

    /**
     * This method will acknowledge an open alert of the given
     * alert id. An alert can only be acknowledged by an administrator
     * after being raised.
     * 
     * @param alertDTO  This is the data transfer object representing the
     * alert to acknowledge.
     * @param userName  This is the login name of the user who is acknowledging
     * the alert.
     */
    public void acknowledgeAlert(AlertDTO alertDTO, String userName);

    /**
     * This method will dismiss an open alert of the given
     * alert id. An alert can only be dismissed by an administrator
     * after being raised and before being lowered.
     * 
     * @param alertDTO  This is the data transfer object representing the
     * alert to dismiss.
     * @param userName  This is the login name of the user who is dismissing
     * the alert.
     */
    public void dismissAlert(AlertDTO alertDTO, String userName);

    /**
     * This method will close all dismissed alerts for a dashboard. When
     * called alerts in a raised, acknowledged or closed state will be left
     * untouched.
     * 
     */
    public void closeAlerts();

}
