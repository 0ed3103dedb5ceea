/*
 * Selects a registry root and a key path, then writes, reads or deletes string values beneath
 * them.
 */
package com.welrizo.wes.utilities.registry;

public interface RegistryAccessManager
{
	void setRootKey(int rootKeyIndicator);

	void setKeyLocation(String keyLocation);

	void setValue(String valueLocation, String value);

	String getValue(String valueLocation);

	void deleteValue(String valueLocation);

}
