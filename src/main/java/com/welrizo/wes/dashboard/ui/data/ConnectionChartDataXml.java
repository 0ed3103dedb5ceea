/*
 * Returns connections chart XML for one server and time interval. The setters take the request
 * values and the chart service. getConnectionXmlAsString converts the interval name with
 * TrendIntervalType.get and hands server, interval and fixedScale to
 * ChartDataService.getConnectionsChartXml, returning its string unchanged. setChartDataService
 * must run before that getter, since the service field starts null.
 */
package com.welrizo.wes.dashboard.ui.data;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.dashboard.service.data.chart.ChartDataService;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.ui.framework.AbstractUiAction;

public class ConnectionChartDataXml extends AbstractUiAction implements
        Preparable {

    private ChartDataService chartDataService = null;
    /**
     * These defaults apply when no setter overrides them. fixedScale goes to the service as it
     * stands, including null if it was set to null.
     */
    private String interval = "ONE_HOUR";
    private String server = "";
    private Integer fixedScale = 0;

    /** Constant for serialisation versioning */
    private static final long serialVersionUID = -7140235172070427021L;

    public void prepare() throws Exception {
    }

    /**
     * Returns the connection chart xml as a string
     * 
     * @return the connection chart xml as a string
     */
    public String getConnectionXmlAsString() {
        String xml = chartDataService.getConnectionsChartXml(getServer(),
                TrendIntervalType.get(getInterval()), this.fixedScale);
        return xml;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public Integer getFixedScale() {
        return fixedScale;
    }

    public void setFixedScale(Integer fixedScale) {
        this.fixedScale = fixedScale;
    }

    public void setChartDataService(ChartDataService chartDataService) {
        this.chartDataService = chartDataService;
    }
}
