/*
 * Holds one aggregated trend point, either filled through setters or unpacked from a seven-element
 * row array whose names and ids the constructor turns into dashboard model objects and enums.
 * IntervalTrendData reads the interval to choose the bucket and, for a new bucket, the type to
 * decide between filtering and connection trend data. Fields left unset stay null, and toString
 * prints them that way.
 */
package com.welrizo.wes.data.trend;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.dashboard.model.Server;

import java.sql.Timestamp;

/**
 * Wrapper for the base trend aggregate data points. These can contain any
 * combination of the dimensional data attributes.
 */
public class TrendAggregateDataPointDTO {
    
    //
    // Allowed combinations of trend data
    // Server, Date
    // Queue, Date, EmailDisposition
    //
    private TrendIntervalType interval = null;
    /**
     * Only FILTERING and CONNECTION lead to a new trend-data bucket in IntervalTrendData; any
     * other value there, null included, is logged and the point is dropped.
     */
    private TrendDataType type = null;
    private String dashboardName = null;
    private Server server = null;
    private Queue queue = null;
    private EmailDisposition disposition = null;
    private ConnectionState connectionState = null;
    private Timestamp trendDate = null;
    private Long summedValue = null;

    /**
     * Constructor
     */
    public TrendAggregateDataPointDTO() {
    }
    
    /**
     * Constructor
     */
    public TrendAggregateDataPointDTO(final DashboardEntityManager dashboardEntityManager, final TrendIntervalType interval, final TrendDataType type, final Object[] dtoData) {
        // Expects dtoData as [dashboard name, server name, queue name, disposition id, connection
        // state id, Timestamp, Long sum]; a value of another type throws ClassCastException.
        setInterval(interval);
        setType(type);
        setDashboardName((String) dtoData[0]);
        setServer(dashboardEntityManager.getServer((String) dtoData[1]));
        // Queue and disposition are set together when either is present, so a row with queue ""
        // and disposition 1 still calls getQueue(""). An unknown disposition id such as 3 leaves
        // disposition null, and a null in slot 2 or 3 throws NullPointerException.
        if (!((String) dtoData[2]).equals("") || !((Integer) dtoData[3]).equals(-1)) {
            setQueue(dashboardEntityManager.getQueue((String) dtoData[2]));
            setDisposition(EmailDisposition.fromId((Integer) dtoData[3]));
        }
        // A connection state of -1 means none; an id matching no enum value also ends up as null.
        if (!((Integer) dtoData[4]).equals(-1)) {
            setConnectionState(ConnectionState.fromId((Integer) dtoData[4]));
        }
        setTrendDate((Timestamp) dtoData[5]);
        setSummedValue((Long) dtoData[6]);
    }

    public String getDashboardName() {
        return dashboardName;
    }

    public void setDashboardName(String dashboardName) {
        this.dashboardName = dashboardName;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    public Queue getQueue() {
        return queue;
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }

    public EmailDisposition getDisposition() {
        return disposition;
    }

    public void setDisposition(EmailDisposition disposition) {
        this.disposition = disposition;
    }

    public Timestamp getTrendDate() {
        return trendDate;
    }

    public void setTrendDate(Timestamp trendDate) {
        this.trendDate = trendDate;
    }

    public Long getSummedValue() {
        return summedValue;
    }

    public void setSummedValue(Long summedValue) {
        this.summedValue = summedValue;
    }

    public TrendIntervalType getInterval() {
        return interval;
    }

    public void setInterval(TrendIntervalType interval) {
        this.interval = interval;
    }

    public TrendDataType getType() {
        return type;
    }

    public void setType(TrendDataType type) {
        this.type = type;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    @Override
    public String toString() {
        String serverName = null;
        String queueName = null;
        if (getServer() != null) {
            serverName = getServer().getServerName();
        }
        if (getQueue() != null) {
            queueName = getQueue().getQueueName();
        }
        // Server and queue show by name, or as null when unset; IntervalTrendData logs this string
        // for a point it rejects.
        return "Interval= " + getInterval() + " Type= " + getType() + " Dashboard= " + getDashboardName() + " Server= " + serverName + " Queue= " + queueName + " Disposition= " + getDisposition() + " Connection State= " + getConnectionState() + " Trend Date= " + getTrendDate() + " Summed Value= " + getSummedValue();
    }
}
