/*
 * Carries one rules-service configuration snapshot: four pairs of flags. Three pairs report
 * whether the ASA, URL and compliance features are enabled or in error, and the fourth reports
 * whether DSS is enabled and configured. RulesConfigEventHandler sets every flag from the incoming
 * message before passing the event to the configuration service. toString lists the shared
 * BaseWesEvent fields followed by all eight flags in declaration order.
 */
package com.welrizo.wes.event.rules;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class RulesConfigEvent extends BaseWesEvent {

    /**
     * Each flag is a Boolean left null until set, so a partly filled event prints "null" rather
     * than false for any flag that was skipped.
     */
    private Boolean asaEnabled = null;
    private Boolean asaError = null;
    private Boolean urlEnabled = null;
    private Boolean urlError = null;
    private Boolean complianceEnabled = null;
    private Boolean complianceError = null;
    /**
     * Unlike the other three pairs, the DSS pair reports configured rather than error.
     */
    private Boolean dssEnabled = null;
    private Boolean dssConfigured = null;

    /**
     * The getters use the is prefix but return the boxed Boolean, so a caller unboxing into
     * boolean must handle null for a flag that was never set.
     */
    public Boolean isAsaEnabled() {
        return asaEnabled;
    }

    public void setAsaEnabled(Boolean asaEnabled) {
        this.asaEnabled = asaEnabled;
    }

    public Boolean isAsaError() {
        return asaError;
    }

    public void setAsaError(Boolean asaError) {
        this.asaError = asaError;
    }

    public Boolean isUrlEnabled() {
        return urlEnabled;
    }

    public void setUrlEnabled(Boolean urlEnabled) {
        this.urlEnabled = urlEnabled;
    }

    public Boolean isUrlError() {
        return urlError;
    }

    public void setUrlError(Boolean urlError) {
        this.urlError = urlError;
    }

    public Boolean isComplianceEnabled() {
        return complianceEnabled;
    }

    public void setComplianceEnabled(Boolean complianceEnabled) {
        this.complianceEnabled = complianceEnabled;
    }

    public Boolean isComplianceError() {
        return complianceError;
    }

    public void setComplianceError(Boolean complianceError) {
        this.complianceError = complianceError;
    }

    public Boolean isDssEnabled() {
        return dssEnabled;
    }

    public void setDssEnabled(Boolean dssEnabled) {
        this.dssEnabled = dssEnabled;
    }

    public Boolean isDssConfigured() {
        return dssConfigured;
    }

    public void setDssConfigured(Boolean dssConfigured) {
        this.dssConfigured = dssConfigured;
    }

    @Override
    public String toString() {

        // Each label reuses the text of the map field name read by RulesConfigEventHandler, such
        // as "ASA Enabled", followed by "= " and the value.
        return (new StringBuilder())
            .append("EventId ")
            .append(getEventId())
            .append(" - ")
            .append(getEventName())
            .append(" : ")
            .append("ReceivedTime= ").append(WesSimpleDateFormat.format(getReceived()))
            .append(" : ")
            .append("Server= ").append(getServerName())
            .append(" : ")
            .append("ServerTime= ").append(WesSimpleDateFormat.format(getServerTime()))
            .append(" : ")
            .append("ASA Enabled= ").append(isAsaEnabled())
            .append(" : ")
            .append("ASA Error= ").append(isAsaError())
            .append(" : ")
            .append("URL Enabled= ").append(isUrlEnabled())
            .append(" : ")
            .append("URL Error= ").append(isUrlError())
            .append(" : ")
            .append("Compliance Enabled= ").append(isComplianceEnabled())
            .append(" : ")
            .append("Compliance Error= ").append(isComplianceError())
            .append(" : ")
            .append("DSS Enabled= ").append(isDssEnabled())
            .append(" : ")
            .append("DSS Configured= ").append(isDssConfigured())
            .toString();
    }
}
