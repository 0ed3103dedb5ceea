/*
 * Keeps a bounded, time-limited list of timestamped integer readings and maintains their running
 * mean. Points enter through addData, which links each point back to the series, appends it,
 * recomputes the average and then calls expireData. Expiry first cuts the list down to maxPoints
 * by dropping from the front, then drops any point older than maxPeriod milliseconds before now.
 * The list is assumed to be in insertion order, oldest first, and is cascaded and orphan-deleted
 * with the entity, so removing a point from it also removes its row.
 */
package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;

@Entity
public class AverageDataSeries {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer averageDataSeriesID = null;
	
	@Version
	private Integer version = null;
	
	private Timestamp created = null;
	/**
	 * Maximum age of a point in milliseconds; 3600000 ms is one hour.
	 */
	private Long maxPeriod = 3600000L; 	// Default to an hour
	/**
	 * Upper bound on stored points; expireData trims any excess from the front.
	 */
	private Long maxPoints = 720L;		// Default to 720
	private Float average = 0F;
	
	/**
	 * Every operation cascades to the points, and DELETE_ORPHAN deletes a point's row once it
	 * leaves this list; fetching is eager, so all points load with the series.
	 */
	@OneToMany(cascade=CascadeType.ALL, mappedBy="averageDataSeries", fetch=FetchType.EAGER)
	@Cascade (org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	private List<DataPoint> data = Collections.synchronizedList(new ArrayList<DataPoint>(0));	// Cascade
	
	
	public AverageDataSeries () {
	    // Set the created timestamp
	    this.setCreated(WesTimestampHelper.getTimestamp());
	}
	
	/**
	 * Sums the Long values into a Float and divides by the count, for example 2, 3 and 4 give 9/3
	 * = 3.0; an empty list sets the average to 0. A null dataValue would fail on unboxing.
	 */
	public void updateAverage() {
		if (this.getData().size() > 0) {
			Float total = 0F;
			Long numDataPoints = 0L;
			
			for (DataPoint dataPoint : this.getData()){
				total += dataPoint.getDataValue();
				numDataPoints++;
			}
			
			this.setAverage(total/numDataPoints);	
		} else {
			this.setAverage(0F);
		}
	}
	
	/**
	 * Uses a strict less-than, so among equal minimum values the earliest point in the list is
	 * kept; returns null when there are no points.
	 */
	public DataPoint getMinimum() {
		DataPoint min = null;
		if (this.getData().size() > 0) {
			for (DataPoint dataPoint : this.getData()){
				if (min == null || dataPoint.getDataValue() < min.getDataValue()) {
					min = dataPoint;
				}
			}	
		}
		return min;
	}
	
	/**
	 * Requires at least one point; on an empty list the index is -1 and List.get throws.
	 */
	public DataPoint getLast() {
		return this.data.get(this.data.size()-1);
	}
	
	public void addData(DataPoint dataPoint) {
		dataPoint.setAverageDataSeries(this);
		this.getData().add(dataPoint);
		this.updateAverage();
		
		// If we don't want to keep data forever.
		this.expireData();
	}
	
	/**
	 * The date is epoch milliseconds.
	 */
	public void addData(Long date, Long value) {
		DataPoint dataPoint = new DataPoint(new Timestamp(date), value);
		this.addData(dataPoint);
	}
	
	/**
	 * Returns the total number of points removed across both passes. Example: with maxPoints 720
	 * and 725 points, the first pass removes the five at index 0, then the second pass removes
	 * whatever remains older than now minus maxPeriod. The average is not recomputed here.
	 */
	public Long expireData() {
		
		Long expireCount = 0L;
		
		int dataSize = data.size();
		
		// If there are too many...
		if (dataSize > this.getMaxPoints()) {
			// Calculate the difference
			// Oldest points are at the start, always removing zero should be OK.
			int elementsToRemove = (int) (dataSize - this.getMaxPoints());
			for (int i = 0; i < elementsToRemove; i++) {
			    DataPoint dataPoint = this.getData().get(0);
				this.removeData(dataPoint);
				expireCount++;
			}
		}
		
		// We've popped the oldest points off the front, so that's fine.
		dataSize = data.size();
		
		// Iterate backwards so that removeData doesn't mess up the indices
		for (int i=dataSize-1; i>=0; i--) {
			//Get the datapoint
			DataPoint dataPoint = data.get(i);
			// Expiry is based on the duration between this datapoint and now.
			if (Calendar.getInstance().getTimeInMillis()-this.getMaxPeriod() > dataPoint.getDataDate().getTime()) {
				this.removeData(dataPoint);
				expireCount++;
			}
		}
		return expireCount;
		
	}
	
	/**
	 * Both bounds are inclusive epoch milliseconds; a null fromDate means from 0 and a null toDate
	 * means up to now. The result is a new list that keeps the series order.
	 */
	public List<DataPoint> getData(Long fromDate, Long toDate) {
	
		List<DataPoint> returnData = new ArrayList<DataPoint>(0);
		if (fromDate==null) { fromDate=0L;}
		if (toDate==null) { toDate=Calendar.getInstance().getTimeInMillis(); }	
		
		// Iterate over all our data from oldest (first in) to newest (last out)
		for (DataPoint dataPoint: this.getData()) {
			Long date = dataPoint.getDataDate().getTime();
			if (date <= toDate  && date >= fromDate) {
				returnData.add(dataPoint);
			} 
		} 
		return returnData;
		
	}
	
	public boolean removeData(DataPoint dataPoint) {
		return this.getData().remove(dataPoint);
	}
	
	/**
	 * Uses the same inclusive bounds and null defaults as getData(Long, Long), and returns how
	 * many points were removed.
	 */
	public long removeData(Long fromDate, Long toDate) {
		
		long elementCount = 0L;
		if (fromDate==null) { fromDate=0L;}
		if (toDate==null) { toDate=Calendar.getInstance().getTimeInMillis(); }
		
		// Iterate backwards so that removeData doesn't mess up the indices
		int dataSize = this.getData().size();
		// Walking from the end keeps the indices of the points not yet visited valid while points
		// are removed.
		for (int i=dataSize-1; i>=0; i--) {
			//Get the datapoint
			DataPoint dataPoint = data.get(i);
			Long date = dataPoint.getDataDate().getTime();
			if (date <= toDate  && date >= fromDate) {
				this.removeData(dataPoint);
				elementCount++;
			} 
		}
		return elementCount;
	}
	
	public Float getAverage() {
		return average;
	}

	public void setAverage(Float average) {
		this.average = average;
	}

	public Integer getAverageDataSeriesID() {
		return averageDataSeriesID;
	}

	public void setAverageDataSeriesID(Integer averageDataSeriesID) {
		this.averageDataSeriesID = averageDataSeriesID;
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

	public Long getMaxPeriod() {
		return maxPeriod;
	}

	public void setMaxPeriod(Long maxPeriod) {
		this.maxPeriod = maxPeriod;
	}

	public Long getMaxPoints() {
		return maxPoints;
	}

	public void setMaxPoints(Long maxPoints) {
		this.maxPoints = maxPoints;
	}

	public List<DataPoint> getData() {
		return data;
	}

	public void setData(List<DataPoint> data) {
		this.data = data;
	}

	
}
