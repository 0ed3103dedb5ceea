package com.welrizo.wes.data.trend;

/**
 * Interface to be implemented by the tiered set of TrendData classes, which
 * store the Filtering or Connection trend data for a specified Interval
 */
public interface TrendData {
    public void addTrendData(TrendAggregateDataPointDTO dto);
    /**
     * purgeFrom is an epoch millisecond cutoff: now minus (maxPoints + 1) interval lengths.
     */
    public void purge(final Long purgeFrom);
}
