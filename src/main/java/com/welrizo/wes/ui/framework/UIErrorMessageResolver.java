package com.welrizo.wes.ui.framework;

import com.opensymphony.xwork2.ActionContext;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.springframework.core.ErrorCoded;

/**
 * Class for converting error messages into human readable form.
 */
public final class UIErrorMessageResolver
{
	/**
	 * Default private constructor to protect class from instantiation.
	 */
	private UIErrorMessageResolver()
	{
		
	}

	/**
	 * Get a message that can be displayed on the UI for this error.
	 * @param t Error coming from somewhere that should be displayed
	 * @return End user's representation of this error.
	 */	
	public static String getMessage(Throwable t)
	{
		// A coded message is tried first; otherwise the generic default text is used with the
		// exception class and message appended.
		return(produceDisplayMessage(t));		
	}
		
	/**
	 * Get a message that can be displayed on the UI from a client-side
	 * error condition.
	 * @param messageCode Client-side error identifier
	 * @return End user's representation of this error.
	 */
	public static String getMessage(String messageCode)
	{
		// The key is looked up as given, with no "text." prefix added. Returns null when the key
		// is not in the bundle.
		return(getText(messageCode));
	}

	/**
	 * Enquire if the error, when converted through its error code,
	 * produces any display message
	 * @param error Error to be examined for displayable message.
	 * @return true if the error provides a displayable message, otherwise false.
	 */
	public static boolean hasDisplayMessage(Throwable error)
	{
		// True only for an ErrorCoded error with a non-empty code whose "text."-prefixed key has a
		// non-empty entry.
		String msg=produceDisplayMessageErrorCoded(error);
		
		if (msg!=null && msg.length()!=0)
		{
			return(true);
		}
		
		return(false);
	}
	
	private static String produceDisplayMessage(Throwable error)
	{
		String msg=produceDisplayMessageErrorCoded(error);
		
		if (msg!=null && msg.length()!=0)
		{
			return(msg);
		}
		else
		{
			msg=produceDisplayMessageNonErrorCoded(error);			
		}
		
		return(msg);	
	}

	private static String produceDisplayMessageErrorCoded(Throwable error)
	{
		
		ErrorCoded errorCoded = null;
		
		try
		{
			// A non-ErrorCoded throwable fails the cast; the exception is swallowed and errorCoded
			// stays null.
			errorCoded = (ErrorCoded) error;
		}
		catch (ClassCastException e) {}	
			
		if (errorCoded==null)
		{			
			return(null); //no error code
		}
		
		String code = errorCoded.getErrorCode();
			
		if (code!=null && code.length()!=0)
		{		                   
			// For example, code "timeout" is looked up as "text.timeout".
			String msg=getText("text."+code);

			return(msg);			
		}
		else
		{
			return(null); //no error code
		}
	}	
	
	private static String produceDisplayMessageNonErrorCoded(Throwable error)
	{
		String text=getText("text.errorMsgDefault");
		
		text+=" Exception = "+error.getClass().getName()+". Message = "+error.getMessage();
		
		return(text);
	}
	  
	private static String getText(String key) 
	{	  	
	  	// Needs an ActionContext bound to the current thread. Only a missing key becomes null; if
	  	// the whole bundle is missing, getBundle throws outside the try.
	  	Locale l_locale=ActionContext.getContext().getLocale();		
	  	
      	ResourceBundle bundleUIErrorMessageResolver = ResourceBundle.getBundle("com.welrizo.wes.ui.framework.UIErrorMessageResolver",l_locale);
      	
	  	try
	  	{
	  		return(bundleUIErrorMessageResolver.getString(key));
      	} 
      	catch (MissingResourceException e1) 
      	{
      		return(null);
      	}	  	
	}
}
