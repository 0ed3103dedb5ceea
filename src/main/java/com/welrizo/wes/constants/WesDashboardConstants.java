package com.welrizo.wes.constants;

/**
 * Shared keys, limits and durations. Durations are in milliseconds.
 */
public class WesDashboardConstants {
	
	public static final String DASHBOARD_USER_EXCEPTION = "DASHBOARD_USER_EXCEPTION";
	
	public static final String USER = "USER";
	
	public static final String DEFAULTPAGE = "pageNotlisted.jsp";
	
	public static final String CURRENTLY_LOGGED_ON_USER = "currentlyLoggedOnUser";
	
	public static final String INVALID_REQUEST = "invalid";
	
	/** Model name for indicating finished with page. */
	public static final String FINISHED_WITH_PAGE = "finishedWithPage";
	
	/** lookup parameter */
	public static final String LDAP_ENABLED = "ldap_enabled";
	
	/** constant for indicating no privilege for page */
	public static final String NO_PRIVILEGE = "noPrivilege";
	
	public static final String IMAGE_RESULT = "notifImageBytesResult";
	
	public static final String LAST_ERROR_MSG_FOR_SESSION = "lastErrorMsgForSession";
	
	public static final String LAST_SIGNIFICANT_ACTIVITY_MSG_FOR_SESSION = "lastSignificantActivityMsgForSession";
	
	public static final Integer MAX_THREATSEEKER_UPDATE_RETRIES = 5;
	
	public static final Integer MAX_THREATSEEKER_ITDB_UPDATE_RETRIES = 2;
	
	/**
	 * 5 * 60 * 1000 = 300,000 ms, five minutes.
	 */
	public static final long SERVICE_HEARTBEAT_TIMEOUT = 5 * 60 * 1000;

	public static final int MAX_DEAD_MESSAGES = 1000;

	/**
	 * 86,400,000 fits in an int, but times 28 it is 2,419,200,000, which is above int's maximum.
	 * This must stay long for the product below to be correct.
	 */
	public static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

	/**
	 * How early to start warning of end of subscription. Value is in units of ms. 
	 * Value = 28*24*60*60*1000 (equivalent to 4 weeks).
	 */
	public static final long SUBSCRIPTION_WARNING_PERIOD = 28 * MILLISECONDS_PER_DAY;

    /**
     * How quiet the system has to be before we decide it is "Too quiet". Value
     * in ms. Value = 30min * 60sec * 1000ms (equivalent to 0.5 hour).
     */
	public static final Long TOO_QUIET_THRESHOLD = 30 * 60 * 1000L;

	/**
	 * What the threshold is for the number of denied connections 
	 * before we report a warning event. 
	 * Value = 300 (per DENIED_CONNECTION_PERIOD minutes).
	 */
	public static final Integer DENIED_CONNECTION_THRESHOLD = 300;

	/**
	 * What is the period for counting denied connections. 
	 * Value = 5 minutes.
	 */
	public static final Integer DENIED_CONNECTION_PERIOD = 5;

}
