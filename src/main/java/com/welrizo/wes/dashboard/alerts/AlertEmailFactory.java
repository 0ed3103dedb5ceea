/*
 * Declares how alert notification emails are built as MIME messages, from either an alert entity
 * or its transfer object, given a sender and recipient addresses.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;

import java.util.List;

import javax.mail.internet.MimeMessage;

public interface AlertEmailFactory {
    public MimeMessage getAlertEmail(Alert alert, String sender, List<String> emailAddresses)
            throws Exception;

    /**
     * Same result from the transfer object; either form may throw any exception.
     */
    public MimeMessage getAlertEmail(AlertDTO alertDTO, String sender, List<String> emailAddresses)
            throws Exception;
}
