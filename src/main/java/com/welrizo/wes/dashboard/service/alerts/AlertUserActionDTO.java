/*
 * Keeps one user action on an alert: when it was performed, its action type and the user name,
 * copied from the model action or given directly. AlertDTO scans lists of these and uses the two
 * type tests here to find the latest acknowledge and dismiss actions and their user and time.
 */
package com.welrizo.wes.dashboard.service.alerts;

import com.welrizo.wes.dashboard.alerts.model.AlertUserAction;
import com.welrizo.wes.dashboard.alerts.model.AlertUserActionType;

import java.io.Serializable;
import java.sql.Timestamp;

public class AlertUserActionDTO implements Serializable {

    private static final long serialVersionUID = 1;

    /**
     * getAcknowledged and getDismissed compare this time across actions of the same type to pick
     * the latest one.
     */
    private Timestamp performed;

    private AlertUserActionType type;

    private String userName;

    public AlertUserActionDTO(Timestamp performed, AlertUserActionType type, String userName) {
        setPerformed(performed);
        setType(type);
        setUserName(userName);
    }

    public AlertUserActionDTO(AlertUserAction alertUserAction) {
        setPerformed(alertUserAction.getPerformed());
        setType(alertUserAction.getType());
        setUserName(alertUserAction.getUserName());
    }

    public Timestamp getPerformed() {
        return performed;
    }

    public void setPerformed(Timestamp performed) {
        this.performed = performed;
    }

    public AlertUserActionType getType() {
        return type;
    }

    public void setType(AlertUserActionType type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Each test compares against one constant, so for any action at most one of the two is true.
     */
    public boolean isTypeAcknowledge() {
        return getType() == AlertUserActionType.ACKNOWLEDGE;
    }

    public boolean isTypeDismiss() {
        return getType() == AlertUserActionType.DISMISS;
    }

}
