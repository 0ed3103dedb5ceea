/*
 * On each trigger, compares the WES version and patch of every server reported by the version
 * manager against the first server's. If any server differs, raises or updates an ERROR alert on
 * every server, listing that server's version, service pack and hot fix descriptions; otherwise
 * lowers the alert on every server. The version list is fetched twice per run, once for the
 * comparison and once for the update.
 */
package com.welrizo.wes.dashboard.alerts.sensors;

import com.welrizo.wes.dashboard.alerts.AlertManager;
import com.welrizo.wes.dashboard.alerts.model.AlertParameter;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterName;
import com.welrizo.wes.dashboard.alerts.model.AlertParameterType;
import com.welrizo.wes.dashboard.alerts.model.AlertSeverity;
import com.welrizo.wes.dashboard.alerts.model.AlertType;
import com.welrizo.wes.dashboard.model.ServerVersion;
import com.welrizo.wes.server.version.ServerVersionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert sensor that checks product versions across every wes in the cluster.
 * 
 * If the product is heterogeneous an alert is raised in the dashboard.
 * 
 */
public class ServerVersionSensor extends AlertSensorImpl {

	public ServerVersionSensor(AlertManager alertManager, ServerVersionManager serverVersionManager) {
		super(alertManager);
		this.serverVersionManager = serverVersionManager;
	}
	
	@Override
	public void trigger() {
	  // The decision covers the whole cluster, so every server gets the same outcome, raised or
	  // lowered.
	  updateAlertStatus(serverVersionsDiffer());

	}

	private void updateAlertStatus(boolean raiseAlert ) {
	  for (ServerVersion serverVersion : serverVersionManager.getServerVersion()) {
      if ( raiseAlert ){
        alertManager.raiseOrUpdateAlert(AlertType.VERSION_DIFFERENCE_WES, AlertSeverity.ERROR, null, serverVersion.getServer(), createParams(serverVersion));
      } else {
        alertManager.lowerAlert(AlertType.VERSION_DIFFERENCE_WES, null, serverVersion.getServer());
      }
	  }
	}

	/*
	 * Return true if versions differ, false otherwise
	 */
	private boolean serverVersionsDiffer() {
	  // The first server is the reference. Comparing against it is enough: for versions 1, 1 and
	  // 2, the third differs from the first.
	  ServerVersion toCompare = null;
      boolean raiseAlert = false;
		
	  // An empty or single-entry list leaves raiseAlert false, so all alerts are lowered.
	  for (ServerVersion serverVersion : serverVersionManager.getServerVersion()) {
		  
		  if (toCompare == null)
		    toCompare = serverVersion;
		  else {
		    if (versionMismatch(toCompare, serverVersion) ) {
		      raiseAlert = true;
		      // One mismatch settles the result, so the remaining servers are not compared.
		      break;
		    }
		  } 
		}
	  return raiseAlert;
  }

	private boolean versionMismatch(ServerVersion toCompare,
	    ServerVersion serverVersion) {
    // equals is called on each later server's version and patch, so those values must be non-null.
    // A null on the reference side simply counts as a mismatch.
    return !serverVersion.getWesVersion().equals(toCompare.getWesVersion()) 
		|| !serverVersion.getWesPatch().equals(toCompare.getWesPatch());
  }

  private List<AlertParameter> createParams(ServerVersion serverVersion) {
    List<AlertParameter> params = new ArrayList<AlertParameter>();
		params.add(new AlertParameter(null, AlertParameterName.VERSION, 
		    AlertParameterType.STRING, serverVersion.getWesVersionDescription()));
		params.add(new AlertParameter(null, AlertParameterName.SERVICE_PACK, 
		    AlertParameterType.STRING, serverVersion.getWesSPDescription()));
		params.add(new AlertParameter(null, AlertParameterName.HOT_FIXES, 
		    AlertParameterType.STRING, serverVersion.getWesHFDescription()));
    return params;
  }

  /**
   * Assigned in the constructor; this null initializer runs first, so the assigned value is kept.
   */
  private ServerVersionManager serverVersionManager = null;
}
