/*
 * Returns outbound chart XML for one server and time interval. getOutboundXmlAsString reads the
 * values set through the setters and turns the interval name into a TrendIntervalType. It then
 * asks ChartDataService.getOutboundChartXml for the XML and returns the result without change.
 */
package com.welrizo.wes.dashboard.ui.data;

import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.dashboard.service.data.chart.ChartDataService;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.ui.framework.AbstractUiAction;

public class OutboundChartDataXml extends AbstractUiAction implements
        Preparable {

    private ChartDataService chartDataService = null;
    private String interval = "ONE_HOUR";
    private String server = "";
    private Integer fixedScale = 0;

    /** Constant for serialization versioning */
    private static final long serialVersionUID = -7140235172070427021L;

    public void prepare() throws Exception {
    }

    /**
     * Needs setChartDataService to have run first; while the service is still null this throws a
     * NullPointerException. If no setters are called, it requests ONE_HOUR with fixedScale 0.
     */
    public String getOutboundXmlAsString() {
        String xml = chartDataService.getOutboundChartXml(getServer(),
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
