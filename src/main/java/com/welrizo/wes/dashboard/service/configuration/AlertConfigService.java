package com.welrizo.wes.dashboard.service.configuration;

import java.io.File;
import java.util.List;

/**
 * Alert settings and the ERROR, WARNING and INFO sound files. In AlertConfigServiceImpl,
 * getAlertConfig offers only isolate queues that are not also audit queues. Notification addresses
 * come from DashboardUserManager rather than the alert configuration. Each save...SoundFile call
 * deletes the existing file for that level before storing the new one. The file getters and the
 * three MP3 checks are answered by AlertSoundFileManager.
 */
public interface AlertConfigService {
    
    /**
     * Returns the current state of the alert configuration.
     * 
     * @return AlertConfigDTO
     */
    public AlertConfigDTO getAlertConfig();
    
    /**
     * Saves the provided alert configuration.
     * 
     * @param alertConfig   the alert configuration to save
     */
    public void saveAlertConfig(AlertConfigDTO alertConfig);
    
    /**
     * Returns the notification email addresses.
     * 
     * @return List<String>
     */
    public List<String> getAlertNotificationAddresses();
    
    /**
     * Returns the name of the ERROR sound file, or null if one is not defined.
     * 
     * @return String
     */
    public String getErrorSoundFileName();
    
    /**
     * Returns the ERROR sound file, or null if one is not defined.
     * 
     * @return File
     */
    public File getErrorSoundFile();
    
    /**
     * Saves the provided ERROR sound file.
     * 
     * @param fileName      the display name of the file
     * @param soundFile     the ERROR sound file
     */
    public void saveErrorSoundFile(String fileName, File soundFile);
    
    /**
     * Deletes the ERROR sound file.
     */
    public void deleteErrorSoundFile();
    
    
    /**
     * Returns the name of the WARNING sound file, or null if one is not defined.
     * 
     * @return String
     */
    public String getWarningSoundFileName();
    
    /**
     * Returns the WARNING sound file, or null if one is not defined.
     * 
     * @return File
     */
    public File getWarningSoundFile();
    
    /**
     * Saves the provided WARNING SOUND file.
     * 
     * @param fileName      the display name of the file
     * @param soundFile     the WARNING sound file
     */
    public void saveWarningSoundFile(String fileName, File soundFile);
    
    /**
     * Deletes the WARNING sound file.
     */
    public void deleteWarningSoundFile();
    
    
    /**
     * Returns the name of the INFO sound file, or null if one is not defined.
     * 
     * @return String
     */
    public String getInfoSoundFileName();
    
    /**
     * Returns the INFO sound file, or null if one is not defined.
     * 
     * @return File
     */
    public File getInfoSoundFile();
    
    /**
     * Saves the provided INFO sound file.
     * 
     * @param fileName      the display name of the file
     * @param soundFile     the INFO sound file
     */
    public void saveInfoSoundFile(String fileName, File soundFile);
    
    /**
     * Deletes the INFO sound file.
     */
    public void deleteInfoSoundFile();
    
    /**
     * returns true if the Error sound file is mp3
     * @return boolean
     */
    public boolean isErrorSoundFileMp3();
    
    /**
     * returns true if the Info sound file is mp3
     * @return boolean
     */
    public boolean isInfoSoundFileMp3();
    
    /**
     * returns true if the Warning sound file is mp3
     * @return boolean
     */
    public boolean isWarnSoundFileMp3();

}
