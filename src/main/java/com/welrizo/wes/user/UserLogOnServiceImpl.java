/*
 * Logs a user on by recording the attempt and handing the user name and password to a
 * DashboardUserManager, whose result or DashboardUserException is passed straight back. The
 * manager must be set, by the second constructor or the setter, before logUserOn is called.
 */
package com.welrizo.wes.user;

import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.dashboard.user.DashboardUserException;
import com.welrizo.wes.dashboard.user.DashboardUserManager;

import org.apache.log4j.Logger;

public class UserLogOnServiceImpl implements UserLogOnService {
	
	private static Logger logger = Logger.getLogger(UserLogOnServiceImpl.class);
		
    /**
     * Null until set; logUserOn needs it to be non-null.
     */
    private DashboardUserManager dashboardUserManager = null;
    
    public UserLogOnServiceImpl() {
    	
    }
    
    /**
     * 
     * @param dashboardUserManager
     */
    public UserLogOnServiceImpl(DashboardUserManager dashboardUserManager) {
    	setDashboardUserManager(dashboardUserManager);    	
    }
    
    /**
     * 
     * @see com.welrizo.wes.user.UserLogOnService#logUserOn(java.lang.String, java.lang.String)
     */
	@Override
	public DashboardUser logUserOn(String userName, String password) throws DashboardUserException {
		// Only the user name is logged; the password is not.
		logger.info("User logon attempt: "  + userName);
		// Call the user authentication manager.
		return getDashboardUserManager().authenticateDashboardUser(userName, password);		
	}

	public DashboardUserManager getDashboardUserManager() {
		return dashboardUserManager;
	}

	public void setDashboardUserManager(DashboardUserManager dashboardUserManager) {
		this.dashboardUserManager = dashboardUserManager;
	}

}
