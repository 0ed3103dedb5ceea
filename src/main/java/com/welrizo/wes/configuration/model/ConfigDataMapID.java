/*
 * Embeddable composite key pairing a numeric category id with a category name. It is Serializable
 * and defines value equality, as JPA requires of composite keys.
 */
package com.welrizo.wes.configuration.model;

import java.io.Serializable;

import javax.persistence.Embeddable;

/** ID for the config data map */
@Embeddable
public class ConfigDataMapID implements Serializable {

	private Integer id;

    private String name;

    public ConfigDataMapID() {
    }

    public ConfigDataMapID(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getID() {
        return id;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || !(other instanceof ConfigDataMapID))
            return false;
        ConfigDataMapID castOther = (ConfigDataMapID) other;

        // Each field matches when both are null, or when both are non-null and equal. The == test
        // also catches the same Integer or String instance.
        return ((this.getID() == castOther.getID()) || (this.getID() != null
                && castOther.getID() != null && this.getID().equals(
                castOther.getID())))
                && ((this.getName() == castOther.getName()) || (this.getName() != null
                        && castOther.getName() != null && this.getName()
                        .equals(castOther.getName())));
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Each null field contributes 0. For id 20 and name null, 37*17+20 gives 649, then
        // 37*649+0 gives 24013.
        result = 37 * result + (getID() == null ? 0 : this.getID().hashCode());
        result = 37 * result
                + (getName() == null ? 0 : this.getName().hashCode());
        return result;
    }
}
