/*
 * Tests of the configuration pages. The first test saves a lower IN-folder threshold, checks that
 * a small folder now raises an alert, and uploads, lists and deletes an error sound file. The
 * second test renames, reorders, switches off and moves queues between the inbound threat groups,
 * checking the editor, the dashboard and the inbound chart XML. It then puts the groups back to
 * their defaults, because other tests assume them.
 */
package com.welrizo.wes;

import com.opensymphony.xwork2.ActionProxy;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.alerts.sensors.AlertSensorBlock;
import com.welrizo.wes.dashboard.service.configuration.ThreatGroupDTO;
import com.welrizo.wes.dashboard.ui.Dashboard;
import com.welrizo.wes.dashboard.ui.alerts.AlertList;
import com.welrizo.wes.dashboard.ui.configuration.EditAlertConfig;
import com.welrizo.wes.dashboard.ui.configuration.EditThreatGroups;
import com.welrizo.wes.dashboard.ui.data.InboundChartDataXml;
import com.welrizo.wes.data.trend.filtering.FilteringTrendDataManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The configuration pages: alert settings with their sound files, and the threat groups.
 */
public class ConfigurationTest extends DashboardTestCase {

    /**
     * Name/value pairs for the alert settings form; even indexes are names and odd ones are
     * values.
     */
    private static final String[] DEFAULT_THRESHOLDS = {"windowsEventLog", "on", "displayError", "on", "displayWarning", "on",
        "displayInfo", "on", "emailError", "on", "emailWarning", "on", "inFolderSize", "100", "outFolderPending", "100",
        "outFolderRetrying", "100", "queueIncrease", "100"};

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        execute("/LogUserOn.action", "uid", "admin", "password", "admin");
    }

    public void testAlertSettingsThresholdAndSoundFile() throws Exception {
        // Cloned so that DEFAULT_THRESHOLDS stays unchanged for the upload request below.
        String[] lowered = DEFAULT_THRESHOLDS.clone();
        // Index 13 is the value paired with "inFolderSize" at index 12 (six pairs before it, so
        // 2*6+1).
        lowered[13] = "20";
        assertEquals("success", execute("/EditAlertConfigSave.action", lowered));
        assertEquals("success", execute("/EditAlertConfig.action"));
        assertEquals(Integer.valueOf(20), ((EditAlertConfig) action()).getAlertConfig().getInFolderThreshold());

        // 30 messages exceed the new threshold of 20 but would not exceed 100.
        send(201, "cfg-gw", System.currentTimeMillis(), "IN=long:30");
        processEvents();
        bean("alertSensorBlock", AlertSensorBlock.class).trigger();
        assertNotNull(listed(AlertType.EXCEEDED_COUNT_IN_FOLDER, "cfg-gw"));

        // A small temporary file that starts with the four RIFF bytes, enough to stand as a WAV
        // upload.
        File sound = File.createTempFile("alarm", ".wav");
        Files.write(sound.toPath(), new byte[] {'R', 'I', 'F', 'F'});
        // request builds the proxy without running it, so the upload fields can be set on the
        // action before execute; saving with DEFAULT_THRESHOLDS also puts the threshold back to
        // 100.
        ActionProxy upload = request("/EditAlertConfigSave.action", DEFAULT_THRESHOLDS);
        EditAlertConfig form = (EditAlertConfig) upload.getAction();
        form.setWavError(sound);
        form.setWavErrorFileName("alarm.wav");
        form.setWavErrorContentType("audio/wav");
        assertEquals("success", upload.execute());

        assertEquals("success", execute("/AlertList.action"));
        assertTrue(((AlertList) action()).isErrorSoundAvailable());
        // The upload is stored under a fixed name for its level, not under the name it was
        // uploaded with.
        assertEquals("error.wav", ((AlertList) action()).getErrorSoundFileName());
        assertTrue(new File("target/wes-web/sounds/error.wav").isFile());

        // deleteLevel picks which level's sound is removed; both the file and the availability
        // flag go.
        assertEquals("success", execute("/EditAlertConfigDeleteSoundFile.action", "deleteLevel", "error"));
        assertEquals("success", execute("/AlertList.action"));
        assertFalse(((AlertList) action()).isErrorSoundAvailable());
        assertFalse(new File("target/wes-web/sounds/error.wav").exists());
    }

    public void testThreatGroupsRenameSwitchOffMoveAndTakeQueues() throws Exception {
        // A filtering event: 7 messages isolated in the Virus queue, which starts in the Net
        // Security group.
        send(202, "tg-gw", System.currentTimeMillis(), "Disposition=int:1", "Isolated=int:1", "Queue=string:Virus", "Number=int:7");
        processEvents();
        FilteringTrendDataManager trends = bean("filteringTrendDataManager", FilteringTrendDataManager.class);
        // Aggregation runs before the update so that the chart read below includes this event's
        // point.
        trends.aggregateTrendDataPoint();
        trends.updateTrendData();
        // The chart XML is escaped, so the <BR> after each count appears as &lt;BR&gt;.
        assertTrue(inboundChart().contains("Net Security: 7&lt;BR&gt;"));

        assertEquals("success", execute("/EditThreatGroupsInbound.action"));
        List<ThreatGroupDTO> groups = ((EditThreatGroups) action()).getThreatGroups();
        // YELLOW starts third; the move below should bring it to second.
        assertEquals("YELLOW", groups.get(2).getDisplayColour().toString());
        // The move posts every group's fields as well, since the form is submitted whole; BLUE is
        // sent with no "active" field, which switches it off.
        assertEquals("success", execute("/EditThreatGroupsMoveUp.action", "moveColour", "YELLOW",
                "groupMap['RED'].name", "Net Security", "groupMap['RED'].active", "on", "groupMap['RED'].flicker", "5",
                "groupMap['BLUE'].name", "Other Isolated", "groupMap['BLUE'].flicker", "1",
                "groupMap['YELLOW'].name", "Junk", "groupMap['YELLOW'].active", "on", "groupMap['YELLOW'].flicker", "0.1",
                "groupMap['GREEN'].name", "OK", "groupMap['GREEN'].active", "on", "groupMap['GREEN'].flicker", "1"));
        // queueOrder moves the first queue of RED into YELLOW's list; afterwards Virus is found
        // under Junk.
        assertEquals("success", execute("/EditThreatGroupsSave.action",
                "groupMap['RED'].name", "Net Security", "groupMap['RED'].active", "on", "groupMap['RED'].flicker", "5",
                "groupMap['BLUE'].name", "Other Isolated", "groupMap['BLUE'].flicker", "1",
                "groupMap['YELLOW'].name", "Junk", "groupMap['YELLOW'].active", "on", "groupMap['YELLOW'].flicker", "0.1",
                "groupMap['GREEN'].name", "OK", "groupMap['GREEN'].active", "on", "groupMap['GREEN'].flicker", "1",
                "queueOrder", "tYELLOWList[]=gREDq0"));

        assertEquals("success", execute("/EditThreatGroupsInbound.action"));
        groups = ((EditThreatGroups) action()).getThreatGroups();
        // After the move up, YELLOW (now named Junk) is at index 1.
        assertEquals("Junk", groups.get(1).getName());
        assertTrue(groups.get(1).getQueueNames().contains("Virus"));
        // Index 2 is now BLUE, inactive because its "active" field was left out.
        assertFalse(groups.get(2).isActive());
        assertEquals("success", execute("/Dashboard.action"));
        assertEquals("Junk", ((Dashboard) action()).getInboundThreatGroups().get(1).getName());
        // The same 7 messages are now charted under Junk, since their queue belongs to that group.
        assertTrue(inboundChart().contains("Junk: 7&lt;BR&gt;"));

        // both queues leave Junk in one request, one for the Other group; then back to the defaults,
        // which the other tests use
        assertEquals(Arrays.asList("Anti-Spam Agent", "Virus"), groups.get(1).getQueueNames());
        // Reloads the editor before the moves that restore the defaults; the result of the move
        // below is not checked.
        assertEquals("success", execute("/EditThreatGroupsInbound.action"));
        // Moves YELLOW back down, turns BLUE back on, renames Junk to Spam and moves YELLOW's
        // queues 0 and 1 to BLUE and RED.
        execute("/EditThreatGroupsMoveDown.action", "moveColour", "YELLOW",
                "groupMap['RED'].name", "Net Security", "groupMap['RED'].active", "on", "groupMap['RED'].flicker", "5",
                "groupMap['BLUE'].name", "Other Isolated", "groupMap['BLUE'].active", "on", "groupMap['BLUE'].flicker", "1",
                "groupMap['YELLOW'].name", "Spam", "groupMap['YELLOW'].active", "on", "groupMap['YELLOW'].flicker", "0.1",
                "groupMap['GREEN'].name", "OK", "groupMap['GREEN'].active", "on", "groupMap['GREEN'].flicker", "1",
                "queueOrder", "tBLUEList[]=gYELLOWq0&tREDList[]=gYELLOWq1");
        // Saved with no queueOrder, so the queues stay where the move left them.
        assertEquals("success", execute("/EditThreatGroupsSave.action",
                "groupMap['RED'].name", "Net Security", "groupMap['RED'].active", "on", "groupMap['RED'].flicker", "5",
                "groupMap['BLUE'].name", "Other Isolated", "groupMap['BLUE'].active", "on", "groupMap['BLUE'].flicker", "1",
                "groupMap['YELLOW'].name", "Spam", "groupMap['YELLOW'].active", "on", "groupMap['YELLOW'].flicker", "0.1",
                "groupMap['GREEN'].name", "OK", "groupMap['GREEN'].active", "on", "groupMap['GREEN'].flicker", "1"));
        assertEquals("success", execute("/EditThreatGroupsInbound.action"));
        groups = ((EditThreatGroups) action()).getThreatGroups();
        // Virus is back in the first group, and the second now holds Anti-Spam Agent next to
        // Compliance.
        assertEquals(Arrays.asList("Virus"), groups.get(0).getQueueNames());
        assertEquals(Arrays.asList("Anti-Spam Agent", "Compliance"), groups.get(1).getQueueNames());
        // Moves Anti-Spam Agent from BLUE back to YELLOW, which completes the default layout.
        assertEquals("success", execute("/EditThreatGroupsSave.action", "queueOrder", "tYELLOWList[]=gBLUEq0"));
    }

    /**
     * One hour of inbound chart data for the server the threat group test reports from.
     */
    private String inboundChart() throws Exception {
        assertEquals("success", execute("/InboundChartDataXml.action", "interval", "ONE_HOUR", "server", "tg-gw"));
        return ((InboundChartDataXml) action()).getInboundXmlAsString();
    }
}
