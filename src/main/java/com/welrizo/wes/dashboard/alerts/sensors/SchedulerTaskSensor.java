/*
 * For every server name known to the status manager, checks each SchedulerTaskType in that
 * server's status. Each task's alert is lowered when its status is ok; otherwise a WARN alert is
 * raised or updated with the last good time, retry count and next retry time. Task types map to
 * alert types through a static map filled once in the static initializer.
 */
package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.server.status.SchedulerTaskStatus;
import com.welrizo.wes.server.status.SchedulerTaskType;
import com.welrizo.wes.server.status.ServerStatus;
import com.welrizo.wes.server.status.ServerStatusManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Task scheduler alert message sensor
 * 
 */
public class SchedulerTaskSensor extends AlertSensorImpl {
	private static Logger logger = Logger.getLogger(SchedulerTaskSensor.class);

	public SchedulerTaskSensor(AlertManager alertManager, ServerStatusManager serverStatusManager) {
		super(alertManager);
		this.serverStatusManager = serverStatusManager;
	}

	@Override
	public void trigger() {
		for (String serverName : serverStatusManager.getServerNames()) {
			updateServerAlerts(serverName);
    }
  }
	
	/*
	 * For the given server, raise or lower the alert of every scheduler task
	 */
	private void updateServerAlerts(String serverName) {
		ServerStatus serverStatus = serverStatusManager.getServerStatus(serverName);
		
		// The loop covers every enum value, so each value needs an entry in alertTypeMap; the
		// looked-up alert type is used below without a null check.
		for (SchedulerTaskType t : SchedulerTaskType.values()) {
			SchedulerTaskStatus taskStatus = serverStatus.getSchedulerTaskStatus(t);
			AlertType alertTypeForTask = alertTypeForTask(t);
			Server server = serverStatus.getServer();
	    String debugString;
			if ( taskStatus.isOk() )
			{
			    debugString = "Lowering alert "; 
			    alertManager.lowerAlert(alertTypeForTask, null, server);
			}
			else
			{
			    debugString = "Raising alert "; 
			    alertManager.raiseOrUpdateAlert(alertTypeForTask, AlertSeverity.WARN, null, server, createParameters(taskStatus));
			}
			
	    // Unlike FolderSizeSensor, there is no isDebugEnabled guard, so this string is built for
	    // every task on every run.
	    logger.debug(debugString + " for alert " 
	              + alertTypeForTask.toString() 
	              + " on server " + server.getServerName());
		}
	}

	private List<AlertParameter> createParameters(SchedulerTaskStatus taskStatus) {
		List<AlertParameter> params = new ArrayList<AlertParameter>();
		params.add(new AlertParameter(null, AlertParameterName.LAST_GOOD, 
		    AlertParameterType.TIME, new Timestamp(taskStatus.getLastgood().longValue())));
		params.add(new AlertParameter(null, AlertParameterName.RETRIES, 
		    AlertParameterType.NUMBER, taskStatus.getRetries()));
		params.add(new AlertParameter(null, AlertParameterName.NEXT_RETRY, 
		    AlertParameterType.TIME, new Timestamp(taskStatus.getNextUpdate().longValue())));
		return params;
	}

	/*
	 * Get the alert type for the given scheduler task
	 */
	private AlertType alertTypeForTask(SchedulerTaskType t) {
		// Returns null for a task type that has no entry in the static map.
		return alertTypeMap.get(t);
	}

	/**
	 * One map is shared by all instances and filled once when the class loads.
	 */
	private static Map<SchedulerTaskType, AlertType> alertTypeMap = new HashMap<SchedulerTaskType, AlertType>();

	/**
	 * This null initializer runs before the constructor body, so the manager assigned in the
	 * constructor is the value that is kept.
	 */
	private ServerStatusManager serverStatusManager = null;

	static {
		// Four task types are mapped, one alert type each.
		alertTypeMap.put(SchedulerTaskType.ARCHIVE, AlertType.SCHEDULER_ERROR_ARCHIVE);
		alertTypeMap.put(SchedulerTaskType.INDEX_MAINT, AlertType.SCHEDULER_ERROR_INDEX_MAINT);
		alertTypeMap.put(SchedulerTaskType.PURGE, AlertType.SCHEDULER_ERROR_PURGE);
		alertTypeMap.put(SchedulerTaskType.QUEUE_SYNC, AlertType.SCHEDULER_ERROR_QUEUE_SYNC);
	}

}
