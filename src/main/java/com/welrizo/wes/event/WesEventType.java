package com.welrizo.wes.event;

/**
 * This class defines the event type identifiers and names.  Each event is
 * assigned a unique integer ID, grouped by service: 100's Receive, 200's
 * Rules, 300's Send, 400's Admin and 500's Scheduler.
 */
public class WesEventType {

    /*
     * The following constants represent Receive Service event type identifiers.
     * Used to 'lookup' WesEventHandlers.
     */
    /** Event ID 100 Receive Service Heartbeat */
    public static final Integer       RECEIVE_HEARTBEAT_EVENT_ID = 100;
    /** Event Name Receive Service Heartbeat */
    public static final String        RECEIVE_HEARTBEAT_EVENT_NAME = "Receive Service HeartBeat";
    /** Event ID 101 Receive Configuration Event */
    public static final Integer       RECEIVE_CONFIGURATION_EVENT_ID = 101;
    /** Event Name Receive Configuration Event */
    public static final String        RECEIVE_CONFIGURATION_EVENT_NAME = "Receive Configuration Event";
    /** Event ID 102 Receive Connection Count Event */
    public static final Integer       RECEIVE_CONNECTION_COUNT_EVENT_ID = 102;
    /** Event Name Receive Connection Count Event */
    public static final String        RECEIVE_CONNECTION_COUNT_EVENT_NAME = "Receive Connection Count Event";

    /*
     * The following constants represent Rules Service event type identifiers.
     * Used to 'lookup' WesEventHandlers.
     */
    /** Event ID 200 Rules Service Heartbeat */
    public static final Integer       RULES_HEARTBEAT_EVENT_ID = 200;
    /** Event Name Rules Service Heartbeat */
    public static final String        RULES_HEARTBEAT_EVENT_NAME = "Rules Service HeartBeat";
    /** Event ID 201 Rules InFolder Size Event */
    public static final Integer       RULES_INFOLDER_SIZE_EVENT_ID = 201;
    /** Event Name Rules InFolder Size Event */
    public static final String        RULES_INFOLDER_SIZE_EVENT_NAME = "Rules InFolder Size Event";
    /** Event ID 202 Rules Filtering Event */
    public static final Integer       RULES_FILTERING_EVENT_ID = 202;
    /** Event Name Rules Filtering Event */
    public static final String        RULES_FILTERING_EVENT_NAME = "Rules Filtering Event";
    /** Event ID 203 Rules Configuration Event */
    public static final Integer       RULES_CONFIGURATION_EVENT_ID = 203;
    /** Event Name Rules Configuration Event */
    public static final String        RULES_CONFIGURATION_EVENT_NAME = "Rules Configuration Event";

    /*
     * The following constants represent Send Service event type identifiers.
     * Used to 'lookup' WesEventHandlers.
     */
    /** Event ID 300 Send Service Heartbeat */
    public static final Integer       SEND_HEARTBEAT_EVENT_ID = 300;
    /** Event Name Send Service Heartbeat */
    public static final String        SEND_HEARTBEAT_EVENT_NAME = "Send Service HeartBeat";
    /** Event ID 301 Send Count Event */
    public static final Integer       SEND_COUNT_EVENT_ID = 301;
    /** Event Name Send Count Event */
    public static final String        SEND_COUNT_EVENT_NAME = "Send Count Event";

