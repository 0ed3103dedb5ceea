/*
 * Constants naming configuration categories and the attribute names stored under them, with each
 * category paired with a numeric code. The class cannot be instantiated.
 */
package com.welrizo.wes.configuration.model;

public class ConfigDataName {

    /**
     * The private constructor is there because the class only holds constants.
     */
    private ConfigDataName() {
    }

    /**
     * new Integer creates a separate instance, so compare codes with equals rather than ==.
     */
    public static final Integer CODE_RULES = new Integer(20);
	public static final String CAT_RULES = "RulesControlThread";
	
	public static final String NAME_ISOLATE_QUEUES = "IsolateQueues";
	
	public static final String NAME_AUDIT_QUEUES = "AuditQueues";
	
    public static final String NAME_ADMIN_PROFILE = "AdminProfile";
    
    public static final String NAME_OUT_DIRECTORY = "OutDirectory";
    
    /**
     * The value is autoboxed, and 5000 lies outside the Integer cache, so another boxed 5000 is
     * not guaranteed to be the same object.
     */
    public static final Integer CODE_LDAP_CONNECTIONS = 5000;
    public static final String CAT_LDAP_CONNECTIONS = "LDAPConnections";
    public static final String NAME_CONNECTIONS = "Connections";
    public static final String NAME_SERVER_NAME = "ServerName";
    public static final String NAME_PORT_NUMBER = "PortNumber";
    public static final String NAME_DOMAIN = "Domain";
    public static final String NAME_USER_NAME = "UserName";
    public static final String NAME_PASSWORD = "PassWord";
    public static final String NAME_KEY = "Key";
    public static final String NAME_LOGON = "LogOn";

	public static final String CURRENT_STATUS = "CurrentStatus";
	public static final String LDAP_ACCOUNT = "LDAPAccounts";
    public static final String NAME_USE_SSL = "UseSSL";

	public static final Integer CODE_SMTP_SENDER = 70;
	public static final String CAT_SMTP_SENDER = "SMTPSender";
	public static final String NAME_LOCAL_ADMIN = "LocalAdmin";
}
