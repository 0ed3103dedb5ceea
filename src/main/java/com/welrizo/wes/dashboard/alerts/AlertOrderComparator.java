/*
 * Sorts alerts by descending severity, then by descending raised value, so among equal severities
 * the most recently raised alert comes first.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;

import java.util.Comparator;

public class AlertOrderComparator implements Comparator<Alert> {

    public AlertOrderComparator() {
        super();
    }

    public int compare(Alert alert1, Alert alert2) {
        
        if(alert1.getSeverity() != alert2.getSeverity()) {
            // Swapped operands reverse the natural order.
            return alert2.getSeverity().compareTo(alert1.getSeverity());
        } else {
            return alert2.getRaised().compareTo(alert1.getRaised());
        }

    }
    
}
