package com.welrizo.wes.dashboard.user;

import java.util.List;

/**
 * Authenticates dashboard logins and lists alert recipients, both drawn from the WES admin
 * profiles.
 */
public interface DashboardUserManager {

    /**
     * Authenticates a user
     * 
     * @param userName
     *            The user to be Authenticated
     * @param password
     *            The users log on credentials
     * @return The user if they are a valid Dashboard user with permissions
     */
    public DashboardUser authenticateDashboardUser(String userName,
            String password) throws DashboardUserException;

    /**
     * Gets the alert notification addresses for all users who have
     * the dashboard configuration permission
     */
    public List<String> getAlertNotificationAddresses();
}
