package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertState;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.alerts.repository.DashboardAlertRepository;
import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * This is the implementation of the dashboard alert manager.
 * Alerts in the dashboard allow the administrator to identify
 * the status of their server components in the case of an error
 * or administrator attention warning condition.  The contract of
 * this engine is to provide generation and management for dashboard
 * specific alerts for display in the dashboard interface as required
 * as well as other notification channels such as the Windows Event
 * Logs and email.
 *
 */
public class AlertManagerImpl implements AlertManager, InitializingBean {

    private static Logger logger = Logger.getLogger( AlertManagerImpl.class );
    private DashboardAlertRepository repository;
    private DashboardConfigManager configManager;
    private DashboardEntityManager entityManager;
    private AlertNotifier emailNotifier;
    private AlertNotifier eventLogNotifier;
    private Dashboard dashboard;
    /**
     * In-memory cache of this dashboard's alerts. A LinkedList is used so that newly saved alerts
     * can be put at the front with addFirst. Alerts stay here in any state until closeAlerts
     * removes them.
     */
    private LinkedList<Alert> alerts = new LinkedList<Alert>();
    private AlertOrderComparator alertComparator = new AlertOrderComparator();

    /**
     * Constructor for dependency injection via spring.
     *
     * @param repository  This is the repository to client persistent alerts
     * for this dashboard.
     * @param configManager  This is the configuration manager to use to get
     * alert configuration for this dashboard.
     * @param entityManager  This is the entity manager to use to get entities
     *       for this dashboard.
     * @param emailNotifier  This is the email alert generation service to use
     * to send alert notification emails.
     * @param eventLogNotifier  This is the Windows event log alert generation service
     * to use to send alerts to the Windows event logs.
     */
    public AlertManagerImpl(final DashboardAlertRepository repository,
                            final DashboardConfigManager configManager,
                            final DashboardEntityManager entityManager,
                            final AlertNotifier emailNotifier,
                            final AlertNotifier eventLogNotifier) {

        this.repository = repository;
        this.configManager = configManager;
        this.entityManager = entityManager;
        this.emailNotifier = emailNotifier;
        this.eventLogNotifier = eventLogNotifier;

    }

    /**
     * This method provides setter injection.
     *
     * @param repository the repository.
     */
    public void setRepository(final DashboardAlertRepository repository) {
        this.repository = repository;
    }

