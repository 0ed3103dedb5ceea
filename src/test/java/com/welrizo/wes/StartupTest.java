package com.welrizo.wes;

import com.opensymphony.xwork2.ActionProxy;
import com.welrizo.wes.ui.security.Startup;

public class StartupTest extends DashboardTestCase {

    public void testLogonPage() throws Exception {
        ActionProxy proxy = getActionProxy("/Startup.action");
        assertEquals("success", proxy.execute());
        assertTrue(((Startup) proxy.getAction()).getActionErrors().isEmpty());
    }

    public void testSessionExpiredMessage() throws Exception {
        request.setParameter("userSessionExpired", "true");
        ActionProxy proxy = getActionProxy("/Startup.action");
        assertEquals("input", proxy.execute());
        assertTrue(((Startup) proxy.getAction()).getActionErrors().contains("Your session has expired. Please log on again."));
    }

    public void testDashboardWithoutSessionGoesToLogon() throws Exception {
        ActionProxy proxy = getActionProxy("/Dashboard.action");
        assertEquals("login", proxy.execute());
    }
}
