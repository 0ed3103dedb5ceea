/*
 * Composite key value pairing a component id with a server name, embeddable in a JPA entity.
 * Equals and hashCode are both defined over the two parts, so keys with the same values match in
 * hashed collections and persistence lookups.
 */
package com.welrizo.wes.log.model;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Composite identifier of an OptionalComponent
 *
 */
@Embeddable
public class OptionalComponentID implements Serializable {

	private Integer componentID;

	private String server;


	public OptionalComponentID() {
		super();
	}

	/**
	 * Constructor
	 *
	 * @param componentID
	 * @param server
	 */
	public OptionalComponentID(Integer componentID, String server) {

		this.componentID = componentID;
		this.server = server;
	}

	/**
	 *
	 * @return Integer
	 */
	public Integer getComponentID() {
		return this.componentID;
	}

	/**
	 *
	 * @param componentID
	 */
	public void setComponentID(Integer componentID) {
		this.componentID = componentID;
	}

	/**
	 *
	 * @return String
	 */
	public String getServer() {
		return this.server;
	}

	/**
	 *
	 * @param server
	 */
	public void setServer(String server) {
		this.server = server;
	}


	/**
	 * equals
	 *
	 * @param other
	 * @return boolean
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other)) return true;
		if ((other == null)) return false;
		if (!(other instanceof OptionalComponentID)) return false;
		OptionalComponentID castOther = (OptionalComponentID) other;

		// Each part matches when both are null, both are the same reference, or they are equal by
		// value, so (5, null) equals (5, null) but not (5, "a").
		return ((this.getComponentID()==castOther.getComponentID()) || (this.getComponentID()!=null && castOther.getComponentID()!=null && this.getComponentID().equals(castOther.getComponentID())))
		&& ((this.getServer()==castOther.getServer()) || (this.getServer()!=null && castOther.getServer()!=null && this.getServer().equals(castOther.getServer())));
	}

	/**
	 * hashCode
	 *
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Combines both parts with the 17/37 scheme, counting null as 0, so equal keys give equal
		// hashes. For two nulls the result is 37 * (37 * 17) = 23273.
		int result = 17;

		result = 37 * result + (getComponentID() == null ? 0 : this.getComponentID().hashCode());
		result = 37 * result + (getServer() == null ? 0 : this.getServer().hashCode());
		return result;
	}

}
