/*
 * Drives the logon action with an admin profile, an LDAP account and several refused users,
 * checking the result name, the user kept in the session under USER, and the action's error
 * message.
 */
package com.welrizo.wes;

import com.opensymphony.xwork2.ActionSupport;
import com.welrizo.wes.dashboard.user.DashboardUser;

public class LogonTest extends DashboardTestCase {

    public void testAdminProfileLogsOnAndReachesTheDashboard() throws Exception {
        assertEquals("success", execute("/LogUserOn.action", "uid", "admin", "password", "admin"));
        // A successful logon stores a DashboardUser in the session under USER.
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
        // After only refused logons the session holds no user, so the dashboard returns the login
        // result.
        assertEquals("login", execute("/Dashboard.action"));

        // an LDAP account whose name only ends a listed one
        configDb().update("INSERT INTO ConfigData (Object_ID, Attrib_Name, Type, Attrib_Val_S) VALUES (20, 'AdminProfile', 0, ?)",
                "svc-dashboard;;svc-dashboard@example.com;16777216;1;0");
        // The LDAP server started by Hosts accepts svc-dashboard with svcpass, and an admin
        // profile now exists. The refusal therefore shows that the LDAPAccounts entry must match
        // the name in full.
        configDb().update("UPDATE ConfigData SET Attrib_Val_S = ? WHERE Object_ID = 5001 AND Attrib_Name = 'LDAPAccounts'",
                "ldapuser;old-svc-dashboard;");
        assertRefused("svc-dashboard", "svcpass", "Incorrect user name or password.");
    }

    private void assertRefused(String uid, String password, String message) throws Exception {
        assertEquals("error", execute("/LogUserOn.action", "uid", uid, "password", password));
        // The actual errors go into the failure message so a wrong text can be seen.
        assertTrue(uid + ": " + ((ActionSupport) action()).getActionErrors(),
                ((ActionSupport) action()).getActionErrors().contains(message));
        assertNull(session.get("USER"));
    }
}
