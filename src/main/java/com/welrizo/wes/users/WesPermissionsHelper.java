package com.welrizo.wes.users;

public class WesPermissionsHelper {
	
	public static Integer USER_AUTH_USERADMIN = 1;
	public static Integer USER_AUTH_MSGADMIN = 2;
	public static Integer USER_AUTH_RULES_ADMIN = 4;
	public static Integer USER_AUTH_SYSTEM_ADMIN = 8;
	public static Integer USER_AUTH_LOG_VIEW = 16;
	public static Integer USER_AUTH_DICTADMIN = 32;
	public static Integer USER_AUTH_LICENSEADMIN = 64;
	public static Integer USER_AUTH_PEM = 128;
	public static Integer USER_AUTH_DASHBOARD = 256;
	public static Integer USER_AUTH_DASHBOARD_CONFIG = 512;
	public static Integer USER_AUTH_ALL = 65535;

	public WesPermissionsHelper() {
		super();
	}
	
    /**
     * Get the permission bits held in the upper 16 bits of the
     * numeric permissions string.
     *
     * @param permissions - the permissions as a decimal string
     * @return the upper 16 bits as an Integer
     */
	public static Integer getIntValueFromPermissionsString(String permissions) {
		Integer intValue = Integer.parseInt(permissions);
		String binaryString = Integer.toBinaryString(intValue);
		for (int i = binaryString.length(); i < 32; i++) {
			binaryString = "0" + binaryString;
		}
		return Integer.parseInt(binaryString.substring(0, 16), 2);			
	}
	
	/**
	 * 
	 * @param permissions
	 * @param authorisation
	 * @return
	 */
	public static Boolean isAuthorised(String permissions, Integer authorisation) {
		return isAuthorised(getIntValueFromPermissionsString(permissions), authorisation);
	}
	
	/**
	 * 
	 * @param permissions
	 * @param authorisation
	 * @return
	 */
	public static Boolean isAuthorised(Integer permissions, Integer authorisation) {
		return ((permissions & authorisation) > 0);		
	}

}
