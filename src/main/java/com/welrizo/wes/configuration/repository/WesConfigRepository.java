package com.welrizo.wes.configuration.repository;

import com.welrizo.wes.configuration.model.ConfigData;
import com.welrizo.wes.configuration.model.ConfigDataMap;

import java.util.List;

/**
 * Repository for WES configuration data
 */
public interface WesConfigRepository {
    /**
     * Gets all of the config data held in the database
     * @return the config data
     */
	List<ConfigData> getConfigData();

    /**
     * Gets a list of ConfigData with the category and name specified by the parameters
     * @param category name of the category
     * @param name the name of the data
     * @return config data
     */
    List<ConfigData> getConfigData(String category, String name);

    /**
     * Gets a list of ConfigData with the ID and name specified by the parameters
     * @param ID the category ID
     * @param name the name of the data
     * @return config data
     */
    List<ConfigData> getConfigData(Integer ID, String name);    

    /**
     * Gets a list of ConfigDataMap objects with the category specified by the
     * parameter
     * @param category the category
     * @return configDataMap
     */
    List<ConfigDataMap> getConfigDataMap(String category);
}
