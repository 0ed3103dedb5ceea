/*
 * Logon action: prepare empties the session, then execute passes the trimmed uid and password to
 * the logon service and stores the returned user under the USER key that the authentication
 * interceptor checks.
 */
package com.welrizo.wes.ui.security;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.ui.framework.AbstractUiAction;
import com.welrizo.wes.user.UserLogOnService;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class LogUserOn extends AbstractUiAction implements Preparable 
{
	private static Logger logger = Logger.getLogger(LogUserOn.class);
	private static final long serialVersionUID = 1L;
	private UserLogOnService userLogOnService = null;
	private String uid = "";
	private String password = "";
	private String submit= "";
	
	public void prepare() throws Exception 
	{
		// When we come to the logon page, clear out all session
		// attributes then store only the user attribute.		
		Iterator<Object> keys = getSession().keySet().iterator();
		while (keys.hasNext()) 
		{
			String key = (String) keys.next();
			getSession().remove(key);
		}
	}
	
	/**
	 * If the service throws, the exception propagates before anything is stored, so the session
	 * emptied in prepare stays without a user.
	 */
	public String execute() throws Exception 
	{			
		// Attempt to log the user on
		DashboardUser dashboardUser = getUserLogOnService().logUserOn(uid, password);

		// Store user in session
		getSession().put("USER", dashboardUser);
		// Logs only the trimmed uid, not the password.
		logger.info(getUid() + " has logged on.");

		return "success";
	}
	
	public void setUid(final String uid)
	{		
		// Trimmed so that surrounding spaces in the form field are ignored, e.g. " alice " becomes
		// "alice"; the password setter does the same.
		this.uid = uid.trim();
	}
	
	public void setPassword(final String password)
	{
		this.password = password.trim();
	}	
	
	public void setSubmit(final String submit)
	{
		this.submit=submit;
	}
	
	public String getUid(){return(uid);}
	
	public String getPassword(){return(password);}

	public String getSubmit(){return(submit);}
	
	public void setUserLogOnService(UserLogOnService userLogOnService){this.userLogOnService = userLogOnService;}
	
	public UserLogOnService getUserLogOnService(){return(userLogOnService);}
	
}
