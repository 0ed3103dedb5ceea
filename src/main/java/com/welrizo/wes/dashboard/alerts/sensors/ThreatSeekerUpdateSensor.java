/*
 * Turns each server's threat-data download status into dashboard alerts. Each trigger call reads
 * every server's status from the DownloadStatusManager. For each DownloadType the server has a
 * status for, it compares the failed retry count with a limit for that type. Past the limit it
 * raises or updates a WARN alert carrying the last good time, version and retry count; otherwise
 * it lowers that alert. The two static maps, filled once in the static block, give the alert type
 * and the limit for each download type.
 */
package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.constants.WesDashboardConstants;
import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.DownloadStatus;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerDownloadStatus;
import com.welrizo.wes.server.download.DownloadStatusManager;
import com.welrizo.wes.server.download.DownloadType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ThreatSeekerUpdateSensor extends AlertSensorImpl {
    private static Logger logger = Logger.getLogger(ThreatSeekerUpdateSensor.class);
    /**
     * Maps each of seven download types to the alert raised for it; it is filled in the static
     * block and only read afterwards.
     */
    private static Map<DownloadType, AlertType> alertTypeMap;

    /**
     * Failed-retry limit per download type; the two URL database types use the ITDB constant and
     * the other five share the general one.
     */
    private static Map<DownloadType, Integer> retryMap;

    public ThreatSeekerUpdateSensor(AlertManager alertManager, DownloadStatusManager downloadStatusManager) {
        super(alertManager);
        // The null initializer on the field's declaration runs before this constructor body, so
        // the value assigned here is the one that stays.
        this.downloadStatusManager = downloadStatusManager;
    }

    @Override
    public void trigger() {
        Collection<ServerDownloadStatus> serverStatusList = downloadStatusManager.getServerDownloadStatuses();
        for (ServerDownloadStatus serverStatus : serverStatusList) {
            updateAlertStatusForServer(serverStatus);
        }
    }

    private void updateAlertStatusForServer(ServerDownloadStatus serverStatus) {
        // Walks every enum value rather than only the downloads the server holds, and skips types
        // with no status for this server.
        for (DownloadType type : DownloadType.values()) {
            DownloadStatus downloadStatus = serverStatus.getDownload(type);
            if (null != downloadStatus) {
                AlertType alertType = getAlertType(type);
                Server server = serverStatus.getServer();
                String debugString;
                // The test is strictly greater than: with a limit of 3, three failed retries
                // lowers the alert and a fourth raises it. A type that has a status needs an entry
                // in retryMap, because a null limit cannot be unboxed for this comparison.
                if ((downloadStatus.getFailedRetries()).intValue() > getMaxRetriesForType(type)) {
                    debugString = "Raising alert ";
                    alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.WARN, null, server,
                            createParameterList(downloadStatus));
                } else {
                    debugString = "Lowering alert ";
                    // This runs on every pass while the count is at or under the limit, so the
                    // alert is lowered once the count is back within it.
                    alertManager.lowerAlert(alertType, null, server);
                }
                logger.debug(debugString + " for alert " + alertType.toString() + " on server "
                        + server.getServerName());
            }
        }
    }

    /**
     * Builds the three parameters attached to a raised alert: last good time, version and retry
     * count, each tagged with its value type.
     */
    private List<AlertParameter> createParameterList(DownloadStatus downloadStatus) {
        List<AlertParameter> alertParameters = new ArrayList<AlertParameter>();
        alertParameters.add(new AlertParameter(null, AlertParameterName.LAST_GOOD, AlertParameterType.TIME,
                downloadStatus.getLastUpdated()));
        alertParameters.add(new AlertParameter(null, AlertParameterName.VERSION, AlertParameterType.STRING,
                downloadStatus.getDownloadVersion()));
        alertParameters.add(new AlertParameter(null, AlertParameterName.RETRIES, AlertParameterType.NUMBER,
                downloadStatus.getFailedRetries()));
        return alertParameters;
    }

    private AlertType getAlertType(DownloadType type) {
        return alertTypeMap.get(type);
    }

    private Integer getMaxRetriesForType(DownloadType type) {
        return retryMap.get(type);
    }

    private DownloadStatusManager downloadStatusManager = null;

    static {
        alertTypeMap = new HashMap<DownloadType, AlertType>();
        alertTypeMap.put(DownloadType.ASA_DFP, AlertType.UPDATE_ERROR_ASA_DFP);
        alertTypeMap.put(DownloadType.ASA_HEURISTICS, AlertType.UPDATE_ERROR_ASA_HEURISTICS);
        alertTypeMap.put(DownloadType.ASA_LEXIRULES, AlertType.UPDATE_ERROR_ASA_LEXIRULES);
        alertTypeMap.put(DownloadType.AVA, AlertType.UPDATE_ERROR_AVA);
        alertTypeMap.put(DownloadType.AVMS, AlertType.UPDATE_ERROR_AVMS);
        alertTypeMap.put(DownloadType.URL_DATABASE, AlertType.UPDATE_ERROR_ITDB);
        alertTypeMap.put(DownloadType.URL_DATABASE_RTU, AlertType.UPDATE_ERROR_ITDB_RTU);

        retryMap = new HashMap<DownloadType, Integer>();
        retryMap.put(DownloadType.ASA_DFP, WesDashboardConstants.MAX_THREATSEEKER_UPDATE_RETRIES);
        retryMap.put(DownloadType.ASA_HEURISTICS, WesDashboardConstants.MAX_THREATSEEKER_UPDATE_RETRIES);
        retryMap.put(DownloadType.ASA_LEXIRULES, WesDashboardConstants.MAX_THREATSEEKER_UPDATE_RETRIES);
        retryMap.put(DownloadType.AVA, WesDashboardConstants.MAX_THREATSEEKER_UPDATE_RETRIES);
        retryMap.put(DownloadType.AVMS, WesDashboardConstants.MAX_THREATSEEKER_UPDATE_RETRIES);
        retryMap.put(DownloadType.URL_DATABASE, WesDashboardConstants.MAX_THREATSEEKER_ITDB_UPDATE_RETRIES);
        retryMap.put(DownloadType.URL_DATABASE_RTU, WesDashboardConstants.MAX_THREATSEEKER_ITDB_UPDATE_RETRIES);
    }

}
