/*
 * Spring repository that answers configuration lookups with JPQL through the JpaTemplate inherited
 * from JpaDaoSupport. A lookup by category name first finds the ConfigDataMap rows with that name
 * and takes the first one's numeric id. It then selects the ConfigData rows with that objectID and
 * attribute name.
 */
package com.welrizo.wes.configuration.repository;

import com.welrizo.wes.configuration.model.ConfigData;
import com.welrizo.wes.configuration.model.ConfigDataMap;

import java.util.List;

import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.springframework.orm.jpa.support.JpaDaoSupport;
import org.springframework.stereotype.Repository;

@Repository
public class JpaWesConfigRepositoryImpl extends JpaDaoSupport implements
        WesConfigRepository {

    /** Logger. */
    private static Logger logger = Logger
            .getLogger(JpaWesConfigRepositoryImpl.class);

    private EntityManagerFactory entityManagerFactory = null;

    public JpaWesConfigRepositoryImpl() {
    }

    @Override
    public List<ConfigData> getConfigData() {

    	String queryString = "SELECT c FROM ConfigData c";
    	// There is no filter, so this returns every ConfigData row.
    	return getJpaTemplate().find(queryString);
    }

    @Override
    public List<ConfigData> getConfigData(String category, String name) {

		List<ConfigData> configData = null;
		Integer categoryID = null;
	    List<ConfigDataMap> matchingMap = getConfigDataMap(category);
		// Only the first matching map entry is used. If none matches, categoryID stays null and
		// the query below still runs with a null id.
		if(matchingMap.size() > 0){
			categoryID = matchingMap.get(0).getID().getID();
		}else{
			logger.debug("Could not find requested WES configuration data category: " + category);
		}
		
		configData = getConfigData(categoryID, name);
		
		return configData;
    }
    
    @Override
    public List<ConfigData> getConfigData(Integer categoryID, String name) {
		
    	// Positional parameters ?1 and ?2 are bound in order from the arguments after the query
    	// string.
    	String queryString = "SELECT c FROM ConfigData c WHERE c.objectID = ?1 AND c.attribName = ?2";
    	return getJpaTemplate().find(queryString, categoryID, name);
    }

    @Override
    public List<ConfigDataMap> getConfigDataMap(String category) {

    	String queryString = "SELECT m FROM ConfigDataMap m WHERE m.id.name = ?1";
    	return getJpaTemplate().find(queryString, category);
    }
}
