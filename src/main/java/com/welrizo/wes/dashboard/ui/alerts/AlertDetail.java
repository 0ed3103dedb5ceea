package com.welrizo.wes.dashboard.ui.alerts;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.alerts.AlertLocaliser;
import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.alerts.JavaMailAlertEmailFactory;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;
import com.welrizo.wes.ui.framework.AbstractUiAction;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * UI Action class for displaying all the available data for a single alert.
 */
public class AlertDetail extends AbstractUiAction implements Preparable {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(AlertDetail.class);

    private static final String KEY_ALERTS = "Alerts";

    private List<AlertDTO> alerts = null;

    AlertDTO alert = null;

    AlertLocaliser alertLocaliser = null;

    // Input Fields From UI
    private Integer alertID = null;
    
    private String emailAddresses = "";
    
    private String emailSendStatus = "";
    
    private JavaMailAlertEmailFactory alertEmailFactory;
    
    // outFolder directory
    private String outFolderPath;
    
    private static final String ALERT_EMAIL_FILE_PREFIX = "wesAlert";
    private static final String ALERT_EMAIL_FILE_SUFFIX = ".msg";
    
    private WesConfigManager wesConfigManager = null;
    
    /**
     * Prepare for the execution of the alert detail action.
     * 
     * @see com.opensymphony.xwork2.Preparable#prepare()
     */
    public void prepare() throws Exception {
        // Both show and sendEmail search the session list, so a missing or empty list is rejected
        // here with an unchecked exception rather than an ERROR result. A failed session read
        // leaves the list null and also ends here.
        getAlertsFromSession();
        if (alerts == null || alerts.isEmpty()) {
            logger.warn("No alerts found in the session.");
            throw new AlertNotFoundException("Unable to find any alerts.");
        }
    }

    /**
     * Load an alert and display all available data for it.
     * 
     * @return the execution result.
     */
    public String show() {

        // An alert can carry several IDs. The match is on membership in its ID set, and if several
        // alerts hold the ID, the last one in the list is used.
        alert = getAlert(alertID);

        if (alert == null) {
            logger.warn("Unable to find alert with ID - " + alertID);
            return ERROR;
        }

        // The localised getters and getAlertPlainText use this without a null check, so they only
        // work after this line has run.
        alertLocaliser = new AlertLocaliser(alert);

        return SUCCESS;
    }

    /** Check whether the email address is a valid one. */
    public boolean isEmailAddress(String email) {
        return Pattern.matches(
                "^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z][0-9a-zA-Z-]+\\.)+[a-zA-Z]{2,}$", email);
    }

    /** Send the alert details as an email. */
    public String sendEmail() {

        if (logger.isDebugEnabled()) {
            logger.debug("Sending alert details to - " + emailAddresses);
        }

        alert = getAlert(alertID);

        if (alert == null) {
            logger.warn("Unable to find alert with ID - " + alertID);
            return ERROR;
        }
        
        alertLocaliser = new AlertLocaliser(alert);
        
        // Get LocalAdmin email address
        String sender = wesConfigManager.getLocalAdminEmailAddress();
        
        // Split emailAddress string to String array
        String[] emailArray = emailAddresses.split(";\\s*");
        
        // Check this string array to make sure if every emailAddress is valid
        List<String> recipientList = new ArrayList<String>();
        for (int i = 0, size = emailArray.length; i < size; i++) {
            
            // Validation is all or nothing. The first bad address ends the action with SUCCESS and
            // a status naming that address, and no message is built.
            if ( !isEmailAddress( emailArray[i]) ) {
                // Not Valid
                emailSendStatus = "( This address < " + emailArray[i] + "> is not valid )";
                return SUCCESS;
            } else {
                // Valid
                recipientList.add( emailArray[i] );
            }
        }

        MimeMessage msg = null;

        try {

            // The message is only written to the out folder here. The success status is set only
            // after that write returns.
            msg = alertEmailFactory.getAlertEmail(alert, sender, recipientList);

            String fileName = writeMessageToFile(alert.getAlertID(), msg);

            if (logger.isInfoEnabled()) {
                logger
                        .info("Sent notification email to " + emailAddresses
                                + " for alert - " + alert.toString());
                logger.info("OUT folder file name = " + fileName);
            }
        } catch (Exception e) {
            // Any failure building or writing the message returns ERROR and leaves emailSendStatus
            // at its previous value.
            logger.error("send mail error , error message : " + e.getMessage());
            return ERROR;
        }
        
        emailSendStatus = "( Email sent successfully. )";

        return SUCCESS;
    }
    
    /**
     * Writes the MimeMessage to a pre-configured output folder
     * 
     * @param alertID
     *            - ID of the alert to include in the file name
     * @param msg
     *            - the MimeMessage to write
     * @throws Exception
     */
    private String writeMessageToFile(Integer alertID, MimeMessage msg)
            throws Exception {

        StringBuffer fileName = new StringBuffer();
        
        // The folder path is joined with no separator, so it must end with one. For example,
        // "out/" with alert 42 gives "out/wesAlert42.msg". A later send for the same alert ID
        // replaces that file.
        outFolderPath = wesConfigManager.getOutFolderPath();

       
        fileName.append( outFolderPath);
        fileName.append(ALERT_EMAIL_FILE_PREFIX);
        fileName.append(alertID);
        fileName.append(ALERT_EMAIL_FILE_SUFFIX);

        FileOutputStream fileStream = new FileOutputStream(fileName.toString());
        try {
            msg.writeTo(fileStream);
        } finally {
            fileStream.close();
        }

        return fileName.toString();
    }

