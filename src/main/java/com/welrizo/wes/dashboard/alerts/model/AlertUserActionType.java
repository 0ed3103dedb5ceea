package com.welrizo.wes.dashboard.alerts.model;

/**
 * AlertUserActionType
 *
 * All possible type of user actions that can be processed on a per user basis
 *
 */
public enum AlertUserActionType {
	/**
	 * Names are stored as strings by AlertUserAction and parsed by get, so renaming one breaks
	 * existing rows and inputs.
	 */
	ACKNOWLEDGE,
	ACKNOWLEDGE_ALL,
	DISMISS,
	DISMISS_ALL;


	/**
	 * Get the AlertUserActionType for a string representation of the type.
	 *
	 * @param type - string representation of the type.
	 * @return AlertUserActionType - corresponding enum
	 * @throws IllegalArgumentException - unexpected type value
	 */
	public static AlertUserActionType get(String type) {
		try {
			return AlertUserActionType.valueOf(type);
		} catch (Exception exception) {
			throw new IllegalArgumentException(
					"Unknown alert user action type - " + type, exception);
		}
	}
}
