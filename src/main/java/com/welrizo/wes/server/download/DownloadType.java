/*
 * Download components, each with a fixed numeric id that fromId maps back to its constant.
 */
package com.welrizo.wes.server.download;

public enum DownloadType {
	ASA_DFP	(1),
	ASA_HEURISTICS (2),
	ASA_LEXIRULES	(3),
	AVA	(4),
	AVMS	(5),
	URL_DATABASE	(6),
	URL_DATABASE_RTU	(7);

	private final Integer id;

	private DownloadType(int id) { 
		this.id = id; 
	}

	public Integer getId() { 
		return id; 
	}
	
	/**
	 * Unknown ids return null; a null id throws NullPointerException.
	 */
	public static DownloadType fromId(Integer id) {
		for(DownloadType e : DownloadType.values()) {
			if (e.id.intValue() == id.intValue()) {
				return e;
			}
		}
		return null;
	}
}
