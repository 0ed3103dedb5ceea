package com.welrizo.wes.dashboard.ui.alerts;

import com.welrizo.wes.utilities.exceptions.BaseUncheckedException;

/**
 * Unchecked exception indicating that the alert that a user attempted to retrieve was not found.
 */
public class AlertNotFoundException extends BaseUncheckedException {
    
    /**
     * Create a new instance of this unchecked exception.
     * 
     * @param message
     *          the detail message.
     */
    public AlertNotFoundException(String message) {
        super(message);
    }

    /**
     * @see com.welrizo.wes.utilities.exceptions.BaseUncheckedException#getErrorCode()
     */
    @Override
    public String getErrorCode() {
        // This is the fixed code for this failure. AlertDetail.prepare throws this exception when
        // the session holds no alerts.
        return "ALERT_NOT_FOUND";
    }
    
}
