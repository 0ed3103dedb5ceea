/*
 * Checked exception for dashboard sign-in failures that carries an error code next to its message.
 * Only the (errorCode, message) constructor replaces the code, and since setErrorCode is private
 * the code cannot change after construction. The public constants come in pairs: an _EC code and a
 * message prefix to which callers append the user name.
 */
package com.welrizo.wes.dashboard.user;

import com.welrizo.wes.utilities.exceptions.BaseCheckedException;

/**
 * Dashboard user exception class
 */
public class DashboardUserException extends BaseCheckedException {

    private static final long serialVersionUID = 1L;
    /**
     * Default code, which getErrorCode returns unless the two-string constructor set another.
     */
    private String errorCode = "DASHBOARD_USER_EXCEPTION";
    
    public static final String NOT_A_WES_USER_EC = "NOT_A_WES_USER";
    public static final String NOT_A_WES_USER = "The user name is not a valid WES user: ";
    public static final String INCORRECT_USER_NAME_AND_PASSWORD_EC = "INCORRECT_USERNAME_AND_PASSWORD";
    public static final String INCORRECT_USER_NAME_AND_PASSWORD = "Incorrect user name/password: ";
    public static final String NOT_A_DASHBOARD_USER_EC = "NOT_A_DASHBOARD_USER";
    public static final String NOT_A_DASHBOARD_USER = "The user is not a valid Dashboard user: ";
    
    public DashboardUserException() {
        super();
    }

    public DashboardUserException(String message, Throwable cause) {
        super(message, cause);
    }

    public DashboardUserException(String message) {
        super(message);
    }

    /**
     * The code comes first and the message second, unlike the (message, cause) constructor.
     */
    public DashboardUserException(String errorCode, String message) {
        super(message);
        setErrorCode(errorCode);
    }

    public DashboardUserException(Throwable cause) {
        super(cause);
    }

    /**
     * Gets the Specific Error Code
     * 
     * @return errorCode String
     */
    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * Sets the Specific Error Code
     * 
     * @param errorCode
     *            String
     */
    private void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
