/*
 * Turns an alert into an email and delivers it by writing the MIME message as a file into a
 * configured OUT folder, rather than sending it directly. afterPropertiesSet copies the folder
 * path from the config manager, so it has to run before any sendNotification call.
 * sendNotification takes the sender from configuration and the recipients from the dashboard user
 * manager, and stops with an info log when either is missing. Otherwise it builds the message
 * through the email factory and saves it under a name derived from the alert ID. Build or write
 * failures are logged as warnings and never reach the caller.
 */
package com.welrizo.wes.dashboard.alerts;

import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.user.DashboardUserManager;

import java.io.FileOutputStream;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class WesSendServiceAlertNotifierImpl
    implements AlertNotifier,
               InitializingBean {

    private static Logger logger =
        Logger.getLogger(WesSendServiceAlertNotifierImpl.class);

    /**
     * The constructor supplies these collaborators and the setters can replace them; all three are
     * used below without null checks.
     */
    private DashboardUserManager dashboardUserManager = null;
    private WesConfigManager wesConfigManager = null;
    private AlertEmailFactory emailFactory = null;

    /**
     * Cached once in afterPropertiesSet and used as a plain string prefix for file names, so the
     * configured path needs its trailing separator.
     */
    private String outFolderPath;

    /**
     * The prefix and suffix wrap the alert ID to form the file name, giving for example
     * "wesAlert42.msg".
     */
    private static final String ALERT_EMAIL_FILE_PREFIX = "wesAlert";

    private static final String ALERT_EMAIL_FILE_SUFFIX = ".msg";


    public WesSendServiceAlertNotifierImpl(
        DashboardUserManager dashboardUserManager,
        WesConfigManager wesConfigManager,
        AlertEmailFactory emailFactory) {

        this.dashboardUserManager = dashboardUserManager;
        this.wesConfigManager = wesConfigManager;
        this.emailFactory = emailFactory;
    }

    public void setDashboardUserManager(
        DashboardUserManager dashboardUserManager) {

        this.dashboardUserManager = dashboardUserManager;
    }

    public void setWesConfigManager(WesConfigManager wesConfigManager) {

        this.wesConfigManager = wesConfigManager;
    }

    public void setEmailFactory(AlertEmailFactory emailFactory) {

        this.emailFactory = emailFactory;
    }

    /**
     * Each early return below happens before the factory is called, so a missing sender or
     * recipient list produces neither a file nor an exception.
     */
    public void sendNotification(Alert alert) {

        //
        // Check that we have a valid sender...
        //
        String sender = this.wesConfigManager.getLocalAdminEmailAddress();
        if (sender == null) {
            if (logger.isInfoEnabled()) {
                String logMsg =
                    "No sender email addresses to sent notification for alert - ";
                logger.info(logMsg + alert.toString());
            }
            return;
        }

        //
        // Check that we have some valid recipients...
        //
        List<String> recipients =
            this.dashboardUserManager.getAlertNotificationAddresses();
        // An empty recipient list is treated like a missing sender: it is logged at info level and
        // nothing is built or written.
        if (recipients.isEmpty()) {
            if (logger.isInfoEnabled()) {
                String logMsg =
                    "No recipient email addresses " +
                    "to sent notification for alert - ";
                logger.info(logMsg + alert.toString());
            }
            return;
        }

        //
        // If we've got this far then we'll send an email by
        // putting a message in the OUT folder...
        //
        try {
            // The try covers both building and writing, so a failure in either step is reported by
            // the warning below instead of propagating.
            MimeMessage message =
                this.emailFactory.getAlertEmail(alert, sender, recipients);

            String fileName = writeMessageToFile(alert.getAlertID(), message);

            if (logger.isInfoEnabled()) {
                logger.info(
                    "Sent notification email to " + recipients +
                    " for alert - " + alert.toString());
                logger.info(
                    "OUT folder file name = " + fileName);
            }

        } catch (Exception e) {
            logger.warn(
                "Error sending notification email for alert - " +
                alert.toString(), e);
        }
    }


    //
    // Implementation of InitializingBean interface
    //

    public void afterPropertiesSet() {

        // This runs after Spring has applied all properties, so the path comes from whichever
        // config manager is in place at that point, including one supplied by the setter.
        this.outFolderPath = wesConfigManager.getOutFolderPath();

        if (logger.isInfoEnabled()) {
            logger.info("Alert notification emails will be placed in " +
                        "the OUT folder - " + this.outFolderPath);
        }
    }


    //
    // Private Methods
    //

    private String writeMessageToFile(Integer alertID, MimeMessage message)
        throws Exception {

        // The parts are joined with no separator, so an OUT folder of "out/" and alert ID 42 give
        // "out/wesAlert42.msg". The same alert ID always maps to the same file, and
        // FileOutputStream overwrites any existing content.
        StringBuffer fileName = new StringBuffer();
        fileName.append(this.outFolderPath);
        fileName.append(ALERT_EMAIL_FILE_PREFIX);
        fileName.append(alertID);
        fileName.append(ALERT_EMAIL_FILE_SUFFIX);

        FileOutputStream fileStream =
            new FileOutputStream(fileName.toString());

        // The finally block closes the stream even when writeTo fails, and that failure still
        // propagates to sendNotification.
        try {
            message.writeTo(fileStream);
        } finally {
            fileStream.close();
        }

        return fileName.toString();
    }
}
