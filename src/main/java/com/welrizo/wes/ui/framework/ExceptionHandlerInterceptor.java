package com.welrizo.wes.ui.framework;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Interceptor implementation class to pick up unexpected exceptions,
 * record a display message for them and log them before re-directing
 * to an information message page.
 */
public final class ExceptionHandlerInterceptor implements Interceptor
{
	/** Logger for this class. */
	private Logger logger = Logger.getLogger(ExceptionHandlerInterceptor.class);

	private boolean beforeResult = true;
	
	private String result = "error";
	
	/**
	 * Default constructor.
	 */
	public ExceptionHandlerInterceptor()
	{
	}

	/**
	 * No resources to destroy.
	 */
	public void destroy()
	{
	}

	/**
	 * No resources to init.
	 */
	public void init()
	{
	}

	/**
	 * Wrap the next action in a try..catch block to manage the exception
	 * conditions. Any exceptions are turned into a display message and
	 * logged.
	 * 
	 * @param actionInvocation action/stack invocation request
	 * @throws Exception if an exception occurs
	 * @return the result code to drive the next step
	 */
	public String intercept(final ActionInvocation actionInvocation) throws Exception
	{
		String invocationResult;
		try
		{
			// On success the result code of the invocation is kept locally and returned.
			invocationResult = actionInvocation.invoke();

		}
		catch (Throwable error)
		{
			// Get an instance of the action throwing the exception
			final Object action = actionInvocation.getAction();

			final String actionName = action.getClass().getName();
			final String displayMsg = UIErrorMessageResolver.getMessage(error);

			// If action is from ActionSuppport, then...
			if (action instanceof ActionSupport)
			{
				// Add it as action error
				((ActionSupport) action).addActionError(displayMsg);
			}

			// Get current session info
			Map session = actionInvocation.getInvocationContext().getSession();
			

			// Add exception error message to session
			session.put("lastErrorMsgForSession", displayMsg);

			// If exception occurred at the action level
			if (beforeResult)
			{
				String errorMsg="An exception has been caught while executing the action (" + actionName + "):"+"\n\t"+error;
					
				if (error.getCause()!=null)
				{
					errorMsg+="\nCaused by:\n\t"+error.getCause();						
				}				

				// Errors that resolve to a coded display message are logged without a stack trace;
				// all others are logged with the full trace.
				if (UIErrorMessageResolver.hasDisplayMessage(error))
				{
					// Log a short error message without the call stack
					logger.warn(errorMsg);
				}
				else
				{
					// No pre-canned error message: log the full error together with the call stack
					logger.warn(errorMsg,error);					
				}
				
				//display the base error
				return("error");
			}
			logger.warn("Problem executing the result for the action ("+actionName+")");
			
			//display the original result
			return(result);
		}
		
		//display the result
		return(invocationResult);
	}	

	/**
	 * Sets the flag and stores the result code that intercept returns for an exception caught after
	 * the result.
	 */
	public void beforeResult(ActionInvocation invocation,String result)
	{
		this.beforeResult=true;
		this.result=result;
	}
	
}
