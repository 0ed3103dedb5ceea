package com.welrizo.wes.log.model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A kind of component known to the log database, such as PEM or RC.
 *
 */
@Entity
public class Component {

	@Id
	private Integer componentID;

	private String componentName;

	public Component() {
	}

	public Integer getComponentID() {
		return this.componentID;
	}

	public void setComponentID(Integer componentID) {
		this.componentID = componentID;
	}

	public String getComponentName() {
		return this.componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
}
