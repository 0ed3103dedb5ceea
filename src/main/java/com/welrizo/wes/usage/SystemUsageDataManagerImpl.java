/*
 * Keeps the dashboard's usage totals in one SystemUsageData object, and beside it in-memory
 * per-server activity for the console. afterPropertiesSet loads that object from the repository or
 * creates it, and must run before any add, reset or save call, since those dereference it.
 * Filtering counts accumulate per server and queue in temp maps. A read more than
 * activityDataPeriod after the previous read publishes the temp map and starts a new one.
 * Connection counts keep only each server's latest allowed and denied figures with an update time,
 * and reads return copies for servers updated within the period.
 */
package com.welrizo.wes.usage;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.model.Dashboard;
import com.welrizo.wes.dashboard.model.SystemUsageData;
import com.welrizo.wes.dashboard.repository.WesDashboardDataRepository;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * A DAO Manager for the SystemUsageData object
 * 
 * 
 */
public class SystemUsageDataManagerImpl implements InitializingBean, SystemUsageDataManager {

	private static Logger logger =
			org.apache.log4j.Logger.getLogger(SystemUsageDataManagerImpl.class);

	private DashboardEntityManager dashboardEntityManager = null;
	private WesDashboardDataRepository wesDashboardDataRepository = null;
	/**
	 * Null until afterPropertiesSet or setSystemUsageData runs, and replaced by the repository's
	 * returned object on each save.
	 */
	private SystemUsageData systemUsageData = null;


	// Connection Activity
	private Map<String,Map<ConnectionState,Long>> connectionActivityData = new HashMap<String,Map<ConnectionState,Long>>(0);
	/**
	 * Holds the time of each server's last connection update; getConnectionActivityData iterates
	 * these keys, not those of connectionActivityData.
	 */
	private Map<String,Timestamp> connectionActivityUpdates= new HashMap<String,Timestamp>(0);


	// Filtering Activity 
	private Long activityDataPeriod = 5000L;

	/**
	 * Epoch milliseconds of the previous inbound read; the publishing window is measured from
	 * here.
	 */
	private Long lastReadInboundActivityData = 0L; 
	/**
	 * Counts gathered since the last publish, keyed by server and then by queue;
	 * inboundFilteringActivityData holds the map most recently published by
	 * getInboundFilteringActivityData.
	 */
	private Map<String,Map<String,Long>> tempInboundFilteringActivityData = new HashMap<String,Map<String,Long>>(0);
	private Map<String,Map<String,Long>> inboundFilteringActivityData = new HashMap<String,Map<String,Long>>(0);

	private Long lastReadOutboundActivityData = 0L; 
	private Map<String,Map<String,Long>> tempOutboundFilteringActivityData = new HashMap<String,Map<String,Long>>(0);
	private Map<String,Map<String,Long>> outboundFilteringActivityData = new HashMap<String,Map<String,Long>>(0);

