package com.welrizo.wes.dashboard.user;

import com.welrizo.wes.configuration.WesAdminProfile;
import com.welrizo.wes.users.WesPermissionsHelper;

/**
 * Session view of a logged-in dashboard user. Every constructor starts with adminUser false and
 * sessionTimeoutFlag true.
 */
public class DashboardUser {
    private String userName = null;
    private String emailAddress = null;
    private Integer wesPermissions = null;
    private Boolean adminUser = null;
    private Boolean sessionTimeoutFlag = null;

    /**
     * Leaves the name, email address and permissions null.
     */
    public DashboardUser() {
        setAdminUser(false);

        setSessionTimeoutFlag(true);
    }

    /**
     * Constructor
     * 
     * @param userName
     *            login name
     */
    public DashboardUser(String userName, String emailAddress) {
        setUserName(userName);
        setEmailAddress(emailAddress);

        // A user built from a name and an address is never an admin; only the profile constructor
        // can grant that.
        setAdminUser(false);

        setSessionTimeoutFlag(true);
    }

    /**
     * Constructor creates a DashboardUser object for the current logged in user
     * 
     * @param wesAdminProfile
     *            WesAdminProfile of logged in user
     */
    public DashboardUser(WesAdminProfile wesAdminProfile) {
        setUserName(wesAdminProfile.getUserName());
        setEmailAddress(wesAdminProfile.getEmailAddress());
        setWesPermissions(wesAdminProfile.getPermissions());

        // Start as a non-admin and upgrade only on the config permission. Login also accepts plain
        // USER_AUTH_DASHBOARD, which yields a non-admin user here.
        setAdminUser(false);

        setSessionTimeoutFlag(true);

        if (WesPermissionsHelper.isAuthorised(wesAdminProfile.getPermissions(),
                WesPermissionsHelper.USER_AUTH_DASHBOARD_CONFIG)) {
            setAdminUser(true);
        }
    }

    /**
     * Gets the userName.
     * 
     * @return userName User name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the userName.
     * 
     * @param userName
     *            User name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Gets emailAddress
     * 
     * @return emailAddress Alert email address
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Sets the emailAddress.
     * 
     * @param emailAddress
     *            Alert email address
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Gets the wesPermissions
     * 
     * @return wesPermissions Permissions for WES Admin
     */
    public Integer getWesPermissions() {
        return wesPermissions;
    }

    /**
     * Sets the wesPermissions
     * 
     * @param wesPermissions
     *            Permissions for WES Admin
     */
    public void setWesPermissions(Integer wesPermissions) {
        this.wesPermissions = wesPermissions;
    }

    /**
     * Returns a Boolean that the constructors never leave null; only setAdminUser(null) can make
     * it null.
     */
    public Boolean isAdminUser() {
        return adminUser;
    }

    public void setAdminUser(Boolean adminUser) {
        this.adminUser = adminUser;
    }

    public Boolean getSessionTimeoutFlag() {
        return sessionTimeoutFlag;
    }

    public void setSessionTimeoutFlag(Boolean sessionTimeoutFlag) {
        this.sessionTimeoutFlag = sessionTimeoutFlag;
    }
}
