package com.welrizo.wes.dashboard.ui.configuration;

/**
 * Defines a queue moved between two threat groups in the UI.
 * 
 */
public class ThreatGroupQueueInputParameter
{
    // Display colour existing in string form of the target threat group.
    private String toColour;

    // Display colour existing in string form of the source threat group.
    private String fromColour;

    // Fixed position offset of the queue when in the UI queues lists.
    private Integer fromIndex;

    /**
     * Constructor.
     * 
     * @param toColour Display colour existing in string form of the target threat group.
     * @param fromColour Display colour existing in string form of the source threat group.
     * @param fromIndex Fixed position offset of the queue when in the UI queues lists.
     */
    public ThreatGroupQueueInputParameter(String toColour, String fromColour, int fromIndex)
    {
        this.toColour = toColour;
        this.fromColour = fromColour;
        // The int argument is boxed into the Integer field, so a value built here is never null.
        this.fromIndex = fromIndex;
    }

    /**
     * Returns the colour (string format) of the threat group that the queue has been moved to.
     * 
     * @return Colour (string format) of the threat group that a queue has been moved to.
     */
    public String getToColour()
    {
        return toColour;
    }

    /**
     * Sets the colour (string format) of the threat group that the queue has been moved to.
     * 
     * @param toColour Colour (string format) of the threat group that the queue has been moved to.
     */
    public void setToColour(String toColour)
    {
        this.toColour = toColour;
    }

    /**
     * Returns the colour (string format) of the threat group that the queue has been moved from
     * 
     * @return Colour (string format) of the threat group that a queue has been moved from
     */
    public String getFromColour()
    {
        return fromColour;
    }

    /**
     * Sets the colour (string format) of the threat group that the queue has been moved from
     * 
     * @param fromColour Colour (string format) of the threat group that the queue has been moved from.
     */
    public void setFromColour(String fromColour)
    {
        this.fromColour = fromColour;
    }

    /**
     * Returns the index of the queue in the current threat group that has been moved.
     * 
     * @return Index of the queue in the current threat group that has been moved.
     */
    public Integer getFromIndex()
    {
        // Callers compare this with < and >=, which unboxes it. A null set through setFromIndex
        // would throw there.
        return fromIndex;
    }

    /**
     * Sets the index of the queue in the current threat group that has been moved.
     * 
     * @param fromIndex Index of the queue in the current threat group that has been moved.
     */
    public void setFromIndex(Integer fromIndex)
    {
        this.fromIndex = fromIndex;
    }

    /**
     * Returns true if the two threat group display colours differs, otherwise false.
     * 
     * @return True if a queue has been moved between two distinct threat groups, otherwise false.
     */
    public boolean isQueueMoved()
    {
        // A null colour on either side counts as not moved. The comparison is case-sensitive, so
        // "Red" and "red" count as different groups.
        return ((toColour != null) && (fromColour != null) && (!fromColour.equals(toColour)));
    }

    @Override
    public String toString()
    {
        // For example, to "red", from "blue" and index 2 gives ['red','blue',2]. A null field
        // prints as null.
        StringBuffer text = new StringBuffer();

        text.append("['");
        text.append(toColour);
        text.append("','");
        text.append(fromColour);
        text.append("',");
        text.append(fromIndex);
        text.append("]");

        return text.toString();
    }
}
