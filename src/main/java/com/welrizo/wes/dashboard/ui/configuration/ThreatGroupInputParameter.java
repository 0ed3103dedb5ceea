package com.welrizo.wes.dashboard.ui.configuration;

/**
 * Editable fields relating to the configuration of an email threat group in the dashboard.
 * 
 */
public class ThreatGroupInputParameter
{
    // Flag indicating whether the threat group is 'active'.
    private String active;

    // User defined name for the threat group.
    private String name;

    // The rate that the threat group is 'flashing'.
    private String flicker;

    /**
     * Returns the active status of the threat group as sent by the UI, or an empty string if not set.
     * 
     * @return Active status of the threat group.
     */
    public String getActive()
    {
        // Null becomes "", so isEnabled in EditThreatGroups never receives null. An unset switch
        // therefore reads as off.
        if (active == null)
        {
            active = "";
        }

        return active;
    }

    /**
     * Sets whether the threat group is flagged as being 'enabled'.
     * 
     * @param active Active status of the threat group.
     */
    public void setActive(String active)
    {
        this.active = active;
    }

    /**
     * Returns the user defined name of the threat group.
     * 
     * @return User defined name of the threat group.
     */
    public String getName()
    {
        // An unset name is returned as "", and updateThreatGroups stores that on the group.
        if (name == null)
        {
            name = "";
        }

        return name;
    }

    /**
     * Sets the user defined name of the threat group.
     * 
     * @param name User defined name of the threat group.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the user defined threat group flicker rate.
     * 
     * @return User defined threat group flicker rate.
     */
    public String getFlicker()
    {
        // An unset rate becomes "", which fails to parse, and EditThreatGroups stores it as 0.
        if (flicker == null)
        {
            flicker = "";
        }

        return flicker;
    }

    /**
     * Set the user defined threat group flicker rate.
     * 
     * @param flicker User defined threat group flicker rate.
     */
    public void setFlicker(String flicker)
    {
        this.flicker = flicker;
    }
}
