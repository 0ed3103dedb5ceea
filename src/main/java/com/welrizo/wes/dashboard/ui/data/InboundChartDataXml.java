/*
 * Returns inbound chart XML for one server and time interval, in the same shape as the connection
 * and outbound actions. The request values arrive through the setters. getInboundXmlAsString maps
 * the interval name through TrendIntervalType.get, then calls ChartDataService.getInboundChartXml
 * with server, interval and fixedScale. The service field stays null until setChartDataService is
 * called, so that call has to come first.
 */
package com.welrizo.wes.dashboard.ui.data;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.dashboard.service.data.chart.ChartDataService;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.ui.framework.AbstractUiAction;

public class InboundChartDataXml extends AbstractUiAction implements Preparable {

    private ChartDataService chartDataService = null;
    private String interval = "ONE_HOUR";
    private String server = "";
    private Integer fixedScale = 0;

    /** Constant for serialising versioning */
    private static final long serialVersionUID = -7140235172070427021L;

    /**
     * Does nothing, so every value the getter uses comes from the field defaults or from the
     * setters.
     */
    public void prepare() throws Exception {
    }

    /**
     * Returns the inbound chart xml as a string
     * 
     * @return the inbound chart xml as a string
     */
    public String getInboundXmlAsString() {
        String xml = chartDataService.getInboundChartXml(getServer(),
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
