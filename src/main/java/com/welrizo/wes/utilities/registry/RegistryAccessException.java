/*
 * An unchecked exception for registry read, write and delete failures. It has the usual four
 * constructors and reports a fixed error code.
 */
package com.welrizo.wes.utilities.registry;

import com.welrizo.wes.utilities.exceptions.BaseUncheckedException;

@SuppressWarnings("serial")
public class RegistryAccessException extends BaseUncheckedException
{
    static final long serialVersionUID = 1;
    
    /**
     * These three messages are passed by RegistryAccessManagerImpl as the exception text for
     * failed reads, writes and deletes.
     */
    public static String REGISTRY_ACCESS_READ_EXCEPTION = "There was a problem reading from the windows registry.";
    public static String REGISTRY_ACCESS_WRITE_EXCEPTION = "There was a problem writing to the windows registry.";
    public static String REGISTRY_ACCESS_DELETE_EXCEPTION = "There was a problem deleting a value from the registry.";


    public RegistryAccessException()
    {
    }

    public RegistryAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RegistryAccessException(String message)
    {
        super(message);
    }

    public RegistryAccessException(Throwable cause)
    {
        super(cause);
    }

    @Override
    public String getErrorCode()
    {
        // The same code is returned for every instance, whatever the message or cause.
        return "PEM_REGISTRY_ACCESS";
    }

}
