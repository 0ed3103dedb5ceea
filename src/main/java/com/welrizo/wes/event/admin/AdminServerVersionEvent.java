/*
 * Event value for a server's version report: four strings for the WES version and patch and the OS
 * version and patch, held alongside the common BaseWesEvent fields. toString prints them after the
 * server time under the labels "WES Version", "WES Patch", "OS Version" and "OS Patch", with
 * "null" for any unset one.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

public class AdminServerVersionEvent extends BaseWesEvent {
    /**
     * AdminServerVersionEventHandler fills these from map keys with other names: wesPatch comes
     * from "WES Hot Fixes", osVersion from "Windows Version" and osPatch from "Windows Service
     * Pack", so the toString labels do not match the message keys.
     */
    private String wesVersion = null;
    private String wesPatch = null;
    private String osVersion = null;
    private String osPatch = null;

    /**
     * @return the wesVersion
     */
    public String getWesVersion() {
        return wesVersion;
    }

    /**
     * @param wesVersion the wesVersion to set
     */
    public void setWesVersion(String wesVersion) {
        this.wesVersion = wesVersion;
    }

    /**
     * @return the WesPatch
     */
    public String getWesPatch() {
        return wesPatch;
    }

    /**
     * @param wesPatch the WesPatch to set
     */
    public void setWesPatch(String wesPatch) {
        this.wesPatch = wesPatch;
    }

    /**
     * @return the osVersion
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * @param osVersion the osVersion to set
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @return the osPatch
     */
    public String getOsPatch() {
        return osPatch;
    }

    /**
     * @param osPatch the osPatch to set
     */
    public void setOsPatch(String osPatch) {
        this.osPatch = osPatch;
    }

    public String toString() {
        // Example ending: "... ServerTime= t : WES Version= v : WES Patch= p : OS Version= o : OS
        // Patch= s", with no separator after the last value.
        String tempString = "EventId " + super.getEventId() + " " + "- " + super.getEventName() + " " + ": "
                + "ReceivedTime= " + WesSimpleDateFormat.format(super.getReceived()) + " " + ": "
                + "Server= " + super.getServerName() + " " + ": "
                + "ServerTime= " + WesSimpleDateFormat.format(super.getServerTime()) + " " + ": "
                + "WES Version= " + this.getWesVersion() + " " + ": "
                + "WES Patch= " + this.getWesPatch() + " " + ": "
                + "OS Version= " + this.getOsVersion() + " " + ": "
                + "OS Patch= " + this.getOsPatch();

        return tempString;
    }
}
