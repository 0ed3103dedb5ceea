/*
 * Event value for a report of seven component version strings, held alongside the common
 * BaseWesEvent fields. toString lists them after the server time in a fixed order, AVA, AVMS, DFP,
 * Heuristics, LexiRules, URL, then URL RTU, each under a label equal to the map key
 * AdminThreatSeekerVersionEventHandler reads it from. Any unset value prints as "null".
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class AdminThreatSeekerVersionEvent extends BaseWesEvent {
    /**
     * All seven start null; the handler sets each one only after confirming its map entry exists,
     * so no value on a published event is null because of a missing entry.
     */
    private String avaVersion = null;
    private String avmsVersion = null;
    private String dfpVersion = null;
    private String heuristicsVersion = null;
    private String lexiRulesVersion = null;
    /**
     * urlVersion and urlRtuVersion are separate values, read from "URL Version" and "URL RTU
     * Version"; keep them apart when changing either getter or setter.
     */
    private String urlVersion = null;
    private String urlRtuVersion = null;

    /**
     * @return the avaVersion
     */
    public String getAvaVersion() {
        return avaVersion;
    }

    /**
     * @param avaVersion the avaVersion to set
     */
    public void setAvaVersion(String avaVersion) {
        this.avaVersion = avaVersion;
    }

    /**
     * @return the avmsVersion
     */
    public String getAvmsVersion() {
        return avmsVersion;
    }

    /**
     * @param avmsVersion the avmsVersion to set
     */
    public void setAvmsVersion(String avmsVersion) {
        this.avmsVersion = avmsVersion;
    }

    /**
     * @return the dfpVersion
     */
    public String getDfpVersion() {
        return dfpVersion;
    }

    /**
     * @param dfpVersion the dfpVersion to set
     */
    public void setDfpVersion(String dfpVersion) {
        this.dfpVersion = dfpVersion;
    }

    /**
     * @return the heuristicsVersion
     */
    public String getHeuristicsVersion() {
        return heuristicsVersion;
    }

    /**
     * @param heuristicsVersion the heuristicsVersion to set
     */
    public void setHeuristicsVersion(String heuristicsVersion) {
        this.heuristicsVersion = heuristicsVersion;
    }

    /**
     * @return the lexiRulesVersion
     */
    public String getLexiRulesVersion() {
        return lexiRulesVersion;
    }

    /**
     * @param lexiRulesVersion the lexiRulesVersion to set
     */
    public void setLexiRulesVersion(String lexiRulesVersion) {
        this.lexiRulesVersion = lexiRulesVersion;
    }

    /**
     * @return the urlVersion
     */
    public String getUrlVersion() {
        return urlVersion;
    }

    /**
     * @param urlVersion the urlVersion to set
     */
    public void setUrlVersion(String urlVersion) {
        this.urlVersion = urlVersion;
    }

    /**
     * @return the urlRtuVersion
     */
    public String getUrlRtuVersion() {
        return urlRtuVersion;
    }

    /**
     * @param urlRtuVersion the urlRtuVersion to set
     */
    public void setUrlRtuVersion(String urlRtuVersion) {
        this.urlRtuVersion = urlRtuVersion;
    }

    public String toString() {
        // Example ending: "... ServerTime= t : AVA Version= a : AVMS Version= b : DFP Version= c :
        // ... : URL RTU Version= g", with no separator after the last value; the print order
        // differs from the order the handler reads the keys.
        String tempString = "EventId " + super.getEventId() + " " + "- " + super.getEventName() + " " + ": "
                + "ReceivedTime= " + WesSimpleDateFormat.format(super.getReceived()) + " " + ": "
                + "Server= " + super.getServerName() + " " + ": "
                + "ServerTime= " + WesSimpleDateFormat.format(super.getServerTime()) + " " + ": "
                + "AVA Version= " + this.getAvaVersion() + " " + ": "
                + "AVMS Version= " + this.getAvmsVersion() + " " + ": "
                + "DFP Version= " + this.getDfpVersion() + " " + ": "
                + "Heuristics Version= " + this.getHeuristicsVersion() + " " + ": "
                + "LexiRules Version= " + this.getLexiRulesVersion() + " " + ": "
                + "URL Version= " + this.getUrlVersion() + " " + ": "
                + "URL RTU Version= " + this.getUrlRtuVersion() ;

        return tempString;
    }
}
