/*
 * Watches one service type across every server known to the status manager. The alert type and
 * service type are fixed at construction, so separate instances cover different services. Each
 * trigger fetches each server's status and checks the service against a fixed heartbeat timeout.
 * It lowers the alert when the check passes; otherwise it raises or updates an ERROR alert
 * carrying the last heartbeat, last checked time and retry count.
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
import com.welrizo.wes.server.status.ServerStatus;
import com.welrizo.wes.server.status.ServerStatusManager;
import com.welrizo.wes.server.status.ServiceStatus;
import com.welrizo.wes.server.status.ServiceType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Service alert message sensor for downed services
 * 
 */
public class ServiceSensor extends AlertSensorImpl {
  
  private static Logger logger = Logger.getLogger(ServiceSensor.class);

	/**
	 * These fields are protected, as are updateAlert and generateParameters, so subclasses can
	 * reuse or override the per-server logic.
	 */
	protected ServerStatusManager serverStatusManager;
	protected AlertType alertType;
	protected ServiceType serviceType;
	
	public ServiceSensor(AlertManager alertManager, ServerStatusManager serverStatusManager, AlertType alertType, ServiceType serviceType) {
		super(alertManager);
		this.serverStatusManager = serverStatusManager;
		this.alertType = alertType;
		this.serviceType = serviceType;
	}	

	@Override
	public void trigger() {
		Collection<String> servers = serverStatusManager.getServerNames();
		
		for (String server : servers) {
			// The status is used without a null check, so every listed name must have a status.
			ServerStatus serverStatus = serverStatusManager.getServerStatus(server);
			updateAlert(serverStatus);
		}
	}

	/*
	 * Update the services alert so that it has the correct status
	 * Know when to raise, when to update, an when to lower
	 */
	protected void updateAlert(ServerStatus serverStatus) {
		
	    ServiceStatus serviceStatus = serverStatus.getServiceStatus(serviceType);
	    // checkStatus is passed the fixed SERVICE_HEARTBEAT_TIMEOUT. A false result raises the alert
	    // at ERROR severity.
	    boolean isOk = serviceStatus.checkStatus(WesDashboardConstants.SERVICE_HEARTBEAT_TIMEOUT);

	    String debugString;
	    if ( isOk )
	    {
	        debugString = "Setting alert status to lowered"; 
	        alertManager.lowerAlert(alertType, null, serverStatus.getServer());	        
	    }
	    else
	    {
	        debugString = "Raising alert";
	        alertManager.raiseOrUpdateAlert(alertType, AlertSeverity.ERROR, null, serverStatus.getServer(), generateParameters(serverStatus.getServer(), serviceStatus));
	    }
	    
	    // There is no isDebugEnabled guard here, so the message is built for every server on each
	    // run.
	    logger.debug(debugString + " for service " 
	              + serviceType.toString() 
	              + " on server " + serverStatus.getServer().getServerName());
		
	}
	
	protected List<AlertParameter> generateParameters(Server server, ServiceStatus serviceStatus) {
		  
		List<AlertParameter> retVal = new ArrayList<AlertParameter>();
		
		// lastGood stays null when no heartbeat has been recorded, so LAST_GOOD carries null
		// instead of failing. getLastChecked() is unboxed unconditionally, so it must be non-null.
		Timestamp lastGood = null;
		
		if ( serviceStatus.getServerHeartBeat() != null ) {
			lastGood = new Timestamp(serviceStatus.getServerHeartBeat().longValue());
		}
		
	    retVal.add(new AlertParameter(null, AlertParameterName.LAST_GOOD, AlertParameterType.TIME, lastGood));
		retVal.add(new AlertParameter(null, AlertParameterName.LAST_CHECKED, AlertParameterType.TIME, 
		                new Timestamp(serviceStatus.getLastChecked().longValue())));
		retVal.add(new AlertParameter(null, AlertParameterName.RETRIES, AlertParameterType.NUMBER, serviceStatus.getRetryCount()));
	    
	    return retVal;
	}
}
