package com.welrizo.wes.dashboard.service.data.chart;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.data.trend.TrendIntervalType;

import java.util.List;

/**
 * Produces chart XML for the connection, inbound and outbound trends, and lists the threat groups
 * and servers available to the charts.
 */
public interface ChartDataService {

    /**
     * Gets chart xml for connections chart based on a particular server and trend interval type
     * 
     * @param server the server name
     * @param type the trend interval type
     * @param amount the trend amount
     * @return chart xml
     */
    String getConnectionsChartXml(String server, TrendIntervalType type, Integer amount);

    /**
     * Gets chart xml for inbound chart based on a particular server and trend interval type
     * 
     * @param server the server name
     * @param type the trend interval type
     * @param amount the trend amount
     * @return chart xml
     */
    String getInboundChartXml(String server, TrendIntervalType type, Integer amount);

    /**
     * Gets chart xml for outbound chart based on a particular server and trend interval type
     * 
     * @param server the server name
     * @param type the trend interval type
     * @param amount the trend amount
     * @return chart xml
     */
    String getOutboundChartXml(String server, TrendIntervalType type, Integer amount);

    /**
     * Gets inbound threat groups.
     * 
     * @return inbound threat groups
     */
    List<ThreatGroup> getInboundThreatGroups();

    /**
     * Gets outbound threat groups.
     * 
     * @return outbound threat groups
     */
    List<ThreatGroup> getOutboundThreatGroups();

    /**
     * Gets a list of servers
     * 
     * @return the servers
     */
    List<Server> getServers();

}
