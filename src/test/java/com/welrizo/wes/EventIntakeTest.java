/*
 * Feeds gateway events for made-up server names into the program and checks what ends up in the
 * dashboard database and in the in-memory status and usage beans. Each test queues events with
 * send, whose trailing arguments are name=type:value body entries. It then calls processEvents
 * before asserting, so nothing is checked until the queued events have been handled. Each test
 * uses its own server name, so its queries, which filter on that name, see only its own rows.
 * Usage totals are not kept per server, so the usage test compares values before and after.
 */
package com.welrizo.wes;

import com.welrizo.wes.server.status.SchedulerTaskStatus;
import com.welrizo.wes.server.status.SchedulerTaskType;
import com.welrizo.wes.server.status.ServerStatus;
import com.welrizo.wes.server.status.ServerStatusManager;
import com.welrizo.wes.server.status.ServiceType;
import com.welrizo.wes.usage.SystemUsageDataManager;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * The gateway's events, sent through the broker into the program, and what it stores of each.
 */
public class EventIntakeTest extends DashboardTestCase {

    /**
     * Taken once when the test object is built and used as the time of every event, so the
     * heartbeat check can demand exact equality with it.
     */
    private final long now = System.currentTimeMillis();

    public void testHeartbeatsRecordEachServiceAndTheServer() throws Exception {
        for (int eventId : new int[] {100, 200, 300, 400, 500}) {
            send(eventId, "heartbeat-gw", now);
        }
        processEvents();
        // Five events for one server name must give a single Server row, not one row per event.
        assertEquals(1, count("SELECT COUNT(*) FROM Server WHERE serverName = ?", "heartbeat-gw"));
        ServerStatus status = bean("serverStatusManager", ServerStatusManager.class).getServerStatus("heartbeat-gw");
        for (ServiceType type : ServiceType.values()) {
            // Every ServiceType value must carry the event time as its heartbeat, so a service
            // type that no event here updates fails this loop.
            assertEquals(type.toString(), Long.valueOf(now), status.getServiceStatus(type).getServerHeartBeat());
        }
    }

    public void testConfigurationEventsStoreTheServerConfiguration() throws Exception {
        send(101, "config-gw", now, "Reputation=int:1");
        // The int entries act as flags: 1 reads back as TRUE and 0 as FALSE in the config tables.
        send(203, "config-gw", now, "ASA Enabled=int:1", "ASA Error=int:0", "URL Enabled=int:1", "URL Error=int:1",
                "Compliance Enabled=int:0", "Compliance Error=int:0", "DSS Enabled=int:1", "DSS Configured=int:0");
        processEvents();
        // ServerConfig is joined to both config tables through their ids. queryForMap needs
        // exactly one row, so a second config row for the server would fail the test.
        Map<String, Object> row = dashboardDb().queryForMap("SELECT rc.reputationEnabled, ru.asaEnabled, ru.urlError, "
                + "ru.complianceEnabled, ru.dssConfigured FROM ServerConfig sc JOIN Server s ON sc.ServerID = s.serverID "
                + "JOIN ReceiveConfig rc ON sc.ReceiveConfigID = rc.receiveConfigID "
                + "JOIN RulesConfig ru ON sc.RulesConfigID = ru.rulesConfigID WHERE s.serverName = ?", "config-gw");
        assertEquals(Boolean.TRUE, row.get("reputationEnabled"));
        assertEquals(Boolean.TRUE, row.get("asaEnabled"));
        assertEquals(Boolean.TRUE, row.get("urlError"));
        assertEquals(Boolean.FALSE, row.get("complianceEnabled"));
        assertEquals(Boolean.FALSE, row.get("dssConfigured"));
    }

