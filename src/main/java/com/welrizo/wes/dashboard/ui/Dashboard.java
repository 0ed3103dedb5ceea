/*
 * Backs the dashboard page as an XWork action: prepare restores the user's display preferences
 * from request cookies, and each action method then loads the data its view needs from the
 * injected data services into fields. execute fills the usage, ThreatSeeker technology, version,
 * subscription and external-system fields, flickerExecute and flickerJsExecute fill only the
 * activity maps, and preferencesExecute writes the current preference fields back out as
 * long-lived cookies. The getters and is-methods are read by the page and derive flags, counts and
 * formatted strings from those fields, so the data getters work only after the action method that
 * fills their fields has run in the same request. The preference fields are shared by cookie
 * reading, the public setters and cookie writing, and the scale setters keep the hour, day and
 * month maxima of one series linked.
 */
package com.welrizo.wes.dashboard.ui;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.model.QueueData;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.model.SystemUsageData;
import com.welrizo.wes.dashboard.service.data.activity.ActivityDataService;
import com.welrizo.wes.dashboard.service.data.chart.ChartDataService;
import com.welrizo.wes.dashboard.service.data.external.ExternalSystemsDataService;
import com.welrizo.wes.dashboard.service.data.external.LdapServerDTO;
import com.welrizo.wes.dashboard.service.data.external.LogDbDTO;
import com.welrizo.wes.dashboard.service.data.external.OptionalComponentDTO;
import com.welrizo.wes.dashboard.service.data.external.ThreatSeekerUpdatesDTO;
import com.welrizo.wes.dashboard.service.data.folder.FolderDataService;
import com.welrizo.wes.dashboard.service.data.queues.IsolationQueueDataService;
import com.welrizo.wes.dashboard.service.data.value.ThreatSeekerTechnologyStatus;
import com.welrizo.wes.dashboard.service.data.value.ValueDataService;
import com.welrizo.wes.dashboard.service.data.version.ServerSubscriptionDTO;
import com.welrizo.wes.dashboard.service.data.version.ServerVersionDTO;
import com.welrizo.wes.dashboard.service.data.version.VersionPaneDataService;
import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.data.trend.ConnectionState;
import com.welrizo.wes.server.download.DownloadType;
import com.welrizo.wes.ui.framework.AbstractUiAction;
import com.welrizo.wes.utilities.cookies.WesCookie;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Dashboard extends AbstractUiAction implements Preparable {

    /**
     * Data services, injected through the setters at the end of the class.
     */
    private ValueDataService valueDataService = null;
    private IsolationQueueDataService isolationQueueDataService = null;
    private ChartDataService chartDataService = null;
    private FolderDataService folderDataService = null;
    private VersionPaneDataService versionPaneDataService = null;
    private ExternalSystemsDataService externalSystemsDataService = null;
    private ActivityDataService activityDataService = null;

    private static final long serialVersionUID = 1L;

    /**
     * Value written to the vDisplayed field and cookie to show the value pane; isValueDisplayed
     * compares against it exactly, so any other string hides the pane.
     */
    public static final String VALUE_PANE_DISPLAYED = "yes";
    /**
     * Codes for the four chart layouts held in gType; each is checked by exactly one isGraph
     * method, and an unrecognised code makes all four return false.
     */
    public static final String GRAPH_TYPE_CONN_INBOUND = "ci";
    public static final String GRAPH_TYPE_CONN_INBOUND_OUTBOUND = "cio";
    public static final String GRAPH_TYPE_INBOUND_OUTBOUND = "io";
    public static final String GRAPH_TYPE_INBOUND = "i";
    /**
     * Names of the chart time ranges held in gDateList and matched by the isChart methods; the
     * same suffixes name the per-range fixed scale fields below.
     */
    public static final String GRAPH_RANGE_ONE_HOUR = "ONE_HOUR";
    public static final String GRAPH_RANGE_ONE_DAY = "ONE_DAY";
    public static final String GRAPH_RANGE_ONE_MONTH = "ONE_MONTH";

    /**
     * Scale modes for each chart series; a value that is neither leaves both the Auto and the
     * Fixed check for that series false.
     */
    public static final String SCALE_TYPE_AUTO = "auto";
    public static final String SCALE_TYPE_FIXED = "fixed";
    /**
     * Scale mode per series: C for connections, F for inbound and O for outbound, going by which
     * cookie each one is read from in processCookies.
     */
    private String scaleC = SCALE_TYPE_AUTO;
    private String scaleF = SCALE_TYPE_AUTO;
    private String scaleO = SCALE_TYPE_AUTO;

    /**
     * Fixed maximum values per series and range, kept as strings as they arrive from cookies. All
     * nine start at 200; once a setter for a series runs, the day value becomes twelve times the
     * hour value and the month value twenty-four times the day value.
     */
    private String maxScaleC_ONE_HOUR = "200";
    private String maxScaleC_ONE_DAY = "200";
    private String maxScaleC_ONE_MONTH = "200";
    private String maxScaleF_ONE_HOUR = "200";
    private String maxScaleF_ONE_DAY = "200";
    private String maxScaleF_ONE_MONTH = "200";
    private String maxScaleO_ONE_HOUR = "200";
    private String maxScaleO_ONE_DAY = "200";
    private String maxScaleO_ONE_MONTH = "200";

    /**
     * Cookie names; createCookies writes one cookie under each of these sixteen names and
     * processCookies reads each one back, so a new preference needs an entry in both places.
     */
    private static final String COOKIE_VALUE_DISPLAYED = "vDisplayed";
    private static final String COOKIE_GRAPH_TYPE = "gType";
    private static final String COOKIE_GRAPH_DATE_LIST = "gDateList";
    private static final String COOKIE_GRAPH_SERVER_LIST = "gServerList";
    private static final String COOKIE_CONN_SCALE = "gConnScale";
    private static final String COOKIE_CONN_FIXED_ONE_HOUR = "gConnFixedOneHour";
    private static final String COOKIE_CONN_FIXED_ONE_DAY = "gConnFixedOneDay";
    private static final String COOKIE_CONN_FIXED_ONE_MONTH = "gConnFixedOneMonth";
    private static final String COOKIE_INBOUND_SCALE = "gInScale";
    private static final String COOKIE_INBOUND_FIXED_ONE_HOUR = "gInFixedOneHour";
    private static final String COOKIE_INBOUND_FIXED_ONE_DAY = "gInFixedOneDay";
    private static final String COOKIE_INBOUND_FIXED_ONE_MONTH = "gInFixedOneMonth";
    private static final String COOKIE_OUTBOUND_SCALE = "gOutScale";
    private static final String COOKIE_OUTBOUND_FIXED_ONE_HOUR = "gOutFixedOneHour";
    private static final String COOKIE_OUTBOUND_FIXED_ONE_DAY = "gOutFixedOneDay";
    private static final String COOKIE_OUTBOUND_FIXED_ONE_MONTH = "gOutFixedOneMonth";

    /**
     * Preference defaults that stay in force when the request carries no matching cookie;
     * gServerList starts empty and is passed as is to the folder and activity services.
     */
    private String vDisplayed = VALUE_PANE_DISPLAYED;
    private String gType = GRAPH_TYPE_CONN_INBOUND;
    private String gDateList = GRAPH_RANGE_ONE_DAY;
    private String gServerList = "";

    /**
     * Filled only by execute and read by the value pane getters.
     */
    private SystemUsageData systemUsageData = null;

    /**
     * Configuration states loaded by execute and compared by identity against ENABLED_OK or
     * ENABLED_ERROR in the is-methods below; a null state makes each of those checks false.
     */
    private ThreatSeekerTechnologyStatus reputationServiceStatus = null;
    private ThreatSeekerTechnologyStatus asaAgentStatus = null;
    private ThreatSeekerTechnologyStatus urlDbStatus = null;
    private ThreatSeekerTechnologyStatus complianceStatus = null;
    private ThreatSeekerTechnologyStatus dssStatus = null;

    /**
     * Version lists whose first entry is treated as the main version, plus subscription data; all
     * three are loaded by execute.
     */
    private List<ServerVersionDTO> wesVersions = null;
    private List<ServerVersionDTO> osVersions = null;
    private ServerSubscriptionDTO wesSubscription = null;

    /**
     * External-system state loaded by execute. A null pemStatus or rcStatus is read as that
     * component not being configured, while the other fields are dereferenced without a null
     * check.
     */
    private List<LdapServerDTO> ldapServers = null;
    private LogDbDTO logDbStatus = null;
    private OptionalComponentDTO pemStatus = null;
    private OptionalComponentDTO rcStatus = null;
    private Map<DownloadType, List<ThreatSeekerUpdatesDTO>> threatSeekerUpdateStatus = null;

    /**
     * Activity counts keyed by connection state or threat group, loaded only by the flicker
     * actions and scoped to the server in gServerList.
     */
    private Map<ConnectionState, Long> connectionActivityData = null;
    private Map<ThreatGroup, Long> inboundFilteringActivityData = null;
    private Map<ThreatGroup, Long> outboundFilteringActivityData = null;

    /**
     * Called before the action method; reads the dashboard
     * preferences from the request cookies.
     */
    public void prepare() throws Exception {
        processCookies();
    }

    /**
     * Loads the data for the full dashboard view but not the activity maps, so the flicker rate
     * getters cannot be used on this result. If one refresh throws, the fields of the later
     * refresh calls stay null.
     */
    public String execute() throws Exception {
        refreshSystemUsage();
        refreshThreatSeekerTechnologyStatus();
        refreshServerVersions();
        refreshExternalSystemsStatus();
        return "success";
    }

    /**
     * Stores the user selected Dashboard preferences as cookies
     */
    public String preferencesExecute() throws Exception {
        // Cookie values come from the current fields, so whatever prepare and any setter calls
        // left in the preference fields is what gets saved.
        List<WesCookie> cookies = createCookies();
        addCookies(cookies);
        return "success";
    }

    /**
     * Refreshes the activity data for the flicker animation
     */
    public String flickerExecute() throws Exception {
        // Loads only the three activity maps for the selected server; the fields that execute
        // loads stay null in this action.
        refreshActivityData();
        return "success";
    }

    /**
     * Refreshes the activity data for the javascript flicker animation
     */
    public String flickerJsExecute() throws Exception {
        refreshActivityData();
        return "success";
    }

    /**
     * Reads the object stored in the session under USER, cast to DashboardUser; as with any Map
     * lookup, a missing entry gives null.
     */
    @Override
    public DashboardUser getUser() {
        Map<String, Object> session = getSession();
        DashboardUser user = (DashboardUser) session.get("USER");
        return user;
    }

    /**
     * Same session lookup as getUser, but the result is dereferenced directly, so a user must be
     * present in the session.
     */
    public Boolean isAdminUser() {
        Map<String, Object> session = getSession();
        DashboardUser user = (DashboardUser) session.get("USER");
        return user.isAdminUser();
    }

    public String getVDisplayed() {
        return vDisplayed;
    }

    public void setVDisplayed(String vDisplayed) {
        this.vDisplayed = vDisplayed;
    }

    public String getGType() {
        return gType;
    }

    public void setGType(String gType) {
        this.gType = gType;
    }

    public String getGDateList() {
        return gDateList;
    }

    public void setGDateList(String gDateList) {
        this.gDateList = gDateList;
    }

    public String getGServerList() {
        return gServerList;
    }

    public void setGServerList(String gServerList) {
        this.gServerList = gServerList;
    }

    /**
     * True only when vDisplayed equals the yes marker exactly; equals is called on the field, so
     * the preference fields must not be set to null.
     */
    public boolean isValueDisplayed() {
        return vDisplayed.equals(VALUE_PANE_DISPLAYED);
    }

    public boolean isGraphConnInbound() {
        return gType.equals(GRAPH_TYPE_CONN_INBOUND);
    }

    public boolean isGraphConnInboundOutbound() {
        return gType.equals(GRAPH_TYPE_CONN_INBOUND_OUTBOUND);
    }

    public boolean isGraphInboundOutbound() {
        return gType.equals(GRAPH_TYPE_INBOUND_OUTBOUND);
    }

    public boolean isGraphInbound() {
        return gType.equals(GRAPH_TYPE_INBOUND);
    }

    public boolean isChartOneHour() {
        return gDateList.equals(GRAPH_RANGE_ONE_HOUR);
    }

    public boolean isChartOneDay() {
        return gDateList.equals(GRAPH_RANGE_ONE_DAY);
    }

    public boolean isChartOneMonth() {
        return gDateList.equals(GRAPH_RANGE_ONE_MONTH);
    }

    public boolean isScaleConnAuto() {
        return scaleC.equals(SCALE_TYPE_AUTO);
    }

    public boolean isScaleConnFixed() {
        return scaleC.equals(SCALE_TYPE_FIXED);
    }

    public boolean isScaleInboundAuto() {
        return scaleF.equals(SCALE_TYPE_AUTO);
    }

    public boolean isScaleInboundFixed() {
        return scaleF.equals(SCALE_TYPE_FIXED);
    }

    public boolean isScaleOutboundAuto() {
        return scaleO.equals(SCALE_TYPE_AUTO);
    }

    public boolean isScaleOutboundFixed() {
        return scaleO.equals(SCALE_TYPE_FIXED);
    }

    /**
     * Returns the servers of the installation, leaving out
     * entries whose name is blank.
     */
    public List<Server> getServers() {

        // Builds a new list on each call and queries chartDataService every time, so isCluster and
        // each page use trigger their own lookup.
        List<Server> ret = new ArrayList<Server>();

        List<Server> tmpList = chartDataService.getServers();

        int size = tmpList.size();

        for (int i=0; i < size; i++) {

            Server tmpServer = tmpList.get(i);

            // Trims before comparing, so a name of only spaces is dropped too; e.g. names "a", "
            // " and "b" give a two-entry list.
            if (!"".equals(tmpServer.getServerName().trim())) {
                ret.add(tmpServer);
            }
        }

        return ret;
    }

    /**
     * Compares against gServerList, which holds one server name; with the default empty string no
     * server returned by getServers can match, as blank names are filtered out there.
     */
    public Boolean isSelectedServer(String serverName) {
        return serverName.equals(getGServerList());
    }

    public String getValuePaneFromDate() {
        // Formats the usage start date in the long date style of the default locale;
        // systemUsageData is set only by execute.
        return DateFormat.getDateInstance(DateFormat.LONG).format(systemUsageData.getUsageFrom());
    }

    public Long getValuePaneInboundDenied() {
        return systemUsageData.getInboundDenied();
    }

    public Long getValuePaneInboundIsolated() {
        return systemUsageData.getInboundIsolated();
    }

    public Long getValuePaneInboundOK() {
        return systemUsageData.getInboundOK();
    }

    public Long getValuePaneOutboundIsolated() {
        return systemUsageData.getOutboundIsolated();
    }

    public Long getValuePaneOutboundOK() {
        return systemUsageData.getOutboundOK();
    }

    public List<QueueData> getIsolationQueues() {
        // Queried from the service on each call, unlike the value pane getters, which read the
        // data cached by execute.
        return isolationQueueDataService.getQueueDataList();
    }

    public List<ThreatGroup> getInboundThreatGroups() {
        return chartDataService.getInboundThreatGroups();
    }

    public List<ThreatGroup> getOutboundThreatGroups() {
        return chartDataService.getOutboundThreatGroups();
    }

    /**
     * The folder counts are fetched for the server held in gServerList on each call.
     */
    public Long getInFolderCount() {
        return folderDataService.getInFolderSize(getGServerList());
    }

    public Long getOutFolderPendingCount() {
        return folderDataService.getOutFolderPending(getGServerList());
    }

    public Long getOutFolderRetryCount() {
        return folderDataService.getOutFolderRetry(getGServerList());
    }

    public Long getOutFolderDeadCount() {
        return folderDataService.getOutFolderDead(getGServerList());
    }

    public Boolean isReputationServiceEnabled() {
        return (reputationServiceStatus == ThreatSeekerTechnologyStatus.ENABLED_OK);
    }

    public Boolean isAsaEnabledOk() {
        return (asaAgentStatus == ThreatSeekerTechnologyStatus.ENABLED_OK);
    }

    public Boolean isAsaEnabledError() {
        return (asaAgentStatus == ThreatSeekerTechnologyStatus.ENABLED_ERROR);
    }

    public Boolean isUrlDbEnabledOk() {
        return (urlDbStatus == ThreatSeekerTechnologyStatus.ENABLED_OK);
    }

    public Boolean isUrlDbEnabledError() {
        return (urlDbStatus == ThreatSeekerTechnologyStatus.ENABLED_ERROR);
    }

    public Boolean isComplianceEnabledOk() {
        return (complianceStatus == ThreatSeekerTechnologyStatus.ENABLED_OK);
    }

    public Boolean isComplianceEnabledError() {
        return (complianceStatus == ThreatSeekerTechnologyStatus.ENABLED_ERROR);
    }

    public Boolean isDssEnabled() {
        return (dssStatus == ThreatSeekerTechnologyStatus.ENABLED_OK);
    }

    public Boolean isDssConfiguredError() {
        return (dssStatus ==
                ThreatSeekerTechnologyStatus.ENABLED_ERROR);
    }

    /**
     * True when the list holds more than one entry; the first entry supplies the main version
     * shown by the getters below.
     */
    public Boolean isMixedWesVersion() {
        return (wesVersions.size() > 1);
    }

    public List<ServerVersionDTO> getWesVersions() {
        return wesVersions;
    }

    public String getWesMainVersion() {
        // An empty list yields an empty string here and false from the has-SP and has-HF checks
        // instead of failing on get(0).
        return (wesVersions.size() > 0) ? wesVersions.get(0).getWesVersion() : "";
    }

    public Boolean getWesMainHasSP() {
        return (wesVersions.size() > 0) ? wesVersions.get(0).wesHasSPInfo() : false;
    }

    public String getWesMainSP() {
        return (wesVersions.size() > 0) ? wesVersions.get(0).getWesSP() : "";
    }

    public Boolean getWesMainHasHF() {
        return (wesVersions.size() > 0) ? wesVersions.get(0).wesHasHFInfo() : false;
    }

    public String getWesMainHF() {
        return (wesVersions.size() > 0) ? wesVersions.get(0).getWesHF() : "";
    }

    public Boolean isMixedOsVersion() {
        return (osVersions.size() > 1);
    }

    public List<ServerVersionDTO> getOsVersions() {
        return osVersions;
    }

    public String getOsMainVersion() {
        return (osVersions.size() > 0) ? osVersions.get(0).getOsVersion() : "";
    }

    public Boolean getOsMainHasSP() {
        return (osVersions.size() > 0) ? osVersions.get(0).osHasSPInfo() : false;
    }

    public String getOsMainSP() {
        return (osVersions.size() > 0) ? osVersions.get(0).getOsSP() : "";
    }

    public Boolean isWesSubscribed() {
        return wesSubscription.getWesSubscribed();
    }

    public Boolean isWesExpiryWarning() {
        // Warns at 28 days or fewer; 29 days already gives false.
        return (wesSubscription.getDaysToExpiry() < 29);
    }

    public Integer getWesExpiryInDays() {
        return wesSubscription.getDaysToExpiry();
    }

    public Boolean isAvaSubscribed() {
        return wesSubscription.getAvaSubscribed();
    }

    public Boolean isViaSubscribed() {
        return wesSubscription.getViaSubscribed();
    }

    public Boolean isLdapConfigured() {
        // A list with at least one entry counts as configured; ldapServers must have been loaded
        // by execute.
        return (ldapServers.size() > 0);
    }

    public Boolean isLdapError() {
        // Stops at the first server in error; an empty list returns false.
        Boolean rVal = false;
        for (LdapServerDTO dto : ldapServers) {
            if (dto.isInError()) {
                rVal = true;
                break;
            }
        }
        return rVal;
    }

    public List<LdapServerDTO> getLdapServers() {
        return ldapServers;
    }

    public Boolean isLogDbWarning() {

        // A zero threshold means no limit is set; returning here also keeps thresholdSize from
        // being zero in the division below.
        if (logDbStatus.getDbThreshold() == 0) {
            return Boolean.FALSE;
        }

        Long databaseSize = logDbStatus.getDbSize();
        // The threshold is scaled by 1000 to the unit of the database size, the same factor
        // getDbSize divides by for display.
        Long thresholdSize = 1000l * logDbStatus.getDbThreshold();
        // Integer percentage, truncated: threshold 5 gives 5000, so a size of 4100 gives 82 and
        // warns, while a size of 4049 gives 80 and does not, since the test is strictly above 80.
        Long percentageSize = (100 * databaseSize / thresholdSize);

        boolean eightyPercentExceeded = (percentageSize > 80);

        return eightyPercentExceeded;
    }

    public Boolean isLogDbError() {

        if (logDbStatus.getDbThreshold() == 0) {
            return Boolean.FALSE;
        }

        Long databaseSize = logDbStatus.getDbSize();
        Long thresholdSize = 1000l * logDbStatus.getDbThreshold();

        // Strictly greater: a size equal to threshold times 1000 is not an error here, though
        // isDbFull reports it as full.
        boolean maxExceeded = (databaseSize > thresholdSize);

        return maxExceeded;
    }

    public String getDbSize() {
        // Divides by 1000.0 so the result keeps a fraction, and the pattern prints one decimal
        // place; e.g. 4100 becomes 4.1 and 4000 becomes 4.0.
        Double dbSize = logDbStatus.getDbSize() / 1000.0;
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(dbSize);
    }

    public String getDbThreshold() {
        // Pattern 0 prints the threshold with no decimal places and no grouping separators.
        DecimalFormat df = new DecimalFormat("0");
        return df.format(logDbStatus.getDbThreshold());
    }

    public Boolean isThresholdConfigured() {
        return logDbStatus.getDbThreshold() != 0;
    }

    public Boolean isDbFull() {
        // Full at equality, unlike isLogDbError; with a zero threshold the limit is 0, so any
        // non-negative size counts as full.
        Long dbThreshold = 1000L * logDbStatus.getDbThreshold();
        return logDbStatus.getDbSize() >= dbThreshold;
    }

    public Boolean isDbAt80PctUsed() {
        Long dbThreshold = 1000L * logDbStatus.getDbThreshold();
        // Uses the scaled threshold as a divisor without a zero check, so it expects a configured,
        // nonzero threshold. At exactly 80 percent it returns true where isLogDbWarning returns
        // false; e.g. threshold 5 and size 4000.
        Long pctUsed = (logDbStatus.getDbSize() * 100) / dbThreshold;
        return pctUsed >= 80;
    }

    public Boolean isPemConfigured() {
        // A null status from the external systems service means PEM is not configured; isPemError
        // and getPemUrl dereference the status, so this check has to pass first.
        return pemStatus != null;
    }

    public Boolean isPemError() {
        return pemStatus.isInError();
    }

    public String getPemUrl() {
        return pemStatus.getServerUrl();
    }

    public Boolean isRcConfigured() {
        // Same null convention as isPemConfigured, applied to rcStatus.
        return rcStatus != null;
    }

    public Boolean isRcError() {
        return rcStatus.isInError();
    }

    public String getRcUrl() {
        return rcStatus.getServerUrl();
    }

    public Boolean isCluster() {
        // Counts servers after blank names are removed, so two entries of which one has a blank
        // name do not make a cluster.
        return (getServers().size() > 1);
    }

    /**
     * AVA counts as installed when any one of the servers is licensed for it.
     */
    public Boolean isAvaInstalled() {
        // Scans only the AVA list, which the map must contain or the loop fails on a null list; an
        // empty list gives false.
        Boolean returnVal = false;

        for (ThreatSeekerUpdatesDTO dto : threatSeekerUpdateStatus.get(DownloadType.AVA)) {
            if(dto.getLicensedFlag()) {
                returnVal = true;
                break;
            }
        }
        return returnVal;
    }

    public Boolean isDfpWarning() {
        // Each warning check passes one download type's list to isThreatSeekerUpdateWarning, so
        // each of those types needs an entry in the map.
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.ASA_DFP));
    }

    public Boolean isHeuristicsWarning() {
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.ASA_HEURISTICS));
    }

    public Boolean isLexiRulesWarning() {
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.ASA_LEXIRULES));
    }

    public Boolean isAvmsWarning() {
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.AVMS));
    }

    public Boolean isAvaWarning() {
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.AVA));
    }

    public Boolean isThreatDbWarning() {
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.URL_DATABASE));
    }

    public Boolean isThreatDbRtuWarning() {
        return isThreatSeekerUpdateWarning(threatSeekerUpdateStatus.get(DownloadType.URL_DATABASE_RTU));
    }

    /**
     * Per-server lists as loaded by execute; Map.get gives null for a type the map lacks.
     */
    public List<ThreatSeekerUpdatesDTO> getDfpStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.ASA_DFP);
    }

    public List<ThreatSeekerUpdatesDTO> getHeuristicsStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.ASA_HEURISTICS);
    }

    public List<ThreatSeekerUpdatesDTO> getLexiRulesStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.ASA_LEXIRULES);
    }

    public List<ThreatSeekerUpdatesDTO> getAvmsStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.AVMS);
    }

    public List<ThreatSeekerUpdatesDTO> getAvaStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.AVA);
    }

    public List<ThreatSeekerUpdatesDTO> getThreatDbStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.URL_DATABASE);
    }

    public List<ThreatSeekerUpdatesDTO> getThreatDbRtuStatus() {
        return threatSeekerUpdateStatus.get(DownloadType.URL_DATABASE_RTU);
    }

    /**
     * Each oldest-status getter reduces one type's list to its entry with the earliest
     * last-updated time.
     */
    public ThreatSeekerUpdatesDTO getOldestDfpStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.ASA_DFP));
    }

    public ThreatSeekerUpdatesDTO getOldestHeuristicsStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.ASA_HEURISTICS));
    }

    public ThreatSeekerUpdatesDTO getOldestLexiRulesStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.ASA_LEXIRULES));
    }

    public ThreatSeekerUpdatesDTO getOldestAvmsStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.AVMS));
    }

    public ThreatSeekerUpdatesDTO getOldestAvaStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.AVA));
    }

    public ThreatSeekerUpdatesDTO getOldestThreatDbStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.URL_DATABASE));
    }

    public ThreatSeekerUpdatesDTO getOldestThreatDbRtuStatus() {
        return getOldestThreatSeekerStatus(threatSeekerUpdateStatus.get(DownloadType.URL_DATABASE_RTU));
    }

    public Boolean isThreatSeekerUpdateWarning(List<ThreatSeekerUpdatesDTO> dtoList) {
        // Short-circuits at the first entry with the warning flag set; an empty list gives false.
        Boolean returnVal = false;
        for (ThreatSeekerUpdatesDTO dto : dtoList) {
            if (dto.getWarningFlag()) {
                returnVal = true;
                break;
            }
        }
        return returnVal;
    }

    public ThreatSeekerUpdatesDTO getOldestThreatSeekerStatus(List<ThreatSeekerUpdatesDTO> dtoList) {
        // Seeds with the first entry, then replaces it only when a later entry is strictly older,
        // so ties keep the earlier entry; e.g. times 100, 50, 50 return the second entry. An empty
        // list returns null.
        ThreatSeekerUpdatesDTO oldestVersion = null;
        Timestamp prevTS = null;
        for (ThreatSeekerUpdatesDTO dto : dtoList) {
            if(prevTS == null) {
                prevTS = dto.getLastUpdated();
                oldestVersion = dto;
            }
            else if(dto.getLastUpdated().getTime() < prevTS.getTime()) {
                prevTS = dto.getLastUpdated();
                oldestVersion = dto;
            }
        }
        return oldestVersion;
    }

    public Double getConORANGEflickerRate() {
        // Uses the DENIED count; the map must contain that key, since the value is unboxed without
        // a check.
        Double count = connectionActivityData.get(ConnectionState.DENIED).doubleValue();
        // Multiplier 1 leaves the count as is, so the result is the count minus one, capped at 9:
        // 0 gives -1, 5 gives 4 and 25 gives 9.
        Double numberOfFlickers = Math.ceil(1 * count) - 1;
        return (numberOfFlickers > 9)? 9.0 : numberOfFlickers;
    }

    public Double getConBLACKflickerRate() {
        // Same rule as the denied rate, applied to the ALLOWED count.
        Double count = connectionActivityData.get(ConnectionState.ALLOWED).doubleValue();
        Double numberOfFlickers = Math.ceil(1 * count) - 1;
        return (numberOfFlickers > 9)? 9.0 : numberOfFlickers;
    }

    public Double getInboundFilteringFlickerRate(ThreatGroup threatGroup) {
        // Groups absent from the map count as zero, which yields -1.
        Double count = 0.0;
        Double flickerRate = threatGroup.getFlickerRate();
        if (inboundFilteringActivityData.containsKey(threatGroup)) {
            count = inboundFilteringActivityData.get(threatGroup).doubleValue();
        }
        // Scales the count by the group's own flicker rate before rounding up: rate 0.5 and count
        // 3 give ceil(1.5) - 1 = 1, and any product above 10 is capped at 9.
        Double numberOfFlickers = Math.ceil(flickerRate * count) - 1;
        return (numberOfFlickers > 9)? 9.0 : numberOfFlickers;
    }

    public Double getOutboundFilteringFlickerRate(ThreatGroup threatGroup) {
        // Mirrors the inbound rate, reading the outbound activity map instead.
        Double count = 0.0;
        Double flickerRate = threatGroup.getFlickerRate();
        if (outboundFilteringActivityData.containsKey(threatGroup)) {
            count = outboundFilteringActivityData.get(threatGroup).doubleValue();
        }
        Double numberOfFlickers = Math.ceil(flickerRate * count) - 1;
        return (numberOfFlickers > 9)? 9.0 : numberOfFlickers;
    }

    /**
     * Logic for processing Dashboard customizations by user as cookies
     */
    private void processCookies() {
        // Fetches the servlet request from the XWork action context under its dispatcher key.
        ActionContext ac = ActionContext.getContext();
        HttpServletRequest request = (HttpServletRequest)
                ac.get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");

        // getCookies returns null when the request carries no cookies, in which case the defaults
        // stay in place.
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            // Unknown names are ignored. Each max-scale setter also rewrites the other two ranges
            // of its series, so the value applied last for a series decides the derived ones; e.g.
            // gConnFixedOneDay 600 followed by gConnFixedOneHour 10 leaves the day maximum at 120.
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals(COOKIE_VALUE_DISPLAYED)) {
                    setVDisplayed(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_GRAPH_TYPE)) {
                    setGType(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_GRAPH_DATE_LIST)) {
                    setGDateList(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_GRAPH_SERVER_LIST)) {
                    setGServerList(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_CONN_SCALE)) {
                    setScaleC(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_CONN_FIXED_ONE_HOUR)) {
                    setMaxScaleC_ONE_HOUR(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_CONN_FIXED_ONE_DAY)) {
                    setMaxScaleC_ONE_DAY(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_CONN_FIXED_ONE_MONTH)) {
                    setMaxScaleC_ONE_MONTH(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_INBOUND_SCALE)) {
                    setScaleF(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_INBOUND_FIXED_ONE_HOUR)) {
                    setMaxScaleF_ONE_HOUR(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_INBOUND_FIXED_ONE_DAY)) {
                    setMaxScaleF_ONE_DAY(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_INBOUND_FIXED_ONE_MONTH)) {
                    setMaxScaleF_ONE_MONTH(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_OUTBOUND_SCALE)) {
                    setScaleO(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_OUTBOUND_FIXED_ONE_HOUR)) {
                    setMaxScaleO_ONE_HOUR(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_OUTBOUND_FIXED_ONE_DAY)) {
                    setMaxScaleO_ONE_DAY(cookie.getValue());
                } else if (cookie.getName().equals(COOKIE_OUTBOUND_FIXED_ONE_MONTH)) {
                    setMaxScaleO_ONE_MONTH(cookie.getValue());
                }
            }
        }
    }

    /**
     * The scale mode setters store any string; only auto and fixed are recognised by the checks
     * above.
     */
    public String getScaleC() { return scaleC; }
    public void setScaleC(String scaleC) { this.scaleC = scaleC; }

    public String getScaleF() { return scaleF; }
    public void setScaleF(String scaleF) { this.scaleF = scaleF; }

    public String getScaleO() { return scaleO; }
    public void setScaleO(String scaleO) { this.scaleO = scaleO; }

    public String getMaxScaleC_ONE_HOUR() { return maxScaleC_ONE_HOUR; }
    /**
     * Parses the hour maximum, derives day as hour times 12 and month as day times 24; e.g. "50"
     * gives 600 and 14400. The raw string is stored only when parsing succeeds, so "abc" or " 50"
     * leaves all three values untouched.
     */
    public void setMaxScaleC_ONE_HOUR(String maxScaleC_ONE_HOUR)
            { try { Integer ohsInt = Integer.parseInt(maxScaleC_ONE_HOUR);
                Integer odsInt = ohsInt * 12;
                // A derived value is written only when positive: zero or negative input is still
                // stored as the hour value but leaves day and month as they were.
                if (odsInt > 0) maxScaleC_ONE_DAY = "" + odsInt;
                // int multiplication wraps without an exception: hour 10000000 gives day
                // 120000000, but the month product exceeds the int range, wraps negative and is
                // skipped by the check below.
                Integer omsInt = odsInt * 24;
                if (omsInt > 0) maxScaleC_ONE_MONTH = "" + omsInt;
                this.maxScaleC_ONE_HOUR = maxScaleC_ONE_HOUR; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleC_ONE_DAY() { return maxScaleC_ONE_DAY; }
    /**
     * Derives hour by integer division, dropping the fraction: "100" gives hour 8 and month 2400,
     * while "11" gives hour 0 and leaves the hour value as it was.
     */
    public void setMaxScaleC_ONE_DAY(String maxScaleC_ONE_DAY)
            { try { Integer odsInt = Integer.parseInt(maxScaleC_ONE_DAY);
                Integer ohsInt = odsInt / 12;
                if (ohsInt > 0) maxScaleC_ONE_HOUR = "" + ohsInt;
                Integer omsInt = odsInt * 24;
                if (omsInt > 0) maxScaleC_ONE_MONTH = "" + omsInt;
                this.maxScaleC_ONE_DAY = maxScaleC_ONE_DAY; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleC_ONE_MONTH() { return maxScaleC_ONE_MONTH; }
    /**
     * Derives day as month / 24 and hour as that day / 12, both truncating: "1000" gives day 41
     * and hour 3, while "200" gives day 8 and leaves the hour value unchanged.
     */
    public void setMaxScaleC_ONE_MONTH(String maxScaleC_ONE_MONTH)
            { try { Integer omsInt = Integer.parseInt(maxScaleC_ONE_MONTH);
                Integer odsInt = omsInt / 24;
                if (odsInt > 0) maxScaleC_ONE_DAY = "" + odsInt;
                Integer ohsInt = odsInt / 12;
                if (ohsInt > 0) maxScaleC_ONE_HOUR = "" + ohsInt;
                this.maxScaleC_ONE_MONTH = maxScaleC_ONE_MONTH; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleF_ONE_HOUR() { return maxScaleF_ONE_HOUR; }
    /**
     * The inbound (F) and outbound (O) setters repeat the connection rules exactly, each touching
     * only the three fields of its own series.
     */
    public void setMaxScaleF_ONE_HOUR(String maxScaleF_ONE_HOUR)
            { try { Integer ohsInt = Integer.parseInt(maxScaleF_ONE_HOUR);
                Integer odsInt = ohsInt * 12;
                if (odsInt > 0) maxScaleF_ONE_DAY = "" + odsInt;
                Integer omsInt = odsInt * 24;
                if (omsInt > 0) maxScaleF_ONE_MONTH = "" + omsInt;
                this.maxScaleF_ONE_HOUR = maxScaleF_ONE_HOUR; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleF_ONE_DAY() { return maxScaleF_ONE_DAY; }
    public void setMaxScaleF_ONE_DAY(String maxScaleF_ONE_DAY)
            { try { Integer odsInt = Integer.parseInt(maxScaleF_ONE_DAY);
                Integer ohsInt = odsInt / 12;
                if (ohsInt > 0) maxScaleF_ONE_HOUR = "" + ohsInt;
                Integer omsInt = odsInt * 24;
                if (omsInt > 0) maxScaleF_ONE_MONTH = "" + omsInt;
                this.maxScaleF_ONE_DAY = maxScaleF_ONE_DAY; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleF_ONE_MONTH() { return maxScaleF_ONE_MONTH; }
    public void setMaxScaleF_ONE_MONTH(String maxScaleF_ONE_MONTH)
            { try { Integer omsInt = Integer.parseInt(maxScaleF_ONE_MONTH);
                Integer odsInt = omsInt / 24;
                if (odsInt > 0) maxScaleF_ONE_DAY = "" + odsInt;
                Integer ohsInt = odsInt / 12;
                if (ohsInt > 0) maxScaleF_ONE_HOUR = "" + ohsInt;
                this.maxScaleF_ONE_MONTH = maxScaleF_ONE_MONTH; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleO_ONE_HOUR() { return maxScaleO_ONE_HOUR; }
    public void setMaxScaleO_ONE_HOUR(String maxScaleO_ONE_HOUR)
            { try { Integer ohsInt = Integer.parseInt(maxScaleO_ONE_HOUR);
                Integer odsInt = ohsInt * 12;
                if (odsInt > 0) maxScaleO_ONE_DAY = "" + odsInt;
                Integer omsInt = odsInt * 24;
                if (omsInt > 0) maxScaleO_ONE_MONTH = "" + omsInt;
                this.maxScaleO_ONE_HOUR = maxScaleO_ONE_HOUR; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleO_ONE_DAY() { return maxScaleO_ONE_DAY; }
    public void setMaxScaleO_ONE_DAY(String maxScaleO_ONE_DAY)
            { try { Integer odsInt = Integer.parseInt(maxScaleO_ONE_DAY);
                Integer ohsInt = odsInt / 12;
                if (ohsInt > 0) maxScaleO_ONE_HOUR = "" + ohsInt;
                Integer omsInt = odsInt * 24;
                if (omsInt > 0) maxScaleO_ONE_MONTH = "" + omsInt;
                this.maxScaleO_ONE_DAY = maxScaleO_ONE_DAY; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    public String getMaxScaleO_ONE_MONTH() { return maxScaleO_ONE_MONTH; }
    public void setMaxScaleO_ONE_MONTH(String maxScaleO_ONE_MONTH)
            { try { Integer omsInt = Integer.parseInt(maxScaleO_ONE_MONTH);
                Integer odsInt = omsInt / 24;
                if (odsInt > 0) maxScaleO_ONE_DAY = "" + odsInt;
                Integer ohsInt = odsInt / 12;
                if (ohsInt > 0) maxScaleO_ONE_HOUR = "" + ohsInt;
                this.maxScaleO_ONE_MONTH = maxScaleO_ONE_MONTH; } catch (ArithmeticException ae) {} catch (NumberFormatException nfe) {} }

    /**
     * Convert all dashboard preference properties into WesCookie beans
     */
    public List<WesCookie> createCookies() {

        // Builds one bean per preference in a fixed order under the names processCookies reads, so
        // the next request's prepare gets back every preference saved here.
        List<WesCookie> cookies = new ArrayList<WesCookie>();

        WesCookie cookie1 = new WesCookie();
        cookie1.setCookieName(COOKIE_VALUE_DISPLAYED);
        cookie1.setCookieValue(getVDisplayed());
        cookies.add(cookie1);

        WesCookie cookie2 = new WesCookie();
        cookie2.setCookieName(COOKIE_GRAPH_TYPE);
        cookie2.setCookieValue(getGType());
        cookies.add(cookie2);

        WesCookie cookie3 = new WesCookie();
        cookie3.setCookieName(COOKIE_GRAPH_DATE_LIST);
        cookie3.setCookieValue(getGDateList());
        cookies.add(cookie3);

        WesCookie cookie4 = new WesCookie();
        cookie4.setCookieName(COOKIE_GRAPH_SERVER_LIST);
        cookie4.setCookieValue(getGServerList());
        cookies.add(cookie4);

        WesCookie cookie5 = new WesCookie();
        cookie5.setCookieName(COOKIE_CONN_SCALE);
        cookie5.setCookieValue(getScaleC());
        cookies.add(cookie5);

        WesCookie cookie6 = new WesCookie();
        cookie6.setCookieName(COOKIE_CONN_FIXED_ONE_HOUR);
        // All three maxima of each series are written, even though reading any one of them
        // rewrites the other two of that series.
        cookie6.setCookieValue(getMaxScaleC_ONE_HOUR());
        cookies.add(cookie6);

        WesCookie cookie7 = new WesCookie();
        cookie7.setCookieName(COOKIE_CONN_FIXED_ONE_DAY);
        cookie7.setCookieValue(getMaxScaleC_ONE_DAY());
        cookies.add(cookie7);

        WesCookie cookie8 = new WesCookie();
        cookie8.setCookieName(COOKIE_CONN_FIXED_ONE_MONTH);
        cookie8.setCookieValue(getMaxScaleC_ONE_MONTH());
        cookies.add(cookie8);

        WesCookie cookie9 = new WesCookie();
        cookie9.setCookieName(COOKIE_INBOUND_SCALE);
        cookie9.setCookieValue(getScaleF());
        cookies.add(cookie9);

        WesCookie cookie10 = new WesCookie();
        cookie10.setCookieName(COOKIE_INBOUND_FIXED_ONE_HOUR);
        cookie10.setCookieValue(getMaxScaleF_ONE_HOUR());
        cookies.add(cookie10);

        WesCookie cookie11 = new WesCookie();
        cookie11.setCookieName(COOKIE_INBOUND_FIXED_ONE_DAY);
        cookie11.setCookieValue(getMaxScaleF_ONE_DAY());
        cookies.add(cookie11);

        WesCookie cookie12 = new WesCookie();
        cookie12.setCookieName(COOKIE_INBOUND_FIXED_ONE_MONTH);
        cookie12.setCookieValue(getMaxScaleF_ONE_MONTH());
        cookies.add(cookie12);

        WesCookie cookie13 = new WesCookie();
        cookie13.setCookieName(COOKIE_OUTBOUND_SCALE);
        cookie13.setCookieValue(getScaleO());
        cookies.add(cookie13);

        WesCookie cookie14 = new WesCookie();
        cookie14.setCookieName(COOKIE_OUTBOUND_FIXED_ONE_HOUR);
        cookie14.setCookieValue(getMaxScaleO_ONE_HOUR());
        cookies.add(cookie14);

        WesCookie cookie15 = new WesCookie();
        cookie15.setCookieName(COOKIE_OUTBOUND_FIXED_ONE_DAY);
        cookie15.setCookieValue(getMaxScaleO_ONE_DAY());
        cookies.add(cookie15);

        WesCookie cookie16 = new WesCookie();
        cookie16.setCookieName(COOKIE_OUTBOUND_FIXED_ONE_MONTH);
        cookie16.setCookieValue(getMaxScaleO_ONE_MONTH());
        cookies.add(cookie16);

        return cookies;
    }

    public void addCookies(List<WesCookie> cookies) {

        // A null list adds nothing, as does an empty one.
        if (cookies != null) {

            ActionContext ac = ActionContext.getContext();
            // The response is fetched from the action context by its dispatcher key, the same way
            // processCookies gets the request.
            HttpServletResponse response = (HttpServletResponse) ac
                    .get("com.opensymphony.xwork2.dispatcher.HttpServletResponse");

            for (WesCookie cookiebean : cookies) {
                Cookie cookie = new Cookie(cookiebean.getCookieName(),
                        cookiebean.getCookieValue());
                // Path / makes the browser send the cookie with requests anywhere on the site, not
                // only under this action's path.
                cookie.setPath("/");
                // Hard code to 10 years
                Integer maxAge = 60 * 60 * 24 * 365 * 10;
                // 60 * 60 * 24 * 365 * 10 = 315,360,000 seconds, well inside the int range, so the
                // product does not overflow.
                cookie.setMaxAge(maxAge);
                response.addCookie(cookie);
            }
        }
    }

    private void refreshSystemUsage() {
        // getValuePaneFromDate and the value pane count getters read this field.
        systemUsageData = valueDataService.getSystemUsageData();
    }

    private void refreshThreatSeekerTechnologyStatus() {
        // A state other than ENABLED_OK or ENABLED_ERROR makes both checks for that technology
        // false.
        reputationServiceStatus = valueDataService.getReputationServiceConfigurationState();
        asaAgentStatus = valueDataService.getASAConfigurationState();
        urlDbStatus = valueDataService.getUrlDbConfigurationState();
        complianceStatus = valueDataService.getComplianceConfigurationState();
        dssStatus = valueDataService.getDssConfigurationState();
    }

    private void refreshServerVersions() {
        wesVersions = versionPaneDataService.getWesVersions();
        osVersions = versionPaneDataService.getOsVersions();
        wesSubscription = versionPaneDataService.getServerSubscription();
    }

    private void refreshExternalSystemsStatus() {
        ldapServers = externalSystemsDataService.getLdapServers();
        logDbStatus = externalSystemsDataService.getLogDbStatus();
        pemStatus = externalSystemsDataService.getPemStatus();
        rcStatus = externalSystemsDataService.getRcStatus();
        threatSeekerUpdateStatus = externalSystemsDataService.getThreatSeekerUpdateStatus();
    }

    private void refreshActivityData() {
        // All three maps are scoped to gServerList, so the server saved in the preferences decides
        // which activity the flicker animation shows.
        connectionActivityData = activityDataService.getConnectionActivityData(getGServerList());
        inboundFilteringActivityData = activityDataService.getInboundFilteringActivityData(getGServerList());
        outboundFilteringActivityData = activityDataService.getOutboundFilteringActivityData(getGServerList());
    }

    /**
     * Each service field stays null until its setter runs, and the action methods and data getters
     * dereference it without a check.
     */
    public void setValueDataService(ValueDataService valueDataService) {
        this.valueDataService = valueDataService;
    }

    public void setIsolationQueueDataService(
            IsolationQueueDataService isolationQueueDataService) {
        this.isolationQueueDataService = isolationQueueDataService;
    }

    public void setChartDataService(ChartDataService chartDataService) {
        this.chartDataService = chartDataService;
    }

    public void setFolderDataService(FolderDataService folderDataService) {
        this.folderDataService = folderDataService;
    }

    public void setVersionPaneDataService(VersionPaneDataService versionPaneDataService) {
        this.versionPaneDataService = versionPaneDataService;
    }

    public void setExternalSystemsDataService(
            ExternalSystemsDataService externalSystemsDataService) {
        this.externalSystemsDataService = externalSystemsDataService;
    }

    public void setActivityDataService(ActivityDataService activityDataService) {
        this.activityDataService = activityDataService;
    }
}
