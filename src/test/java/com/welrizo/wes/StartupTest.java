/*
 * Checks the startup action with and without the session-expired flag, and that the dashboard
 * without a logged-on user ends at the login result.
 */
package com.welrizo.wes;

import com.opensymphony.xwork2.ActionSupport;

public class StartupTest extends DashboardTestCase {

    public void testLogonPageAndSessionExpiredMessage() throws Exception {
        assertEquals("success", execute("/Startup.action"));
        assertTrue(((ActionSupport) action()).getActionErrors().isEmpty());
        assertEquals("input", execute("/Startup.action", "userSessionExpired", "true"));
        assertTrue(((ActionSupport) action()).getActionErrors().contains("Your session has expired. Please log on again."));
    }

    public void testDashboardWithoutSessionGoesToLogon() throws Exception {
        assertEquals("login", execute("/Dashboard.action"));
        // The login result carries userSessionExpired=true, which leads the startup action to the
        // expired message checked in the first test.
        assertEquals("true", proxy.getConfig().getResults().get("login").getParams().get("userSessionExpired"));
    }
}
