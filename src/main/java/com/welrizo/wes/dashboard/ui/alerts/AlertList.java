package com.welrizo.wes.dashboard.ui.alerts;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.Preparable;
import com.welrizo.wes.alerts.AlertLocaliser;
import com.welrizo.wes.dashboard.model.Server;
import com.welrizo.wes.dashboard.service.alerts.AlertDTO;
import com.welrizo.wes.dashboard.service.alerts.AlertService;
import com.welrizo.wes.dashboard.service.data.chart.ChartDataService;
import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.ui.framework.AbstractUiAction;
import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * UI Action class for handling the actions performed from the alerts list on the dashboard home page.
 */
public class AlertList extends AbstractUiAction implements Preparable {

    private static final long serialVersionUID = 1L;

    /** Standard Log4j logger. */
    private static Logger logger = Logger.getLogger(AlertList.class);

    /** Reference to an AlertService instance. */
    private AlertService alertService = null;

    /*
     * A list of the alerts to display in the alerts panel - some of these may not be service impacting yet but they
     * will appear so that action can be taken to prevent a future outage.
     */
    private List<AlertDTO> alerts = null;
    
    /* The current time and date - used for comparisons with the raised date and time of the alerts. */
    private Timestamp currentTime;

    /*
     * The maximum time allowed which is compared to the difference between the current time and the time that the alert
     * was created. If the difference between these two values is less than this then the alert will be considered to be
     * 'new'. The value is in milliseconds.
     */
    private static final long RECENT_ALERT_LIMIT = 20000l;

    // Keys for the cookie and for the map that this actions data is stored under.
    private static final String KEY_ALERTS = "Alerts";

    /**
     * A request cookie with this name overrides valueDisplayed, which otherwise keeps the default
     * "yes".
     */
    private static final String COOKIE_VALUE_DISPLAYED = "vDisplayed";

    private static final String VALUE_PANE_DISPLAYED = "yes";

    // Input fields.
    private String valueDisplayed = VALUE_PANE_DISPLAYED;

    private Integer alertID = null;

    private ChartDataService chartDataService = null;

    /**
     * Prepare for the execution of the alert list action.
     * 
     * @see com.opensymphony.xwork2.Preparable#prepare()
     */
    public void prepare() throws Exception {
        processCookies();

        // The time is taken once per request, so every isNew check compares against the same
        // instant.
        currentTime = WesTimestampHelper.getTimestamp();
    }

    /**
     * Retrieve all the current alerts ready for display.
     * 
     * @return the execution result.
     */
    public String show() {
        // Clearing first matters because the fresh list is stored only when it is non-empty.
        // Without it, a stale list from an earlier call could stay in the session.
        clearAlertsFromSession();
        filterEmptyServerNameAlerts(alertService.getDashboardAlerts());
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieved " + getAlerts().size() + " alerts.");
        }

        if (getAlerts().size() > 0) {
            // Put them into the session for subsequent user-driven calls to access.
            putAlertsInSession();
        }

