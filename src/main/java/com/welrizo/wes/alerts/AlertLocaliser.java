package com.welrizo.wes.alerts;

import com.welrizo.wes.dashboard.alerts.model.Alert;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;
import com.welrizo.wes.dashboard.service.alerts.AlertParameterDTO;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Class for handling the construction of the localised alert messages
 */
public class AlertLocaliser {

	//
	// The default base location of the alert text resource bundles
	//
	private static final String RESOURCE_BUNDLE_LOCATION_DEFAULT = "com.welrizo.wes.alerts.properties";

	
	//
	// The property substring used to identify the alert related resources in the bundle
	//
	private final static String ALERT_PROPERTY_PREFIX = "text.";
	
	//
	// The property substring used to identify the alert text resources in the bundle
	//
	private final static String ALERT_TEXT_PROPERTY_SUFFIX = "_title";
	
	//
	// The property substring used to identify the alert description (problem) resources in the bundle
	//
	private final static String ALERT_PROBLEM_PROPERTY_SUFFIX = "_problem";
	
	//
	// The property substring used to identify the alert description (impact) resources in the bundle
	//
	private final static String ALERT_IMPACT_PROPERTY_SUFFIX = "_impact";
	
	//
	// The property substring used to identify the alert description (fixes) resources in the bundle
	//
	private final static String ALERT_FIXES_PROPERTY_SUFFIX = "_fixes";
	
	//
	// The property substring used to identify the alert description (knowledgebase) resources in the bundle
	//
	private final static String ALERT_KB_PROPERTY_SUFFIX = "_kb";

	//
	// The property substring used to identify the alert text resources without mark-up
	//
	private final static String ALERT_TEXT_ONLY_SUFFIX = "_textonly";

	//
	// An instance of the logger that will be used for all our logging
	//
	private Logger logger = Logger.getLogger(AlertLocaliser.class);
	
	//
	// The alert type handled by this generator.
	//
	AlertType type = null;
	
	//
	// The location of the resource bundle with the alert text properties
	//
	private String resourceBundleLocation = RESOURCE_BUNDLE_LOCATION_DEFAULT;
	
	//
	// The bundle which will be used for grabbing the alert text resources 
	//
	private ResourceBundleMessageSource messageSource = null;
	
	//
	// The arguments have been prepared for the alert text resources substitution
	//
	private String[] textArgs;
	
	
	/**
	 * Constructor with the default resource bundle location
	 * and the given alert type to be used. A new resource bundle
	 * is loaded based on the type and the arguments are prepared 
	 * for the alert text based on the given alert instance.
	 * 
	 * @param alert 		The alert instance to be rendered
	 */
	public AlertLocaliser(Alert alert) {
		// The type must be set before the refresh, because the bundle name and the argument count
		// both come from it.
		this.type = alert.getType();
		this.refreshResourceBundle(alert);
	}
	
	
	/**
	 * Constructor with the given resource bundle location
	 * and the given alert type to be used. A new resource bundle
	 * is loaded based on the type and the arguments are prepared 
	 * for the alert text based on the given alert instance.
	 * 
	 * @param alert 		The alert instance to be rendered
	 * @param resourceBase	The resource bundle location
	 */
	public AlertLocaliser(Alert alert, String resourceBase) {
		this.type = alert.getType();
		// The location must be stored before the refresh reads it. Changing it later through the
		// setter does not reload the bundle.
		this.resourceBundleLocation = resourceBase;
		this.refreshResourceBundle(alert);
	}
	
	
	/**
	 * Constructor with the default resource bundle location
	 * and the given alert type to be used. A new resource bundle
	 * is loaded based on the type and the arguments are prepared 
	 * for the alert text based on the given alert instance.
	 * 
	 * @param alertDTO 		The alert DTO instance to be rendered
	 */
	public AlertLocaliser(AlertDTO alertDTO) {
		this.type = alertDTO.getType();
		this.refreshResourceBundle(alertDTO);
	}
	
	
	/**
	 * Constructor with the given resource bundle location
	 * and the given alert type to be used. A new resource bundle
	 * is loaded based on the type and the arguments are prepared 
	 * for the alert text based on the given alert instance.
	 * 
	 * @param alertDTO 		The alert DTO instance to be rendered
	 * @param resourceBase	The resource bundle location
	 */
	public AlertLocaliser(AlertDTO alertDTO, String resourceBase) {
		this.type = alertDTO.getType();
		this.resourceBundleLocation = resourceBase;
		this.refreshResourceBundle(alertDTO);
	}
	
	
	/**
	 * @return the type
	 */
	public AlertType getType() {
		return type;
	}


