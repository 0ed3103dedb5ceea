/*
 * In-memory WesConfigRepository that filters two lists with the same category-then-attribute
 * lookup as the JPA version. The constructor creates both lists empty, so every query returns an
 * empty list until data is added to them. Unlike the JPA version, a missing category returns
 * early, and a null id matches any objectID.
 */
package com.welrizo.wes.configuration.repository;

import com.welrizo.wes.configuration.model.ConfigData;
import com.welrizo.wes.configuration.model.ConfigDataMap;

import java.util.ArrayList;
import java.util.List;

public class StubWesConfigRepository implements WesConfigRepository {
    
    private List<ConfigData> configData;
    private List<ConfigDataMap> configDataMap;
    
    public StubWesConfigRepository() {
		initStubData();
    }
    
    @Override
    public List<ConfigData> getConfigData() {
       // Returns the internal list, so changes made by callers alter the stub's data.
       return configData;
    }

    @Override
    public List<ConfigData> getConfigData(String category, String name) {

		List<ConfigDataMap> matchingMap = new ArrayList<ConfigDataMap>(0);
		// A null or unknown category matches nothing and gives an empty list.
		if(category != null){
		    for(ConfigDataMap map : configDataMap){
		    	if(map.getID().getName().equals(category))
		    		matchingMap.add(map);
		    }
		}
		
		Integer categoryID = null;
		if (matchingMap.size() > 0){
			// The first match wins, as in the JPA version.
			categoryID = matchingMap.get(0).getID().getID();
		} else {
			return new ArrayList<ConfigData>(0);
		}
	
		List<ConfigData> configData = getConfigData(categoryID, name);
		
		return configData;
    }

    @Override
    public List<ConfigData> getConfigData(Integer id, String name) {
		List<ConfigData> matchingData = new ArrayList<ConfigData>(0);
		for(ConfigData config : configData){
			// For example, id null and name "Key" returns every row named Key across all
			// categories.
			if((id == null || config.getObjectID().equals(id)) && config.getAttribName().equals(name))
				matchingData.add(config);
		}
		
		return matchingData;
    }

    @Override
    public List<ConfigDataMap> getConfigDataMap(String category) {

		List<ConfigDataMap> matchingMap = new ArrayList<ConfigDataMap>(0);
		for(ConfigDataMap map : configDataMap){
			// A null category never equals a name, so it yields an empty list.
			if(map.getID().getName().equals(category))
				matchingMap.add(map);
		}
		return matchingMap;
    }
    
    private void initStubData(){
    	initConfigDataMap();
    	initConfigData();
    }
    
    private void initConfigDataMap(){
    	configDataMap = new ArrayList<ConfigDataMap>(0);
    }
    
    private void initConfigData(){
    	configData = new ArrayList<ConfigData>(0);
    }
}
