/*
 * End-to-end tests of alerts. raise pushes heartbeat, folder-size and scheduler-failure events
 * through the broker and processes them. It then backdates one server's receive heartbeat and runs
 * the sensors once by hand. Each test reads the results back through the alert list page (listed)
 * and works the list, detail and email actions. Each test uses its own server names, so alerts
 * left by other tests in the shared database never match.
 */
package com.welrizo.wes;

import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.alerts.sensors.AlertSensorBlock;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;
import com.welrizo.wes.dashboard.ui.alerts.AlertDetail;
import com.welrizo.wes.dashboard.ui.alerts.AlertList;
import com.welrizo.wes.server.status.ServerStatusManager;
import com.welrizo.wes.server.status.ServiceType;
import com.welrizo.wes.stubs.Hosts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Alerts raised by the sensors from what the gateway's servers report, their notifications, and the
 * alert pages.
 */
public class AlertTest extends DashboardTestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Logs in first so every later request in the test runs in an authenticated session; the
        // acknowledged-by check below expects this user.
        execute("/LogUserOn.action", "uid", "admin", "password", "admin");
    }

    /**
     * Heartbeats from a live server whose clock is ten minutes behind and from a server whose last
     * beat arrived ten minutes ago, and an IN folder over its threshold.
     */
    private void raise(String live, String stale) throws Exception {
        // One clock reading is used for every event so that the offsets below are relative to the
        // same instant.
        long now = System.currentTimeMillis();
        // The live server's event claims a server time ten minutes (600000 ms) in the past; the
        // tests expect no alert for it, so a lagging server clock alone must not raise one.
        send(100, live, now - 600000L);
        // The stale server's beat carries the current time; it becomes stale only through the
        // local heartbeat set below.
        send(100, stale, now);
        // 500 messages in the IN folder, above the threshold of 100 that the first test saves.
        send(201, live, now, "IN=long:500");
        // A scheduler failure event; the detail test later expects the problem text to show this
        // Next Scheduled value after "Next retry:".
        send(501, live, now, "Task=int:1", "Failure Reason=string:disk full", "Next Scheduled=string:20301231235900");
        processEvents();
        // Done after processEvents, so the time the sensors read for the stale server's receive
        // service is ten minutes old.
        bean("serverStatusManager", ServerStatusManager.class).getServerStatus(stale).getServiceStatus(ServiceType.RECEIVE)
                .setLocalHeartBeat(now - 600000L);
        // The sensor schedule is delayed by an hour in DashboardTestCase, so the test runs the
        // sensors itself.
        bean("alertSensorBlock", AlertSensorBlock.class).trigger();
    }

    public void testSensorsRaiseNotifyAndLowerAlerts() throws Exception {
        // Turns on the event log, email and every display level, and sets each threshold to 100,
        // so the folder alert and the notifications below are produced.
        assertEquals("success", execute("/EditAlertConfigSave.action", "windowsEventLog", "on", "notifyToEmail", "on",
                "emailError", "on", "emailWarning", "on", "displayError", "on", "displayWarning", "on", "displayInfo", "on",
                "inFolderSize", "100", "outFolderPending", "100", "outFolderRetrying", "100", "queueIncrease", "100"));
        raise("raise-live", "raise-stale");

        // listed returns null when no alert of this type names the server.
        AlertDTO down = listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "raise-stale");
        assertNotNull(down);
        assertTrue(down.isConditionActive());
        // The live server's lagging clock raised no alert.
        assertNull(listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "raise-live"));
        AlertDTO folder = listed(AlertType.EXCEEDED_COUNT_IN_FOLDER, "raise-live");
        assertNotNull(folder);
        // action() still holds the AlertList from the request made inside listed.
        assertTrue(((AlertList) action()).getAlertText(folder).contains("Too many messages in the in folder on raise-live"));

        // Written because windowsEventLog was switched on above; the path is where the test
        // logging setup puts the event log.
        String eventLog = new String(Files.readAllBytes(new File("target/logs/eventlog.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(eventLog.contains("Receive service not responding on raise-stale"));
        String mail = new String(Files.readAllBytes(new File(Hosts.outDir(), "wesAlert" + down.getAlertID() + ".msg").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(mail.contains("admin@example.com"));
        assertTrue(mail.contains("Receive service not responding on raise-stale"));

        // A fresh heartbeat clears the condition; the alert stays on the list but is marked
        // inactive, not removed.
        send(100, "raise-stale", System.currentTimeMillis());
        processEvents();
        bean("alertSensorBlock", AlertSensorBlock.class).trigger();
        assertTrue(listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "raise-stale").isConditionInactive());
    }

    public void testListAcknowledgesAndDismissesAlerts() throws Exception {
        raise("list-live", "list-stale");
        AlertDTO down = listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "list-stale");
        assertFalse(down.isAcknowledged());
        assertEquals("success", execute("/AlertListAcknowledge.action", "alertID", down.getAlertID().toString()));
        assertEquals("admin", listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "list-stale").getAcknowledgedBy());
        assertEquals("success", execute("/AlertListDismiss.action", "alertID", down.getAlertID().toString()));
        assertNull(listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "list-stale"));
        // An unknown alert ID gives the error result, not an exception.
        assertEquals("error", execute("/AlertListDismiss.action", "alertID", "-1"));

        assertNotNull(listed(AlertType.EXCEEDED_COUNT_IN_FOLDER, "list-live"));
        assertEquals("success", execute("/AlertListAcknowledgeAll.action"));
        // Acknowledge-all reached the folder alert, not only the receive alert handled above.
        assertNotNull(listed(AlertType.EXCEEDED_COUNT_IN_FOLDER, "list-live").getAcknowledgedBy());
        assertEquals("success", execute("/AlertListDismissAll.action"));
        assertNull(listed(AlertType.EXCEEDED_COUNT_IN_FOLDER, "list-live"));
    }

    public void testDetailShowsTheAlertAndSendsItByEmail() throws Exception {
        raise("detail-live", "detail-stale");
        AlertDTO down = listed(AlertType.NO_RESPONSE_SVC_RECEIVE, "detail-stale");
        String id = down.getAlertID().toString();
        assertEquals("success", execute("/AlertDetail.action", "alertID", id));
        AlertDetail detail = action();
        assertTrue(detail.getAlertText().contains("Receive service not responding on detail-stale"));
        assertFalse(detail.getAlertProblem().isEmpty());
        assertFalse(detail.getAlertFixes().isEmpty());

        File message = new File(Hosts.outDir(), "wesAlert" + id + ".msg");
        // Removes any file from an earlier notification so that the read below sees only what this
        // send writes.
        message.delete();
        // Several addresses separated by semicolons are accepted.
        assertEquals("success", execute("/AlertDetailSendEmail.action", "alertID", id, "emailAddresses", "ops@example.com;noc@example.com"));
        assertEquals("( Email sent successfully. )", ((AlertDetail) action()).getEmailSendStatus());
        String mail = new String(Files.readAllBytes(message.toPath()), StandardCharsets.UTF_8);
        assertTrue(mail.contains("noc@example.com"));
        // Dots, a plus tag, mixed case and a space after the semicolon are all still accepted as
        // valid.
        assertEquals("success", execute("/AlertDetailSendEmail.action", "alertID", id, "emailAddresses",
                "Ops.Team+alerts@Example.info; noc@example.com"));
        assertEquals("( Email sent successfully. )", ((AlertDetail) action()).getEmailSendStatus());

        // A bad address still gives success; the failure appears only in the email status text.
        assertEquals("success", execute("/AlertDetailSendEmail.action", "alertID", id, "emailAddresses", "not an address"));
        assertTrue(((AlertDetail) action()).getEmailSendStatus().contains("is not valid"));

        AlertDTO task = listed(AlertType.SCHEDULER_ERROR_PURGE, "detail-live");
        assertEquals("success", execute("/AlertDetail.action", "alertID", task.getAlertID().toString()));
        // The problem text is passed as the assertion message so a failure shows it; matches must
        // cover the whole string, hence the leading and trailing ".*".
        assertTrue(((AlertDetail) action()).getAlertProblem(), ((AlertDetail) action()).getAlertProblem().matches(".*Next retry: .*2030.*"));
    }
}
