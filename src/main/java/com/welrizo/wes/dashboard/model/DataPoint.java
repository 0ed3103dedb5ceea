/*
 * JPA entity for one timestamped Long reading that belongs to an AverageDataSeries. The series
 * reads dataDate for expiry and range filtering and dataValue for the average and the minimum.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Version;

@Entity
public class DataPoint {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer dataPointID = null;
	
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	private Timestamp dataDate = null;
	/**
	 * Unboxed in the series' average and minimum code, so a point added to a series needs a
	 * non-null value.
	 */
	private Long dataValue = null;
	
	/**
	 * This side owns the foreign key column; AverageDataSeries maps the same link with mappedBy,
	 * so setAverageDataSeries is what actually stores the association.
	 */
	@ManyToOne
	@JoinColumn(name="AverageDataSeriesID")
	private AverageDataSeries averageDataSeries = null;
	
	/**
	 * Used by JPA when loading rows; dataDate and dataValue stay null until set.
	 */
	public DataPoint() {
	    // Set the created timestamp
	    this.setCreated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * The date is stored as given, and the creation time is taken separately from the current
	 * clock.
	 */
	public DataPoint(Timestamp date, Long value) {
	    this.setDataDate(date);
		this.setDataValue(value);
		
		// Set the created timestamp
		this.setCreated(WesTimestampHelper.getTimestamp());
	}
	
	public Timestamp getDataDate() {
		return dataDate;
	}

	public void setDataDate(Timestamp dataDate) {
		this.dataDate = dataDate;
	}

	public Long getDataValue() { 
		return dataValue;
	}

	public void setDataValue(Long dataValue) {
		this.dataValue = dataValue;
	}

	public Integer getDataPointID() {
		return dataPointID;
	}

	public void setDataPointID(Integer dataPointID) {
		this.dataPointID = dataPointID;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Timestamp getCreated() {
		return created;
	}

	public void setCreated(Timestamp created) {
		this.created = created;
	}

	public AverageDataSeries getAverageDataSeries() {
		return averageDataSeries;
	}

	public void setAverageDataSeries(AverageDataSeries averageDataSeries) {
		this.averageDataSeries = averageDataSeries;
	}

}