    /*
     * The following constants represent Admin Service event type identifiers.
     * Used to 'lookup' WesEventHandlers.
     */
    /** Event ID 400 Admin Service Heartbeat */
    public static final Integer       ADMIN_HEARTBEAT_EVENT_ID = 400;
    /** Event Name Admin Service Heartbeat */
    public static final String        ADMIN_HEARTBEAT_EVENT_NAME = "Admin Service HeartBeat";
    /** Event ID 401 Admin Server Version Event*/
    public static final Integer       ADMIN_SERVER_VERSION_EVENT_ID = 401;
    /** Event Name Admin Server Version Event */
    public static final String        ADMIN_SERVER_VERSION_EVENT_NAME = "Admin Server Version Event";
    /** Event ID 402 Admin ThreatSeeker Version Event*/
    public static final Integer       ADMIN_THREATSEEKER_VERSION_EVENT_ID = 402;
    /** Event Name Admin ThreatSeeker Version Event */
    public static final String        ADMIN_THREATSEEKER_VERSION_EVENT_NAME = "Admin ThreatSeeker Version Event";
    /** Event ID 403 Admin DataBase Size Event*/
    public static final Integer       ADMIN_DATABASE_SIZE_EVENT_ID = 403;
    /** Event Name Admin DataBase Size Event */
    public static final String        ADMIN_DATABASE_SIZE_EVENT_NAME = "Admin DataBase Size Event";
    /** Event ID 404 Admin Restart Service Event*/
    public static final Integer       ADMIN_RESTART_SERVICE_EVENT_ID = 404;
    /** Event Name Admin Restart Service Event */
    public static final String        ADMIN_RESTART_SERVICE_EVENT_NAME = "Admin Restart Service Event";
    /** Event ID 405 Admin Queue Size Event*/
    public static final Integer       ADMIN_QUEUE_SIZE_EVENT_ID = 405;
    /** Event Name Admin Queue Size Event */
    public static final String        ADMIN_QUEUE_SIZE_EVENT_NAME = "Admin Queue Size Event";
     
    /*
     * The following constants represent Scheduler Service event type identifiers.
     * Used to 'lookup' WesEventHandlers.
     */
    /** Event ID 500 Scheduler Service Heartbeat */
    public static final Integer       SCHEDULER_HEARTBEAT_EVENT_ID = 500;
    /** Event Name Scheduler Service Heartbeat */
    public static final String        SCHEDULER_HEARTBEAT_EVENT_NAME = "Scheduler Service HeartBeat";
    /** Event ID 501 Scheduler Task Failed Event*/
    public static final Integer       SCHEDULER_TASK_FAILED_EVENT_ID = 501;
    /** Event Name Scheduler Task Failed Event */
    public static final String        SCHEDULER_TASK_FAILED_EVENT_NAME = "Scheduler Task Failed Event";
    /** Event ID 502 Scheduler Subscription Check Event*/
    public static final Integer       SCHEDULER_SUBSCRIPTION_CHECK_EVENT_ID = 502;
    /** Event Name Scheduler Subscription Check Event */
    public static final String        SCHEDULER_SUBSCRIPTION_CHECK_EVENT_NAME = "Scheduler Subscription Check Event";
    /** Event ID 503 Scheduler ThreatSeeker Update Success Event*/
    public static final Integer       SCHEDULER_THREATSEEKER_UPDATE_SUCCESS_EVENT_ID = 503;
    /** Event Name Scheduler ThreatSeeker Update Success Event */
    public static final String        SCHEDULER_THREATSEEKER_UPDATE_SUCCESS_EVENT_NAME = "Scheduler ThreatSeeker Update Success Event";
    /** Event ID 504 Scheduler ThreatSeeker Update Failed Event*/
    public static final Integer       SCHEDULER_THREATSEEKER_UPDATE_FAILED_EVENT_ID = 504;
    /** Event Name Scheduler ThreatSeeker Update Failed Event */
    public static final String        SCHEDULER_THREATSEEKER_UPDATE_FAILED_EVENT_NAME = "Scheduler ThreatSeeker Update Failed Event";
    /** Event ID 505 Scheduler Task Succeeded Event*/
    public static final Integer       SCHEDULER_TASK_SUCCEEDED_EVENT_ID = 505;
    /** Event Name Scheduler Task Succeeded Event */
    public static final String        SCHEDULER_TASK_SUCCEEDED_EVENT_NAME = "Scheduler Task Succeeded Event";

}
