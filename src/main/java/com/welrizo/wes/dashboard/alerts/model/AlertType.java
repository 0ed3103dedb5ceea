package com.welrizo.wes.dashboard.alerts.model;

/**
 * AlertType
 * List of the different alert types supported. Each type is used to analyze
 * the gathered data and determine if an alert should be generated or not. If
 * so, all the parameters are set and the alert is recorded in the database.
 * Each type has a number of parameter names (tied to parameter values in the
 * parameter table), and an optional server name. The parameter values are
 * filled with the data and an alert can then be generated from the individual
 * information. On the UI side, the display can be oriented around the server
 * name. The definition is included here for tracking that information.
 * When parameters for an alert are listed in the UI, the non-server name
 * parameters are used based on what is setup for the scope of an alert. Each
 * scope deals with one aspect of the system. Determining the system portion(s)
 * to monitor are outside of the scope of generating alert records.
 *
 */
public enum AlertType {

	/**
	 * Arguments are the scope, the resource name parameter, the server name parameter and the
	 * displayed parameters, in that order. A null means the type has nothing of that kind.
	 */
	NO_RESPONSE_SVC_RECEIVE(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	NO_RESPONSE_SVC_RULES(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	NO_RESPONSE_SVC_SEND(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	NO_RESPONSE_SVC_ADMIN(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	NO_RESPONSE_SVC_SCHEDULER(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	/**
	 * These cluster types put SERVER_NAME in the resource slot, not the server slot. getServerName
	 * returns null for them and getResourceName returns SERVER_NAME.
	 */
	NO_RESPONSE_LDAP(AlertScope.CLUSTER, AlertParameterName.SERVER_NAME, null,
			new AlertParameterName[] {
					AlertParameterName.PORT_NUMBER,
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	NO_RESPONSE_PEM(AlertScope.CLUSTER, AlertParameterName.SERVER_NAME, null,
			new AlertParameterName[] {
					AlertParameterName.PORT_NUMBER,
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	NO_RESPONSE_RC(AlertScope.CLUSTER, AlertParameterName.SERVER_NAME, null,
			new AlertParameterName[] {
					AlertParameterName.PORT_NUMBER,
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	/**
	 * Neither a resource nor a server name is set, so both getters return null for this type. The
	 * same holds for EXCEEDED_SIZE_DB_LOG, TOO_QUIET and the SUBSCRIPTION_EXPIRY types.
	 */
	NO_RESPONSE_DB_LOG(AlertScope.CLUSTER, null, null,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.LAST_CHECKED,
					AlertParameterName.RETRIES }),
	EXCEEDED_SIZE_DB_LOG(AlertScope.CLUSTER, null, null,
			new AlertParameterName[] {
					AlertParameterName.PERCENTAGE_SIZE,
					AlertParameterName.CURRENT_SIZE,
					AlertParameterName.MAXIMUM_SIZE }),
	EXCEEDED_COUNT_IN_FOLDER(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.MESSAGES }),
	EXCEEDED_COUNT_OUT_FOLDER_PENDING(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.MESSAGES }),
	EXCEEDED_COUNT_OUT_FOLDER_RETRYING(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.MESSAGES }),
	EXCEEDED_COUNT_OUT_FOLDER_DEAD(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.MESSAGES }),
	SUBSCRIPTION_EXPIRY_PRODUCT(AlertScope.MULTIPLE_SERVERS, null, null,
			new AlertParameterName[] {
					AlertParameterName.EXPIRY_DATE,
					AlertParameterName.EXPIRY_DAYS }),
	SUBSCRIPTION_EXPIRY_AVA(AlertScope.MULTIPLE_SERVERS, null, null,
			new AlertParameterName[] {
					AlertParameterName.EXPIRY_DATE,
					AlertParameterName.EXPIRY_DAYS }),
	SUBSCRIPTION_EXPIRY_VIA(AlertScope.MULTIPLE_SERVERS, null, null,
			new AlertParameterName[] {
					AlertParameterName.EXPIRY_DATE,
					AlertParameterName.EXPIRY_DAYS }),
	/**
	 * Unlike the subscription types in the same scope, the update error types carry a server name.
	 */
	UPDATE_ERROR_ASA_DFP(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	UPDATE_ERROR_ASA_HEURISTICS(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	UPDATE_ERROR_ASA_LEXIRULES(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	UPDATE_ERROR_AVA(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	UPDATE_ERROR_AVMS(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	UPDATE_ERROR_ITDB(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	UPDATE_ERROR_ITDB_RTU(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.VERSION,
					AlertParameterName.RETRIES }),
	/**
	 * The rules error types pass no parameter array, so getParameterNames returns null for them
	 * rather than an empty array.
	 */
	RULES_ERROR_ASA(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME, null),
	RULES_ERROR_ITDB(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME, null),
	RULES_ERROR_COMPLIANCE(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME, null),
	RULES_ERROR_DSS(AlertScope.MULTIPLE_SERVERS, null, AlertParameterName.SERVER_NAME, null),
	EXCEEDED_ACCELERATION_DENIED(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.CONNECTIONS,
					AlertParameterName.TIME_PERIOD,
					AlertParameterName.REPUTATION_SVC }),
	/**
	 * The resource here is the queue name; this is the only type whose resource is not
	 * SERVER_NAME.
	 */
	EXCEEDED_ACCELERATION_QUEUE(AlertScope.CLUSTER, AlertParameterName.QUEUE_NAME, null,
			new AlertParameterName[] {
					AlertParameterName.MESSAGES,
					AlertParameterName.TIME_PERIOD }),
	TOO_QUIET(AlertScope.CLUSTER, null, null,
			new AlertParameterName[] {
					AlertParameterName.TIME_PERIOD }),
	SCHEDULER_ERROR_PURGE(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.RETRIES,
					AlertParameterName.NEXT_RETRY }),
	SCHEDULER_ERROR_ARCHIVE(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.RETRIES,
					AlertParameterName.NEXT_RETRY }),
	SCHEDULER_ERROR_QUEUE_SYNC(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.RETRIES,
					AlertParameterName.NEXT_RETRY }),
	SCHEDULER_ERROR_INDEX_MAINT(AlertScope.SERVER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.LAST_GOOD,
					AlertParameterName.RETRIES,
					AlertParameterName.NEXT_RETRY }),
	/**
	 * This is the only cluster-scoped type that fills the server name slot instead of the resource
	 * slot.
	 */
	VERSION_DIFFERENCE_WES(AlertScope.CLUSTER, null, AlertParameterName.SERVER_NAME,
			new AlertParameterName[] {
					AlertParameterName.VERSION,
					AlertParameterName.SERVICE_PACK,
					AlertParameterName.HOT_FIXES });

	// Members
	private AlertScope scope;
	/**
	 * Holds which AlertParameterName plays the resource role, not a value; null when the type has
	 * none.
	 */
	private AlertParameterName resourceName;
	private AlertParameterName serverName;
	/**
	 * No constant lists SERVER_NAME or its resource name in this array, so those stay apart from
	 * the displayed parameters.
	 */
	private AlertParameterName[] parameterNames;

	// Constructors
	/**
	 * Parameters translate to the following:
	 * @param scopeValue - Scope of where the alert takes place
	 * @param resourceValue - Name of the resource attribute, determined by caller
	 * @param serverNameValue - Name of the server
	 * @param parameterList - List of all parameters used for dynamic display
	 */
	private AlertType(AlertScope scopeValue,
					AlertParameterName resourceValue,
					AlertParameterName serverNameValue,
					AlertParameterName[] parameterList)
	{
		scope = scopeValue;
		resourceName = resourceValue;
		serverName = serverNameValue;
		// The array is stored as passed, and getParameterNames hands out this same instance.
		parameterNames = parameterList;
	}

	/**
	 * Return the scope of the AlertType
	 * @return Scope enum value
	 */
	public AlertScope getScope()
	{
		return scope;
	}

	/**
	 * Return the resource name attribute represented by the AlertType
	 * @return AlertParameterName representing the resourceName of the AlertType
	 */
	public AlertParameterName getResourceName()
	{
		return resourceName;
	}

	/**
	 * Return the name of the server represented by the AlertType
	 * @return AlertParameterName representing the serverName of the AlertType
	 */
	public AlertParameterName getServerName()
	{
		return serverName;
	}

	/**
	 * Return the AlertParameterName array containing the parameters used for display
	 * @return Array of AlertParameterName values, or null if there are none
	 */
	public AlertParameterName[] getParameterNames()
	{
		return parameterNames;
	}


	/**
	 * Get the AlertType for a string representation of the type.
	 *
	 * @param type - string representation of the type.
	 * @return AlertType - corresponding enum
	 * @throws IllegalArgumentException - unexpected type value
	 */
	public static AlertType get(String type) {
		try {
			// valueOf matches only the exact constant name, case included. A null type raises
			// NullPointerException, which the catch below also handles.
			return AlertType.valueOf(type);
		} catch (Exception exception) {
			// Any failure, null input included, surfaces as IllegalArgumentException with the
			// original exception kept as the cause. Callers need to catch only that one type.
			throw new IllegalArgumentException("Unknown alert type - " + type, exception);
		}
	}
}
