/*
 * Declares per-server activity totals: connection counts by connection state, and inbound and
 * outbound filtering counts grouped by threat group.
 */
package com.welrizo.wes.dashboard.service.data.activity;

import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.data.trend.ConnectionState;

import java.util.Map;

public interface ActivityDataService {
    Map<ConnectionState, Long> getConnectionActivityData(String server);
    Map<ThreatGroup, Long> getInboundFilteringActivityData(String server);
    Map<ThreatGroup, Long> getOutboundFilteringActivityData(String server);
}
