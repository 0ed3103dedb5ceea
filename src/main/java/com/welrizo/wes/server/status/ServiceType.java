/*
 * Kinds of service whose heart beats are tracked per server.
 */
package com.welrizo.wes.server.status;

public enum ServiceType {
    RECEIVE,
    RULES,
    SEND,
    ADMIN,
    SCHEDULER,
}
