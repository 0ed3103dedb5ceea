/*
 * Holds one dashboard alert row for display, built from one Alert and optionally merged with later
 * alerts of the same type into a single row. The Alert constructor copies the timestamps, type,
 * severity, condition, state and resource name, and seeds the server, parameter, user-action and
 * alert ID lists. addAlert then widens that row with each further alert. The display getters
 * derive formatted times, severity and condition flags, and the latest acknowledge or dismiss
 * action from those lists. The four list fields start null and are created empty on first get, so
 * code should reach them through their getters.
 */
package com.welrizo.wes.dashboard.service.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertCondition;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertState;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.alerts.model.AlertUserAction;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlertDTO implements Serializable {

    private static final long serialVersionUID = 1;

    private Timestamp created;

    private Timestamp raised;

    private Timestamp lowered;

    private AlertType type;

    private AlertSeverity severity;

    private AlertCondition condition;

    private AlertState state;

    private String resourceName;

    private List<AlertServerDTO> servers;

    private List<AlertParameterDTO> parameters;

    private List<AlertUserActionDTO> userActions;

    /**
     * IDs of every Alert folded into this row, in the order they were added; the first is the
     * alert the row was created from.
     */
    private List<Integer> alertIDs;

    /**
     * Builds a row from loose values with all four lists left empty, so getAlertID returns null
     * until an ID is added.
     */
    public AlertDTO(Timestamp created, Timestamp raised, Timestamp lowered, AlertType type, AlertSeverity severity,
            AlertCondition condition, AlertState state, String resourceName) {
        setCreated(created);
        setRaised(raised);
        setLowered(lowered);
        setType(type);
        setSeverity(severity);
        setCondition(condition);
        setState(state);
        setResourceName(resourceName);
    }

    /**
     * Starts a row from a single alert. A server entry is added only when the alert names a
     * server, each parameter and user action is copied into its DTO form, and the alert's ID
     * becomes the first entry in alertIDs. The alert's parameter and user-action lists are
     * iterated directly, so both must be non-null.
     */
    public AlertDTO(Alert alert) {
        setCreated(alert.getCreated());
        setRaised(alert.getRaised());
        setLowered(alert.getLowered());
        setType(alert.getType());
        setSeverity(alert.getSeverity());
        setCondition(alert.getCondition());
        setState(alert.getState());
        setResourceName(alert.getResourceName());
        if (alert.getServer() != null)
            addServer(alert);
        for (AlertParameter parameter : alert.getParameters())
            addParameter(parameter);
        for (AlertUserAction userAction : alert.getUserActions())
            addUserAction(userAction);
        getAlertIDs().add(alert.getAlertID());
    }

    public Timestamp getCreated() {
        return created;
    }

    public void setCreated(Timestamp created) {
        this.created = created;
    }

    public Timestamp getRaised() {
        return raised;
    }

    public void setRaised(Timestamp raised) {
        this.raised = raised;
    }

    public Timestamp getLowered() {
        return lowered;
    }

    public void setLowered(Timestamp lowered) {
        this.lowered = lowered;
    }

    public AlertType getType() {
        return type;
    }

    public void setType(AlertType type) {
        this.type = type;
    }

    public AlertSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(AlertSeverity severity) {
        this.severity = severity;
    }

    public AlertCondition getCondition() {
        return condition;
    }

    public void setCondition(AlertCondition condition) {
        this.condition = condition;
    }

    public AlertState getState() {
        return state;
    }

    public void setState(AlertState state) {
        this.state = state;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Creates an empty list on first access, so callers always get a live list they can add to;
     * the other three list getters work the same way.
     */
    public List<AlertServerDTO> getServers() {
        if (servers == null)
            servers = new ArrayList<AlertServerDTO>(0);
        return servers;
    }

    public void setServers(List<AlertServerDTO> servers) {
        this.servers = servers;
    }

    public List<AlertParameterDTO> getParameters() {
        if (parameters == null)
            parameters = new ArrayList<AlertParameterDTO>(0);
        return parameters;
    }

    public void setParameters(List<AlertParameterDTO> parameters) {
        this.parameters = parameters;
    }

    public List<AlertUserActionDTO> getUserActions() {
        if (userActions == null)
            userActions = new ArrayList<AlertUserActionDTO>(0);
        return userActions;
    }

    public void setUserActions(List<AlertUserActionDTO> userActions) {
        this.userActions = userActions;
    }

    public List<Integer> getAlertIDs() {
        if (alertIDs == null)
            alertIDs = new ArrayList<Integer>(0);
        return alertIDs;
    }

    public void setAlertIDs(List<Integer> alertIDs) {
        this.alertIDs = alertIDs;
    }

    /**
     * Merges a further alert into this row. The type must match or AlertAggregationException is
     * thrown; resource name is not checked here. created and raised keep the earliest value, so a
     * row raised at 10:05 merged with an alert raised at 10:02 becomes 10:02; both sides must be
     * non-null because after is called on them. lowered is only touched when the row already has
     * one: a raised incoming alert clears it, otherwise the later time is kept. Severity keeps
     * whichever is later in compareTo order. Condition moves off INACTIVE only for a raised alert,
     * never back.
     */
    public void addAlert(Alert alert) {
        // Make sure alert is for same topic (already checked type & resource name in service)
        if (getType() != alert.getType())
            throw new AlertAggregationException("Could not add alert " + alert.toString() + " to alert DTO "
                    + toString() + " - Alert type does not match.");
        // Use earliest created
        if (getCreated().after(alert.getCreated()))
            setCreated(alert.getCreated());
        // Use earliest raised
        if (getRaised().after(alert.getRaised()))
            setRaised(alert.getRaised());
        // Use latest lowered, unless alert we are adding is raised, then clear lowered
        if (getLowered() != null)
            if (alert.isRaised())
                setLowered(null);
            else if (getLowered().before(alert.getLowered()))
                setLowered(alert.getLowered());
        // Use greatest severity
        if (getSeverity().compareTo(alert.getSeverity()) < 0)
            setSeverity(alert.getSeverity());
        // Raised condition rules lowered condition
        if (getCondition() == AlertCondition.INACTIVE && alert.isRaised())
            setCondition(alert.getCondition());
        // Use parameters for most recent server update
        boolean isMostRecent = true;
        // Each server entry carries the lastUpdated of the alert it came from. If any entry is
        // strictly later than this alert, the incoming parameters are ignored, and with no servers
        // yet the flag stays true. Example: entries at 10:00 and 10:07 with an alert at 10:05 skip
        // the update; an alert at 10:07 still applies, since after is strict.
        for (AlertServerDTO server : getServers())
            if (server.getLastUpdated().after(alert.getLastUpdated()))
                isMostRecent = false;
        if (isMostRecent) {
            // Parameters merge by name: existing ones take the new value, unknown ones are
            // appended, and none are removed.
            for (AlertParameter parameter : alert.getParameters())
                updateParameter(parameter);
        }
        // Add servers from the alert, if it has them
        if (alert.getServer() != null)
            addServer(alert);
        // Update alert IDs
        getAlertIDs().add(alert.getAlertID());
    }

    /**
     * Finds the existing parameter by name and overwrites its value through the getter that
     * matches the stored DTO's type, not the incoming parameter's type. For a type other than
     * STRING, NUMBER or TIME the old value stays. A name not yet present is appended as a new DTO.
     */
    public void updateParameter(AlertParameter parameter) {
        AlertParameterDTO parameterDTO = getParameter(parameter);
        if (parameterDTO == null)
            addParameter(parameter);
        else {
            if (parameterDTO.getType() == AlertParameterType.STRING)
                parameterDTO.setValue(parameter.getStringValue());
            else if (parameterDTO.getType() == AlertParameterType.NUMBER)
                parameterDTO.setValue(parameter.getIntValue());
            else if (parameterDTO.getType() == AlertParameterType.TIME)
                parameterDTO.setValue(parameter.getTimeValue());
        }
    }

    /**
     * Appends one entry per call, so two alerts from the same server give two entries;
     * getServerNames shows the name only once.
     */
    public void addServer(Alert alert) {
        // Check to see if server is null
        if (alert.getServer() != null)
            getServers().add(new AlertServerDTO(alert));
    }

    /**
     * Linear search comparing names with ==, that is by identity; returns the first match or null.
     */
    public AlertParameterDTO getParameter(AlertParameter parameter) {
        for (AlertParameterDTO parameterDTO : getParameters())
            if (parameterDTO.getName() == parameter.getName())
                return parameterDTO;
        return null;
    }

    /**
     * A null parameter is skipped without error.
     */
    public void addParameter(AlertParameter parameter) {
        if (parameter != null)
            getParameters().add(new AlertParameterDTO(parameter));
    }

    /**
     * True when any stored action has the same action type; user name and time are not compared.
     */
    public boolean hasUserAction(AlertUserAction userAction) {
        for (AlertUserActionDTO userActionDTO : getUserActions())
            if (userActionDTO.getType() == userAction.getType())
                return true;
        return false;
    }

    public void addUserAction(AlertUserAction userAction) {
        if (userAction != null)
            getUserActions().add(new AlertUserActionDTO(userAction));
    }

    /**
     * Each time getter returns an empty string instead of null when the time is unset, so a view
     * can print it directly.
     */
    public String getRaisedLongTime() {
        return getRaised() != null ? WesTimestampHelper.getLongDateTimeString(getRaised()) : "";
    }

    public String getRaisedShortTime() {
        return getRaised() != null ? WesTimestampHelper.getShortTimeString(getRaised()) : "";
    }

    public String getLoweredLongTime() {
        return getLowered() != null ? WesTimestampHelper.getLongDateTimeString(getLowered()) : "";
    }

    public String getLoweredShortTime() {
        return getLowered() != null ? WesTimestampHelper.getShortTimeString(getLowered()) : "";
    }

    /**
     * Each flag compares against a single constant, so at most one severity flag and at most one
     * condition flag can be true.
     */
    public boolean isSeverityError() {
        return getSeverity() == AlertSeverity.ERROR;
    }

    public boolean isSeverityWarn() {
        return getSeverity() == AlertSeverity.WARN;
    }

    public boolean isSeverityInfo() {
        return getSeverity() == AlertSeverity.INFO;
    }

    public boolean isConditionActive() {
        return getCondition() == AlertCondition.ACTIVE;
    }

    public boolean isConditionInactive() {
        return getCondition() == AlertCondition.INACTIVE;
    }

    /**
     * Reads only the state field, which addAlert never changes; who acknowledged and when come
     * from getAcknowledged instead.
     */
    public boolean isAcknowledged() {
        return getState() == AlertState.ACKNOWLEDGED;
    }

    /**
     * Empty string when no ACKNOWLEDGE action exists.
     */
    public String getAcknowledgedBy() {
        AlertUserActionDTO action = getAcknowledged();
        return action != null ? action.getUserName() : "";
    }

    public String getAcknowledgedLongTime() {
        AlertUserActionDTO action = getAcknowledged();
        return action != null ? WesTimestampHelper.getLongDateTimeString(action.getPerformed()) : "";
    }

    public String getAcknowledgedShortTime() {
        AlertUserActionDTO action = getAcknowledged();
        return action != null ? WesTimestampHelper.getShortTimeString(action.getPerformed()) : "";
    }

    /**
     * Keeps the ACKNOWLEDGE action with the latest performed time, or null when there is none.
     * Because before is strict, the earlier entry in the list wins on equal times. Example:
     * acknowledgements at 09:00 and 09:30 return the 09:30 one.
     */
    public AlertUserActionDTO getAcknowledged() {
        AlertUserActionDTO acknowledged = null;
        for (AlertUserActionDTO action : getUserActions())
            if (action.isTypeAcknowledge())
                if (acknowledged == null || acknowledged.getPerformed().before(action.getPerformed()))
                    acknowledged = action;
        return acknowledged;
    }

    public boolean isDismissed() {
        return getState() == AlertState.DISMISSED;
    }

    public String getDismissedBy() {
        AlertUserActionDTO action = getDismissed();
        return action != null ? action.getUserName() : "";
    }

    public String getDismissedLongTime() {
        AlertUserActionDTO action = getDismissed();
        return action != null ? WesTimestampHelper.getLongDateTimeString(action.getPerformed()) : "";
    }

    public String getDismissedShortTime() {
        AlertUserActionDTO action = getDismissed();
        return action != null ? WesTimestampHelper.getShortTimeString(action.getPerformed()) : "";
    }

    /**
     * Same latest-wins scan as getAcknowledged, applied to DISMISS actions.
     */
    public AlertUserActionDTO getDismissed() {
        AlertUserActionDTO dismissed = null;
        for (AlertUserActionDTO action : getUserActions())
            if (action.isTypeDismiss())
                if (dismissed == null || dismissed.getPerformed().before(action.getPerformed()))
                    dismissed = action;
        return dismissed;
    }

    /**
     * True once any alert in this row named a server.
     */
    public boolean hasServers() {
        return getServers().size() > 0;
    }

    /**
     * Joins server names with ", " in list order. A name already listed is skipped. Returns "" when
     * there are no servers.
     */
    public String getServerNames() {
        StringBuffer serverNames = new StringBuffer();
        Iterator<AlertServerDTO> serverIterator = getServers().iterator();
        List<String> listedNames = new ArrayList<String>();
        while (serverIterator.hasNext()) {
            AlertServerDTO serverDTO = serverIterator.next();
            // Example: entries a, b, a give "a, b"; the second a is dropped here before any
            // separator is written.
            if (listedNames.contains(serverDTO.getServer()))
                continue; // no duplicates names
            listedNames.add(serverDTO.getServer());
            if (serverNames.length() > 0)
                serverNames.append(", ");
            serverNames.append(serverDTO.getServer());
        }
        return serverNames.toString();
    }

    /**
     * Since the constructor adds the first ID and addAlert only appends, this is the alert the row
     * was built from; null when the list is empty.
     */
    public Integer getAlertID() {
        // Return the first alert ID
        return getAlertIDs().size() > 0 ? getAlertIDs().get(0) : null;
    }

    /**
     * Compact form used in the aggregation exception message and in the service's log lines, laid
     * out as [type, severity, condition, state, resource, servers, alert IDs], where servers use
     * AlertServerDTO.toString.
     */
    @Override
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append("[");
        text.append(getType().toString());
        text.append(", ");
        text.append(getSeverity().toString());
        text.append(", ");
        text.append(getCondition().toString());
        text.append(", ");
        text.append(getState().toString());
        text.append(", ");
        text.append(getResourceName());
        text.append(", ");
        text.append(getServers().toString());
        text.append(", ");
        text.append(getAlertIDs().toString());
        text.append("]");
        return text.toString();
    }

}
