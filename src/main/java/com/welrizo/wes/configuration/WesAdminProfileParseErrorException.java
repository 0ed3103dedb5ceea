/*
 * Unchecked error raised when a WES administrator profile string is null or has too few parts; it
 * reports code WES_ADMIN_PROFILE_PARSE_ERROR.
 */
package com.welrizo.wes.configuration;

import com.welrizo.wes.utilities.exceptions.BaseUncheckedException;

@SuppressWarnings("UnusedDeclaration")
public class WesAdminProfileParseErrorException extends BaseUncheckedException {

	public WesAdminProfileParseErrorException(String detailedMessage) {
		super(detailedMessage);
	}

	@Override
	public String getErrorCode() {
		return "WES_ADMIN_PROFILE_PARSE_ERROR";
	}

}
