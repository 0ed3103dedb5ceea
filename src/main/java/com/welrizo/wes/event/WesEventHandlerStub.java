package com.welrizo.wes.event;

import com.welrizo.wes.activemq.WesJmsMessageHeader;

import java.util.Enumeration;

import javax.jms.MapMessage;
import javax.jms.Message;

import org.apache.log4j.Logger;

/**
 *  This class serves as a stub event handler that only logs the messages
 *  it receives.
 */

public class WesEventHandlerStub implements WesEventHandler {

    /** Get a logger object for this class. */
    private static Logger logger = Logger.getLogger(WesEventHandlerStub.class);

    /** See WesEventType class for acceptable values. */
    private Integer eventId = null;
    /** Provides a user friendly name for use in the log file. */
    private String eventName = null;

    /**
     * Constructor for the WesEventHandlerStub.
     */
    public WesEventHandlerStub() {
    }

    /**
     * Use this constructor to set the eventId and eventName.
     * 
     * @param eventId
     * @param eventName
     */
    public WesEventHandlerStub(final Integer eventId, final String eventName) {
        // The default constructor leaves both values null. A stub built that way is registered
        // under a null key in the factory map.
        this.eventId = eventId;
        this.eventName = eventName;
    }

    /**
     * Implements processMessage(); Performs all of the processing of the
     * message. The default behavior is to simply write the contents to a log
     * file.
     * 
     * @param message
     */
    @Override
    public void processMessage(final Message message) {

        try {

            // Building the header is inside the try, so a message whose header cannot be read is
            // logged as an exception rather than thrown to the caller.
            WesJmsMessageHeader msgHeader = new WesJmsMessageHeader(message);

            // Write the message header to the log file.
            logger.info(msgHeader.toString());

            // Non-map messages still have their header logged above. Only the per-field dump is
            // skipped.
            if (message instanceof MapMessage) {
                // Cast the message back to a MapMessage so we can iterate over the fields.
                MapMessage mapMessage = (MapMessage) message;
                // Simply iterate over the message fields and write them to the log file.
                Enumeration<String> mapEnum = mapMessage.getMapNames();
                // If any field throws while being read, the outer catch ends the loop, so the
                // fields after it are not logged.
                while (mapEnum.hasMoreElements()) {
                    String name = mapEnum.nextElement();
                    // MapMessage.getString converts each value to text. A value with no string
                    // form, such as a byte array, throws MessageFormatException here.
                    logger.debug("  Field= " + name + " Value= " + mapMessage.getString(name));
                }

            } else {
                logger.warn("Message wasn't a map message: " + message);
            }

        } catch (Exception e) {
            logger.warn("Exception parsing message: " + e.getMessage());
            // The whole message is logged through its toString so the failing input can still be
            // seen.
            logger.warn(message);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.wes.event.WesEventHandler#getEventId()
     */
    @Override
    public Integer getEventId() {

        return eventId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.wes.event.WesEventHandler#getEventName()
     */
    @Override
    public String getEventName() {

        return eventName;
    }

}
