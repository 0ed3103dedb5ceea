/*
 * JPA entity whose only state is its embedded (id, name) key. Repositories find it by name to get
 * the category id used as ConfigData.objectID.
 */
package com.welrizo.wes.configuration.model;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Map keys for configuration data
 */
@Entity
public class ConfigDataMap {

    @Id
	private ConfigDataMapID id;

    public ConfigDataMap() {
    }

    public ConfigDataMap(ConfigDataMapID id) {
        this.id = id;
    }

    public ConfigDataMapID getID() {
        return id;
    }

    public void setID(final ConfigDataMapID id) {
        this.id = id;
    }

}
