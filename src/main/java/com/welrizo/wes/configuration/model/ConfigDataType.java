/*
 * Integer codes for the three kinds of configuration value: string, numeric and binary.
 */
package com.welrizo.wes.configuration.model;

/** The Configuration data types */
public class ConfigDataType {
    
    private ConfigDataType() {}
    
    public static final int STRING = 0;
    public static final int NUMERIC = 1;
    public static final int BINARY = 2;

}
