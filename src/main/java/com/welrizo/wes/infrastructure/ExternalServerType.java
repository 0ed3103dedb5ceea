/*
 * Numbered kinds of external server, and fromId scans every constant and returns the one whose id
 * matches, or null if none does, so fromId(3) gives RC.
 */
package com.welrizo.wes.infrastructure;

public enum ExternalServerType {

	LDAP(1),
	PEM(2),
	RC(3),
	LOGDB(4);
	
	private final Integer id;
	ExternalServerType(int id) {
		this.id = id;
	}	
	public Integer getId() {
		return id;
	}
	public static ExternalServerType fromId(final Integer id) {
		for(ExternalServerType e : ExternalServerType.values()) {
			if(e.id.intValue() == id.intValue()) {
				return e;
			}
		}
		
		return null;
	}
	
}
