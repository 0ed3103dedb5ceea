/*
 * Base for UI actions that keeps the session map passed to setSession, the current user and a time
 * zone. It also reads two one-shot session messages: each getter returns its message and removes
 * it, while the matching has-method only checks for a non-empty value.
 */
package com.welrizo.wes.ui.framework;

import com.opensymphony.xwork2.ActionSupport;
import com.welrizo.wes.dashboard.user.DashboardUser;

import java.util.Map;
import java.util.TimeZone;

import org.apache.struts2.interceptor.SessionAware;

public abstract class AbstractUiAction extends ActionSupport implements SessionAware 
{
	private Map session=null;
	private DashboardUser userInUI=null;
	/**
	 * Set to the JVM default when the action is built, so getShortTimezone shows that zone, not
	 * the user's.
	 */
	private TimeZone timezone = TimeZone.getDefault();
	
	protected Map getSession()
	{
		return(session);
	}

	public String getLastErrorMessageForSession()
	{
		// Gives an empty string rather than null when no message is stored.
		String msg = (String) getSession().get("lastErrorMsgForSession");
		
		if (msg!=null)
		{
			getSession().remove("lastErrorMsgForSession");
			return(msg);
		}
		
		msg="";
		
		return(msg);
	}
	
	public boolean hasLastErrorMessageForSession()
	{
		String msg = (String) getSession().get("lastErrorMsgForSession");
		
		if (msg!=null && msg.length()>0)
		{		
			return(true);
		}
		
		return(false);
	}

	public String getLastSignificantActivityMessageForSession()
	{
		String msg = (String) getSession().get("lastSignificantActivityMsgForSession");
		
		if (msg!=null)
		{
			getSession().remove("lastSignificantActivityMsgForSession");
			return(msg);
		}
		
		msg="";
		
		return(msg);
	}
	
	
	public boolean hasLastSignificantActivityMessageForSession()
	{
		String msg = (String) getSession().get("lastSignificantActivityMsgForSession");
		
		if (msg!=null && msg.length()>0)
		{		
			return(true);
		}
		
		return false;
	}

	public String getShortTimezone()
	{		
	    return timezone.getDisplayName(false, TimeZone.SHORT);
	}


	
	public void setSession(Map session)
	{
		this.session=session;
	}

	public void setUser(DashboardUser user)
	{
		userInUI=user;
	}
	
	public DashboardUser getUser()
	{
		return(userInUI);
	}
}
