/*
 * Declares one stored sound file for each of the error, warning and info severities, with calls to
 * read its name or file, save it under a name, delete it with a boolean result, and check whether
 * it is mp3.
 */
package com.welrizo.wes.dashboard.alerts;

import java.io.File;

public interface AlertSoundFileManager {
    
    public String getErrorSoundFileName();
    public File getErrorSoundFile();
    public void saveErrorSoundFile(final String name, final File file);
    public boolean deleteErrorSoundFile();
    public String getWarningSoundFileName();
    public File getWarningSoundFile();
    public void saveWarningSoundFile(final String name, final File file);
    public boolean deleteWarningSoundFile();
    public String getInfoSoundFileName();
    public File getInfoSoundFile();
    public void saveInfoSoundFile(final String name, final File file);
    public boolean deleteInfoSoundFile();
    public boolean isInfoSoundFileMp3();
    public boolean isWarnSoundFileMp3();
    public boolean isErrorSoundFileMp3();

}