	/**
	 * @param type the type to set
	 */
	public void setType(AlertType type) {
		// This does not reload the bundle or rebuild the arguments. Only later key lookups use the
		// new type.
		this.type = type;
	}


	/**
	 * @return the resourceBundleLocation
	 */
	public String getResourceBundleLocation() {
		return resourceBundleLocation;
	}


	/**
	 * @param resourceBundleLocation the resourceBundleLocation to set
	 */
	public void setResourceBundleLocation(String resourceBundleLocation) {
		this.resourceBundleLocation = resourceBundleLocation;
	}


	/**
	 * @return the messageSource
	 */
	public ResourceBundleMessageSource getMessageSource() {
		return messageSource;
	}


	/**
	 * @param messageSource the messageSource to set
	 */
	public void setMessageSource(ResourceBundleMessageSource messageSource) {
		this.messageSource = messageSource;
	}

	
	/**
	 * @return the textArgs
	 */
	public String[] getTextArgs() {
		return textArgs;
	}


	/**
	 * @param textArgs the textArgs to set
	 */
	public void setTextArgs(String[] textArgs) {
		this.textArgs = textArgs;
	}


	/**
     * Returns the alert text
     *
     * @return The alert text
     */
	public String getAlertText() {
		return getAlertMessage(AlertLocaliser.ALERT_TEXT_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the alert problem description
     *
     * @return The alert problem description
     */
	public String getAlertProblem() {
		return getAlertMessage(AlertLocaliser.ALERT_PROBLEM_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the alert impact description
     *
     * @return The alert impact description text
     */
	public String getAlertImpact() {
		return getAlertMessage(AlertLocaliser.ALERT_IMPACT_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the alert fix description
     *
     * @return The alert fix description text
     */
	public String getAlertFixes() {
		return getAlertMessage(AlertLocaliser.ALERT_FIXES_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the alert knowledge base description
     *
     * @return The alert knowledge base description text
     */
	public String getAlertKB() {
		return getAlertMessage(AlertLocaliser.ALERT_KB_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the text-only alert text
     *
     * @return The alert text
     */
	public String getAlertTextTextOnly() {
		return getAlertMessageTextOnly(AlertLocaliser.ALERT_TEXT_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the text-only alert problem description
     *
     * @return The alert problem description
     */
	public String getAlertProblemTextOnly() {
		return getAlertMessageTextOnly(AlertLocaliser.ALERT_PROBLEM_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the text-only alert impact description
     *
     * @return The alert impact description text
     */
	public String getAlertImpactTextOnly() {
		return getAlertMessageTextOnly(AlertLocaliser.ALERT_IMPACT_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the text-only alert fix description
     *
     * @return The alert fix description text
     */
	public String getAlertFixesTextOnly() {
		return getAlertMessageTextOnly(AlertLocaliser.ALERT_FIXES_PROPERTY_SUFFIX);
	}
	
	
	/**
     * Returns the text-only alert knowledge base description
     *
     * @return The alert knowledge base description text
     */
	public String getAlertKBTextOnly() {
		return getAlertMessageTextOnly(AlertLocaliser.ALERT_KB_PROPERTY_SUFFIX);
	}
	

	/**
	 * Reloads the resource bundle and the arguments for
	 * the alert resource messages.
	 * 
	 * @param alert 	the alert to render
	 */
	private void refreshResourceBundle(Alert alert) {
		this.loadResourceBundle();
		this.constructArgumentArray(alert);
	}
	
	
	/**
	 * Constructs the resource bundle which will be
	 * used for generating the alert texts.
	 * 
	 */
	private void loadResourceBundle() {
		// The base name is location plus type. For a type that prints as T this gives
		// com.welrizo.wes.alerts.properties.T, so each alert type has its own property files. A
		// missing bundle is not detected here; it surfaces from getMessage, where getAlertMessage
		// logs it.
		String resourceBundleName = getResourceBundleLocation() + "." + getType();
		if (logger.isDebugEnabled())
			logger.debug("Loading resource bundle: " + resourceBundleName);
		// A fresh message source is made on each load so it picks up the current location and
		// type.
		this.setMessageSource(new ResourceBundleMessageSource());
		this.getMessageSource().setBasename(resourceBundleName);
	}

	
	/**
	 * Constructs the array of the arguments to be
	 * substituted in the alert text resources
	 * 
	 * @param alert		The alert that is to be rendered
	 */
	private void constructArgumentArray(Alert alert) {
		
		// Load the alert parameters into a simple map to ease searching
		Map<AlertParameterName, AlertParameter> parameterMap = getParameterMap(alert);
		
		// Calculate the number of arguments for this type of alert
		int argCount = getArgCount(getType());
		
		// Slots follow a fixed order matching the {n} placeholders: resource name, then server
		// name, then the parameters in the type's order. With all three and two parameters,
		// argCount is 4, giving {0} resource, {1} server, and {2},{3} parameters. Without a
		// resource name, the server name becomes {0}.
		String[] args = new String[argCount];
		int argIndex = 0;
		
		// First the resource name, if the alert type uses one
		if ((getType() != null) && (getType().getResourceName() != null)) {
			String resourceName = alert.getResourceName();
			if (resourceName == null)
				resourceName = "";
			
			// A null name becomes empty so the placeholder renders blank instead of the word null.
			args[argIndex++] = resourceName;
		}
		
		// Next we have a server name
		if ((getType() != null) && (getType().getServerName() != null)) {
			Server server = alert.getServer();
			// A missing server or server name both give an empty slot.
			String serverName = (server != null) ? server.getServerName() : "";
			if (serverName == null)
				serverName = "";
			args[argIndex++] = serverName;
		}

		// Followed by the alert's parameters
		if ((getType() != null) && (getType().getParameterNames() != null)) {
			// Iterates the type's parameter names rather than the alert's parameters, so slot
			// order is fixed by the type and extra parameters on the alert are ignored.
			for (int i=0; i<getType().getParameterNames().length; i++) {
				AlertParameterName parameterName = getType().getParameterNames()[i];
				String value = "";
				
				if (parameterMap.containsKey(parameterName)) {
					AlertParameter parameter = parameterMap.get(parameterName);
					if (parameter != null)
						// Let's put appropriate value into the arguments array
						value = getParameterValue(parameter);
					else {
						if (logger.isInfoEnabled())
							logger.info("Null parameter " + parameterName + " when building text for alert " + getType());
					}
				} else {
					if (logger.isInfoEnabled())
						logger.info("Missing parameter " + parameterName + " when building text for alert " + getType());
				}
				// Missing or null parameters still fill their slot with an empty string so later
				// indices do not shift.
				args[argIndex++] = value;
			}
		}
		
		if (logger.isDebugEnabled())
			logger.debug("Alert text argument array - " + Arrays.toString(args));
		
		setTextArgs(args);
	}
	
	
	/**
	 * Transforms the list of alert parameters into a map used to lookup the parameter
	 * values using the parameter names
	 * 
	 * @param alert		The alert that is to be rendered
	 * 
	 * @return	The map used to lookup the parameters by name
	 */
	private Map<AlertParameterName,AlertParameter> getParameterMap(Alert alert) {
		Map<AlertParameterName, AlertParameter> parameterMap = new HashMap<AlertParameterName, AlertParameter>(0);
		
		// Load the alert parameters into a simple map to ease searching
		for (AlertParameter parameter : alert.getParameters()) {
			// If two parameters share a name, the later one wins. A null parameter list throws
			// NullPointerException.
			parameterMap.put(parameter.getName(), parameter);
		}
		
		return parameterMap;
	}
	
	
	/**
	 * Returns the expected number of arguments for an alert of the given type
	 * 
	 * @param type		The alert type whose argument count has to be loaded
	 * 
	 * @return	The number of arguments to expect based on the alert type
	 */
	private int getArgCount(AlertType type) {
		
		// Must count exactly the slots the constructArgumentArray methods fill, under the same
		// conditions. Otherwise they overrun the array or leave trailing nulls.
		int argCount = 0;
		if (type != null) {
			if (type.getResourceName() != null)
				// the resource name field
				argCount++;
			if (type.getServerName() != null)
				// the server name field
				argCount++;
			if (type.getParameterNames() != null)
				// followed by parameters' fields
				argCount += type.getParameterNames().length;
		}
		
		return argCount;
	}
	
	
	/**
	 * Based on the type and other attributes of the given parameter, calculates
	 * the appropriate string value to be used 
	 * 
	 * @param parameter	The parameter instance whose value is being grabbed
	 * 
	 * @return	The value of the parameter
	 */
	private String getParameterValue(AlertParameter parameter) {
		String value = "";
		if (parameter != null) {
			AlertParameterType parameterType = parameter.getType();
			
			// Any other parameter type, or a null value of the matching kind, leaves the empty
			// string.
			if (parameterType == AlertParameterType.STRING) {
				if (parameter.getStringValue() != null)
					value = parameter.getStringValue();
			}
			else if (parameterType == AlertParameterType.NUMBER) {
				if (parameter.getIntValue() != null)
					value = parameter.getIntValue().toString();
			}
			else if (parameterType == AlertParameterType.TIME) {
				if (parameter.getTimeValue() != null)
					value = WesTimestampHelper.getLongDateTimeString(parameter.getTimeValue());
			}
		}
		return value;
	}
	
	
	/**
	 * Reloads the resource bundle and the arguments for
	 * the alert resource messages.
	 * 
	 * @param alertDTO 	the alert DTO to render
	 */
	private void refreshResourceBundle(AlertDTO alertDTO) {
		this.loadResourceBundle();
		this.constructArgumentArray(alertDTO);
	}
	
	
	/**
	 * Constructs the array of the arguments to be
	 * substituted in the alert text resources
	 * 
	 * @param alertDTO		The alert DTO that is to be rendered
	 */
	private void constructArgumentArray(AlertDTO alertDTO) {
		
		// Load the alert parameters into a simple map to ease searching
		Map<AlertParameterName, AlertParameterDTO> parameterMap = getParameterDTOMap(alertDTO);
		
		// Calculate the number of arguments for this type of alert
		int argCount = getArgCount(getType());
		
		String[] args = new String[argCount];
		int argIndex = 0;
		
		// First the resource name, if the alert type uses one
		if ((getType() != null) && (getType().getResourceName() != null)) {
			String resourceName = alertDTO.getResourceName();
			if (resourceName == null)
				resourceName = "";
			
			args[argIndex++] = resourceName;
		}
		
		// Next we have a server name(s)
		if ((getType() != null) && (getType().getServerName() != null)) {
			// The DTO gives its server names as one string, which fills the single server slot.
			String serverNames = alertDTO.getServerNames();
			args[argIndex++] = serverNames;
		}

		// Followed by the alert's parameters
		if ((getType() != null) && (getType().getParameterNames() != null)) {
			for (int i=0; i<getType().getParameterNames().length; i++) {
				AlertParameterName parameterName = getType().getParameterNames()[i];
				String value = "";
				
				if (parameterMap.containsKey(parameterName)) {
					AlertParameterDTO parameter = parameterMap.get(parameterName);
					if (parameter != null)
						// Let's put appropriate value into the arguments array
						value = getParameterDTOValue(parameter);
					else {
						if (logger.isInfoEnabled())
							logger.info("Null parameter " + parameterName + " when building text for alert DTO " + getType());
					}
				} else {
					if (logger.isInfoEnabled())
						logger.info("Missing parameter " + parameterName + " when building text for alert DTO " + getType());
				}
				args[argIndex++] = value;
			}
		}
		
		if (logger.isDebugEnabled())
			logger.debug("Alert DTO text argument array - " + Arrays.toString(args));
		
		setTextArgs(args);
	}
	

	/**
	 * Transforms the list of alert parameter DTOs into a map used to lookup the parameter
	 * values using the parameter names
	 * 
	 * @param alertDTO		The alert that is to be rendered
	 * 
	 * @return	The map used to lookup the parameters by name
	 */
	private Map<AlertParameterName,AlertParameterDTO> getParameterDTOMap(AlertDTO alertDTO) {
		Map<AlertParameterName, AlertParameterDTO> parameterMap = new HashMap<AlertParameterName, AlertParameterDTO>(0);
		
		// Load the alert parameters into a simple map to ease searching
		for (AlertParameterDTO parameter : alertDTO.getParameters()) {
			// If two parameters share a name, the later one wins. A null parameter list throws
			// NullPointerException.
			parameterMap.put(parameter.getName(), parameter);
		}
		
		return parameterMap;
	}
	
	
	/**
	 * Based on the type and other attributes of the given parameter, calculates
	 * the appropriate string value to be used 
	 * 
	 * @param parameter	The parameter instance whose value is being grabbed
	 * 
	 * @return	The value of the parameter
	 */
	private String getParameterDTOValue(AlertParameterDTO parameter) {
		String value = "";
		if (parameter != null) {
			Object parameterValue = parameter.getValue();
			if (parameterValue != null) {
				AlertParameterType parameterType = parameter.getType();
				
				if (parameterType == AlertParameterType.STRING) {
					// These casts rely on the value class matching the declared type: String for
					// STRING, Integer for NUMBER and Timestamp for TIME. A mismatch throws
					// ClassCastException out of the constructor.
					value = (String)parameterValue;
				}
				else if (parameterType == AlertParameterType.NUMBER) {
					value = ((Integer)parameterValue).toString();
				}
				else if (parameterType == AlertParameterType.TIME) {
					value = WesTimestampHelper.getLongDateTimeString((Timestamp)parameterValue);
				}
			}
		}
		return value;
	}
	
	
	/**
	 * Returns the formatted alert message of the specified type
	 * where the arguments are substituted
	 * 
	 * @param property	The property type which will be looked up
	 * 
	 * @return	The formatted alert message
	 */
	private String getAlertMessage(String property) {
		// The key is prefix, type and section. For a type that prints as T, the title key is
		// text.T_title.
		String fullproperty = ALERT_PROPERTY_PREFIX + getType() + property;
		String message = "";
		
		try {
			// Uses the JVM default locale, not a per-request one. A missing key or bundle is
			// logged and the empty string is returned, so callers never get an exception.
			message = getMessageSource().getMessage(fullproperty, getTextArgs(), Locale.getDefault());
		} catch (Exception e) {
			logger.warn("Error getting property " + fullproperty + " for alert type: " + getType(), e);
		}
		return message;
	}
	
	
	/**
	 * Returns the formatted text-only alert message of the specified type
	 * where the arguments are substituted
	 * 
	 * @param property	The property type which will be looked up
	 * 
	 * @return	The formatted alert message
	 */
	private String getAlertMessageTextOnly(String property) {
		// The text-only suffix goes after the section suffix, for example text.T_problem_textonly.
		return getAlertMessage(property + ALERT_TEXT_ONLY_SUFFIX);
	}
}
