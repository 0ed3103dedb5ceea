package com.welrizo.wes;

import com.opensymphony.xwork2.ActionSupport;
import com.welrizo.wes.dashboard.user.DashboardUser;

public class LogonTest extends DashboardTestCase {

    public void testAdminProfileLogsOnAndReachesTheDashboard() throws Exception {
        assertEquals("success", execute("/LogUserOn.action", "uid", "admin", "password", "admin"));
        assertEquals("admin", ((DashboardUser) session.get("USER")).getUserName());
        assertEquals("success", execute("/Dashboard.action"));
    }

    public void testLdapAccountLogsOnThroughTheLdapServer() throws Exception {
        assertEquals("success", execute("/LogUserOn.action", "uid", "ldapuser", "password", "ldappass"));
        assertEquals("ldapuser", ((DashboardUser) session.get("USER")).getUserName());
    }

    public void testRefusalsShowTheirMessages() throws Exception {
        assertRefused("admin", "wrong", "Incorrect user name or password.");
        assertRefused("ldapuser", "wrong", "Incorrect user name or password.");
        assertRefused("operator", "operator", "This user does not have permission to use the Dashboard.");
        assertRefused("nobody", "x", "The user name is not a valid WES user.");
        assertEquals("login", execute("/Dashboard.action"));
    }

    private void assertRefused(String uid, String password, String message) throws Exception {
        assertEquals("error", execute("/LogUserOn.action", "uid", uid, "password", password));
        assertTrue(uid + ": " + ((ActionSupport) action()).getActionErrors(),
                ((ActionSupport) action()).getActionErrors().contains(message));
        assertNull(session.get("USER"));
    }
}
