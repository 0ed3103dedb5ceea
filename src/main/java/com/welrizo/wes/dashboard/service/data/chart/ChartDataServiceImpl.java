/*
 * Builds the XML strings that drive stacked column charts for one server's trend data: one chart
 * for connection counts by connection state, and one each for inbound and outbound message counts
 * by threat group. Each public chart method fetches series maps keyed by timestamp from the trend
 * managers, sorts series and timestamps, and turns the timestamps into category labels with a
 * format picked by the interval. The private dataset builders then cap each column's stacked total
 * at the fixed scale, write the capped values back into the fetched maps and build per-column
 * tooltips. Finally the chart-wide header, categories, datasets and style footer are joined
 * together.
 */
package com.welrizo.wes.dashboard.service.data.chart;

import com.welrizo.wes.dashboard.DashboardEntityManager;
import com.welrizo.wes.dashboard.configuration.ThreatGroupDisplayOrderComparator;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.data.trend.EmailDisposition;
import com.welrizo.wes.data.trend.TrendIntervalType;
import com.welrizo.wes.data.trend.connection.ConnectionTrendDataManager;
import com.welrizo.wes.data.trend.filtering.ThreatGroupDataManager;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ChartDataServiceImpl implements ChartDataService {

	private static Logger logger = Logger.getLogger(ChartDataServiceImpl.class);
	/**
	 * Per-instance formats shared by every call on this object. ONE_DAY prints the hour followed
	 * by a literal "00", so 14:35 becomes "1400"; "hh" in the hourly format is the 12-hour clock.
	 */
	private SimpleDateFormat sdfOneHour = new SimpleDateFormat("hh:mm");
	private SimpleDateFormat sdfOneDay = new SimpleDateFormat("HH'00'");
	private SimpleDateFormat sdfOneMonth = new SimpleDateFormat("dd/MM");
	private ThreatGroupDataManager threatGroupDataManager = null;
	private ConnectionTrendDataManager connectionTrendDataManager = null;
	private DashboardEntityManager dashboardEntityManager = null;

	/**
	 * Leaves all three managers null, so the chart methods hit a NullPointerException, catch it
	 * and return an empty string.
	 */
	public ChartDataServiceImpl() {

	}

	public ChartDataServiceImpl(ThreatGroupDataManager threatGroupDataManager,
			ConnectionTrendDataManager connectionTrendDataManager, DashboardEntityManager dashboardEntityManager) {
		this.threatGroupDataManager = threatGroupDataManager;
		this.connectionTrendDataManager = connectionTrendDataManager;
		this.dashboardEntityManager = dashboardEntityManager;
	}

	/**
	 * Returns an empty string if anything in the build throws, because the single outer catch only
	 * logs. A fixedScale of zero or less means no y-axis cap and no clipping. A null fixedScale
	 * throws when unboxed, so callers pass a number.
	 */
	@Override
	public String getConnectionsChartXml(String serverName, TrendIntervalType interval, Integer fixedScale) {

		String xmlData = "";

		try {

			Map<ConnectionState, Map<Timestamp, Long>> data = connectionTrendDataManager
					.getTrendData(serverName, interval);
			List<ConnectionState> sortedConnectionStates = new ArrayList<ConnectionState>(data.keySet());
			// Series order here sets both the dataset order in the XML and the order in which
			// clipping spends the fixed scale.
			Collections.sort(sortedConnectionStates);
			
			// Timestamps come only from the first state's map, so every other state must hold a
			// value for each of them or the unboxing during dataset building throws. An empty map
			// makes get(0) throw, which also ends in an empty result.
			List<Timestamp> sortedTimestamps = new ArrayList<Timestamp>(data.get(sortedConnectionStates.get(0)).keySet());
			Collections.sort(sortedTimestamps);
			
			DateFormat df = this.getDateFormat(interval);

			String categoriesTag = this.getCategoriesTag(sortedTimestamps, df);


			String[] datasetTags = new String[sortedConnectionStates.size()];

			// Fills datasetTags in place, one entry per state in sorted order, and reports whether
			// any column was capped.
			Boolean clipped = this.getConnectionDatasetTags(datasetTags, sortedConnectionStates, sortedTimestamps, data, fixedScale);

			String borderColor = "cccccc";

			// A red canvas border is the chart's visible sign that at least one column was cut at
			// the fixed scale.
			if (clipped == true) {
				borderColor = "ff0000";
			}

			String xLabel = "Time";

			// Keeps the default "Time" label when the interval lookup or its label throws.
			try {
				xLabel = connectionTrendDataManager.getTrendInterval(interval).getXAxisLabel();
			}
			catch (Exception e) {
				//ignore
			}

			// Assembly order matters to the chart markup: graph header, then categories, then each
			// dataset, then the styles block that closes the graph element.
			xmlData = this.getXmlStart(xLabel, "Connections", borderColor, fixedScale);
			xmlData += categoriesTag;

			for (String datasetTag : datasetTags) {
				xmlData += datasetTag;
			}

			xmlData += this.getXmlEnding();

			logger.debug("Connection XML data");
			logger.debug(xmlData);
		}
		catch (Exception e) {
			logger.warn("Error getting connection xml data: " + e.getMessage());
		}


		return xmlData;
	}



	@Override
	public String getInboundChartXml(
			String serverName, TrendIntervalType interval, Integer fixedScale) {

		String xmlData = "";

		try {

			Map<ThreatGroup, Map<Timestamp, Long>> data = threatGroupDataManager.getThreatGroupTrendData(serverName, interval, EmailDisposition.INBOUND);
			// Connection data is fetched and handed to the dataset builder alongside the
			// threat-group data.
			Map<ConnectionState, Map<Timestamp, Long>> dataConnection = connectionTrendDataManager.getTrendData(serverName, interval);
			List<ThreatGroup> sortedThreatGroups = new ArrayList<ThreatGroup>(data.keySet());
			Collections.sort(sortedThreatGroups, new ThreatGroupDisplayOrderComparator());
			// Reversing the display-order sort puts the groups in descending display order before
			// they are stacked and clipped.
			Collections.reverse(sortedThreatGroups);
			// As with connections, every group must hold every timestamp found in the first
			// group's map.
			List<Timestamp> sortedTimestamps = new ArrayList<Timestamp>(data.get(sortedThreatGroups.get(0)).keySet());

			Collections.sort(sortedTimestamps);

			DateFormat df = this.getDateFormat(interval);

			String categoriesTag = this.getCategoriesTag(sortedTimestamps, df);

			String[] datasetTags = new String[sortedThreatGroups.size()];

			Boolean clipped = this.getFilteringDatasetTags(datasetTags, sortedThreatGroups, sortedTimestamps, data, dataConnection, fixedScale);


			String borderColor = "cccccc";

			if (clipped == true) {
				borderColor = "ff0000";
			}

			String xLabel = "Time";

			try {
				// The label comes from the threat-group manager here rather than the connection
				// manager.
				xLabel = threatGroupDataManager.getTrendInterval(interval).getXAxisLabel();
			}
			catch (Exception e) {
				//ignore
			}

			xmlData = this.getXmlStart(xLabel, "Messages", borderColor, fixedScale);
			xmlData += categoriesTag;

			for (String datasetTag : datasetTags) {
				xmlData += datasetTag;
			}

			xmlData += this.getXmlEnding();

			logger.debug(xmlData);
		}
		catch (Exception e) {
			logger.warn("Error getting inbound chart data: " + e.getMessage());
			// Failures are logged and printed, and the caller receives the empty string.
			e.printStackTrace();
		}


		return xmlData;
	}

	/**
	 * Same flow as the inbound chart, but with OUTBOUND threat-group data.
	 */
	@Override
	public String getOutboundChartXml(String serverName, TrendIntervalType interval, Integer fixedScale) {

		String xmlData = "";

		try {

			Map<ThreatGroup, Map<Timestamp, Long>> data = threatGroupDataManager.getThreatGroupTrendData(serverName, interval, EmailDisposition.OUTBOUND);
			Map<ConnectionState, Map<Timestamp, Long>> dataConnection = connectionTrendDataManager.getTrendData(serverName, interval);
			List<ThreatGroup> sortedThreatGroups = new ArrayList<ThreatGroup>(data.keySet());
			Collections.sort(sortedThreatGroups, new ThreatGroupDisplayOrderComparator());
			Collections.reverse(sortedThreatGroups);
			List<Timestamp> sortedTimestamps = new ArrayList<Timestamp>(data.get(sortedThreatGroups.get(0)).keySet());
			Collections.sort(sortedTimestamps);

			DateFormat df = this.getDateFormat(interval);

			String categoriesTag = this.getCategoriesTag(sortedTimestamps, df);

			String[] datasetTags = new String[sortedThreatGroups.size()];

			Boolean clipped = this.getFilteringDatasetTags(datasetTags, sortedThreatGroups, sortedTimestamps, data, dataConnection, fixedScale);

			String borderColor = "cccccc";

			if (clipped == true) {
				borderColor = "ff0000";
			}

			String xLabel = "Time";

			try {
				xLabel = threatGroupDataManager.getTrendInterval(interval).getXAxisLabel();
			}
			catch (Exception e) {
				//ignore
			}

			xmlData = this.getXmlStart(xLabel, "Messages", borderColor, fixedScale);
			xmlData += categoriesTag;

			for (String datasetTag : datasetTags) {
				xmlData += datasetTag;
			}

			xmlData += this.getXmlEnding();

			logger.debug(xmlData);
		}
		catch (Exception e) {
			logger.warn("Error getting outbound chart data: " + e.getMessage());
			e.printStackTrace();
		}

		return xmlData;
	}

	/**
	 * ONE_HOUR and ONE_DAY get their own formats; every other interval value, including null,
	 * falls through to the day/month format.
	 */
	private DateFormat getDateFormat(TrendIntervalType interval) {

		DateFormat df = null;

		if (interval == TrendIntervalType.ONE_HOUR) {
			df = sdfOneHour;
		}
		else if (interval == TrendIntervalType.ONE_DAY) {
			df = sdfOneDay;
		}
		else {
			df = sdfOneMonth;
		}

		return df;
	}

	/**
	 * Only a positive fixedScale sets yAxisMaxValue, for example 500 gives yAxisMaxValue="500";
	 * otherwise the attribute is written empty. The returned string opens the graph element and
	 * leaves it unclosed for the categories and datasets.
	 */
	private String getXmlStart(String xLabel, String yLabel, String borderColor, Integer fixedScale) {

		//leave yAxisMaxValue empty if no scaling required
		String yAxisMaxValue = "       yAxisMaxValue=\"\" \n";

		if (fixedScale > 0) {
			yAxisMaxValue = "       yAxisMaxValue=\"" + fixedScale + "\" \n";
		}

		String xmlStart = "";
		xmlStart += "<graph xAxisName='" + xLabel + "' \n";
		xmlStart += "       yAxisName='" + yLabel + "' \n";
		xmlStart += "       caption='' \n";
		xmlStart += "       subCaption='' \n";
		xmlStart += "       canvasBgColor='ffffff' \n";
		xmlStart += "       bgcolor='f5f5f5' \n";

		xmlStart += yAxisMaxValue;

		xmlStart += "       showLimits=\"1\" \n";
		xmlStart += "       animation=\"0\" \n";
		xmlStart += "       decimalPrecision='0' \n";
		xmlStart += "       labelDisplay='Rotate' \n";
		xmlStart += "       slantLabels='1' \n";
		xmlStart += "       numDivLines='3' \n";
		xmlStart += "       showAlternateHGridColor=\"0\"  \n";
		xmlStart += "       numberPrefix='' \n";
		xmlStart += "       showValues='0' \n";
		xmlStart += "       formatNumberScale='0' \n";
		xmlStart += "       showColumnShadow=\"0\" \n";
		xmlStart += "       divLineAlpha=\"0\" \n";
		xmlStart += "       showLegend=\"0\" \n";
		xmlStart += "       baseFont=\"Arial\" \n";
		xmlStart += "       baseFontSize=\"9\" \n";
		xmlStart += "       zeroPlaneThickness=\"0\" \n";
		xmlStart += "       chartLeftMargin=\"10\" \n";
		xmlStart += "       chartRightMargin=\"0\" \n";
		xmlStart += "       chartTopMargin=\"10\" \n";
		xmlStart += "       chartBottomMargin=\"10\" \n";
		xmlStart += "       showBorder=\"0\" \n";
		xmlStart += "       canvasBorderThickness=\"1\" \n";
		// Receives "cccccc" or "ff0000" from the chart methods depending on whether clipping
		// happened.
		xmlStart += "       canvasBorderColor=\"" + borderColor + "\"  \n"; // cccccc default
		xmlStart += "       showPlotBorder=\"0\" \n";
		xmlStart += "       plotGradientColor=\"\" \n";
		xmlStart += "       plotSpacePercent=\"10\" >\n";

		return xmlStart;
	}

	/**
	 * Supplies the HTML-capable tooltip font, which lets the escaped &lt;BR&gt; sequences in
	 * tooltips act as line breaks, and closes the graph element.
	 */
	private String getXmlEnding() {

		String xmlEnd = "";
		xmlEnd += "   <styles>\n";
		xmlEnd += "      <definition>\n";
		xmlEnd += "         <style name='myHTMLFont' type='font' isHTML='1' />\n";
		xmlEnd += "      </definition>\n";
		xmlEnd += "      <application>\n";
		xmlEnd += "         <apply toObject='TOOLTIP' styles='myHTMLFont' />\n";
		xmlEnd += "      </application>\n";
		xmlEnd += "   </styles>\n";
		xmlEnd += "</graph>\n";

		return xmlEnd;
	}

	/**
	 * Produces one category per timestamp in the given order, so the list must match the order the
	 * datasets iterate.
	 */
	private String getCategoriesTag(List<Timestamp> tsKeys, DateFormat df) {

		String categoriesTag = "   <categories>\n";

		for (int i = 0; i < tsKeys.size(); i++) {

			Timestamp ts = tsKeys.get(i);

			String category = df.format(ts);

			// Each label gets a trailing "+", so a 14:00 daily column is named "1400+".
			categoriesTag += "      <category name=\"" + category + "+" + "\"/>\n";
		}

		categoriesTag += "   </categories>\n";

		return categoriesTag;
	}

	/**
	 * Fills datasetTags in place, so the array must have one slot per state. Values are clipped
	 * and written back into the map given as data, which changes the caller's map. Returns true if
	 * any timestamp was clipped.
	 */
	private Boolean getConnectionDatasetTags(
			String[] datasetTags,
			List<ConnectionState> sortedConnectionStates,
			List<Timestamp> sortedTimestamps,
			Map<ConnectionState, Map<Timestamp, Long>> data,
			Integer maxValue) {

		Boolean returnVal = false;

		int datasetIndex = 0;

		// First pass opens one dataset element per state; the set elements are appended later.
		for (ConnectionState series : sortedConnectionStates) {
			String seriesName = series.getDisplayName();
			String seriesColour = series.getDisplayColour();

			String datasetStart = "   <dataset seriesName='" + seriesName + "' color='" + seriesColour + "' showValues='0'>\n";

			datasetTags[datasetIndex] = datasetStart;
			datasetIndex++;
		}

		datasetIndex = 0;

		// Caches the tooltip per timestamp so the column is measured and clipped only once.
		Map<Timestamp, String> toolTextMap = new HashMap<Timestamp, String>(0);

		//get the tooltip now, so we can cut the values if necessary
		for (ConnectionState connectionState : sortedConnectionStates) {

			for (Timestamp ts : sortedTimestamps) {

				Boolean clipped = false;

				Long totalValue = (long)0;
				String toolText = "";

				// Timestamps after the first state's pass are already clipped and cached, so only
				// the tooltip is reused.
				if (toolTextMap.containsKey(ts) == true) {
					toolText = toolTextMap.get(ts);
				}
				else {
					List<String> tooltips = new ArrayList<String>(0);

					for (ConnectionState series : sortedConnectionStates) {
						String seriesName = series.getDisplayName();
						Long seriesValue = data.get(series).get(ts);

						// Example with maxValue 100 and series 60, 50, 30: the first stays 60
						// (total 60), the second becomes 100 - 60 = 40, and the third gets 100 -
						// 110 = -10, raised to 0, so the stack totals exactly 100.
						if ((maxValue > 0) && (totalValue + seriesValue) > maxValue) {
							Long clippedValue = maxValue - totalValue;

							if (clippedValue < 0) {
								clippedValue = 0L;
							}

							data.get(series).put(ts, clippedValue);

							clipped = true;
						}

						// The running total and the tooltip use the unclipped value, so the
						// tooltip shows real counts while the plotted bars are capped.
						totalValue += seriesValue;
						tooltips.add(seriesName + ": " + seriesValue);
					}

					int tooltipCount = tooltips.size();

					// Lines are joined in reverse series order, so the tooltip lists series
					// top-down like the stacked column.
					for (int i = tooltipCount - 1; i >= 0; i--) {

						if (toolText.equals("") == false) {
							toolText += "&lt;BR&gt;";
						}

						toolText += tooltips.get(i);
					}

					if (clipped == true) {
						// Prefixing the notice marks this column's tooltip, and the flag makes the
						// caller draw the red border.
						toolText = "CONNECTIONS CLIPPED AT " + maxValue + "&lt;BR&gt;" + toolText;
						returnVal = true;
					}

					toolTextMap.put(ts, toolText);
				}

				// Reads after the clipping above, so every series plots its capped value,
				// including the first one on the first pass.
				Long connectionStateValue = data.get(connectionState).get(ts);
				datasetTags[datasetIndex] += "      <set tooltext=\"" + toolText + "\" value='" + connectionStateValue + "'";

				// The newest timestamp's column is drawn partly transparent.
				if (ts.equals(sortedTimestamps.get(sortedTimestamps.size() - 1))) {
					datasetTags[datasetIndex] += " alpha='70'";
				}

				datasetTags[datasetIndex] += " />\n";
			}

			datasetIndex++;
		}

		// Closes every dataset only after all set elements are appended.
		for (int i = 0; i < datasetTags.length; i++) {
			datasetTags[i] += "   </dataset>\n";
		}

		return returnVal;
	}

	/**
	 * Works like the connection builder, but uses threat-group names and colour codes and a
	 * "VALUES CLIPPED" tooltip notice. It also rewrites the given threat-group map with capped
	 * values and relies on every group holding each timestamp.
	 */
	private Boolean getFilteringDatasetTags(
			String[] datasetTags,
			List<ThreatGroup> sortedThreatGroups,
			List<Timestamp> sortedTimestamps,
			Map<ThreatGroup, Map<Timestamp, Long>> data,
			Map<ConnectionState, Map<Timestamp, Long>> dataConnection,
			Integer maxValue) {

		Boolean returnVal = false;

		int datasetIndex = 0;

		for (ThreatGroup series : sortedThreatGroups) {
			String seriesName = series.getName();
			String seriesColour = series.getDisplayColour().getCode();

			String datasetStart = "   <dataset seriesName='" + seriesName + "' color='" + seriesColour + "' showValues='0'>\n";

			datasetTags[datasetIndex] = datasetStart;
			datasetIndex++;
		}

		datasetIndex = 0;

		Map<Timestamp, String> toolTextMap = new HashMap<Timestamp, String>(0);

		//get the tooltip now, so we can cut the values if necessary
		for (ThreatGroup threatGroup : sortedThreatGroups) {

			for (Timestamp ts : sortedTimestamps) {

				Boolean clipped = false;

				Long totalValue = (long)0;
				String toolText = "";

				if (toolTextMap.containsKey(ts) == true) {
					toolText = toolTextMap.get(ts);
				}
				else {
					List<String> tooltips = new ArrayList<String>(0);

					for (ThreatGroup series : sortedThreatGroups) {
						String seriesName = series.getName();
						Long seriesValue = data.get(series).get(ts);

						// The running total per timestamp spends maxValue across groups in list
						// order, so groups earlier in the list keep their values first.
						if ((maxValue > 0) && (totalValue + seriesValue) > maxValue) {
							Long clippedValue = maxValue - totalValue;

							if (clippedValue < 0) {
								clippedValue = 0L;
							}

							data.get(series).put(ts, clippedValue);

							clipped = true;
						}

						totalValue += seriesValue;
						tooltips.add(seriesName + ": " + seriesValue);
					}

					int tooltipCount = tooltips.size();

					for (int i = tooltipCount - 1; i >= 0; i--) {

						if (toolText.equals("") == false) {
							toolText += "&lt;BR&gt;";
						}

						toolText += tooltips.get(i);
					}

					if (clipped == true) {
						toolText = "VALUES CLIPPED AT " + maxValue + "&lt;BR&gt;" + toolText;
						returnVal = true;
					}

					toolTextMap.put(ts, toolText);
				}

				// This value has already been capped by the first pass for this timestamp.
				Long threatGroupValue = data.get(threatGroup).get(ts);

				datasetTags[datasetIndex] += "      <set tooltext=\"" + toolText + "\" value='" + threatGroupValue + "'";

				if (ts.equals(sortedTimestamps.get(sortedTimestamps.size() - 1))) {
					datasetTags[datasetIndex] += " alpha='70'";
				}

				datasetTags[datasetIndex] += " />\n";
			}

			datasetIndex++;
		}

		for (int i = 0; i < datasetTags.length; i++) {
			datasetTags[i] += "   </dataset>\n";
		}

		return returnVal;
	}

	/**
	 * Passes straight through to the threat-group manager.
	 */
	@Override
	public List<ThreatGroup> getInboundThreatGroups() {
		return threatGroupDataManager.getInboundThreatGroups();
	}

	@Override
	public List<ThreatGroup> getOutboundThreatGroups() {
		return threatGroupDataManager.getOutboundThreatGroups();
	}
	
	/**
	 * Sorts the manager's list in place and returns that same list, ordered by server name with
	 * case-sensitive String comparison.
	 */
	@Override
	public List<Server> getServers() {
		List<Server> servers = dashboardEntityManager.getServers();
		Collections.sort(servers, new Comparator<Server>(){
			
			@Override
			public int compare(Server left, Server right) {
				String leftName = left.getServerName();
				String rightName = right.getServerName();
				return leftName.compareTo(rightName);
			}
		});

		return servers;
	}
	
}