    public void testConnectionAndFilteringCountsStoreTrendPointsAndUsage() throws Exception {
        SystemUsageDataManager usage = bean("systemUsageDataManager", SystemUsageDataManager.class);
        // These totals may already hold counts from earlier tests, so they are read first and the
        // checks below compare increases.
        long denied = usage.getSystemUsageData().getInboundDenied();
        long isolated = usage.getSystemUsageData().getInboundIsolated();
        send(102, "count-gw", now, "Period=long:60", "Denied=long:7", "Accepted=long:30");
        send(202, "count-gw", now, "Disposition=int:1", "Isolated=int:1", "Queue=string:Virus", "Number=int:4");
        processEvents();
        // DataType 1 points sum to Denied plus Accepted, 7 + 30 = 37; the Period value of 60 is
        // not part of the sum.
        assertEquals(37, count("SELECT SUM(t.dataValue) FROM TrendDataPoint t JOIN Server s ON t.ServerID = s.serverID "
                + "WHERE s.serverName = ? AND t.DataType = 1", "count-gw"));
        // The Number of the isolation event, 4, is stored as a point tied to the Virus queue.
        assertEquals(4, count("SELECT SUM(t.dataValue) FROM TrendDataPoint t JOIN Server s ON t.ServerID = s.serverID "
                + "JOIN Queue q ON t.QueueID = q.queueID WHERE s.serverName = ? AND q.queueName = 'Virus'", "count-gw"));
        assertEquals(1, count("SELECT COUNT(*) FROM ServerConnectionData c JOIN Server s ON c.ServerID = s.serverID "
                + "WHERE s.serverName = ?", "count-gw"));
        // Denied 7 is added to the inbound denied total, and the isolated Number 4 to the inbound
        // isolated total.
        assertEquals(denied + 7, usage.getSystemUsageData().getInboundDenied().longValue());
        assertEquals(isolated + 4, usage.getSystemUsageData().getInboundIsolated().longValue());
    }

    public void testSizesStoreFolderQueueAndDatabaseStatus() throws Exception {
        send(201, "size-gw", now, "IN=long:12");
        send(301, "size-gw", now, "Pending=long:3", "Retrying=long:2", "Dead=long:1");
        send(405, "size-gw", now, "Queue1=string:Virus", "Size1=long:40", "Queue2=string:Compliance", "Size2=long:5");
        send(403, "size-gw", now, "Size=long:2048");
        processEvents();
        assertEquals(12, count("SELECT i.folderSize FROM ServerFolderData f JOIN Server s ON f.ServerID = s.serverID "
                + "JOIN InFolderData i ON f.InFolderDataID = i.inFolderDataID WHERE s.serverName = ?", "size-gw"));
        assertEquals(3, count("SELECT o.pending FROM ServerFolderData f JOIN Server s ON f.ServerID = s.serverID "
                + "JOIN OutFolderData o ON f.OutFolderDataID = o.outFolderDataID WHERE s.serverName = ?", "size-gw"));
        // Queue sizes arrive as numbered Queue/Size pairs; only pair 1, Virus with 40, is checked.
        assertEquals(40, count("SELECT d.queueSize FROM QueueData d JOIN Queue q ON d.QueueID = q.queueID "
                + "JOIN ServerQueueData sq ON d.ServerQueueDataID = sq.serverQueueDataID JOIN Server s ON sq.ServerID = s.serverID "
                + "WHERE s.serverName = ? AND q.queueName = 'Virus'", "size-gw"));
        assertEquals(2048, count("SELECT d.databaseSize FROM ServerDatabaseStatus d JOIN Server s ON d.ServerID = s.serverID "
                + "WHERE s.serverName = ?", "size-gw"));
    }

