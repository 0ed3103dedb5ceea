/*
 * Kinds of scheduled task whose failures and successes are tracked per server.
 */
package com.welrizo.wes.server.status;

public enum SchedulerTaskType {
    ARCHIVE,
    PURGE,
    INDEX_MAINT,
    QUEUE_SYNC,
}
