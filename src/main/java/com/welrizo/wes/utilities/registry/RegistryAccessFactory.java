package com.welrizo.wes.utilities.registry;

public class RegistryAccessFactory
{
	private RegistryAccessFactory()
	{
		//should never be called
	}

	/**
	 * Returns a Registry Access Manager set with the class defaults
	 * @return
	 */
	public static RegistryAccessManager getRegistryAccess()
	{
	    return new RegistryAccessManagerImpl();
	}

	/**
	 * Returns a Registry Access Manager set with the passed in values
	 * @param keyLocation
	 * @param rootKeyIndicator
	 * @return
	 */
	public static RegistryAccessManager getRegistryAccess(String keyLocation, int rootKeyIndicator)
	{
		return new RegistryAccessManagerImpl(keyLocation, rootKeyIndicator);
	}
}
