package com.welrizo.wes.ui.framework;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.welrizo.wes.dashboard.user.DashboardUser;

import java.util.Map;

/**
 * Interceptor implementation class for filtering unauthenticated user requests.
 * 
 * Users without a session user are directed to the login page; requests from
 * a logged-in user continue to the next action.
 */
public final class AuthenticationInterceptor implements Interceptor
{
	/**
	 * Generated serial version UID.
	 */
	private static final long serialVersionUID = 7255769268325830236L;

	/**
	 * Default constructor.
	 */
	public AuthenticationInterceptor()
	{
	}

	/**
	 * Simply delegate to the next action if the user is valid, otherwise ensure
	 * the user is re-directed to the login page by returning the login result.
	 * 
	 * @param inv the action invocation request
	 * @return the result code
	 * @throws Exception if an exception occurs
	 */
	public String intercept(ActionInvocation inv) throws Exception
	{
		// Assumes the invocation context carries a session map.
		final Map session = inv.getInvocationContext().getSession();

		// Check for user in session
		final DashboardUser user = (DashboardUser) session.get("USER");

		// Any non-null value counts as logged on. Returning "login" without invoke() means the
		// action and the later interceptors never run.
		if (user == null)
		{
			// User not logged in, re-direct to the login
			return "login";
		}

		// User is loggedin, call the next action in the stack
		return inv.invoke();
	}

	/**
	 * No resources to destroy.
	 */
	public void destroy()
	{
	}

	/**
	 * No resources to setup.
	 */
	public void init()
	{
	}
}
