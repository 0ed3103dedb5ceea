/*
 * Checks that trend counts go from gateway events through aggregation into the chart XML the
 * dashboard serves, and that purging removes old trend points. The aggregation and update calls
 * are made directly, in the order the assertions need.
 */
package com.welrizo.wes;

import com.welrizo.wes.dashboard.ui.data.ConnectionChartDataXml;
import com.welrizo.wes.dashboard.ui.data.InboundChartDataXml;
import com.welrizo.wes.dashboard.ui.data.OutboundChartDataXml;
import com.welrizo.wes.data.trend.connection.ConnectionTrendDataManager;
import com.welrizo.wes.data.trend.filtering.FilteringTrendDataManager;

import java.sql.Timestamp;

public class TrendTest extends DashboardTestCase {

    public void testAggregatedCountsReachTheChartXml() throws Exception {
        long now = System.currentTimeMillis();
        // Two connection events: Denied 7 + 3 = 10 and Accepted 30 + 10 = 40, the totals the
        // one-hour chart must show.
        send(102, "trend-gw", now, "Period=long:60", "Denied=long:7", "Accepted=long:30");
        send(102, "trend-gw", now, "Period=long:60", "Denied=long:3", "Accepted=long:10");
        // Disposition 1 isolations to Virus, 4 + 5 = 9, show under Net Security; the disposition 2
        // isolation to Compliance, 6, shows under Compliance/Confidential.
        send(202, "trend-gw", now, "Disposition=int:1", "Isolated=int:1", "Queue=string:Virus", "Number=int:4");
        send(202, "trend-gw", now, "Disposition=int:1", "Isolated=int:1", "Queue=string:Virus", "Number=int:5");
        send(202, "trend-gw", now, "Disposition=int:2", "Isolated=int:1", "Queue=string:Compliance", "Number=int:6");
        processEvents();
        FilteringTrendDataManager filtering = bean("filteringTrendDataManager", FilteringTrendDataManager.class);
        filtering.aggregateTrendDataPoint();
        // Aggregation runs twice, yet the charts must show 9 and 6, not double, so a repeated
        // aggregation must not count the same points again.
        filtering.aggregateTrendDataPoint();
        bean("connectionTrendDataManager", ConnectionTrendDataManager.class).updateTrendData();
        // Chart data is rebuilt only after aggregation, so the new totals are in place before the
        // chart actions run.
        filtering.updateTrendData();

        execute("/LogUserOn.action", "uid", "admin", "password", "admin");
        assertEquals("success", execute("/ConnectionChartDataXml.action", "interval", "ONE_HOUR", "server", "trend-gw"));
        // Labels are HTML-escaped inside the XML, so the line break appears as &lt;BR&gt;.
        assertTrue(((ConnectionChartDataXml) action()).getConnectionXmlAsString().contains("Denied: 10&lt;BR&gt;Accepted: 40"));
        assertEquals("success", execute("/InboundChartDataXml.action", "interval", "ONE_DAY", "server", "trend-gw"));
        assertTrue(((InboundChartDataXml) action()).getInboundXmlAsString().contains("Net Security: 9&lt;BR&gt;"));
        assertEquals("success", execute("/OutboundChartDataXml.action", "interval", "ONE_MONTH", "server", "trend-gw"));
        assertTrue(((OutboundChartDataXml) action()).getOutboundXmlAsString().contains("Compliance/Confidential: 6"));
    }

    public void testPurgeRemovesOldPointsAndKeepsNewOnes() throws Exception {
        long now = System.currentTimeMillis();
        // The rows are marked with dataValue 99 so the counts below ignore other trend points.
        String insert = "INSERT INTO TrendDataPoint (version, created, DataType, ConnectionState, dataDate, dataValue) "
                + "VALUES (0, ?, 1, 0, ?, 99)";
        // Three hours back; the purge must drop this point while keeping the one stamped now.
        Timestamp old = new Timestamp(now - 3 * 3600000L);
        Timestamp recent = new Timestamp(now);
        dashboardDb().update(insert, old, old);
        dashboardDb().update(insert, recent, recent);
        bean("filteringTrendDataManager", FilteringTrendDataManager.class).purgeTrendDataPoint();
        assertEquals(Integer.valueOf(0), dashboardDb().queryForObject(
                "SELECT COUNT(*) FROM TrendDataPoint WHERE dataValue = 99 AND dataDate = ?", Integer.class, old));
        assertEquals(Integer.valueOf(1), dashboardDb().queryForObject(
                "SELECT COUNT(*) FROM TrendDataPoint WHERE dataValue = 99 AND dataDate = ?", Integer.class, recent));
    }
}
