package com.welrizo.wes.dashboard.service.configuration;

import java.util.List;

/**
 * Inbound and outbound groups are read and saved separately. In ThreatGroupConfigServiceImpl each
 * group is updated on its own and failures are only logged.
 */
public interface ThreatGroupConfigService {

    /**
     * Returns a list of all inbound threat groups.
     *
     * @return List<ThreatGroupDTO>
     */
    public List<ThreatGroupDTO> getInboundThreatGroups();

    /**
     * Saves the threat groups included in the provided list.
     *
     * @param threatGroups  the threat groups to save
     */
    public void saveInboundThreatGroups(List<ThreatGroupDTO> threatGroups);

    /**
     * Returns a list of all outbound threat groups.
     *
     * @return List<ThreatGroupDTO>
     */
    public List<ThreatGroupDTO> getOutboundThreatGroups();

    /**
     * Saves the threat groups included in the provided list.
     *
     * @param threatGroups  the threat groups to save
     */
    public void saveOutboundThreatGroups(List<ThreatGroupDTO> threatGroups);

}
