package com.welrizo.wes.data.trend;

import com.welrizo.wes.data.trend.connection.ConnectionTrendData;
import com.welrizo.wes.data.trend.filtering.FilteringTrendData;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is the top in the hierarchy of TrendData structures.
 *
 * Trend data for a trend type (filtering or connection) is stored in hierarchy
 * of: Interval is the trend interval within which the trend data exists
 */
public class IntervalTrendData {

    private static Logger logger = Logger.getLogger(IntervalTrendData.class);
    /**
     * Holds at most one TrendData per interval type.
     */
    private Map<TrendIntervalType, TrendData> intervals = new HashMap<TrendIntervalType, TrendData>(0);

    /**
     * Purges the trend data that is no longer required
     *
     * @param interval The trend interval to purge from
     */
    public void purgeTrendData(final TrendInterval interval) {
        // Only intervals that already hold data are purged.
        if (intervals.containsKey(interval.getType())) {
            final Long now = WesTimestampHelper.getTimestamp().getTime();
            // Keeps one interval beyond the plotted points. The int count is widened to long by
            // the Long length, e.g. maxPoints 24 with a one-hour length gives 25 * 3600000 =
            // 90000000 ms. A null maxPoints throws NullPointerException.
            final Long intervalLength = (interval.getMaxPoints() + 1) * interval.getLengthInMillis();
            final Long purgeFrom = now - intervalLength;
            final TrendData trendData = intervals.get(interval.getType());
            if (trendData != null) {
                trendData.purge(purgeFrom);
                intervals.put(interval.getType(), trendData);
            }
        }
    }

    /**
     * Adds trend data to the interval list
     *
     * @param dto The aggregate data point to process
     */
    public void addTrendData(final TrendAggregateDataPointDTO dto) {
        TrendData trendData = null;
        // Data is keyed only by interval type. A later DTO for this interval reuses the TrendData
        // built from the first one, whatever its own type, server, queue or connection state.
        if (intervals.containsKey(dto.getInterval())) {
            // Trend data fits an existing interval
            trendData = intervals.get(dto.getInterval());
        } else {
            // New interval, so create new trend data class to cope with data           
            if (dto.getType() == TrendDataType.FILTERING) {
                trendData = new FilteringTrendData(dto.getInterval(), dto.getServer(), dto.getQueue(), dto.getDisposition());
            } else if (dto.getType() == TrendDataType.CONNECTION) {
                trendData = new ConnectionTrendData(dto.getInterval(), dto.getServer(), dto.getConnectionState());
            } else {
                // Invalid trend data - log it and ignore
                logger.warn("Invalid trend data type: " + dto);
                // An unrecognised or null type returns before anything is stored.
                return;
            }
        }
        trendData.addTrendData(dto);
        intervals.put(dto.getInterval(), trendData);
    }

    public Map<TrendIntervalType, TrendData> getIntervals() {
        return intervals;
    }

    public void setIntervals(Map<TrendIntervalType, TrendData> intervals) {
        this.intervals = intervals;
    }
}
