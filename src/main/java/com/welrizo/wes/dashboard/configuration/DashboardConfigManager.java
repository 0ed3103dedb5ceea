package com.welrizo.wes.dashboard.configuration;

import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.dashboard.service.configuration.AlertConfigDTO;
import com.welrizo.wes.dashboard.service.configuration.ThreatGroupDTO;
import com.welrizo.wes.data.trend.EmailDisposition;

import java.util.List;

/**
 * Interface for methods to configure Dashboard
 */
public interface DashboardConfigManager {

    /**
     * Returns a list of active or inactive ThreatGroups.
     *
     * @param emailDispo
     *            disposition
     * @return a list of ThreatGroups
     */
    List<ThreatGroup> getThreatGroups(final EmailDisposition emailDispo);

    /**
     * Returns a list of active ThreatGroups.
     *
     * @param emailDispo
     *            disposition
     * @return a list of active ThreatGroups
     */
    List<ThreatGroup> getActiveThreatGroups(final EmailDisposition emailDispo);

    /**
     * Update an existing threat group
     *
     * @param threatGroupDto
     */
    void updateThreatGroup(ThreatGroupDTO threatGroupDto);

    /**
     * Returns the dashboard's alert configuration.
     */
    AlertConfig getAlertConfig();

    /**
     * Updates the stored alert configuration using the values in the given transfer object.
     */
    void updateAlertConfig(AlertConfigDTO config);

}
