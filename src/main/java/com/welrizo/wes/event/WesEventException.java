package com.welrizo.wes.event;

import com.welrizo.wes.utilities.exceptions.BaseCheckedException;

/**
 * An exception specific to WesEventHandling.  There are a couple of
 * constructors that accept custom error messages.
 * 
 */
public class WesEventException extends BaseCheckedException {

	private static final long serialVersionUID = 1L;

	/**
	 * Every instance reports this one code, whichever message constant is used. Callers tell cases
	 * apart by the message text.
	 */
	private static final String errorCode = "WES_EVENT_EXCEPTION";

	/** This message indicates there is no event handler for a request to fire an event. */
	public static final String NO_HANDLER_FOR_WES_EVENT = "There is no Event handler for the supplied Wes Event: ";
	/** This message is used to indicate that the key type is not supported. */
	public static final String INVALID_KEY_TYPE = "An invalid map key was provided: ";
	/** This message is used when an exception was thrown when converting a list to a map. */
	public static final String EVENT_HANDLER_LIST_ERROR = "Could not convert the list to a map: ";
	/** This message is used when an expected message field was absent. */
	public static final String MISSING_FIELD = "An expected message field was missing: ";
	/** This message is used when an unexpected internal error occurred. */
	public static final String UNEXPECTED_EXCEPTION = "An unexpected exception was thrown - see root cause.";

	/**
	 * Using this constructor will result in a WesEventException with a null
	 * exception message.
	 */
	public WesEventException() {
	}

	/**
	 * This constructor takes a user defined message and cause object.
	 * 
	 * @param customMessage
	 * @param cause
	 */
	public WesEventException(String customMessage, Throwable cause) {
		// The cause is passed on so the root exception stays available to whoever catches this.
		super(customMessage, cause);
	}

	/**
	 * This constructor takes a custom exception message.
	 * 
	 * @param customMessage
	 */
	public WesEventException(String customMessage) {
		super(customMessage);
	}

	/**
	 * This overrides the error-code accessor inherited from BaseCheckedException.
	 */
	@Override
	public String getErrorCode() {
		return errorCode;
	}
}
