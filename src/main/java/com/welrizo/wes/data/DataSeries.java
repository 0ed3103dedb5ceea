package com.welrizo.wes.data;

import com.welrizo.wes.dashboard.model.DataPoint;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

/**
 * A series of data points kept within a maximum count and a maximum age. Both limits must be set
 * before data is added, because expireData unboxes them.
 */
public class DataSeries {
    private Vector<DataPoint> data = new Vector<DataPoint>(0);
    private Long maxPeriod = null;
    private Long maxPoints = null;

    /*
     * Add data to the end of the series.
     */
    public void addData(DataPoint dataPoint) {
        getData().add(dataPoint);

        // Expire the old data
        expireData();
    }

    /*
     * Creates a dataPoint and adds to the end of the series
     */
    public void addData(Long date, Long value) {
        // The date is in epoch milliseconds, as java.sql.Timestamp expects.
        DataPoint dataPoint = new DataPoint(new Timestamp(date), value);
        addData(dataPoint);
    }

    /**
     * Ensures that the data list does not grow too large.
     */
    public Long expireData() {
        // Counts the points removed by both passes together.
        Long expireCount = 0L;

        // Ensure that the number of points is less than or equal to the max
        int dataSize = data.size();

        // The count limit is applied first and drops the oldest-added points. For example, with 12
        // points and maxPoints 10, the first 2 are removed.
        if (dataSize > getMaxPoints()) {
            for (int i=0; i < dataSize-getMaxPoints(); i++) {
                // Remove points from the front of the list
                removeData(getData().get(0));
                expireCount++;
            }
        }

        // Expire points that are too old
        // Start at the end of the list
        dataSize = data.size();
        // Walking backwards means a removal never shifts an index still to be visited.
        for (int i = dataSize-1; i >= 0; i--) {
            DataPoint dataPoint = data.get(i);
            // A point is dropped when it is older than now minus maxPeriod. For example, with now
            // = 10,000,000 and maxPeriod = 3,600,000, any point dated before 6,400,000 goes.
            if (Calendar.getInstance().getTimeInMillis()-getMaxPeriod() > dataPoint.getDataDate().getTime()) {
                removeData(dataPoint);
                expireCount++;
            }
        }


        return expireCount;
    }

    /*
     * Returns data between the dates.
     */
    public Vector<DataPoint> getData(Long fromDate, Long toDate) {
        Vector<DataPoint> returnData = new Vector<DataPoint>(0);
        if (fromDate == null) {
            fromDate = 0L; // Go back to the beginning of time
        }
        if (toDate == null) {
            toDate = Calendar.getInstance().getTimeInMillis(); // The current time
        }

        // Iterate over the data and find data within the range
        for (DataPoint d : getData()) {
            Long date = d.getDataDate().getTime();
            // Both ends are inclusive. With toDate null, points dated after the current time are
            // left out.
            if (date <= toDate && date >= fromDate ) {
                returnData.add(d);
            }
        }

        return returnData;
    }

    /*
     * Remove the given dataPoint from the list.
     */
    public boolean removeData(DataPoint dataPoint) {
        return getData().remove(dataPoint);
    }

    /*
     * Remove data points between dates
     */
    public long removeData(Long fromDate, Long toDate) {
        long elementCount = 0;
        if (fromDate == null) {
            fromDate = 0L; // Go back to the beginning of time
        }
        if (toDate == null) {
            toDate = Calendar.getInstance().getTimeInMillis(); // The current time
        }

        // Remove the data by iterating backwards so removals don't shift
        // the indices still to be visited
        int dataSize = getData().size();
        for (int i = dataSize-1; i >= 0; i--) {
            DataPoint d = data.get(i);
            Long date = d.getDataDate().getTime();
            // Both bounds are inclusive, the same as in getData(fromDate, toDate).
            if (date <= toDate && date >= fromDate) {
               removeData(d);
               elementCount++;
            }
        }

       return elementCount;
    }

    //------------------------------------------------------
    // Get & Set Methods
    //------------------------------------------------------

	public Vector<DataPoint> getData() {
		return data;
	}

	/**
	 * Replaces the list that expireData and the range methods work on.
	 */
	public void setData(Vector<DataPoint> data) {
		this.data = data;
	}

	public Long getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(Long maxPoints) {
        this.maxPoints = maxPoints;
    }

    public Long getMaxPeriod() {
        return maxPeriod;
    }

    public void setMaxPeriod(Long maxPeriod) {
        this.maxPeriod = maxPeriod;
    }



}