    /**
     * This method provides setter injection.
     *
     * @param configManager the configuration manager.
     */
    public void setConfigManager(final DashboardConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * This method provides setter injection.
     *
     * @param entityManager the entity manager.
     */
    public void setEntityManager(final DashboardEntityManager entityManager) {
        this.entityManager = entityManager;
    }

    /**
     * This method provides setter injection.
     *
     * @param emailNotifier  This is the email alert generation service to use
     * to send alert notification emails.
     */
    public void setEmailNotifier(final AlertNotifier emailNotifier) {
        this.emailNotifier = emailNotifier;
    }

    /**
     * This method provides setter injection.
     *
     * @param eventLogNotifier  This is the Windows event log alert generation service
     * to use to send alerts to the Windows event logs.
     */
    public void setEventLogNotifier(final AlertNotifier eventLogNotifier) {
        this.eventLogNotifier = eventLogNotifier;
    }

    /**
     * This method will return all of the open alerts for the dashboard
     * for alerts with any severity levels. Since this retrieves all open
     * alerts it is more efficient than calling getDashboardAlerts to get 
     * alerts of all severity.
     * 
     * @return A sorted list of all open alerts for the dashboard with 
     * the most recently updated event first.
     */
    public List<Alert> getOpenAlerts() {
        // Sorts the cache in place and returns the cached list itself, so changes made by the
        // caller change the cache. Every cached alert is included whatever its state; for example,
        // dismissed alerts stay until closeAlerts runs.
        Collections.sort(alerts, alertComparator);
        return alerts;
    }

    /**
     * This method will return all of the open alerts for the dashboard that
     * should be displayed in the dashboard interface.  This list is filtered
     * based on administrator settings to only return a specific set of alerts.
     * 
     * @return A sorted list of open alerts for the dashboard with the most 
     * recently event first.
     */
    public List<Alert> getDashboardAlerts() {

        // The configuration is read on each call, so changed display settings apply without
        // reloading the cache.
        AlertConfig config = configManager.getAlertConfig();
        List<Alert> dashboardAlerts = new ArrayList<Alert>(0);

        // An alert is shown only if it is NEW or ACKNOWLEDGED and its severity's dashboard flag is
        // on. A severity other than ERROR, WARN or INFO is never shown.
        for(Alert alert : alerts) {

            // Check that the alert is in one of the dashboard states 
            if((alert.getState() == AlertState.NEW) || (alert.getState() == AlertState.ACKNOWLEDGED)) {
                // Check that the alert severity and settings in configuration match
                if(((alert.getSeverity() == AlertSeverity.ERROR) && config.isErrorDashboardEnabled()) ||
                   ((alert.getSeverity() == AlertSeverity.WARN) && config.isWarningDashboardEnabled()) ||
                   ((alert.getSeverity() == AlertSeverity.INFO) && config.isInfoDashboardEnabled())) {

                    dashboardAlerts.add(alert);
                    
                }
            }
        }
        // Only the filtered copy is sorted, so the order of the cache is left as it is.
        Collections.sort(dashboardAlerts, alertComparator);
        return dashboardAlerts;

    }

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
    public void raiseOrUpdateAlert(AlertType type, AlertSeverity severity, String resourceName, Server server, List<AlertParameter> parameters) {

        Alert alert;
        AlertConfig config = configManager.getAlertConfig();

        // See if an open alert for the server, type and resource is already open
        alert = findOpenAlert(type, resourceName, server);

        // Notifications go out only when a new alert is raised. Updating an alert that is already
        // open never sends an event log entry or an email again.
        if(alert == null) {

            // Raise a new alert for these parameters
            alert = raiseNewAlert(type, severity, resourceName, server, parameters);
            // The return value of saveAlert is not kept, so the notifiers below receive the
            // reference passed in, not the saved one. The alert enters the cache here only when
            // the repository returns that same reference.
            saveAlert(alert);

            // Check whether the Windows event log was configured
            if(isWindowsEventRequired(alert, config)) {
                // Raise the alert as a Windows event log alert
                eventLogNotifier.sendNotification(alert);
            }

            // Check whether an email needs to be sent
            if(isEmailRequired(alert, config)) {
                // Generate an email notifying of the alert
                emailNotifier.sendNotification(alert);
            }

            
        } else {
            // Update the existing alert
            alert = raiseExistingAlert(alert, severity, parameters);
            saveAlert(alert);
        }

    }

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
    public void lowerAlert(AlertType type, String resourceName, Server server) {

        // A null type or server acts as a wildcard here, so lowerAlert(null, null, null) tries to
        // lower every cached alert, in any state.
        List<Alert> matchingAlerts = findAlerts(type, resourceName, server);

        // No match is not an error. It is only logged, and the loop below then does nothing.
        if(matchingAlerts.isEmpty()) {
            if(logger.isInfoEnabled()) {
                logger.info( "Unable to find alerts to lower matching - " +
                               type + ", " + resourceName + ", " + (server!=null?server.getServerName():null) );
            }
        }

        for(Alert alert : matchingAlerts) {
            // lower() reports whether the state changed. Alerts it leaves unchanged are not saved
            // again.
            if(alert.lower()) {
                saveAlert(alert);
            }
        }

    }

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
    public void acknowledgeAlert(AlertDTO alertDTO, String userName)
    {
        // A null DTO gives an empty list. A single DTO can match several alerts because it carries
        // a set of alert ids.
        List<Alert> matchingAlerts = findAlerts(alertDTO);

        if(matchingAlerts.isEmpty()) {
            if(logger.isInfoEnabled())
            {
                logger.info("Unable to find alerts matching DTO " + (alertDTO != null ? alertDTO.toString() : "null") 
                        + " to acknowledge for - " + userName );
            }
        }

        for(Alert alert : matchingAlerts)
        {
            // Only alerts whose acknowledge call reports a change are persisted.
            if(alert.acknowledge(userName))
            {
                saveAlert(alert);
            }
        }
    }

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
    public void dismissAlert(AlertDTO alertDTO, String userName)
    {
        List<Alert> matchingAlerts = findAlerts(alertDTO);

        if(matchingAlerts.isEmpty()) {
            if(logger.isInfoEnabled())
            {
                logger.info("Unable to find alerts matching DTO " + (alertDTO != null ? alertDTO.toString() : "null") 
                        + " to dismiss for - " + userName );
            }
        }

        for(Alert alert : matchingAlerts)
        {
            // Only alerts whose dismiss call reports a change are persisted.
            if(alert.dismiss(userName))
            {
                saveAlert(alert);
            }
        }
    }

    /**
     * This method will close all dismissed alerts for a dashboard. When
     * called alerts in a raised, acknowledged or closed state will be left
     * untouched.
     * 
     */
    public void closeAlerts()
    {
        logger.debug("Closing dismissed alerts...");
        
        Iterator<Alert> iterator;
        // Removal is put off until the scan ends. Removing from alerts inside the iterator loop,
        // other than through the iterator, would throw ConcurrentModificationException.
        List<Alert> removeList = new ArrayList<Alert>(0);
        
        iterator = alerts.iterator();
        
        while(iterator.hasNext())
        {
            Alert alert = iterator.next();
            
            if(alert.getState() == AlertState.DISMISSED)
            {
                if(alert.close()) {
                    // saveAlert may put a new reference into the cache in place of the old one.
                    // Reassigning here makes sure the object queued for removal is the one the
                    // cache now holds.
                    alert = saveAlert(alert);
                }
                // A dismissed alert leaves the cache even when close() reports no change and
                // nothing is saved.
                removeList.add(alert);
            }
        }
        
        Iterator<Alert> removalIter = removeList.iterator();
        while(removalIter.hasNext()) {
            removeAlert(removalIter.next());
        }
        logger.debug("Finished closing dismissed alerts.");
    }

    /**
     * {@inheritDoc}
     */
    public void afterPropertiesSet() throws Exception {
        
        if(logger.isInfoEnabled()) {
            logger.info("Loading open alerts from database.");
        }
        // Spring calls this after injection. Until it runs, the cache is empty and dashboard is
        // null, so alerts raised before then are built with a null dashboard.
        refreshCache();
        
    }

    /**
     * This method will load all the open alerts for a dashboard
     * into the cached list.
     * 
     */
    private void refreshCache() {

        dashboard = entityManager.getDashboard();
        if(logger.isInfoEnabled()) {
            logger.info("Refreshing cached open alerts for dashboard - " + dashboard.getDashboardName());
        }
        loadAlerts();
        
    }

    /**
     * This method will load all open level of alerts for a dashboard from the 
     * repository in order of severity.
     * 
     */
    private void loadAlerts() {

        List<Alert> errorAlerts;
        List<Alert> warnAlerts;
        List<Alert> infoAlerts;

        // Clearing first lets a reload replace the cache rather than add duplicates.
        alerts.clear();

        // The cache is filled ERROR, then WARN, then INFO. The public getters sort anyway, so this
        // order matters only to code that walks the cache unsorted.
        errorAlerts = repository.getOpenAlertsBySeverity(dashboard, AlertSeverity.ERROR);
        alerts.addAll(errorAlerts);
        if(logger.isInfoEnabled()) {
            logger.info("Loaded " + AlertSeverity.ERROR + " alerts - " + errorAlerts.size());
        }

        warnAlerts = repository.getOpenAlertsBySeverity(dashboard, AlertSeverity.WARN);
        alerts.addAll(warnAlerts);
        if(logger.isInfoEnabled()) {
            logger.info("Loaded " + AlertSeverity.WARN + " alerts - " + warnAlerts.size());
        }
        
        infoAlerts = repository.getOpenAlertsBySeverity(dashboard, AlertSeverity.INFO);
        alerts.addAll(infoAlerts);
        if(logger.isInfoEnabled())  {
            logger.info("Loaded " + AlertSeverity.INFO + " alerts - " + infoAlerts.size());
        }

    }

    /**
     * This method will search for an open alert for the given server, type,
     * and optionally resource name. If a matching alert is not found then null
     * is returned.
     * 
     * @param type  This is the type of the alert as it pertains to the server
     * component that has generated the alert.
     * @param resourceName  This is the particular resource at the server
     * component that this alert pertains to. (if applicable)
     * @param server  This is the server that generated the alert condition.
     * @return  An open alert matching the provided arguments.
     */
    private Alert findOpenAlert(AlertType type, String resourceName, Server server) {

        // Initialize the alert to not found
        Alert openAlert = null;

        // See if any matching alerts exist in the cache
        List<Alert> matchingAlerts = findAlerts(type, resourceName, server);

        if(!matchingAlerts.isEmpty()) {

            // Loop through the open alerts looking for one that is
            // open or acknowledged
            Collections.sort(matchingAlerts, alertComparator);
            for(Alert alert : matchingAlerts) {
                if((alert.getState() == AlertState.NEW) || (alert.getState() == AlertState.ACKNOWLEDGED)) {
                    // Found an open or acknowledged alert
                    openAlert = alert;
                    break;
                }
            }

        }

        return openAlert;

    }

    /**
     * This method will retrieve all of the alerts matching the provided
     * arguments.  If either type or server is null then an alert is considered
     * a positive match. If resourceName is null then all alerts with
     * the same type and server will match.
     * 
     * @param type  This is the type of the alert as it pertains to the server
     * component that has generated the alert.
     * @param resourceName  This is the particular resource at the server
     * component that this alert pertains to. (if applicable)
     * @param server  This is the server that generated the alert condition.
     * @return  The list of alerts matching the provided arguments.
     */
    private List<Alert> findAlerts(AlertType type, String resourceName, Server server) {

        // Initialize the empty list of matching alerts
        List<Alert> matchingAlerts = new ArrayList<Alert>(0);

        // Loop through the cached list of alerts looking for a match
        for(Alert alert : alerts) {

            // Check for an alert match
            boolean matchFound = (((type == null) || (type == alert.getType())) &&
                                  ((resourceName == null) || resourceName.equals(alert.getResourceName())) &&
                                  ((server == null) || (server.equals(alert.getServer()))));

            if(matchFound) {
                
                matchingAlerts.add(alert);
                
            }
        }

        return matchingAlerts;

    }

    /**
     * This method will retrieve all of the alerts matching the provided
     * argument.  If alertDTO is null then an empty list is returned.
     *
     * @param alertDTO This is the data transfer object representing the
     * alert to lookup.
     * @return  The list of alerts matching the provided arguments.
     */
    private List<Alert> findAlerts(AlertDTO alertDTO) {

        // Initialize the empty list of matching alerts
        List<Alert> matchingAlerts = new ArrayList<Alert>(0);

        if(alertDTO != null)
        {
            // Loop through the cached list of alerts looking for a match
            for(Alert alert : alerts) {

                // Matching is by alert id membership in the DTO's id collection.
                if(alertDTO.getAlertIDs().contains(alert.getAlertID()))
                {
                    // Match found
                    matchingAlerts.add(alert);
                }
            }
        }

        return matchingAlerts;

    }

    /**
     * This method will save the given alert. If there is already a persistent
     * alert for the alert id, then this method will update from the repository.
     * This method updates the local cache for the save operation.
     * 
     * @param alert The alert to save.
     * @return The saved alert. (Note, this may NOT be the same reference as
     * the passed in alert!)
     */
    private Alert saveAlert(Alert alert) {

        // Save the alert using the repository
        Alert savedAlert = repository.saveAlert(alert);
        if(logger.isInfoEnabled()) {
            logger.info( "Saved alert - " + savedAlert.toString() );
        }

        // If the state had to be updated then the saved alert wont be the same reference
        if(savedAlert != alert) {
            
            // Update the cache with the persistent entity
            updateAlert(alert, savedAlert);
            
        } else {
            
            // Add the new alert to the cache
            alerts.addFirst(alert);
            if(logger.isInfoEnabled()) {
                logger.info( "Added new alert to cache." );
            }
            
        }

        return savedAlert;

    }

    /**
     * This method will update an alert in the cache of all open alerts.
     * 
     * @param alert The alert to update. (this is the current reference to hold)
     * @param updated The updated alert to replace the alert ref in the cache.
     */
    private void updateAlert(Alert alert, Alert updated) {

        // See if the alert is in the list of open alerts
        if(alerts.contains(alert)) {

            // Get the index of the alert and replace with the updated value.
            int index = alerts.indexOf(alert);
            alerts.set(index, updated);
            if(logger.isInfoEnabled()) {
                logger.info("Updated alert at cache index - " + index);
            }

        } else {

            if(logger.isInfoEnabled()) {
                logger.info("Could not find alert in cache to update - " + alert.toString());
            }

        }
    }

    /**
     * This method will remove an alert from the cache of all open alerts.
     * 
     * @param alert The alert to remove.
     */
    private void removeAlert(Alert alert) {

        // See if the alert is in the list of open alerts
        int index = alerts.indexOf(alert);
        if(index != -1) {

            // Remove the alert from cache
            boolean removed = alerts.remove(alert);
            if(removed && logger.isInfoEnabled()) {
                logger.info("Removed alert from cache at index - " + index);
            }

        }
    }

    /**
     * This method will raise a new alert with the provided arguments.
     *
     * @param type  This is the type of the alert as it pertains to the server
     * component that has generated the alert.
     * @param severity  This is the severity of the alert with regards to administrator
     * intervention.
     * @param resourceName  This is the particular resource at the server
     * component that this alert pertains to. (if applicable)
     * @param server  This is the server that generated the alert condition.
     * @param parameters  This is the list of parameters for the new alert.
     * @return  A valid and open alert.
     */
    private Alert raiseNewAlert(AlertType type, AlertSeverity severity, String resourceName, Server server, List<AlertParameter> parameters) {

        if(logger.isInfoEnabled())
        {
            logger.info("Raising new alert - " + getNewAlertDescription(type, severity, resourceName, server, parameters));
        }

        // Create a new alert entity
        Alert alert = new Alert(dashboard, type, severity, resourceName, server);

        // Add the parameters
        for(AlertParameter parameter : parameters) {

            if(logger.isInfoEnabled())
            {
                logger.info("Adding parameter - " + parameter.toString() );
            }

            // A value is copied only when it matches the declared type. If all three values are
            // null, a typed null parameter is stored. Any other mix is dropped and logged; for
            // example, a NUMBER parameter that carries only a string value is skipped.
            if((parameter.getType() == AlertParameterType.STRING) && (parameter.getStringValue() != null)) {
                alert.addOrUpdateParameter(parameter.getName(), parameter.getStringValue());
            }
            else if((parameter.getType() == AlertParameterType.NUMBER) && (parameter.getIntValue() != null)) {
                alert.addOrUpdateParameter(parameter.getName(), parameter.getIntValue());
            }
            else if((parameter.getType() == AlertParameterType.TIME) && (parameter.getTimeValue() != null)) {
                alert.addOrUpdateParameter(parameter.getName(), parameter.getTimeValue());
            }
            else if((parameter.getStringValue() == null) && (parameter.getIntValue() == null) && (parameter.getTimeValue() == null)) {
                alert.addOrUpdateNullParameter(parameter.getName(), parameter.getType());
            }
            else
            {
                if(logger.isInfoEnabled())
                {
                    logger.info("Unable to add parameter " + parameter.getName().toString() + " to new alert - " + getNewAlertDescription(type, severity, resourceName, server, parameters));
                }
            }
        }

        return alert;

    }

    /**
     * This method will check the alert configuration to determine whether the alert
     * needs to be sent as a windows event log alert.
     *
     * @param alert The alert to check for windows log inclusion.
     * @param config The alert configuration to check.
     * @return <code>true</code> if the alert should be added
     * otherwise <code>false</code>.
     */
    private boolean isWindowsEventRequired(Alert alert, final AlertConfig config)
    {
        // Only the global event log flag is checked. The alert's severity is not considered.
        return config.isEventLogEnabled();
    }

    /**
     * This method will check the alert configuration to determine whether the alert
     * needs to be sent as an email.
     * 
     * @param alert The alert to check for email inclusion.
     * @param config The alert configuration to check.
     * @return <code>true</code> if the alert should be emailed otherwise
     * <code>false</code>.
     */
    private boolean isEmailRequired(Alert alert, AlertConfig config)
    {
        boolean notify = false;

        // Check if email alerts are enabled
        if(config.isEmailEnabled()) {

            // Check the raw severity against the alert severity
            if(( config.isErrorEmailEnabled() && (alert.getSeverity() == AlertSeverity.ERROR)) ||
               ( config.isWarningEmailEnabled() && (alert.getSeverity() == AlertSeverity.WARN)) ||
               ( config.isInfoEmailEnabled() && (alert.getSeverity() == AlertSeverity.INFO))) {

                // Indicate email should be sent
                notify = true;
                
            }

        }

        return notify;
    }

    /**
     * This method will raise an existing alert to the provided parameters.
     * The alert is updated and then returned to caller.
     * 
     * @param alert The existing alert to raise.
     * @param severity  This is the severity of the alert with regards to administrator
     * intervention. This is only updated if not null and different from existing severity.
     * @param parameters The parameters to add or update on the alert.
     * @return A valid and updated alert in the raised state.
     */
    private Alert raiseExistingAlert(Alert alert, AlertSeverity severity, List<AlertParameter> parameters) {

        // Check the alert state
        if(!alert.isRaised()) {

            // Raise the alert
            alert.raise();

        }

        // Check if the severity needs to be updated
        if((severity != null) && (severity != alert.getSeverity())) {

            alert.setSeverity(severity);

        }

        // Add or update the parameters
        addOrUpdateParameters(alert, parameters);

        return alert;

    }

    /**
     * This method will add or update all the parameters to the given alert.
     * 
     * @param alert The existing alert to add parameters.
     * @param parameters The parameters to add or update on the alert.
     */
    private void addOrUpdateParameters(Alert alert, List<AlertParameter> parameters)
    {
        // Add the parameters
        for(AlertParameter parameter : parameters) {

            if(logger.isInfoEnabled())
            {
                logger.info("Adding or updating parameter - " + parameter.toString() );
            }

            if((parameter.getType() == AlertParameterType.STRING) && (parameter.getStringValue() != null)) {
                alert.addOrUpdateParameter(parameter.getName(), parameter.getStringValue());
            }
            else if((parameter.getType() == AlertParameterType.NUMBER) && (parameter.getIntValue() != null)) {
                alert.addOrUpdateParameter(parameter.getName(), parameter.getIntValue());
            }
            else if((parameter.getType() == AlertParameterType.TIME) && (parameter.getTimeValue() != null)) {
                alert.addOrUpdateParameter(parameter.getName(), parameter.getTimeValue());
            }
            else if((parameter.getStringValue() == null) && (parameter.getIntValue() == null) && (parameter.getTimeValue() == null)) {
                
                // No data for the parameter indicates null
                alert.addOrUpdateNullParameter(parameter.getName(), parameter.getType());             
                
            }
            else {
                
                if(logger.isInfoEnabled())
                {
                    logger.info("Unable to add or update parameter " + getNewParameterDescription(parameter) + " for alert - " + alert.toString());
                }
                
            }
        }

    }

    /**
     * This method will generate a description string of the new alert
     * parameters for logging.
     * 
     * @param type  This is the type of the alert as it pertains to the server
     * component that has generated the alert.
     * @param severity  This is the severity of the alert with regards to administrator
     * intervention.
     * @param resourceName  This is the particular resource at the server
     * component that this alert pertains to. (if applicable)
     * @param server  This is the server that generated the alert condition.
     * @param parameters  This is the list of parameters for the new alert.
     * @return A description of the new alert as a String.
     */
    private String getNewAlertDescription(AlertType type, AlertSeverity severity,
            String resourceName, Server server, List<AlertParameter> parameters) {

        // Gives, for example, "[T,ERROR,res,host,[(a,STRING,x,null,null)]]". The parameter part is
        // left out when the list is null or empty.
        StringBuffer text = new StringBuffer();
        text.append("[");
        text.append((type!=null?type.toString():null));
        text.append(",");
        text.append((severity!=null?severity.toString():null));
        text.append(",");
        text.append(resourceName);
        text.append(",");
        // The casts give both branches type Object, so a null server appends "null".
        text.append((server!=null?(Object)server.getServerName():(Object)server));

        if(parameters != null) {

            if(parameters.size() > 0) {

                text.append(",[");
                for(AlertParameter parameter : parameters) {
                    // Parameter descriptions are joined with no separator, for example
                    // "(a,...)(b,...)".
                    text.append(getNewParameterDescription(parameter));
                }
                text.append("]");
            }
        }

        text.append("]");

        return text.toString();

    }

    /**
     * This method will generate a description string of the new
     * parameter for logging.
     *
     * @param parameter The new alert parameter to describe.
     * @return The description of the parameter as a String object.
     */
    private String getNewParameterDescription(AlertParameter parameter)
    {
        // Every field is null-tolerant, so a parameter with no values still gives
        // "(name,TYPE,null,null,null)".
        StringBuffer text = new StringBuffer();
        
        text.append( "(" );
        text.append(parameter.getName()!=null?parameter.getName().toString():null);
        text.append( "," );
        text.append(parameter.getType()!=null?parameter.getType().toString():null);
        text.append( "," );
        text.append(parameter.getStringValue());
        text.append( "," );
        text.append(parameter.getIntValue());
        text.append( "," );
        text.append(parameter.getTimeValue()!=null?parameter.getTimeValue().toString():null);

        text.append(")");
     
        return text.toString();
    }

}
