/*
 * JPA entity for one configuration attribute row: a generated row key, the id of the category
 * object it belongs to, the attribute name, an integer type code and three value columns for
 * string, numeric and binary data. Repositories select rows by objectID and attribName, and
 * callers read whichever value column applies. Nothing in the class ties the type code to which
 * column is filled.
 */
package com.welrizo.wes.configuration.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/** Configuration data for WES */
@Entity
public class ConfigData {
    
    public static final String SPEC_DELIMITER = ";";
    
    /**
     * AUTO leaves the key strategy to the JPA provider, and new instances keep a null rowID until
     * they are persisted.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.AUTO)
    private Integer rowID;

    @Column(name = "Object_ID")
    private Integer objectID;

    @Column(name = "Attrib_Name")
    private String attribName;

    private Integer type;

    @Column(name = "Attrib_Val_S")
    private String attribValS;
    
    @Column(name = "Attrib_Val_N")
    private Integer attribValN;
    
    @Column(name = "Attrib_Val_B")
    private byte[] attribValB;
    
    
    public ConfigData() {
    }
    
	public ConfigData(Integer rowID, Integer objectID, String attribName) {
		this.rowID = rowID;
		this.objectID = objectID;
		this.attribName = attribName;
	}
	
	public ConfigData(Integer rowID, Integer objectID, String attribName, Integer type,
			String attribValS, Integer attribValN, byte[] attribValB) {
		this.rowID = rowID;
		this.objectID = objectID;
		this.attribName = attribName;
		this.type = type;
		this.attribValS = attribValS;
		this.attribValN = attribValN;
		this.attribValB = attribValB;
	}
	
	public Integer getRowID() {
		return rowID;
	}
	public void setRowID(Integer rowID) {
		this.rowID = rowID;
	}
	public Integer getObjectID() {
		return objectID;
	}
	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}
	public String getAttribName() {
		return attribName;
	}
	public void setAttribName(String attribName) {
		this.attribName = attribName;
	}
	
    public Integer getType() {
		return type;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public String getAttribValS() {
		return attribValS;
	}
	public void setAttribValS(String attribValS) {
		this.attribValS = attribValS;
	}
	
	public Integer getAttribValN() {
		return attribValN;
	}
	public void setAttribValN(Integer attribValN) {
		this.attribValN = attribValN;
	}
	
	/**
	 * Returns the stored array itself, so changes to it alter this entity.
	 */
	public byte[] getAttribValB() {
		return attribValB;
	}
	public void setAttribValB(byte[] attribValB) {
		this.attribValB = attribValB;
	}
	
}
