/*
 * Groups one server's connection trend data by connection state, with one IntervalTrendData per
 * state. addTrendData routes each DTO to the container for its state and creates that container
 * the first time the state appears. purgeTrendData passes an interval purge on to every state's
 * container. The map is a plain HashMap with no locking of its own.
 */
package com.welrizo.wes.data.trend.connection;

import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.IntervalTrendData;
import com.welrizo.wes.data.trend.TrendAggregateDataPointDTO;
import com.welrizo.wes.data.trend.TrendInterval;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class to hold the Trend Data of a single server for ConnectionServer connections, per connection state
 *
 */

public class ServerConnectionTrendData {
	
	private static Logger logger = Logger.getLogger(ServerConnectionTrendData.class);	
	
	private Server server = null;
	private Map<ConnectionState, IntervalTrendData> data = new HashMap<ConnectionState, IntervalTrendData>(0);;
	
	public ServerConnectionTrendData(){}
	
	public ServerConnectionTrendData(Server server){
		this.server = server;
	}
	
	public void addTrendData(TrendAggregateDataPointDTO dto){
	
		IntervalTrendData intervalTrendData = null;
		// The first DTO seen for a state creates a new container. The put below then stores it,
		// and re-putting an existing container is harmless because it is the same object.
		if (data.containsKey(dto.getConnectionState())){
			
			intervalTrendData = data.get(dto.getConnectionState());
			
		} else {
			
			intervalTrendData = new IntervalTrendData();
			
		}
		intervalTrendData.addTrendData(dto);
		data.put(dto.getConnectionState(), intervalTrendData);
	}
	
	
	public void purgeTrendData(TrendInterval interval){
		for (ConnectionState state: data.keySet()){
			try {
				data.get(state).purgeTrendData(interval);		
			} catch (Exception e){
				// A failure for one state is logged without the exception, and the loop carries on
				// to the remaining states.
				logger.warn("Error purging trend data for " + interval.getType() + " for " + state);
			}
		}
	}
	
	
	public Server getServer() {
		return server;
	}
	public void setServer(Server server) {
		this.server = server;
	}
	public Map<ConnectionState, IntervalTrendData> getData() {
		return data;
	}
	public void setData(Map<ConnectionState, IntervalTrendData> data) {
		this.data = data;
	}

}
