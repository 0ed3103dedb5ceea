/*
 * Represents one WES administrator record, either parsed from a semicolon-separated profile string
 * or built from its parts. WesConfigManagerImpl turns each configured AdminProfile string into an
 * instance and skips any that throw WesAdminProfileParseErrorException. The permissions part is
 * converted from its string form by WesPermissionsHelper.
 */
package com.welrizo.wes.configuration;

import com.welrizo.wes.users.WesPermissionsHelper;

public class WesAdminProfile {

	// Example: "admin;<encrypted-password>;;0x69;1;0"
	
    private String userName;
    private String password;
    private String emailAddress;
    private Integer permissions;
    private Boolean active;
    
    private Integer theMysteriousZero;

    public WesAdminProfile(String userName, String password, String emailAddress, Integer permissions, Boolean active, Integer theMysteriousZero) {
        this.userName = userName;
        this.password = password;
        this.emailAddress = emailAddress;
        this.permissions = permissions;
        this.active = active;
        this.theMysteriousZero = theMysteriousZero;
    }

    /**
     * Fields are taken by position: name, password, email, permissions, active flag, then the
     * final number. Tokens past the sixth are ignored. String.split drops trailing empty tokens,
     * so a string ending in empty fields counts as fewer than six parts and is rejected. An empty
     * middle field, such as the email in the example, becomes an empty string.
     */
    public WesAdminProfile(String adminProfileString) {
    	if (adminProfileString == null) {
    		throw new WesAdminProfileParseErrorException("WES administrator profile string is null.");
    	}
    	
        String[] tokens = adminProfileString.split(";");
        if (tokens.length < 6) {
    		throw new WesAdminProfileParseErrorException(
    				"Invalid WES administrator profile string. Expected 6 parts, but found only " + tokens.length + "." +
    				" Profile string = '" + adminProfileString + "'.");
        }

        this.userName = tokens[0];
    	this.password = tokens[1];
    	this.emailAddress = tokens[2];    	
    	this.permissions = WesPermissionsHelper.getIntValueFromPermissionsString(tokens[3]);    	
    	// Only the integer 1 makes the profile active. A non-numeric token here or in the last
    	// field throws NumberFormatException rather than the parse exception.
    	this.active = new Boolean(new Integer(tokens[4]) == 1);    	
    	this.theMysteriousZero = new Integer(tokens[5]);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Integer getPermissions() {
		return permissions;
	}

	public void setPermissions(Integer permissions) {
		this.permissions = permissions;
	}

	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Integer getTheMysteriousZero() {
		return theMysteriousZero;
	}

	public void setTheMysteriousZero(Integer theMysteriousZero) {
		this.theMysteriousZero = theMysteriousZero;
	}
	
}
