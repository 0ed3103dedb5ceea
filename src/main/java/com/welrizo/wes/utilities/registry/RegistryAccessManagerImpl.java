/*
 * Reads, writes and deletes string values in the Windows registry under one root key and key path
 * held in two fields. Each operation builds a fresh RegistryKey from those fields through
 * getRegistryKey. Library failures are logged, with extra detail at debug level, and rethrown
 * wrapped in the unchecked RegistryAccessException.
 */
package com.welrizo.wes.utilities.registry;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;

import org.apache.log4j.Logger;

public class RegistryAccessManagerImpl implements RegistryAccessManager
{
    private static Logger logger = Logger.getLogger(RegistryAccessManagerImpl.class);

    /**
     * Both fields stay null until the setters run. The no-argument constructor never calls them.
     */
    private String keyLocation = null;
    private RootKey rootKey = null;

    public RegistryAccessManagerImpl()
    {
    }

    /**
     * A failure in either setter is logged at warn level and swallowed, so construction always
     * succeeds.
     */
    public RegistryAccessManagerImpl(String keyLocation, int rootKeyIndicator)
    {
    	try
    	{
    		setKeyLocation(keyLocation);
            setRootKey(rootKeyIndicator);
    	}
    	catch (Throwable e)
    	{
    		logger.warn("Problem creating Registry Access bean: " + e.getMessage());
    	}
    }

    /**
     * Writes a (string) value to the registry
     *
     * @param valueLocation
     * @param value
     */
    @Override
    public void setValue(String valueLocation, String value)
    {
        // Only writes pass true, so only a write creates the key when it is missing.
        // getRegistryKey runs before the try, so any failure there propagates unwrapped.
        RegistryKey registryKey = getRegistryKey(true);
        try
        {
            // REG_SZ stores the value as a plain string.
            RegistryValue registryValue = new RegistryValue(
            		valueLocation,
                    ValueType.REG_SZ,      // write string value
                    value
                );

            // write value to registry
            registryKey.setValue(registryValue);
        }
        catch (Throwable e)
        {
        	// Catching Throwable wraps Errors as well as exceptions, and the original is kept as
        	// the cause.
        	logger.info("Exception writing value to the registry: " + e.getMessage());

	        if (logger.isDebugEnabled())
	        {
	            logger.debug("Registry root key           = " + getRootKey().toString());
	            logger.debug("Registry key location       = " + getKeyLocation());
				logger.debug("Registry value location     = " + valueLocation);
				logger.debug("Registry value              = " + value);
	        }
        	
            throw new RegistryAccessException(RegistryAccessException.REGISTRY_ACCESS_WRITE_EXCEPTION, e);
        }
    }

    /**
     * Gets a (string) value from the registry
     *
     * @param valueLocation
     * @return
     */
    @Override
    public String getValue(String valueLocation)
    {
    	// A missing value, or a null value from the library, leaves this empty string as the
    	// result, so callers cannot tell "absent" from "empty".
    	String registryValueString = "";
        RegistryKey registryKey = getRegistryKey(false);
        try
        {
        	// The hasValue check keeps getValue from being called for a name that does not exist.
        	if(registryKey.hasValue(valueLocation))
        	{
        		RegistryValue registryValue = registryKey.getValue(valueLocation);

        		if(registryValue != null)
        		{
        			registryValueString = registryValue.getStringValue();
        		}
        	}
        }
        catch (Throwable e)
        {
        	logger.info("Exception reading value from the registry: " + e.getMessage());

	        if (logger.isDebugEnabled())
	        {
	            logger.debug("Registry root key           = " + getRootKey().toString());
	            logger.debug("Registry key location       = " + getKeyLocation());
				logger.debug("Registry value location     = " + valueLocation);
	        }

            throw new RegistryAccessException(RegistryAccessException.REGISTRY_ACCESS_READ_EXCEPTION, e);
        }

        return registryValueString;
    }

    /**
     * Deletes a (string) value from the registry
     *
     * @param valueLocation
     */
    @Override
    public void deleteValue(String valueLocation)
    {
        // Passes false, so a delete never creates the key.
        RegistryKey registryKey = getRegistryKey(false);
        try
        {
        	// A value that is not present is silently skipped rather than treated as an error.
        	if(registryKey.hasValue(valueLocation))
        	{
        		registryKey.deleteValue(valueLocation);
        	}
        }
        catch (Throwable e)
        {
        	logger.warn("Exception reading value from the registry: " + e.getMessage());

	        if (logger.isDebugEnabled())
	        {
	            logger.debug("Registry root key           = " + getRootKey().toString());
	            logger.debug("Registry key location       = " + getKeyLocation());
				logger.debug("Registry value location     = " + valueLocation);
	        }
        	
            throw new RegistryAccessException(RegistryAccessException.REGISTRY_ACCESS_DELETE_EXCEPTION, e);
        }
    }


    /**
     * Returns the java proxy object for the registry module
     * @param createFlag
     * @return
     */
    private RegistryKey getRegistryKey(boolean createFlag)
    {
        // A new proxy object is built on every call, so changes made by the setters apply to the
        // next operation.
        RegistryKey registryKey = new RegistryKey(getRootKey(), getKeyLocation());

        if (createFlag && !registryKey.exists())
        {
            registryKey.create();
        }

        return registryKey;
    }

    private RootKey getRootKey()
    {
    	return rootKey;
    }
    
	@Override
    public void setRootKey(int rootKeyIndicator)
    {
    	// Default the root key to local machine
    	switch(rootKeyIndicator)
    	{
    		case 0: 
    			rootKey = RootKey.HKEY_LOCAL_MACHINE;
    			break;
    		case 1:
    			rootKey = RootKey.HKEY_CURRENT_USER;
    			break;
    		default: 
    			rootKey = RootKey.HKEY_LOCAL_MACHINE;
    			break;
    	}
    }
    
    private String getKeyLocation()
    {
    	return keyLocation;
    }
    
	@Override
	public void setKeyLocation(String keyLocation)
    {
    	this.keyLocation = keyLocation;
    }
}
