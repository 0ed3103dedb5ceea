package com.welrizo.wes.log.model;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * An optional component installed on a server, with the URL it answers on.
 *
 */
@Entity
public class OptionalComponent {

	@EmbeddedId
	private OptionalComponentID id;

	private String url;

	public OptionalComponent() {
	}

	public OptionalComponentID getID() {
		return this.id;
	}

	public void setID(OptionalComponentID id) {
		this.id = id;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
