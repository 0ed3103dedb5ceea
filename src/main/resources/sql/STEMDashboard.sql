-- STEMDashboard schema, the dashboard's own database; run by the SQL Server stand-in before the program connects.

CREATE SCHEMA IF NOT EXISTS dbo;
SET SCHEMA dbo;

-- ---------------------------------------------------------------------------
-- com.welrizo.wes.dashboard.model
-- ---------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS dbo.AverageDataSeries (
    averageDataSeriesID       INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    maxPeriod                 BIGINT,
    maxPoints                 BIGINT,
    average                   REAL
);

CREATE TABLE IF NOT EXISTS dbo.Dashboard (
    dashboardID               INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    dashboardName             VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS dbo.DataPoint (
    dataPointID               INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    dataDate                  DATETIME,
    dataValue                 BIGINT,
    AverageDataSeriesID       INT
);

CREATE TABLE IF NOT EXISTS dbo.DownloadStatus (
    downloadStatusID          INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    Type                      INT,
    installed                 BIT,
    downloadVersion           VARCHAR(255),
    ServerDownloadStatusID    INT
);

CREATE TABLE IF NOT EXISTS dbo.ExternalServerStatus (
    externalServerStatusID    INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    DashboardID               INT,
    serverName                VARCHAR(255),
    serverURL                 VARCHAR(255),
    ServerType                INT,
    serverOK                  BIT,
    lastChecked               DATETIME,
    lastSuccessful            DATETIME,
    retries                   INT
);

CREATE TABLE IF NOT EXISTS dbo.InFolderData (
    inFolderDataID            INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    folderSize                BIGINT
);

CREATE TABLE IF NOT EXISTS dbo.OutFolderData (
    outFolderDataID           INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    pending                   BIGINT,
    retrying                  BIGINT,
    dead                      BIGINT
);

CREATE TABLE IF NOT EXISTS dbo.Queue (
    queueID                   INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    queueName                 VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS dbo.QueueData (
    queueDataID               INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    QueueID                   INT,
    queueSize                 BIGINT,
    AverageDataSeriesID       INT,
    ServerQueueDataID         INT
);

CREATE TABLE IF NOT EXISTS dbo.ReceiveConfig (
    receiveConfigID           INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    reputationEnabled         BIT
);

CREATE TABLE IF NOT EXISTS dbo.RulesConfig (
    rulesConfigID             INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    asaEnabled                BIT,
    asaError                  BIT,
    urlEnabled                BIT,
    urlError                  BIT,
    complianceEnabled         BIT,
    complianceError           BIT,
    dssEnabled                BIT,
    dssConfigured             BIT,
    lastUpdated               DATETIME
);

CREATE TABLE IF NOT EXISTS dbo.Server (
    serverID                  INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    serverName                VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS dbo.ServerConfig (
    serverConfigID            INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    ReceiveConfigID           INT,
    RulesConfigID             INT
);

CREATE TABLE IF NOT EXISTS dbo.ServerConnectionData (
    serverConnectionDataID    INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    accepted                  BIGINT,
    denied                    BIGINT,
    DeniedAverageDataSeriesID INT
);

CREATE TABLE IF NOT EXISTS dbo.ServerDatabaseStatus (
    serverDatabaseStatusID    INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    databaseSize              BIGINT
);

CREATE TABLE IF NOT EXISTS dbo.ServerDownloadStatus (
    serverDownloadStatusID    INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    ServerID                  INT
);

CREATE TABLE IF NOT EXISTS dbo.ServerFolderData (
    serverFolderDataID        INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    InFolderDataID            INT,
    OutFolderDataID           INT
);

CREATE TABLE IF NOT EXISTS dbo.ServerQueueData (
    serverQueueDataID         INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    lastUpdated               DATETIME
);

CREATE TABLE IF NOT EXISTS dbo.ServerSubscription (
    serverSubscriptionID      INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    ServerID                  INT
);

-- The optimistic-lock field is spelled "Version" in ServerVersion, hence the column name.
CREATE TABLE IF NOT EXISTS dbo.ServerVersion (
    serverVersionID           INT IDENTITY(1,1) PRIMARY KEY,
    Version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    wesVersion                VARCHAR(255),
    wesPatch                  VARCHAR(4000),
    osVersion                 VARCHAR(255),
    osPatch                   VARCHAR(255)
);

-- type (SubscriptionType) and status (SubscriptionStatus) have no @Enumerated: stored as ordinals.
CREATE TABLE IF NOT EXISTS dbo.Subscription (
    subscriptionID            INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    ServerSubscriptionID      INT,
    type                      INT,
    status                    INT,
    expiryDate                DATETIME
);

CREATE TABLE IF NOT EXISTS dbo.SystemUsageData (
    systemUsageDataID         INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    usageFrom                 DATETIME,
    inboundDenied             BIGINT,
    inboundIsolated           BIGINT,
    inboundOK                 BIGINT,
    outboundIsolated          BIGINT,
    outboundOK                BIGINT
);

CREATE TABLE IF NOT EXISTS dbo.TrendAggregateDataPoint (
    trendAggregateDataPointID INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdate                DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    DataType                  INT,
    QueueID                   INT,
    Disposition               INT,
    ConnectionState           INT,
    aggregateDate             DATETIME,
    aggregateValue            INT,
    trend1Date                DATETIME,
    trend2Date                DATETIME,
    trend3Date                DATETIME
);

CREATE TABLE IF NOT EXISTS dbo.TrendDataPoint (
    trendDataPointID          INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    DashboardID               INT,
    ServerID                  INT,
    QueueID                   INT,
    Disposition               INT,
    DataType                  INT,
    ConnectionState           INT,
    dataDate                  DATETIME,
    dataValue                 INT
);

-- ---------------------------------------------------------------------------
-- com.welrizo.wes.dashboard.alerts.model
-- ---------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS dbo.Alert (
    alertID                   INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    raised                    DATETIME,
    lowered                   DATETIME,
    type                      VARCHAR(255),
    severity                  VARCHAR(255),
    condition                 VARCHAR(255),
    state                     VARCHAR(255),
    resourceName              VARCHAR(255),
    ServerID                  INT
);

CREATE TABLE IF NOT EXISTS dbo.AlertParameter (
    alertParameterID          INT IDENTITY(1,1) PRIMARY KEY,
    AlertID                   INT,
    name                      VARCHAR(255),
    type                      VARCHAR(255),
    stringValue               VARCHAR(4000),
    intValue                  INT,
    timeValue                 DATETIME
);

CREATE TABLE IF NOT EXISTS dbo.AlertUserAction (
    alertUserActionID         INT IDENTITY(1,1) PRIMARY KEY,
    AlertID                   INT,
    performed                 DATETIME,
    type                      VARCHAR(255),
    userName                  VARCHAR(255)
);

-- ---------------------------------------------------------------------------
-- com.welrizo.wes.dashboard.configuration.model
-- ---------------------------------------------------------------------------

CREATE TABLE IF NOT EXISTS dbo.AlertConfig (
    alertConfigID             INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    eventLogEnabled           BIT,
    emailEnabled              BIT,
    errorEmailEnabled         BIT,
    errorDashboardEnabled     BIT,
    warningEmailEnabled       BIT,
    warningDashboardEnabled   BIT,
    infoEmailEnabled          BIT,
    infoDashboardEnabled      BIT,
    databaseAlertEnabled      BIT,
    databaseThreshold         INT,
    inFolderThreshold         INT,
    pendingThreshold          INT,
    retryingThreshold         INT,
    queueThreshold            INT
);

-- Join table of AlertConfig.queues (@OneToMany @JoinTable, a bag: no primary key).
CREATE TABLE IF NOT EXISTS dbo.AlertConfigQueue (
    AlertConfigID             INT,
    QueueID                   INT
);

CREATE TABLE IF NOT EXISTS dbo.ThreatGroup (
    threatGroupID             INT IDENTITY(1,1) PRIMARY KEY,
    version                   INT,
    created                   DATETIME,
    lastUpdated               DATETIME,
    DashboardID               INT,
    disposition               VARCHAR(255),
    type                      VARCHAR(255),
    active                    BIT,
    name                      VARCHAR(255),
    displayOrder              INT,
    displayColour             VARCHAR(255),
    flickerRate               DOUBLE PRECISION
);

-- Join table of ThreatGroup.queues (@OneToMany @JoinTable, a bag: no primary key).
CREATE TABLE IF NOT EXISTS dbo.ThreatGroupQueue (
    ThreatGroupID             INT,
    QueueID                   INT
);

-- sc_AggregateTrendDataPoint(start, end, trend1, trend2, trend3): sums TrendDataPoint rows with DataDate in [start, end) into TrendAggregateDataPoint (aggregateDate = start), replacing any rows an earlier run wrote for that interval.
CREATE ALIAS IF NOT EXISTS dbo.sc_AggregateTrendDataPoint AS $$
void aggregateTrendDataPoint(java.sql.Connection connection, java.sql.Timestamp intervalStartDate,
        java.sql.Timestamp intervalEndDate, java.sql.Timestamp trend1Date, java.sql.Timestamp trend2Date,
        java.sql.Timestamp trend3Date) throws java.sql.SQLException {
    java.sql.Timestamp now = new java.sql.Timestamp(System.currentTimeMillis());
    try (java.sql.PreparedStatement delete = connection.prepareStatement(
            "DELETE FROM dbo.TrendAggregateDataPoint WHERE aggregateDate >= ? AND aggregateDate < ?")) {
        delete.setTimestamp(1, intervalStartDate);
        delete.setTimestamp(2, intervalEndDate);
        delete.executeUpdate();
    }
    try (java.sql.PreparedStatement insert = connection.prepareStatement(
            "INSERT INTO dbo.TrendAggregateDataPoint (version, created, lastUpdate, DashboardID, ServerID,"
            + " DataType, QueueID, Disposition, ConnectionState, aggregateDate, aggregateValue,"
            + " trend1Date, trend2Date, trend3Date)"
            + " SELECT 0, CAST(? AS DATETIME), CAST(? AS DATETIME), DashboardID, ServerID,"
            + " DataType, QueueID, Disposition, ConnectionState, CAST(? AS DATETIME), SUM(dataValue),"
            + " CAST(? AS DATETIME), CAST(? AS DATETIME), CAST(? AS DATETIME)"
            + " FROM dbo.TrendDataPoint WHERE dataDate >= ? AND dataDate < ?"
            + " GROUP BY DashboardID, ServerID, DataType, QueueID, Disposition, ConnectionState")) {
        insert.setTimestamp(1, now);
        insert.setTimestamp(2, now);
        insert.setTimestamp(3, intervalStartDate);
        insert.setTimestamp(4, trend1Date);
        insert.setTimestamp(5, trend2Date);
        insert.setTimestamp(6, trend3Date);
        insert.setTimestamp(7, intervalStartDate);
        insert.setTimestamp(8, intervalEndDate);
        insert.executeUpdate();
    }
}
$$;
