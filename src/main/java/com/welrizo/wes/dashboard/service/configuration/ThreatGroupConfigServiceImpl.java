/*
 * Reads and saves inbound and outbound threat groups through the dashboard config manager. Reads
 * wrap each stored ThreatGroup in a ThreatGroupDTO, then reconcile the DTOs against the current
 * non-audit isolate queues from the WES config manager: names no longer in that list are dropped
 * from every group, and the queues left in no group are placed in the first group whose type is
 * OTHER. Saves pass each DTO to the config manager one at a time, logging and skipping any update
 * that throws.
 */
package com.welrizo.wes.dashboard.service.configuration;

import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.ThreatGroup;
import com.welrizo.wes.data.trend.EmailDisposition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ThreatGroupConfigServiceImpl implements ThreatGroupConfigService {
    
    // --------------------------------------------------------- Member Variables
    
    private static Logger logger = Logger.getLogger(ThreatGroupConfigServiceImpl.class);

    private DashboardConfigManager configManager;
    private WesConfigManager wesConfigManager;
   
    
    // ------------------------------------------------------------- Constructors
    
    public ThreatGroupConfigServiceImpl(DashboardConfigManager configManager, WesConfigManager wesConfigManager) {
        this.configManager = configManager;
        this.wesConfigManager = wesConfigManager;
    }

    
    public void setConfigManager(DashboardConfigManager configManager) {
        this.configManager = configManager;
    }
    
    public void setWesConfigManager(WesConfigManager wesConfigManager) {
        this.wesConfigManager = wesConfigManager;
    }
    
    
    // --------------------------------------------------------------- Interface
    
    @Override
    public List<ThreatGroupDTO> getInboundThreatGroups() {
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieving inbound threat groups.");
        }
        // Only the disposition passed to the config manager differs between the inbound and
        // outbound reads; both go through the same reconciliation in getThreatGroupDTOs.
        List<ThreatGroup> threatGroups = configManager.getThreatGroups(EmailDisposition.INBOUND);
        List<ThreatGroupDTO> threatGroupDTOs = getThreatGroupDTOs(threatGroups);
        return threatGroupDTOs;
    }
    
    @Override
    public List<ThreatGroupDTO> getOutboundThreatGroups() {
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieving outbound threat groups.");
        }
        List<ThreatGroup> threatGroups = configManager.getThreatGroups(EmailDisposition.OUTBOUND);
        List<ThreatGroupDTO> threatGroupDTOs = getThreatGroupDTOs(threatGroups);
        return threatGroupDTOs;
    }
    
    @Override
    public void saveInboundThreatGroups(List<ThreatGroupDTO> threatGroups) {
        if (logger.isDebugEnabled()) {
            logger.debug("Saving inbound threat groups.");
        }
        // Each group is updated by its own call; the inbound and outbound saves differ only in
        // their log text.
        for (ThreatGroupDTO threatGroup : threatGroups) {
            if (logger.isDebugEnabled()) {
                logger.debug("Updating inbound threat group - "+threatGroup.toString());
            }
            try {
                configManager.updateThreatGroup(threatGroup);
                if (logger.isDebugEnabled()) {
                    logger.debug("Updated inbound threat group - "+threatGroup.toString());    
                }
            } catch (Exception e) {
                // An exception from one update is logged as a warning and the loop moves on, so
                // later groups are still saved and the caller receives no error.
                logger.warn("Error updating inbound threat group - "+threatGroup.toString(), e);
            }
        }
    }
    
    @Override
    public void saveOutboundThreatGroups(List<ThreatGroupDTO> threatGroups) {
        if (logger.isDebugEnabled()) {
            logger.debug("Saving outbound threat groups.");
        }
        for (ThreatGroupDTO threatGroup : threatGroups) {
            if (logger.isDebugEnabled()) {
                logger.debug("Updating outbound threat group - "+threatGroup.toString());
            }
            try {
                configManager.updateThreatGroup(threatGroup);
                if (logger.isDebugEnabled()) {
                    logger.debug("Updated outbound threat group - "+threatGroup.toString());    
                }
            } catch (Exception e) {
                logger.warn("Error updating outbound threat group - "+threatGroup.toString(), e);
            }
        }
    }

    
    // -------------------------------------------------------------- Helpers
    
    public List<ThreatGroupDTO> getThreatGroupDTOs(List<ThreatGroup> threatGroups) {
        // Builds one DTO per stored group in the same order, then fixes up their queue lists; an
        // empty input gives an empty list, and the isolate queues are read once and shared by both
        // fix-up steps.
        List<ThreatGroupDTO> threatGroupDTOs = new ArrayList<ThreatGroupDTO>(0);
        
        for (ThreatGroup threatGroup : threatGroups) {
            if (logger.isDebugEnabled()) {
                logger.debug("Creating DTO for threat group - "+
                        threatGroup.getName()+" ("+threatGroup.getDisplayColour().toString()+")");    
            }
            ThreatGroupDTO threatGroupDTO = new ThreatGroupDTO(threatGroup);
            threatGroupDTOs.add(threatGroupDTO);
        }
        
        List<String> isolateQueues = getIsolateQueues();
        // Pruning runs before assignment so every group's list holds only current isolate queue
        // names when the unassigned remainder is worked out.
        removeDeletedQueues(threatGroupDTOs, isolateQueues);        
        setOtherIsolatedQueues(threatGroupDTOs, isolateQueues);

        return threatGroupDTOs;
    }
    
    /**
     * Returns a list of all non-audit isolate queues.
     * 
     * @return List<String>
     */
    private List<String> getIsolateQueues() {
        List<String> isolateQueues = wesConfigManager.getIsolateQueueNames();
        List<String> auditQueues = wesConfigManager.getAuditQueueNames();
        // removeAll changes the list returned by getIsolateQueueNames in place, removing every
        // audit queue name from it.
        isolateQueues.removeAll(auditQueues);
        if (logger.isDebugEnabled()) {
            logger.debug("Non-audit isolate queues - "+isolateQueues);
        }
        return isolateQueues;
    }
    
    /**
     * Removes queues from the threat groups that are not in the list of isolate queues.
     */
    private void removeDeletedQueues(List<ThreatGroupDTO> threatGroups, List<String> isolateQueues) {
        for (ThreatGroupDTO threatGroup : threatGroups) {
            // retainAll keeps only names present in isolateQueues and returns true only if
            // something was removed; a group holding [Q1, Q9] against isolate queues [Q1, Q2]
            // becomes [Q1].
            boolean updated = threatGroup.getQueueNames().retainAll(isolateQueues);
            if (updated && logger.isDebugEnabled()) {
                logger.debug("Removed deleted queues from DTO - "+threatGroup.getName()+
                        " ("+threatGroup.getDisplayColour()+")");
            }
        }
    }

    /**
     * Assigns the isolate queues not configured in any threat group to the first OTHER threat group.
     */
    private void setOtherIsolatedQueues(List<ThreatGroupDTO> threatGroups, List<String> isolateQueues) {
        // Working on a copy leaves isolateQueues itself unchanged while configured names are
        // removed.
        List<String> nonConfigured = new ArrayList<String>(0);
        nonConfigured.addAll(isolateQueues);
        
        for (ThreatGroupDTO threatGroup : threatGroups) {
            // Every group's names, including any OTHER group's, are taken out of the remainder,
            // and non-empty lists are sorted along the way.
            if (threatGroup.getQueueNames().size() > 0) {
                threatGroup.sortQueueNames();
                nonConfigured.removeAll(threatGroup.getQueueNames());
            }
        }
        
        // Only the first OTHER group receives the remainder, and its list is replaced, not
        // extended. With isolate queues [Q1, Q2, Q3, Q4] and one group holding [Q3, Q1], the OTHER
        // group ends up with [Q2, Q4]. If no group is of type OTHER, the remainder is not assigned
        // anywhere.
        for (ThreatGroupDTO threatGroup : threatGroups) {
            if (threatGroup.isTypeOther()) {
                threatGroup.setQueueNames(nonConfigured);
                threatGroup.sortQueueNames();
                if (logger.isDebugEnabled()) {
                    logger.debug("Added non-configured queues to OTHER DTO - "+threatGroup.getName()+
                            " ("+threatGroup.getDisplayColour()+") "+nonConfigured.toString());
                }
                break;
            }    
        }
    }

}
