package com.welrizo.wes.dashboard.service.alerts;

import com.welrizo.wes.utilities.exceptions.BaseUncheckedException;

/**
 * Exception that represents an aggregation problem
 * while creating the AlertDTO.
 */
public class AlertAggregationException extends BaseUncheckedException {

    /**
     * Creates an instance of AlertAggregationException specifying a complete message text.
     * @param message is the message text that verbosely describes the exception. This should NOT be a formatted
     *                string since the exception localization of this text is to be determined by external agents that
     *                act upon the error code.
     */
    public AlertAggregationException(String message) {

        super(message);

    } // end AlertAggregationException

    /**
     * The fixed code lets callers recognise aggregation failures without parsing the message,
     * which is passed through unformatted.
     */
    @Override
    public String getErrorCode() {
        return "ALERT_AGGREGATION";
    }


} // class end
