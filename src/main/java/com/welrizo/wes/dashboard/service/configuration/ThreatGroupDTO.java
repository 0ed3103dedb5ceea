/*
 * Carries one threat group's settings as a serializable object: disposition, type, active flag,
 * name, display order, colour and flicker rate, with its queues held only by name. It is built
 * either from explicit values or from a ThreatGroup, whose queues are reduced to their names.
 * Every queue-name helper goes through getQueueNames, which replaces a null list with an empty one
 * before any use.
 */
package com.welrizo.wes.dashboard.service.configuration;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroupDisplayColour;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroupType;
import com.welrizo.wes.dashboard.model.Queue;
import com.welrizo.wes.data.trend.EmailDisposition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThreatGroupDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private EmailDisposition disposition;
    private ThreatGroupType type;
    private boolean active;
    private String name;
    private int displayOrder;
    private ThreatGroupDisplayColour displayColour;
    private double flickerRate;
    private List<String> queueNames;
    
    /**
     * Compares queue names ignoring case, so "alpha" sorts before "Beta"; a null name in the list
     * throws NullPointerException.
     */
    private static final Comparator<String> queueComparator = new Comparator<String>() {
    	public int compare(String queue1, String queue2) {
    		return queue1.compareToIgnoreCase(queue2);
    	}
    };

    public ThreatGroupDTO(EmailDisposition disposition, ThreatGroupType type, boolean active, String name,
            int displayOrder, ThreatGroupDisplayColour displayColour, double flickerRate, List<String> queueNames) {
        this.disposition = disposition;
        this.type = type;
        this.active = active;
        this.name = name;
        this.displayOrder = displayOrder;
        this.displayColour = displayColour;
        this.flickerRate = flickerRate;
        // Keeps the caller's list itself, so later add and remove calls change that list too; null
        // is accepted and replaced by getQueueNames.
        this.queueNames = queueNames;
    }

    public ThreatGroupDTO(ThreatGroup threatGroup) {
        disposition = threatGroup.getDisposition();
        type = threatGroup.getType();
        active = threatGroup.isActive();
        name = threatGroup.getName();
        displayOrder = threatGroup.getDisplayOrder();
        displayColour = threatGroup.getDisplayColour();
        flickerRate = threatGroup.getFlickerRate();
        // Names are added in the order getQueues yields them, and a queue with a null name adds a
        // null entry.
        queueNames = new ArrayList<String>(0);
        for(Queue queue : threatGroup.getQueues()) {
            queueNames.add(queue.getQueueName());
        }
    }

    public EmailDisposition getDisposition() {
        return disposition;
    }

    public void setDisposition(EmailDisposition disposition) {
        this.disposition = disposition;
    }

    public ThreatGroupType getType() {
        return type;
    }

    public void setType(ThreatGroupType type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public ThreatGroupDisplayColour getDisplayColour() {
        return displayColour;
    }

    public void setDisplayColour(ThreatGroupDisplayColour displayColour) {
        this.displayColour = displayColour;
    }

    public double getFlickerRate() {
        return flickerRate;
    }

    public void setFlickerRate(double flickerRate) {
        this.flickerRate = flickerRate;
    }

    public List<String> getQueueNames() {
        // Returns the live field rather than a copy, so callers' edits change this object.
        if (queueNames == null)
            queueNames = new ArrayList<String>(0);
        return queueNames;
    }

    public void setQueueNames(List<String> queueNames) {
        this.queueNames = queueNames;
    }
    
    public boolean isTypeOK() {
        return ( getType() == ThreatGroupType.OK );
    }
    
    public boolean isTypeOther() {
        return ( getType() == ThreatGroupType.OTHER );
    }

    public void addQueueName(String queueName) {
        getQueueNames().add(queueName);
    }

    public boolean removeQueueName(String queueName) {
        // Removes only the first equal entry, matched case-sensitively, unlike the sort; returns
        // false if the name is absent.
        return getQueueNames().remove(queueName);
    }

    public boolean containsQueueName(String queueName) {
        return getQueueNames().contains(queueName);
    }
    
    public void sortQueueNames() {
        // The getQueueNames call makes queueNames non-null before Collections.sort uses the field
        // directly; the sort is stable, so names differing only in case keep their order.
        if(getQueueNames().size() > 0)
    		Collections.sort(queueNames, queueComparator);
    }

    /**
     * Produces "[disposition, type, active, name, order, colour, rate, [names]]"; disposition,
     * type and displayColour must be non-null, while null name or queueNames print as "null".
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append("[");
        text.append(disposition.toString());
        text.append(", ");
        text.append(type.toString());
        text.append(", ");
        text.append(active);
        text.append(", ");
        text.append(name);
        text.append(", ");
        text.append(displayOrder);
        text.append(", ");
        text.append(displayColour.toString());
        text.append(", ");
        text.append(flickerRate);
        text.append(", ");
        text.append(queueNames);
        text.append("]");
        return text.toString();
    }

}
