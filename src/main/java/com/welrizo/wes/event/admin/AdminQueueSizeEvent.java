/*
 * Event value listing queue name and size pairs reported by a server, on top of the common
 * BaseWesEvent fields; toString appends one " : name= size" part per queue, in list order, after
 * the server time.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.event.BaseWesEvent;
import com.welrizo.wes.utilities.data.QueueSize;
import com.welrizo.wes.utilities.date.WesSimpleDateFormat;

import java.util.ArrayList;
import java.util.List;

public class AdminQueueSizeEvent extends BaseWesEvent {

    /**
     * Starts as an empty list so toString works before setQueues is called; setQueues keeps the
     * passed reference, and a null list would make the loop in toString throw.
     */
    private List<QueueSize> queues = new ArrayList<QueueSize>(0);

    /**
     * @return the queues
     */
    public List<QueueSize> getQueues() {
        return queues;
    }

    /**
     * @param queues the queues to set
     */
    public void setQueues(List<QueueSize> queues) {
        this.queues = queues;
    }
    
    public String toString() {
        String tempString = "EventId " + super.getEventId() + " " + "- " + super.getEventName() + " " + ": "
        + "ReceivedTime= " + WesSimpleDateFormat.format(super.getReceived()) + " " + ": "
        + "Server= " + super.getServerName() + " " + ": "
        + "ServerTime= " + WesSimpleDateFormat.format(super.getServerTime());

        // Example: queues "a" with 3 and "b" with 0 give "... ServerTime= t : a= 3 : b= 0"; an
        // empty list adds nothing.
        for (QueueSize queue : getQueues()) {
            tempString += " : " + queue.getQueueName() + "= " + queue.getSize();
        }

        return tempString;
    }
}
