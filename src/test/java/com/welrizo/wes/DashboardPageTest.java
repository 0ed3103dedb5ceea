/*
 * Tests of the dashboard page. report sends one server's version, subscription, folder and
 * filtering events. The first test reads them back through the page for a server chosen by cookie.
 * The second saves display preferences as cookies and checks that the page follows them when they
 * are sent back. The third drives the flicker actions from filtering and connection events and
 * checks their rates.
 */
package com.welrizo.wes;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.ui.Dashboard;
import com.welrizo.wes.dashboard.model.Server;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;

/**
 * The dashboard page, its preference cookies and the activity flicker.
 */
public class DashboardPageTest extends DashboardTestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        execute("/LogUserOn.action", "uid", "admin", "password", "admin");
    }

    /**
     * One of each event the page shows: version (401), subscriptions (502), IN folder (201), OUT
     * folder (301) and filtering (202).
     */
    private void report(String server, long now) throws Exception {
        send(401, server, now, "WES Version=string:7.2.1", "WES Hot Fixes=string:HF1", "Windows Version=string:2003",
                "Windows Service Pack=string:SP2");
        // WES expiry is in seconds: now in seconds plus 100 days (86400 * 100 = 8,640,000 s), so
        // WES counts as subscribed; VIA status 0 counts as not subscribed.
        send(502, server, now, "WES Status=int:1", "WES Expiry=long:" + (now / 1000 + 86400L * 100), "AVA Status=int:1",
                "VIA Status=int:0");
        send(201, server, now, "IN=long:12");
        send(301, server, now, "Pending=long:3", "Retrying=long:2", "Dead=long:1");
        send(202, server, now, "Disposition=int:1", "Isolated=int:1", "Queue=string:Virus", "Number=int:4");
    }

    public void testPageShowsWhatTheServersReported() throws Exception {
        long now = System.currentTimeMillis();
        report("page-gw1", now);
        report("page-gw2", now);
        processEvents();
        // The gServerList cookie selects which server's values the page shows.
        request.setCookies(new Cookie("gServerList", "page-gw2"));
        assertEquals("success", execute("/Dashboard.action"));
        Dashboard page = action();
        List<String> names = new ArrayList<String>();
        for (Server server : page.getServers()) {
            names.add(server.getServerName());
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("page-gw1", "page-gw2")));
        assertTrue(page.isSelectedServer("page-gw2"));
        // 12 comes from the "IN=long:12" entry, and 3 from "Pending=long:3".
        assertEquals(Long.valueOf(12), page.getInFolderCount());
        assertEquals(Long.valueOf(3), page.getOutFolderPendingCount());
        // Only the first two parts of "7.2.1" are shown as the main version.
        assertEquals("7.2", page.getWesMainVersion());
        assertEquals("HF1", page.getWesMainHF());
        assertTrue(page.isWesSubscribed());
        assertFalse(page.isViaSubscribed());
        // Two servers each reported 4 isolated messages, giving 8; events from other tests may add
        // more, hence the lower bound.
        assertTrue(page.getValuePaneInboundIsolated() >= 8);
        assertTrue(page.isAdminUser());
    }

    public void testPreferencesAreKeptAsCookiesAndFollowed() throws Exception {
        assertEquals("success", execute("/DashboardPreferences.action", "VDisplayed", "no", "GType", "io", "GDateList",
                "ONE_MONTH", "GServerList", "pref-gw", "scaleC", "fixed", "maxScaleC_ONE_MONTH", "500"));
        Cookie[] cookies = response.getCookies();
        // The preferences action sets 16 cookies for this set of choices.
        assertEquals(16, cookies.length);
        request.setCookies(cookies);
        assertEquals("success", execute("/Dashboard.action"));
        Dashboard page = action();
        assertEquals("pref-gw", page.getGServerList());
        assertTrue(page.isGraphInboundOutbound());
        assertTrue(page.isChartOneMonth());
        assertFalse(page.isValueDisplayed());
        assertTrue(page.isScaleConnFixed());

        // A cookie with an empty value must still let the page render.
        request.setCookies(new Cookie("gConnFixedOneHour", ""));
        assertEquals("success", execute("/Dashboard.action"));
    }

    public void testFlickerFollowsTheActivity() throws Exception {
        send(202, "flicker-gw", System.currentTimeMillis(), "Disposition=int:1", "Isolated=int:1", "Queue=string:Virus",
                "Number=int:6");
        processEvents();
        // filtering activity is handed to the page in periods of five seconds, connections last five seconds
        Thread.sleep(5100);
        // Connection event covering a 60-second period with 5 denied and 30 accepted connections.
        send(102, "flicker-gw", System.currentTimeMillis(), "Period=long:60", "Denied=long:5", "Accepted=long:30");
        processEvents();
        request.setCookies(new Cookie("gServerList", "flicker-gw"));
        assertEquals("success", execute("/DashboardFlicker.action"));
        Dashboard flicker = action();
        // Rates expected from the connection event above.
        assertEquals(Double.valueOf(4.0), flicker.getConORANGEflickerRate());
        assertEquals(Double.valueOf(9.0), flicker.getConBLACKflickerRate());
        ThreatGroup netSecurity = flicker.getInboundThreatGroups().get(0);
        assertEquals("Net Security", netSecurity.getName());
        assertEquals(Double.valueOf(9.0), flicker.getInboundFilteringFlickerRate(netSecurity));
        // -1.0 is returned for a group that had no activity.
        assertEquals(Double.valueOf(-1.0), flicker.getInboundFilteringFlickerRate(flicker.getInboundThreatGroups().get(1)));
        assertEquals("success", execute("/DashboardFlickerJs.action"));
    }
}
