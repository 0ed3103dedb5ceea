package com.welrizo.wes.dashboard.alerts.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * AlertUserAction
 *
 * Used to track user actions running against alerts, such as dismissed alerts
 * and acknowledged alerts.
 *
 */
@Entity
public class AlertUserAction
{
	/**
	 * Assigned by the persistence provider under the AUTO strategy. It stays null on an instance
	 * built by either constructor until the provider assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer alertUserActionID;

	// References
	@ManyToOne
	@JoinColumn(name = "AlertID")
	private Alert alert;

	// Data variables
	private Timestamp performed;
	/**
	 * Stored as the constant name. Renaming an AlertUserActionType constant breaks reading
	 * existing rows, while reordering the constants does not.
	 */
	@Enumerated(value = EnumType.STRING)
	private AlertUserActionType type;
	private String userName;

	// Constructors
	/**
	 * Default constructor
	 */
	public AlertUserAction()
	{
	}


	/**
	 * Standard constructor; the performed time is set to the current timestamp
	 * @param alertValue - Reference to the Alert this is associated with
	 * @param typeValue - Type of the user action taken
	 * @param userNameValue - String for the user name running the action
	 */
	public AlertUserAction(Alert alertValue, AlertUserActionType typeValue, String userNameValue)
	{
		setAlert(alertValue);
		setType(typeValue);
		setUserName(userNameValue);
		// The time is taken when the object is built, not when it is saved.
		setPerformed(WesTimestampHelper.getTimestamp());
	}


	// Property accessors
	/**
	 * Return the current value of the AlertUserActionID for this AlertUserAction
	 * @return AlertUserActionID
	 */
	public Integer getAlertUserActionID()
	{
		return alertUserActionID;
	}

	/**
	 * Set the value of the AlertUserActionID for this AlertUserAction object
	 * @param alertUserActionIDValue - New value of the alertUserActionID
	 */
	public void setAlertUserActionID(Integer alertUserActionIDValue)
	{
		alertUserActionID = alertUserActionIDValue;
	}


	/**
	 * Return the Alert object this AlertUserAction refers to
	 * @return Alert associated with this AlertUserAction
	 */
	public Alert getAlert() {
		return alert;
	}

	/**
	 * Set the Alert object this AlertUserAction refers to
	 * @param alertValue - New value for the Alert associated with this AlertUserAction
	 */
	public void setAlert(Alert alertValue)
	{
		alert = alertValue;
	}


	/**
	 * Return the timestamp this AlertUserAction took place
	 * @return Timestamp of when the action
	 */
	public Timestamp getPerformed()
	{
		return performed;
	}

	/**
	 * Set the timestamp this AlertUserAction took place
	 * @param performedValue - New Timestamp value
	 */
	public void setPerformed(Timestamp performedValue)
	{
		performed = performedValue;
	}


	/**
	 * Get the AlertUserActionType this AlertUserAction refers to
	 * @return AlertUserActionType in storage
	 */
	public AlertUserActionType getType()
	{
		return type;
	}

	/**
	 * Set the AlertUserActionType constant matching this AlertUserAction
	 * @param typeValue - AlertUserActionType value
	 */
	public void setType(AlertUserActionType typeValue)
	{
		type = typeValue;
	}


	/**
	 * Get the name of the user that performed this AlertUserAction
	 * @return String for the user name
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Set the name of the user that performed this AlertUserAction
	 * @param userNameValue - New username to save
	 */
	public void setUserName(String userNameValue)
	{
		userName = userNameValue;
	}


	/**
	 * Prints a simple summary of the id, performed time, type and user name,
	 * leaving out the referenced Alert.
	 */
	@Override
	public String toString()
	{
		StringBuffer text = new StringBuffer();
		text.append("[");
		// An action without an id, such as one not yet saved, prints its id as "null".
		text.append(getAlertUserActionID());
		text.append(", ");
		// The checks avoid a NullPointerException; a missing time or type prints as "null".
		text.append(getPerformed() != null ? getPerformed().toString() : null);
		text.append(", ");
		text.append(getType() != null ? getType().toString() : null);
		text.append(", ");
		text.append(getUserName());
		text.append("]");

		return text.toString();
	}

}