    public void testVersionsDownloadsAndSubscriptionAreStored() throws Exception {
        send(401, "version-gw", now, "WES Version=string:7.2.1", "WES Hot Fixes=string:HF1", "Windows Version=string:2003",
                "Windows Service Pack=string:SP2");
        send(402, "version-gw", now, "DFP Version=string:d1", "Heuristics Version=string:h1", "LexiRules Version=string:l1",
                "AVA Version=string:a1", "AVMS Version=string:m1", "URL Version=string:u1", "URL RTU Version=string:r1");
        send(503, "version-gw", now, "Component=int:1", "Version=string:d2");
        send(504, "version-gw", now, "Component=int:2", "Reason=string:timeout");
        // Expiry is in seconds, not ms: now / 1000 plus 40 days of 86,400 s each.
        send(502, "version-gw", now, "WES Status=int:1", "WES Expiry=long:" + (now / 1000 + 86400 * 40), "AVA Status=int:1",
                "VIA Status=int:0");
        processEvents();
        assertEquals("7.2.1", dashboardDb().queryForObject("SELECT v.wesVersion FROM ServerVersion v JOIN Server s "
                + "ON v.ServerID = s.serverID WHERE s.serverName = ?", String.class, "version-gw"));
        // At least seven rows, one for each version entry of the downloads event; the bound leaves
        // room for rows from the component events.
        assertTrue(count("SELECT COUNT(*) FROM DownloadStatus d JOIN ServerDownloadStatus sd "
                + "ON d.ServerDownloadStatusID = sd.serverDownloadStatusID JOIN Server s ON sd.ServerID = s.serverID "
                + "WHERE s.serverName = ?", "version-gw") >= 7);
        // Three rows, one for each Status entry: WES, AVA and VIA.
        assertEquals(3, count("SELECT COUNT(*) FROM Subscription u JOIN ServerSubscription ss "
                + "ON u.ServerSubscriptionID = ss.serverSubscriptionID JOIN Server s ON ss.ServerID = s.serverID "
                + "WHERE s.serverName = ?", "version-gw"));
    }

    public void testSchedulerTasksKeepTheirStatusAndNextRun() throws Exception {
        // Next run time in yyyyMMddHHmmss form. It is parsed below in the JVM's default time zone,
        // so the stored value must be read in the same zone to match.
        String next = "20301231235900";
        send(501, "task-gw", now, "Task=int:1", "Failure Reason=string:disk full", "Next Scheduled=string:" + next);
        send(404, "task-gw", now, "Service=int:2", "Reason=string:restarted");
        processEvents();
        SchedulerTaskStatus purge = bean("serverStatusManager", ServerStatusManager.class).getServerStatus("task-gw")
                .getSchedulerTaskStatus(SchedulerTaskType.PURGE);
        // The failure event leaves the purge task not OK, with the given next run time.
        assertFalse(purge.isOk());
        assertEquals(Long.valueOf(new SimpleDateFormat("yyyyMMddHHmmss").parse(next).getTime()), purge.getNextUpdate());
        send(505, "task-gw", now, "Task=int:1");
        processEvents();
        // The reference taken before the clearing event is checked again, so the manager must
        // update the same SchedulerTaskStatus object in place.
        assertTrue(purge.isOk());
    }

    public void testUnknownEventsAndMissingEntriesAreDroppedAndTheNextIsProcessed() throws Exception {
        // An event id the program does not handle.
        send(999, "drop-gw", now, "Size=long:1");
        // A task failure without its Next Scheduled entry is dropped as well.
        send(501, "drop-gw", now, "Task=int:1", "Failure Reason=string:no next run given");
        send(201, "drop-gw", now, "IN=long:5");
        processEvents();
        // Neither dropped event may leave a server status behind, and the folder size event that
        // follows does not create one either.
        assertNull(bean("serverStatusManager", ServerStatusManager.class).getServerStatus("drop-gw"));
        // The size event after the two bad ones is still stored, so a dropped event does not stop
        // processing of the rest.
        assertEquals(5, count("SELECT i.folderSize FROM ServerFolderData f JOIN Server s ON f.ServerID = s.serverID "
                + "JOIN InFolderData i ON f.InFolderDataID = i.inFolderDataID WHERE s.serverName = ?", "drop-gw"));
    }

    /**
     * Returns a single-number query result as a long. A NULL result, such as SUM over no rows, is
     * read as 0. Spring's queryForObject still throws when the query returns no row or several
     * rows.
     */
    private long count(String sql, Object... args) {
        Number number = dashboardDb().queryForObject(sql, Number.class, args);
        return number == null ? 0 : number.longValue();
    }
}