    /**
     * @return the alertID
     */
    public Integer getAlertID() {
        return alertID;
    }

    /**
     * @return the alert
     */
    public AlertDTO getAlert() {
        return alert;
    }

    /**
     * Get all the information for this alert as plain text, suitable for use in
     * a plain text email.
     * 
     * @return the full alert details as plain text.
     */
    public String getAlertPlainText() {

        // This relies on show or sendEmail having set alert and alertLocaliser. The cleared and
        // acknowledged lines appear only when those states hold.
        StringBuffer plainText = new StringBuffer();

        plainText.append(alertLocaliser.getAlertTextTextOnly());
        plainText.append("\n\nAlert raised: ");
        plainText.append(alert.getRaisedLongTime());

        if (alert.isConditionInactive()) {
            plainText.append("\nCondition cleared at: ");
            plainText.append(alert.getLoweredLongTime());
        }

        if (alert.isAcknowledged()) {
            plainText.append("\nAcknowledged by: ");
            plainText.append(alert.getAcknowledgedBy());
            plainText.append(" ");
            plainText.append(alert.getAcknowledgedLongTime());
        }

        plainText.append("\n\nProblem:\n");
        plainText.append(alertLocaliser.getAlertProblemTextOnly());
        plainText.append("\nImpact:\n");
        plainText.append(alertLocaliser.getAlertImpactTextOnly());
        plainText.append("\nFixes:\n");
        plainText.append(alertLocaliser.getAlertFixesTextOnly());
        plainText.append("\n");
        plainText.append(alertLocaliser.getAlertKBTextOnly());

        return plainText.toString();

    }

    /**
     * @return the alertText
     */
    public String getAlertText() {
        return alertLocaliser.getAlertText();
    }

    /**
     * @return the alertProblem
     */
    public String getAlertProblem() {
        return alertLocaliser.getAlertProblem();
    }

    /**
     * @return the alertImpact
     */
    public String getAlertImpact() {
        return alertLocaliser.getAlertImpact();
    }

    /**
     * @return the alertFixes
     */
    public String getAlertFixes() {
        return alertLocaliser.getAlertFixes();
    }

    /**
     * @return the alertKB
     */
    public String getAlertKB() {
        return alertLocaliser.getAlertKB();
    }

    /**
     * @param alertID
     *            the alertID to set
     */
    public void setAlertID(Integer alertID) {
        this.alertID = alertID;
    }

    /**
     * @param emailAddresses
     *            the emailAddresses to set
     */
    public void setEmailAddresses(String emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    /** Get the alerts from the session so that this action can work against them. */
    @SuppressWarnings("unchecked")
    private void getAlertsFromSession() {
        try {
            if (getSession().containsKey(KEY_ALERTS)) {
                // On any failure the exception is logged and swallowed, and the list stays as it
                // was, null for a fresh action.
                alerts = (List<AlertDTO>) getSession().get(KEY_ALERTS);
                if (logger.isDebugEnabled()) {
                    logger.debug("Loaded " + alerts.size()
                            + " alerts from the session.");
                }
            }
        } catch (Exception e) {
            logger.warn("Error loading alerts from the session.", e);
        }
    }

    /** Get a single alert from the list of alerts in the sesion. */
    private AlertDTO getAlert(Integer alertID) {
        AlertDTO matchingAlert = null;
        try {
            // A null list throws inside the try, so the method returns null instead of propagating
            // the exception.
            for (AlertDTO alert : alerts) {
                if (alert.getAlertIDs().contains(alertID)) {
                    matchingAlert = alert;
                    if (logger.isDebugEnabled()) {
                        logger.debug("Found alert with ID - " + alertID);
                    }
                }
            }
        } catch (Exception e) {
            logger.warn("Error getting alert with ID - " + alertID, e);
        }
        return matchingAlert;
    }

    public JavaMailAlertEmailFactory getAlertEmailFactory() {
        return alertEmailFactory;
    }

    public void setAlertEmailFactory(
            JavaMailAlertEmailFactory alertEmailFactory) {
        this.alertEmailFactory = alertEmailFactory;
    }

    public WesConfigManager getWesConfigManager() {
        return wesConfigManager;
    }

    public void setWesConfigManager(WesConfigManager wesConfigManager) {
        this.wesConfigManager = wesConfigManager;
    }

    public String getEmailAddresses() {
        return emailAddresses;
    }

    public String getEmailSendStatus() {
        return emailSendStatus;
    }

    public void setEmailSendStatus(String emailSendStatus) {
        this.emailSendStatus = emailSendStatus;
    }
}
