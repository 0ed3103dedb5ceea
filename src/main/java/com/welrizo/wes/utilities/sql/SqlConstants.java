package com.welrizo.wes.utilities.sql;

/**
 * SqlConstants is a shared data class used for SQL constants.
 */
public class SqlConstants
{
    /**
     * Only static constants here; never instantiated.
     */
    private SqlConstants()
    {
    }

    // Upper bound on the number of parameters bound in a single query
	public static int MAX_PARAMETERS_PER_QUERY = 1000;

}
