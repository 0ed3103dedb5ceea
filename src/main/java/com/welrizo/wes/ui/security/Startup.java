package com.welrizo.wes.ui.security;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.ui.framework.AbstractUiAction;
import com.welrizo.wes.ui.framework.UIErrorMessageResolver;

public final class Startup extends AbstractUiAction implements Preparable 
{
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private String uid = "";
	
	private boolean userSessionExpired = false;

	public Startup()
	{
		//no args constructor
	}

	/**
	 * Clears errors carried over, so only errors raised during this request are shown.
	 */
	public void prepare() throws Exception
	{
		//clear any action errors as this is a new startup
		getActionErrors().clear();
	}
	
	public String execute() throws Exception 
	{
		// An expired session shows the message on this page and also stores it in the session, so
		// the next screen can show it once. Returns "input" instead of "success".
		if (userSessionExpired)
		{
			// show the error message on the screen as the user's session has expired
			final String displayMsg = UIErrorMessageResolver.getMessage("text.errorSessionExpired");
			this.addActionError(displayMsg);
			// add in a message to the session for the next screen
			getSession().put("lastErrorMsgForSession", displayMsg);					
			return("input");
		}
		
	    return("success");
	}

	public void setUserSessionExpired(final boolean userSessionExpired)
	{
		this.userSessionExpired = userSessionExpired;
	}

	public void setUid(final String uid)
	{		
		this.uid = uid;
	}
	
	public String getUid(){return(uid);}
	
}
