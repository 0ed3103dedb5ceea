/*
 * On each trigger, reads folder data for every server from the folder data manager and checks four
 * counts per server: in-folder size, pending, retrying and dead out-folder messages. For each
 * count it raises or updates a WARN alert for that server when the count is over its threshold,
 * and lowers the alert otherwise. The first three thresholds come from the inherited alertConfig,
 * and the dead count uses a constant. Each raised alert carries one MESSAGES parameter holding the
 * count.
 */
package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.constants.WesDashboardConstants;
import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.ServerFolderData;
import com.welrizo.wes.data.folder.FolderDataManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Folder size sensor
 * 
 */
public class FolderSizeSensor extends AlertSensorImpl {
	
	private static Logger logger = Logger.getLogger(FolderSizeSensor.class);
	
	/**
	 * Read again on every trigger, so each run works on the latest per-server folder snapshot.
	 */
	protected FolderDataManager folderDataManager;

	public FolderSizeSensor(FolderDataManager folderDataManager, AlertManager alertManager) {
		super(alertManager);
		this.folderDataManager = folderDataManager;
	}	

	@Override
	public void trigger() {
		// All four alerts are re-evaluated on each run, so an alert is lowered on the first run
		// whose count is back under its threshold.
		for (ServerFolderData serverFolderData : folderDataManager.getServerFolderData()) {
			updateStatus(serverFolderData);
    }
    
  }
	
	private void updateStatus(ServerFolderData serverFolderData) {
	  // The four checks are independent, so one server can have some folder alerts raised and
	  // others lowered at the same time.
	  updateFolderAlert(serverFolderData.getInFolder().getFolderSize(), alertConfig.getInFolderThreshold(), 
	          AlertType.EXCEEDED_COUNT_IN_FOLDER, serverFolderData.getServer());
    updateFolderAlert(serverFolderData.getOutFolder().getPending(), alertConfig.getPendingThreshold(), 
            AlertType.EXCEEDED_COUNT_OUT_FOLDER_PENDING, serverFolderData.getServer());
    updateFolderAlert(serverFolderData.getOutFolder().getRetrying(), alertConfig.getRetryingThreshold(), 
            AlertType.EXCEEDED_COUNT_OUT_FOLDER_RETRYING, serverFolderData.getServer());
    // The dead count uses the fixed threshold MAX_DEAD_MESSAGES rather than a value from
    // alertConfig, so changing the alert configuration does not affect this alert.
    updateFolderAlert(serverFolderData.getOutFolder().getDead(), WesDashboardConstants.MAX_DEAD_MESSAGES,
            AlertType.EXCEEDED_COUNT_OUT_FOLDER_DEAD, serverFolderData.getServer());
	}
	
	private void updateFolderAlert(long folderSize, Integer folderThreshold,
	        AlertType alertType, Server server) {

	  String debugString = null;
	  
	  // The comparison is strictly greater. With a threshold of 100, a count of 100 lowers the
	  // alert and 101 raises it. A null threshold throws a NullPointerException from intValue().
	  if ( folderSize > folderThreshold.intValue() )
    {
        debugString = "Raising alert "; 
        // The alert is identified by type and server, and the name argument is null;
        // QueueAccelerationSensor passes a queue name in that position instead.
        alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.WARN, null, server, createParamsForFolder(folderSize));
    }
    else
    {
        debugString = "Lowering alert ";
        alertManager.lowerAlert(alertType, null, server);
    }

    // The isDebugEnabled guard means the message string is only concatenated when debug logging is
    // on.
    if ( logger.isDebugEnabled() ) logger.debug(debugString + " for alert type "+ alertType.toString() + " on server " + server.getServerName());
	  
  }

	/*
	 * Create the list of parameters used by a folder size alert
	 * @param - the folder size
	 * @return the list of folder size parameters
	 */
	private List<AlertParameter> createParamsForFolder(long folderSize) {
		List<AlertParameter> params = new ArrayList<AlertParameter>();
		// The long count is narrowed to int, so a count beyond the int range would wrap around.
		params.add(new AlertParameter(null, AlertParameterName.MESSAGES, AlertParameterType.NUMBER, (int) folderSize));
		return params;
	}
	
}
