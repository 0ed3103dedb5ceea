package com.welrizo.wes.configuration;

/**
 * Constant names are compared with component names, so renaming one changes the lookup.
 */
public enum OptionalComponentType {

	// Types of "optional components" that WES cares about.
	
	PEM,
	RC;

}
