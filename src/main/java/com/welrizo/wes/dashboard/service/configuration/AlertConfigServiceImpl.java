/*
 * Serves the dashboard's alert settings by delegating to its collaborators: the dashboard config
 * manager holds the alert configuration, the WES config manager supplies queue names, and the
 * sound file manager stores one sound file per level (ERROR, WARNING, INFO). Reads build an
 * AlertConfigDTO whose queue list is the isolate queues minus the audit queues, each flagged by
 * whether the stored configuration names it. Saving a sound file first deletes the current one for
 * that level and then stores the new one. Notification addresses come from the user manager; the
 * remaining methods forward to the managers and add debug logging.
 */
package com.welrizo.wes.dashboard.service.configuration;

import com.welrizo.wes.configuration.WesConfigManager;
import com.welrizo.wes.dashboard.alerts.AlertSoundFileManager;
import com.welrizo.wes.dashboard.configuration.DashboardConfigManager;
import com.welrizo.wes.dashboard.configuration.model.AlertConfig;
import com.welrizo.wes.dashboard.user.DashboardUserManager;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class AlertConfigServiceImpl implements AlertConfigService {

    
    // --------------------------------------------------------- Member Variables
    
    private static Logger logger = Logger.getLogger(AlertConfigServiceImpl.class);

    /**
     * The constructor supplies every collaborator, and the first three can also be replaced
     * through setters, so later calls use whichever instance was set last.
     */
    private DashboardConfigManager configManager;
    private WesConfigManager wesConfigManager;
    private AlertSoundFileManager soundFileManager;
    /**
     * Read only by getAlertNotificationAddresses; it is set by the constructor and has no setter.
     */
    private DashboardUserManager dashboardUserManager = null;
    
    
    // ------------------------------------------------------------- Constructors

    public AlertConfigServiceImpl(DashboardConfigManager configManager, WesConfigManager wesConfigManager, 
            AlertSoundFileManager soundFileManager, DashboardUserManager dashboardUserManager) {   
        this.configManager = configManager;
        this.wesConfigManager = wesConfigManager;
        this.soundFileManager = soundFileManager;
        this.dashboardUserManager = dashboardUserManager;
    }
    
    
    // ------------------------------------------------------------------ Setters

    public void setConfigManager(DashboardConfigManager configManager) {
        this.configManager = configManager;
    }

    public void setWesConfigManager(WesConfigManager wesConfigManager) {
        this.wesConfigManager = wesConfigManager;
    }

    public void setSoundFileManager(AlertSoundFileManager soundFileManager) {
        this.soundFileManager = soundFileManager;
    }

    
    // -------------------------------------------------------- Service Interface
    
    @Override
    public AlertConfigDTO getAlertConfig() {
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieving alert configuration.");
        }        
        // The stored alert configuration and the live queue names come from separate managers and
        // are combined in the DTO below.
        AlertConfig alertConfig = configManager.getAlertConfig();
        List<String> isolateQueues = wesConfigManager.getIsolateQueueNames();
        List<String> auditQueues = wesConfigManager.getAuditQueueNames();
        // removeAll changes isolateQueues in place, dropping every name that also appears in the
        // audit list; for example, isolate [A, B, C] with audit [B] leaves [A, C].
        isolateQueues.removeAll(auditQueues);
        if (logger.isDebugEnabled()) {
            logger.debug("Non-audit isolate queues - " + isolateQueues);
        }
        // The DTO constructor numbers the remaining queues from 1 in list order and marks a queue
        // enabled only if a queue of that name is among alertConfig's queues. With [A, C] and a
        // stored queue C, A gets ID 1 disabled and C gets ID 2 enabled. Stored queues that are no
        // longer non-audit isolate queues do not appear in the DTO.
        AlertConfigDTO alertConfigDTO = new AlertConfigDTO(alertConfig, isolateQueues);
        if (logger.isDebugEnabled()) {
            logger.debug("Created DTO for alert configuration with isolate queues - "+isolateQueues);
        }
        return alertConfigDTO;
    }

    @Override
    public void saveAlertConfig(AlertConfigDTO alertConfig) {
        if (logger.isDebugEnabled()) {
            logger.debug("Saving alert configuration.");
        }
        // The DTO is handed over as is; how its fields map back onto the stored configuration is
        // decided by the config manager.
        configManager.updateAlertConfig(alertConfig);
        if (logger.isDebugEnabled()) {
            logger.debug("Saved alert configuration.");
        }
    }

    @Override
    public List<String> getAlertNotificationAddresses() {
        // Addresses come from the user manager, not from the alert configuration.
        return dashboardUserManager.getAlertNotificationAddresses();
    }

    @Override
    public String getErrorSoundFileName() {
        // A null name means no ERROR sound is defined; it is returned unchanged, and the debug
        // line is written only for a non-null name.
        String soundFile = soundFileManager.getErrorSoundFileName();
        if (soundFile != null && logger.isDebugEnabled()) {
            logger.debug("Retrieved path to the ERROR sound file - "+soundFile);
        }
        return soundFile;
    }

    @Override
    public File getErrorSoundFile() {
        File soundFile = soundFileManager.getErrorSoundFile();
        if (soundFile != null && logger.isDebugEnabled()) {
            logger.debug("Retrieved the ERROR sound file - "+soundFile);
        }
        return soundFile;
    }

    @Override
    public void saveErrorSoundFile(String fileName, File soundFile) {
        if (logger.isDebugEnabled()) {
            // soundFile is dereferenced here when debug logging is on, so callers pass a non-null
            // file.
            logger.debug("Saving ERROR sound file - "+soundFile.getName());
        }
        // Delete the old file (if it exists)
        deleteErrorSoundFile();
        // The delete call just before this clears any existing ERROR file first, so the level ends
        // up with only the new file; that delete is attempted even when no file exists.
        soundFileManager.saveErrorSoundFile(fileName, soundFile);
        if (logger.isDebugEnabled()) {
            logger.debug("Saved ERROR sound file - "+soundFile.getName());
        }
    }

    @Override
    public void deleteErrorSoundFile() {
        // The manager's boolean result only decides whether a debug line is written; a false
        // result is not passed on to the caller.
        boolean deleted = soundFileManager.deleteErrorSoundFile();
        if (deleted && logger.isDebugEnabled()) {
            logger.debug("Deleted ERROR sound file.");
        }
    }

    
    @Override
    public String getWarningSoundFileName() {
        // Same pattern as the ERROR methods, applied to the WARNING level.
        String soundFile = soundFileManager.getWarningSoundFileName();
        if (soundFile != null && logger.isDebugEnabled()) {
            logger.debug("Retrieved path to the WARNING sound file - "+soundFile);
        }
        return soundFile;
    }

    @Override
    public File getWarningSoundFile() {
        File soundFile = soundFileManager.getWarningSoundFile();
        if (soundFile != null && logger.isDebugEnabled()) {
            logger.debug("Retrieved path to the WARNING sound file - "+soundFile);
        }
        return soundFile;
    }

    @Override
    public void saveWarningSoundFile(String fileName, File soundFile) {
        if (logger.isDebugEnabled()) {
            logger.debug("Saving WARNING sound file - "+soundFile.getName());
        }
        // Delete the old file (if it exists)
        deleteWarningSoundFile();
        // As with ERROR, the preceding delete removes the old WARNING file before this save.
        soundFileManager.saveWarningSoundFile(fileName, soundFile);
        if (logger.isDebugEnabled()) {
            logger.debug("Saved WARNING sound file - "+soundFile.getName());
        }
    }

    @Override
    public void deleteWarningSoundFile() {
        boolean deleted = soundFileManager.deleteWarningSoundFile();
        if (deleted && logger.isDebugEnabled()) {
            logger.debug("Deleted WARNING sound file.");
        }
    }


    @Override
    public String getInfoSoundFileName() {
        // Same pattern as the ERROR methods, applied to the INFO level.
        String soundFile = soundFileManager.getInfoSoundFileName();
        if (soundFile != null && logger.isDebugEnabled()) {
            logger.debug("Retrieved path to the INFO sound file - "+soundFile);
        }
        return soundFile;
    }

    @Override
    public File getInfoSoundFile() {
        File soundFile = soundFileManager.getInfoSoundFile();
        if (soundFile != null && logger.isDebugEnabled()) {
            logger.debug("Retrieved path to the INFO sound file - "+soundFile);
        }
        return soundFile;
    }

    @Override
    public void saveInfoSoundFile(String fileName, File soundFile) {
        if (logger.isDebugEnabled()) {
            logger.debug("Saving INFO sound file - "+soundFile.getName());
        }
        // Delete the old file (if it exists)
        deleteInfoSoundFile();
        // As with ERROR, the preceding delete removes the old INFO file before this save.
        soundFileManager.saveInfoSoundFile(fileName, soundFile);
        if (logger.isDebugEnabled()) {
            logger.debug("Saved INFO sound file - "+soundFile.getName());
        }
    }

    @Override
    public void deleteInfoSoundFile() {
        boolean deleted = soundFileManager.deleteInfoSoundFile();
        if (deleted && logger.isDebugEnabled()) {
            logger.debug("Deleted INFO sound file.");
        }
    }


    @Override
    public boolean isErrorSoundFileMp3() {
        // The three MP3 checks forward straight to the sound file manager without logging.
        return soundFileManager.isErrorSoundFileMp3();
    }


    @Override
    public boolean isInfoSoundFileMp3() {
        return soundFileManager.isInfoSoundFileMp3();
    }


    @Override
    public boolean isWarnSoundFileMp3() {
        return soundFileManager.isWarnSoundFileMp3();
    }
    
    
}