	/**
	 * Both last-read marks start at construction time, so the first read publishes only if it
	 * comes more than activityDataPeriod later.
	 */
	public SystemUsageDataManagerImpl(){
		setLastReadInboundActivityData(Calendar.getInstance().getTimeInMillis());
		setLastReadOutboundActivityData(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * The collaborators set here are used by afterPropertiesSet, which still has to be called
	 * before the usage data exists.
	 */
	public SystemUsageDataManagerImpl(DashboardEntityManager dashboardEntityManager, WesDashboardDataRepository wesDashboardDataRepository){
		this.dashboardEntityManager = dashboardEntityManager;
		this.wesDashboardDataRepository = wesDashboardDataRepository;
		setLastReadInboundActivityData(Calendar.getInstance().getTimeInMillis());
		setLastReadOutboundActivityData(Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Each add delegates to the held SystemUsageData, so calling one before afterPropertiesSet
	 * throws a NullPointerException.
	 */
	public void addInboundDenied(Long connections){
		getSystemUsageData().addInboundDenied(connections);
	}
	public void addInboundIsolated(Long emails){
		getSystemUsageData().addInboundIsolated(emails);
	}
	public void addInboundOK(Long emails){
		getSystemUsageData().addInboundOK(emails);
	}
	public void addOutboundIsolated(Long emails){
		getSystemUsageData().addOutboundIsolated(emails);
	}
	public void addOutboundOK(Long emails){
		getSystemUsageData().addOutboundOK(emails);
	}
	public SystemUsageData getSystemUsageData(){
		return systemUsageData;
	}
	public void resetSystemUsageData(){
		// Resets the held object only; nothing is persisted until saveSystemUsageData.
		getSystemUsageData().reset();
	}
	public void saveSystemUsageData(){
		// The repository's return value replaces the held object, so later adds update the saved
		// instance rather than the one passed in.
		setSystemUsageData(wesDashboardDataRepository.saveUsageData(getSystemUsageData()));
	}

	public void addInboundFilteringActivityData(String serverName, String queueName, Long emailCount){
		// Create the server node if it doesn't already exist
		if (!getTempInboundFilteringActivityData().containsKey(serverName)){
			Map<String,Long> filteringData = new HashMap<String,Long>(0);
			getTempInboundFilteringActivityData().put(serverName,filteringData);
		}
		// Adds to any existing count for the queue: with 3 stored and 2 arriving, the queue holds
		// 5 afterwards.
		if (getTempInboundFilteringActivityData().get(serverName).containsKey(queueName)){
			emailCount = emailCount + getTempInboundFilteringActivityData().get(serverName).get(queueName);
		}
		getTempInboundFilteringActivityData().get(serverName).put(queueName, emailCount);
	}
	public void addOutboundFilteringActivityData(String serverName, String queueName, Long emailCount){
		// Create the server node if it doesn't already exist
		if (!getTempOutboundFilteringActivityData().containsKey(serverName)){
			Map<String,Long> filteringData = new HashMap<String,Long>(0);
			getTempOutboundFilteringActivityData().put(serverName,filteringData);
		}
		// Uses the same accumulation as the inbound path, kept in a separate map.
		if (getTempOutboundFilteringActivityData().get(serverName).containsKey(queueName)){
			emailCount = emailCount + getTempOutboundFilteringActivityData().get(serverName).get(queueName);
		}
		getTempOutboundFilteringActivityData().get(serverName).put(queueName, emailCount);

	}

	public void updateConnectionActivityData(String serverName, Long deniedCount, Long allowedCount){
		if (!connectionActivityData.containsKey(serverName)){
			Map<ConnectionState,Long> connectionData = new HashMap<ConnectionState,Long>(0);
			connectionActivityData.put(serverName, connectionData);
		}
		// The timestamp is refreshed on every update and decides whether getConnectionActivityData
		// still reports this server.
		connectionActivityUpdates.put(serverName,WesTimestampHelper.getTimestamp());
		// Figures are overwritten, not summed: an update with 4 denied after one with 7 leaves 4.
		connectionActivityData.get(serverName).put(ConnectionState.ALLOWED, allowedCount);
		connectionActivityData.get(serverName).put(ConnectionState.DENIED, deniedCount);
	}

	public Map<String,Map<String,Long>> getInboundFilteringActivityData(){
		Long now = Calendar.getInstance().getTimeInMillis();
		// lastReadInboundActivityData is reset on every call below, so publishing needs two
		// consecutive reads more than the period apart. Reads at 0 and 6000 ms publish at 6000,
		// while reads at 0, 3000 and 6000 publish at neither.
		if (now-getLastReadInboundActivityData() > getActivityDataPeriod()){
			// The temp map itself becomes the published map and a fresh empty one replaces it, so
			// later adds do not change what this call returns.
			setInboundFilteringActivityData(getTempInboundFilteringActivityData());
			Map<String,Map<String,Long>> newTemp = new HashMap<String,Map<String,Long>>(0);
			setTempInboundFilteringActivityData(newTemp);
		}
		setLastReadInboundActivityData(now);
		return inboundFilteringActivityData;
	}

	public Map<String,Map<String,Long>> getOutboundFilteringActivityData(){
		Long now = Calendar.getInstance().getTimeInMillis();
		// Follows the same publish rule as the inbound read, with its own last-read mark.
		if (now - getLastReadOutboundActivityData() > getActivityDataPeriod()){
			setOutboundFilteringActivityData(getTempOutboundFilteringActivityData());
			Map<String,Map<String,Long>> newTemp = new HashMap<String,Map<String,Long>>(0);
			setTempOutboundFilteringActivityData(newTemp);
		}
		setLastReadOutboundActivityData(now);
		return outboundFilteringActivityData;
	}

	public Map<String,Map<ConnectionState,Long>> getConnectionActivityData(){

		Map<String,Map<ConnectionState,Long>> returnData = new HashMap<String,Map<ConnectionState,Long>>(0);
		// Servers whose last update is at or after cutoff stay in: with a 5000 ms period, one
		// updated 4000 ms ago is returned and one updated 6000 ms ago is not.
		Long cutoff = WesTimestampHelper.getTimestamp().getTime() - getActivityDataPeriod();
		// Skip servers that haven't been updated recently
		for (String server: getConnectionActivityUpdates().keySet()){
			Long ts = getConnectionActivityUpdates().get(server).getTime();
			Map<ConnectionState,Long> data = connectionActivityData.get(server);
			// The null check covers servers present in the update map but absent from the data
			// map, which the independent setters make possible.
			if (ts >= cutoff && data!=null){
				// A fresh per-server map is built so callers cannot alter the stored figures
				// through the result.
				Map<ConnectionState,Long> serverData = new HashMap<ConnectionState,Long>(0);
				serverData.put(ConnectionState.ALLOWED, data.get(ConnectionState.ALLOWED));
				serverData.put(ConnectionState.DENIED, data.get(ConnectionState.DENIED));
				returnData.put(server, serverData);
			}
		}
		return returnData;
	}


	/*
	 *  (non-Javadoc)
	 * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
	 */
	public void afterPropertiesSet() throws Exception {
		// Needs both the entity manager and the repository already set, through the constructor or
		// the setters.
		Dashboard dashboard = dashboardEntityManager.getDashboard();
		SystemUsageData systemUsageData = wesDashboardDataRepository.getUsageData(dashboard);
		// A newly created object is only held in memory here; it reaches the repository when
		// saveSystemUsageData is called.
		if (systemUsageData == null){
			logger.info("Creating new System Usage Data for: "+dashboard);
			systemUsageData = new SystemUsageData(dashboard);
		}
		setSystemUsageData(systemUsageData);
	}

	/**
	 * @return the dashboardEntityManager
	 */
	public DashboardEntityManager getDashboardEntityManager() {
		return dashboardEntityManager;
	}
	/**
	 * @param dashboardEntityManager the dashboardEntityManager to set
	 */
	public void setDashboardEntityManager(
			DashboardEntityManager dashboardEntityManager) {
		this.dashboardEntityManager = dashboardEntityManager;
	}
	/**
	 * @return the wesDashboardDataRepository
	 */
	public WesDashboardDataRepository getWesDashboardDataRepository() {
		return wesDashboardDataRepository;
	}
	/**
	 * @param wesDashboardDataRepository the wesDashboardDataRepository to set
	 */
	public void setWesDashboardDataRepository(
			WesDashboardDataRepository wesDashboardDataRepository) {
		this.wesDashboardDataRepository = wesDashboardDataRepository;
	}
	/**
	 * @param systemUsageData the systemUsageData to set
	 */
	public void setSystemUsageData(SystemUsageData systemUsageData) {
		this.systemUsageData = systemUsageData;
	}
	/**
	 * @param connectionActivityData the connectionActivityData to set
	 */
	public void setConnectionActivityData(
			Map<String, Map<ConnectionState, Long>> connectionActivityData) {
		// Replacing this map without the update map can leave servers with timestamps but no
		// figures, which the read then skips.
		this.connectionActivityData = connectionActivityData;
	}
	/**
	 * @return the tempInboundFilteringActivityData
	 */
	protected Map<String, Map<String, Long>> getTempInboundFilteringActivityData() {
		return tempInboundFilteringActivityData;
	}
	/**
	 * @param tempInboundFilteringActivityData the tempInboundFilteringActivityData to set
	 */
	protected void setTempInboundFilteringActivityData(
			Map<String, Map<String, Long>> tempInboundFilteringActivityData) {
		this.tempInboundFilteringActivityData = tempInboundFilteringActivityData;
	}
	/**
	 * @param inboundFilteringActivityData the inboundFilteringActivityData to set
	 */
	public void setInboundFilteringActivityData(
			Map<String, Map<String, Long>> inboundFilteringActivityData) {
		this.inboundFilteringActivityData = inboundFilteringActivityData;
	}
	/**
	 * @return the tempOutboundFilteringActivityData
	 */
	protected Map<String, Map<String, Long>> getTempOutboundFilteringActivityData() {
		return tempOutboundFilteringActivityData;
	}
	/**
	 * @param tempOutboundFilteringActivityData the tempOutboundFilteringActivityData to set
	 */
	protected void setTempOutboundFilteringActivityData(
			Map<String, Map<String, Long>> tempOutboundFilteringActivityData) {
		this.tempOutboundFilteringActivityData = tempOutboundFilteringActivityData;
	}
	/**
	 * @param outboundFilteringActivityData the outboundFilteringActivityData to set
	 */
	public void setOutboundFilteringActivityData(
			Map<String, Map<String, Long>> outboundFilteringActivityData) {
		this.outboundFilteringActivityData = outboundFilteringActivityData;
	}

	/**
	 * @return the lastReadInboundActivityData
	 */
	public Long getLastReadInboundActivityData() {
		return lastReadInboundActivityData;
	}
	/**
	 * @param lastReadInboundActivityData the lastReadInboundActivityData to set
	 */
	public void setLastReadInboundActivityData(Long lastReadInboundActivityData) {
		this.lastReadInboundActivityData = lastReadInboundActivityData;
	}
	/**
	 * @return the lastReadOutboundActivityData
	 */
	public Long getLastReadOutboundActivityData() {
		return lastReadOutboundActivityData;
	}
	/**
	 * @param lastReadOutboundActivityData the lastReadOutboundActivityData to set
	 */
	public void setLastReadOutboundActivityData(Long lastReadOutboundActivityData) {
		this.lastReadOutboundActivityData = lastReadOutboundActivityData;
	}
	/**
	 * @return the activityDataPeriod in milliseconds
	 */
	public Long getActivityDataPeriod() {
		return activityDataPeriod;
	}
	/**
	 * @param activityDataPeriod the activityDataPeriod in milliseconds to set
	 */
	protected void setActivityDataPeriod(Long activityDataPeriod) {
		// The period governs both the filtering publishes and the connection cutoff.
		this.activityDataPeriod = activityDataPeriod;
	}
	/**
	 * @return the connectionActivityUpdates
	 */
	public Map<String,Timestamp> getConnectionActivityUpdates() {
		return connectionActivityUpdates;
	}
	/**
	 * @param connectionActivityUpdates the connectionActivityUpdates to set
	 */
	public void setConnectionActivityUpdates(
			Map<String,Timestamp> connectionActivityUpdates) {
		// Replacing this map changes which servers getConnectionActivityData considers, since it
		// iterates these keys.
		this.connectionActivityUpdates = connectionActivityUpdates;
	}

}
