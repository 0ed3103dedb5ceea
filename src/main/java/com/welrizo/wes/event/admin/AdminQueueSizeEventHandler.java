/*
 * Reads a numbered list of queue sizes from a JMS map message, wraps it in an AdminQueueSizeEvent
 * with the header's server name and time, and passes it to ServerDataService.updateQueueSize.
 * Entries are paired by their suffix: "Queue1" with "Size1", "Queue2" with "Size2", and so on,
 * starting at 1. The service is called once per message with the whole list. Any failure is logged
 * and the message dropped.
 */
package com.welrizo.wes.event.admin;

import com.welrizo.wes.activemq.WesJmsMessageHeader;
import com.welrizo.wes.data.update.ServerDataService;
import com.welrizo.wes.event.WesEventHandler;
import com.welrizo.wes.event.WesEventType;
import com.welrizo.wes.utilities.data.QueueSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

public class AdminQueueSizeEventHandler implements WesEventHandler {
    private static Logger logger = Logger.getLogger(AdminQueueSizeEventHandler.class);

    /**
     * Key prefixes; the running queue number is appended with no separator, so key 2 is "Queue2"
     * and its size "Size2".
     */
    private static final String QUEUE_FN = "Queue";
    private static final String SIZE_FN = "Size";

    private ServerDataService serverDataService = null;

    public AdminQueueSizeEventHandler(ServerDataService serverDataService) {
        this.serverDataService = serverDataService;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {
        return WesEventType.ADMIN_QUEUE_SIZE_EVENT_ID;
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {
        return "Admin Queue Size Event";
    }

    /* (non-Javadoc)
     * @see com.welrizo.wes.event.WesEventHandler#processMessage(javax.jms.Message)
     */
    @Override
    public void processMessage(Message message) {
        try {
            // There are two hops to get to the map message, and either might fail
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            MapMessage mapMessage = (MapMessage)message;

            List<QueueSize> queues = new ArrayList<QueueSize>(0);
            
            // Numbering starts at 1, so an entry named "Queue0" is never read.
            int queueNumber = 1;
            boolean moreQueues = true;
            
            while (moreQueues) {
                // The loop ends at the first missing QueueN. Example: keys Queue1, Queue2 and
                // Queue4 give two queues, and Queue4 is never reached. With no Queue1 the list
                // stays empty and an event with no queues is still sent.
                if (mapMessage.itemExists(QUEUE_FN + queueNumber)) {
                    String queueName = mapMessage.getString(QUEUE_FN + queueNumber);
                    // The size is read without an itemExists check; any exception from getLong
                    // drops the whole message, not only this queue.
                    Long queueSize = mapMessage.getLong(SIZE_FN + queueNumber);
                    
                    QueueSize queue = new QueueSize(queueName, queueSize);
                    queues.add(queue);
                    queueNumber++;                    
                } else {
                    moreQueues = false;
                }
                
            }

            AdminQueueSizeEvent adminQueueSizeEvent = new AdminQueueSizeEvent();
            adminQueueSizeEvent.setEventId(this.getEventId());
            adminQueueSizeEvent.setEventName(this.getEventName());
            adminQueueSizeEvent.setReceived(Calendar.getInstance().getTimeInMillis());
            adminQueueSizeEvent.setServerName(msgHeader.getServer());
            adminQueueSizeEvent.setServerTime(msgHeader.getTime());

            adminQueueSizeEvent.setQueues(queues);

            // Called once after the loop, so the service sees all queues of one message together
            // or none of them.
            this.serverDataService.updateQueueSize(adminQueueSizeEvent);            
            
        } catch (Exception e) {
            //drop the message
            logger.warn("Couldn't process the incoming message: " + e.getMessage());
            logger.warn(message);
        }
    }
}
