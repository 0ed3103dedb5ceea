/*
 * Delivery channel the alert manager calls when it raises a new alert.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;

public interface AlertNotifier {
    public void sendNotification(Alert alert);
}
