/*
 * Stand-in for the gateway's servers (services Receive, Rules, Send, Admin, Scheduler): sends one
 * event to the dashboard's broker queue as they do, a MapMessage with the header properties
 * EventId (int), Server (String) and Time (long, ms) and typed body entries.
 *
 *   GatewaySender <EventId> <Server> <Time: ms, or "now", or "now-<seconds>"> [<name>=<type>:<value> ...]
 *
 * where type is string, int, long or boolean, and names may hold spaces (quote the argument), e.g.
 *   GatewaySender 401 gw1 now "WES Version=string:7.1" "Windows Version=string:Server 2003"
 * The broker and queue come from the system properties wes.broker.url (tcp://localhost:61616) and
 * wes.queue (WES.QUEUE).
 */
package com.welrizo.wes.stubs;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

public final class GatewaySender {

    private GatewaySender() {
    }

    public static void main(String[] args) throws JMSException {
        if (args.length < 3) {
            System.err.println("usage: GatewaySender <EventId> <Server> <Time|now|now-<seconds>> [<name>=<type>:<value> ...]");
            System.exit(2);
        }
        String[] entries = new String[args.length - 3];
        System.arraycopy(args, 3, entries, 0, entries.length);
        send(System.getProperty("wes.broker.url", "tcp://localhost:61616"), System.getProperty("wes.queue", "WES.QUEUE"),
                Integer.parseInt(args[0]), args[1], time(args[2]), entries);
    }

    /**
     * Sends one event; each entry is "name=type:value".
     */
    public static void send(String brokerUrl, String queue, int eventId, String server, long time, String... entries)
            throws JMSException {
        Connection connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        try {
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MapMessage message = session.createMapMessage();
            message.setIntProperty("EventId", eventId);
            message.setStringProperty("Server", server);
            message.setLongProperty("Time", time);
            for (String entry : entries) {
                int equals = entry.indexOf('=');
                int colon = entry.indexOf(':', equals);
                if (equals < 1 || colon < 0) {
                    throw new IllegalArgumentException("Not name=type:value: " + entry);
                }
                String name = entry.substring(0, equals);
                String type = entry.substring(equals + 1, colon);
                String value = entry.substring(colon + 1);
                if (type.equals("string")) {
                    message.setString(name, value);
                } else if (type.equals("int")) {
                    message.setInt(name, Integer.parseInt(value));
                } else if (type.equals("long")) {
                    message.setLong(name, Long.parseLong(value));
                } else if (type.equals("boolean")) {
                    message.setBoolean(name, Boolean.parseBoolean(value));
                } else {
                    throw new IllegalArgumentException("Unknown type " + type + " in " + entry);
                }
            }
            MessageProducer producer = session.createProducer(session.createQueue(queue));
            producer.send(message);
        } finally {
            connection.close();
        }
    }

    private static long time(String text) {
        long now = System.currentTimeMillis();
        if (text.equals("now")) {
            return now;
        }
        if (text.startsWith("now-")) {
            return now - Long.parseLong(text.substring(4)) * 1000L;
        }
        return Long.parseLong(text);
    }
}
