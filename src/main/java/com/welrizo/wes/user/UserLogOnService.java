package com.welrizo.wes.user;

import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.dashboard.user.DashboardUserException;

/**
 * This is the interface for logging Ez users on
 *
 *
 */
public interface UserLogOnService {
	
    /**
     *
     * @param userName
     * @param password
     * @return the logged on user.
     * @throws DashboardUserException - a user authentication exception has occurred.
     */
    public DashboardUser logUserOn(String userName, String password) throws DashboardUserException;
    
}
