package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendDataType;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * This is the object that will be able to hold all of the different types of trend data that is
 * gathered from the filtering portion of the email server. This will be the current stored point of
 * data that is being gathered as the raw data points. This data will get aggregated over time and
 * stored off as TrendAggregateDataPoint records. This purpose is to store all of the raw data until
 * it can be transformed into aggregate data.
 */
@Entity
public class TrendDataPoint
{
    /**
     * Generated on first save and null before it. Field-level annotations mean the provider fills
     * fields directly on load, without calling setters.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Integer trendDataPointID = null;

    /**
     * Optimistic lock counter maintained by the provider. An update from an instance with an older
     * value is rejected.
     */
    @Version
    private Integer version = null;

    /**
     * Set by the constructor and replaced by the stored value on load. Unlike the aggregate
     * record, there is no lastUpdate column here.
     */
    private Timestamp created = null;

    @OneToOne
    @JoinColumn(name = "DashboardID")
    private Dashboard dashboard = null;

    @OneToOne
    @JoinColumn(name = "ServerID")
    private Server server = null;

    /**
     * May be null when the point is not outbound data.
     */
    @OneToOne
    @JoinColumn(name = "QueueID")
    private Queue queue = null;

    @Column(name = "Disposition")
    private Integer dispositionInt = null;

    /**
     * Not stored. After a load only dispositionInt is filled, because no setter runs.
     */
    @Transient
    private EmailDisposition disposition = null;

    @Column(name = "DataType")
    private Integer dataTypeInt = null;

    @Transient
    private TrendDataType dataType = null;

    @Column(name = "ConnectionState")
    private Integer connectionStateInt = null;

    @Transient
    private ConnectionState connectionState = null;

    /**
     * Set only by callers. The constructor fills created, not this, so the two can differ.
     */
    private Timestamp dataDate = null;

    private Integer dataValue = null;

    /* Constructor */
    public TrendDataPoint()
    {
        this.setCreated(WesTimestampHelper.getTimestamp());
    }

    /**
     * @return the trendDataPointID
     */
    public Integer getTrendDataPointID()
    {
        return trendDataPointID;
    }

    /**
     * @param trendDataPointID
     *            the trendDataPointID to set
     */
    public void setTrendDataPointID(Integer trendDataPointID)
    {
        this.trendDataPointID = trendDataPointID;
    }

    /**
     * @return the version
     */
    public Integer getVersion()
    {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(Integer version)
    {
        this.version = version;
    }

    /**
     * This is the timestamp that this object was created at.
     * 
     * @return the created
     */
    public Timestamp getCreated()
    {
        return created;
    }

    /**
     * @param created
     *            the created to set
     */
    public void setCreated(Timestamp created)
    {
        this.created = created;
    }

    /**
     * @return the dashboard
     */
    public Dashboard getDashboard()
    {
        return dashboard;
    }

    /**
     * @param dashboard
     *            the dashboard to set
     */
    public void setDashboard(Dashboard dashboard)
    {
        this.dashboard = dashboard;
    }

    /**
     * @return the server
     */
    public Server getServer()
    {
        return server;
    }

    /**
     * @param server
     *            the server to set
     */
    public void setServer(Server server)
    {
        this.server = server;
    }

    /**
     * This this the outbound queue that is associated with this trend data point. This can be null
     * if this is not outbound data.
     * 
     * @return the queue
     */
    public Queue getQueue()
    {
        return queue;
    }

    /**
     * @param queue
     *            the queue to set
     */
    public void setQueue(Queue queue)
    {
        this.queue = queue;
    }

    /**
     * This is the disposition of the e-mail through one of the outbound or inbound servers.
     * 
     * @return the dispositionInt
     */
    public Integer getDispositionInt()
    {
        return dispositionInt;
    }

    /**
     * This also sets the matching disposition object, or null when null is passed in.
     * 
     * @param dispositionInt
     *            the dispositionInt to set
     */
    public void setDispositionInt(Integer dispositionInt)
    {
        this.dispositionInt = dispositionInt;
        // A null number gives a null enum without calling fromId.
        this.disposition = dispositionInt == null ? null
                : EmailDisposition.fromId(dispositionInt);
    }

    /**
     * @return the disposition
     */
    public EmailDisposition getDisposition()
    {
        // Returns only what a setter stored. It is not derived from dispositionInt, so after a
        // load it is null even when the Disposition column holds a value.
        return disposition;
    }

    /**
     * @param disposition
     *            the disposition to set
     */
    public void setDisposition(EmailDisposition disposition)
    {
        this.disposition = disposition;
        // Null clears both fields together.
        this.dispositionInt = disposition == null ? null : disposition.getId();
    }

    /**
     * This is the trend data type that this data point is associated with. This is the type of data
     * being stored on this record.
     * 
     * @return the dataTypeInt
     */
    public Integer getDataTypeInt()
    {
        return dataTypeInt;
    }

    /**
     * @param dataTypeInt
     *            the dataTypeInt to set
     */
    public void setDataTypeInt(Integer dataTypeInt)
    {

        this.dataTypeInt = dataTypeInt;
        // A null number gives a null enum without calling fromId.
        this.dataType = dataTypeInt == null ? null : TrendDataType.fromId(dataTypeInt);
    }

    /**
     * @return the dataType
     */
    public TrendDataType getDataType()
    {
        // Returns only what a setter stored. It is not derived from dataTypeInt, so after a load
        // it is null even when the DataType column holds a value.
        return dataType;
    }

    /**
     * @param dataType
     *            the dataType to set
     */
    public void setDataType(TrendDataType dataType)
    {
        this.dataType = dataType;
        // Null clears both fields together.
        this.dataTypeInt = dataType == null ? null : dataType.getId();
    }

    /**
     * @return the connectionStateInt
     */
    public Integer getConnectionStateInt()
    {
        return connectionStateInt;
    }

    /**
     * @param connectionStateInt
     *            the connectionStateInt to set
     */
    public void setConnectionStateInt(Integer connectionStateInt)
    {
        this.connectionStateInt = connectionStateInt;
        // A null number gives a null enum without calling fromId.
        this.connectionState = connectionStateInt == null ? null : ConnectionState
                .fromId(connectionStateInt);
    }

    /**
     * @return the connectionState
     */
    public ConnectionState getConnectionState()
    {
        // Returns only what a setter stored. It is not derived from connectionStateInt, so after a
        // load it is null even when the column holds a value.
        return connectionState;
    }

    /**
     * @param connectionState
     *            the connectionState to set
     */
    public void setConnectionState(ConnectionState connectionState)
    {
        this.connectionState = connectionState;
        // Null clears both fields together.
        this.connectionStateInt = connectionState == null ? null : connectionState.getId();
    }

    /**
     * This is the date at which the data in this data point was actually generated from. This date
     * is the record of when the data was generated, not the date when this actual object got
     * created, because they may not always be identical at exactly the same time.
     * 
     * @return the dataDate
     */
    public Timestamp getDataDate()
    {
        return dataDate;
    }

    /**
     * @param dataDate
     *            the dataDate to set
     */
    public void setDataDate(Timestamp dataDate)
    {
        this.dataDate = dataDate;
    }

    /**
     * This is the count of items that is the result of the data type.
     * 
     * @return the dataValue
     */
    public Integer getDataValue()
    {
        return dataValue;
    }

    /**
     * @param dataValue
     *            the dataValue to set
     */
    public void setDataValue(Integer dataValue)
    {
        this.dataValue = dataValue;
    }

}
