/*
 * Records one server's view of an alert: the server name, its raised, lowered and last-updated
 * times, its condition and its own copy of the alert's parameters. AlertDTO adds one entry for
 * each contributing alert that names a server. It compares lastUpdated across these entries to
 * decide whether an incoming alert's parameters are the most recent.
 */
package com.welrizo.wes.dashboard.service.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertCondition;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class AlertServerDTO implements Serializable {

    private static final long serialVersionUID = 1;

    private String server;

    private Timestamp raised;

    private Timestamp lowered;

    /**
     * Copied from the alert; AlertDTO.addAlert compares it with a strict after test to decide
     * whether parameters from a newer alert are applied.
     */
    private Timestamp lastUpdated;

    private AlertCondition condition;

    private List<AlertParameterDTO> parameters;

    public AlertServerDTO(String server, Timestamp raised, Timestamp lowered, Timestamp lastUpdated,
            AlertCondition condition) {
        setServer(server);
        setRaised(raised);
        setLowered(lowered);
        setLastUpdated(lastUpdated);
        setCondition(condition);
    }

    /**
     * A null server gives a null name. Each of the alert's parameters is copied into this entry's
     * own list, separate from the row-level list in AlertDTO.
     */
    public AlertServerDTO(Alert alert) {
        setServer(alert.getServer() != null ? alert.getServer().getServerName() : null);
        setRaised(alert.getRaised());
        setLowered(alert.getLowered());
        setLastUpdated(alert.getLastUpdated());
        setCondition(alert.getCondition());
        for (AlertParameter parameter : alert.getParameters())
            addParameter(parameter);
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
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

    public Timestamp getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Timestamp lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public AlertCondition getCondition() {
        return condition;
    }

    public void setCondition(AlertCondition condition) {
        this.condition = condition;
    }

    /**
     * Created empty on first access, so addParameter can append without a null check.
     */
    public List<AlertParameterDTO> getParameters() {
        if (parameters == null)
            parameters = new ArrayList<AlertParameterDTO>(0);
        return parameters;
    }

    public void setParameters(List<AlertParameterDTO> parameters) {
        this.parameters = parameters;
    }

    public void addParameter(AlertParameter parameter) {
        getParameters().add(new AlertParameterDTO(parameter));
    }

    /**
     * Short form that appears inside AlertDTO.toString, such as [srv1, ACTIVE]; times and
     * parameters are left out.
     */
    @Override
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append("[");
        text.append(getServer());
        text.append(", ");
        text.append(getCondition().toString());
        text.append("]");
        return text.toString();
    }

}