        return SUCCESS;
    }

    /**
     * Filter and collects the alerts which contain the server names.
     * 
     * @param tmpAlerts
     */
    private void filterEmptyServerNameAlerts(List<AlertDTO> tmpAlerts){
        // A new action instance starts with a null list, so matching alerts are appended to a
        // fresh list.
        if (alerts == null) {
            alerts = new ArrayList<AlertDTO>(0);
        }
        DashboardUser user = getUserFromSession();
        String userName = (user != null)?user.getUserName():"Unknown";
        AlertDTO tmpAlert;
        for(int i=0,size=tmpAlerts.size();i<size;i++){
            tmpAlert = tmpAlerts.get(i);
            // Alerts with blank server names are acknowledged and then dismissed under the current
            // user's name, so showing the list changes their state and they are never displayed.
            if(! "".equals(tmpAlert.getServerNames().trim())){
                alerts.add(tmpAlert);
            }else{
                //if empty serverName, invoke the acknowledge and dismiss function.
                alertService.acknowledgeAlert(tmpAlert, userName);
                alertService.dismissAlert(tmpAlert, userName);
            }
        }
    }
    
    /**
     * Handles the acknowledgement of an alert.
     * 
     * @return the execution result.
     */
    public String acknowledge() {

        // This depends on a list stored by an earlier show. With none in the session, getAlerts
        // yields an empty list and the lookup returns null, giving ERROR.
        getAlertsFromSession();

        // Get the alert to acknowledge.
        AlertDTO alert = getAlert(getAlertID());

        if (alert == null) {
            logger.warn("Unable to retrieve alert to acknowledge with ID - " + getAlertID());
            return ERROR;
        }

        DashboardUser user = getUserFromSession();
        String userName = (user != null)?user.getUserName():"Unknown";
        alertService.acknowledgeAlert(alert, userName);

        if (logger.isInfoEnabled()) {
            logger
                    .info("Alert acknowledged by"
                            + ((user != null) ? " - " + user.getUserName() + " (" + user.getEmailAddress() + ")"
                                    : " unknown user."));
        }

        return SUCCESS;
    }

    /**
     * Handles the acknowledgement of all the current alerts.
     * 
     * @return the execution results.
     */
    public String acknowledgeAll() {

        getAlertsFromSession();

        DashboardUser user = getUserFromSession();
        String userName = (user != null)?user.getUserName():"Unknown";
        // With no session list this passes an empty list to the service.
        alertService.acknowledgeAlerts(getAlerts(), userName);

        if (logger.isInfoEnabled()) {
            logger.info("All alerts acknowledged by"
                    + ((user != null) ? " - " + user.getUserName() + " (" + user.getEmailAddress() + ")"
                            : " unknown user."));
        }

        return SUCCESS;
    }

    /**
     * Handles the dismissal of an individual alert.
     * 
     * @return the execution result.
     */
    public String dismiss() {

        getAlertsFromSession();

        // Get the alert to dismiss.
        AlertDTO alert = getAlert(getAlertID());

        if (alert == null) {
            logger.warn("Unable to retrieve alert to dismiss with ID - " + getAlertID());
            return ERROR;
        }

        DashboardUser user = getUserFromSession();
        String userName = (user != null)?user.getUserName():"Unknown";
        alertService.dismissAlert(alert, userName);

        if (logger.isInfoEnabled()) {
            logger.info("Alert dismissed by"
                    + ((user != null) ? " - " + user.getUserName() + " (" + user.getEmailAddress() + ")"
                            : " unknown user."));
        }

        return SUCCESS;
    }

    /**
     * Handles the dismissal of all the alerts in the list.
     * 
     * @return the execution result.
     */
    public String dismissAll() {

        getAlertsFromSession();

        DashboardUser user = getUserFromSession();
        String userName = (user != null)?user.getUserName():"Unknown";
        // With no session list this passes an empty list to the service.
        alertService.dismissAlerts(getAlerts(), userName);

        if (logger.isInfoEnabled()) {
            logger.info("All alerts dismissed by"
                    + ((user != null) ? " - " + user.getUserName() + " (" + user.getEmailAddress() + ")"
                            : " unknown user."));
        }

        return SUCCESS;
    }

    /**
     * @param alertService
     *            the alertService to set
     */
    public void setAlertService(AlertService alertService) {
        this.alertService = alertService;
    }

    /**
     * @return the alerts
     */
    public List<AlertDTO> getAlerts() {
        // The list is created lazily so callers never receive null.
        if (alerts == null) {
            alerts = new ArrayList<AlertDTO>(0);
        }
        return alerts;
    }

    /**
     * Get whether or not there are no alerts currently to display on the home page.
     * 
     * @return true if there are not alerts to deisplay
     */
    public boolean isNoAlerts() {
        return getAlerts().size() == 0;
    }

    /**
     * Get whether or not there has been at least one new error raised recently.
     * 
     * @return true if there has been a new error, false if not.
     */
    public boolean isNewError() {

        boolean newError = false;

        for (AlertDTO alert : getAlerts()) {
            if (alert.isSeverityError() && isNewAlert(alert)) {
                newError = true;
                break;
            }
        }

        return newError;
    }

    /**
     * Get whether or not there has been at least one new warning raised recently.
     * 
     * @return true if there has been a new warning, false if not.
     */
    public boolean isNewWarn() {

        boolean newWarn = false;

        for (AlertDTO alert : getAlerts()) {
            if (alert.isSeverityWarn() && isNewAlert(alert)) {
                newWarn = true;
                break;
            }
        }

        return newWarn;
    }

    /**
     * Get whether or not there has been at least one new informational alert raised recently.
     * 
     * @return true if there has been a new informational alert, false if not.
     */
    public boolean isNewInfo() {

        boolean newInfo = false;

        for (AlertDTO alert : getAlerts()) {
            if (alert.isSeverityInfo() && isNewAlert(alert)) {
                newInfo = true;
                break;
            }
        }

        return newInfo;
    }

    /**
     * Get the alert as text, suitable for display.
     * 
     * @param alert
     *            the alert to get the text for.
     */
    public String getAlertText(AlertDTO alert) {
        AlertLocaliser localiser = new AlertLocaliser(alert);
        return localiser.getAlertText();
    }

    /**
     * Get whether or not the long version of the date should be displayed, false if it should be shortened.
     * 
     * @return true if the long version of the date should be displayed.
     */
    public boolean isLongDate() {
        // Long dates are shown unless the value is exactly "yes". A cookie holding any other
        // value, such as "no", switches to long dates.
        return getValueDisplayed().equals(VALUE_PANE_DISPLAYED) ? false : true;
    }

    /**
     * @return the valueDisplayed
     */
    public String getValueDisplayed() {
        return valueDisplayed;
    }

    /**
     * @return the alertID
     */
    public Integer getAlertID() {
        return alertID;
    }

    /**
     * @param valueDisplayed
     *            the valueDisplayed to set
     */
    public void setValueDisplayed(String valueDisplayed) {
        this.valueDisplayed = valueDisplayed;
    }

    /**
     * @param alertID
     *            the alertID to set
     */
    public void setAlertID(Integer alertID) {
        this.alertID = alertID;
    }

    /** Get the information that is needed from the cookies. */
    private void processCookies() {

        ActionContext ac = ActionContext.getContext();
        HttpServletRequest request = (HttpServletRequest) ac.get("com.opensymphony.xwork2.dispatcher.HttpServletRequest");

        Cookie[] cookies = request.getCookies();

        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // If several cookies share this name, the last one read wins.
                if (cookie.getName().equals(COOKIE_VALUE_DISPLAYED)) {
                    setValueDisplayed(cookie.getValue());
                }
            }
        }
    }

    /** Get the alerts from the session so that this action can work against them. */
    @SuppressWarnings("unchecked")
    private void getAlertsFromSession() {
        try {
            if (getSession().containsKey(KEY_ALERTS)) {
                alerts = (List<AlertDTO>) getSession().get(KEY_ALERTS);
                if (logger.isDebugEnabled()) {
                    logger.debug("Loaded " + alerts.size() + " alerts from the session.");
                }
            }
        } catch (Exception e) {
            logger.warn("Error loading alerts from the session.", e);
        }
    }

    /** Put the alerts into the session so that they can be accessed on subsequent calls by the user. */
    private void putAlertsInSession() {
        try {
            // The action's own list is stored, and its size is logged from the field that
            // getAlerts has just set.
            getSession().put(KEY_ALERTS, getAlerts());
            if (logger.isDebugEnabled()) {
                logger.debug("Put " + alerts.size() + " alerts into the session.");
            }
        } catch (Exception e) {
            logger.warn("Error putting alerts into the session.", e);
        }
    }

    /** Clear the alerts from the session. */
    private void clearAlertsFromSession() {
        try {
            if (getSession().containsKey(KEY_ALERTS)) {
                getSession().remove(KEY_ALERTS);
                if (logger.isDebugEnabled()) {
                    logger.debug("Cleared alerts from the session.");
                }
            }
        } catch (Exception e) {
            logger.warn("Error clearing alerts from the session.", e);
        }
    }

    /** Get the DashboardUser from the session - if it was placed there. */
    private DashboardUser getUserFromSession() {

        DashboardUser user = null;
        try {
            // The user is stored under the literal key "USER". A missing entry yields null, and
            // callers then record "Unknown".
            if (getSession().containsKey("USER")) {
                user = (DashboardUser) getSession().get("USER");
                if (logger.isDebugEnabled()) {
                    logger.debug("Loaded user from the session - " + user.getUserName());
                }
            }
        } catch (Exception e) {
            logger.warn("Error loading user from the session.", e);
        }
        return user;
    }

    /** Get whether or not the alert is considered to be 'new'. */
    private boolean isNewAlert(AlertDTO alert) {
        // With a current time of 100000 ms, an alert created at 85000 differs by 15000, which is
        // under 20000, so it is new. One created at 80000 is not. A creation time after
        // currentTime gives a negative difference and counts as new.
        long currentMillis = currentTime.getTime();
        long alertMillis = alert.getCreated().getTime();
        return (currentMillis - alertMillis) < RECENT_ALERT_LIMIT;
    }

    /** Get a single alert from the list of alerts in the sesion. */
    private AlertDTO getAlert(Integer alertID) {
        AlertDTO matchingAlert = null;
        try {
            // The loop does not stop at the first match, so the last alert holding the ID is
            // returned.
            for (AlertDTO alert : getAlerts()) {
                if (alert.getAlertIDs().contains(alertID)) {
                    matchingAlert = alert;
                    if (logger.isDebugEnabled()) {
                        logger.debug("Found alert with ID - " + alertID);
                    }
                }
            }
        } catch (Exception e) {
            logger.warn("Error getting alert with ID - " + alertID, e);
        }
        return matchingAlert;
    }

    /**
     * Get whether or not the user in the session is an administrator.
     * 
     * @return Boolean
     */
    public Boolean isAdminUser() {
        Map session = getSession();
        DashboardUser user = (DashboardUser) session.get("USER");
        return user.isAdminUser();
    }

    public String getErrorSoundFileName() {
        return alertService.getErrorSoundFileName();
    }

    public String getWarningSoundFileName() {
        return alertService.getWarningSoundFileName();
    }

    public String getInfoSoundFileName() {
        return alertService.getInfoSoundFileName();
    }

    public boolean isInfoSoundAvailable() {

        String infoSoundFileName = getInfoSoundFileName();

        // A sound counts as available only when its file name is neither null nor empty.
        return (infoSoundFileName != null && !infoSoundFileName.isEmpty());
    }

    public boolean isInfoSoundFileMp3() {
        return alertService.isInfoSoundFileMp3();
    }

    public boolean isWarningSoundAvailable() {

        String warningSoundFileName = getWarningSoundFileName();
        return (warningSoundFileName != null && !warningSoundFileName.isEmpty());
    }

    public boolean isWarnSoundFileMp3() {
        return alertService.isWarnSoundFileMp3();
    }

    public boolean isErrorSoundAvailable() {

        String errorSoundFileName = getErrorSoundFileName();
        return (errorSoundFileName != null && !errorSoundFileName.isEmpty());
    }

    public boolean isErrorSoundFileMp3() {
        return alertService.isErrorSoundFileMp3();
    }

    public List<Server> getServers() {

        return chartDataService.getServers();
    }

    /**
     * @param chartDataService
     *            the chartDataService to set
     */
    public void setChartDataService(ChartDataService chartDataService) {
        this.chartDataService = chartDataService;
    }
}
