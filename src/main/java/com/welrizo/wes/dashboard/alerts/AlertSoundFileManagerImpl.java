/*
 * Keeps one alert sound each for error, warning and info levels: uploads are stored in a per-level
 * subfolder of a shared folder, then copied to a web folder under a fixed name such as error.wav
 * or error.mp3. Save, delete and startup all go through the same per-level helpers that build
 * paths, copy or remove the web copy and update the published name field. The three name fields
 * start empty and are filled only when a web copy succeeds, so Spring must call afterPropertiesSet
 * after construction to republish files that already exist in the shared folder.
 */
package com.welrizo.wes.dashboard.alerts;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

/**
 * Handles uploads and deletions of alert sound files, as well as copying them from the shared resource folder (alert
 * sound files uploaded) to the war folder (which can be accessed from the web site for alert sounding).
 * 
 */
public class AlertSoundFileManagerImpl implements AlertSoundFileManager, InitializingBean {

  private static Logger logger = Logger.getLogger(AlertSoundFileManagerImpl.class);
  /**
   * Root of the shared storage, holding the Error, Warning and Info subfolders that the
   * getXxxSoundFileFolder methods build from it.
   */
  private Resource soundFileFolderResource = null;
  /**
   * Folder that receives the published copies under their fixed web names.
   */
  private Resource soundFileFolderResourceWeb = null;
  /**
   * Web name of the published error sound, or "" when none is published; the isXxxSoundFileMp3
   * methods read these fields.
   */
  private String errorFileName = "";
  private String warningFileName = "";
  private String infoFileName = "";

  public AlertSoundFileManagerImpl(Resource soundFileFolderResource, Resource soundFileFolderResourceWeb) {
    this.soundFileFolderResource = soundFileFolderResource;
    this.soundFileFolderResourceWeb = soundFileFolderResourceWeb;
  }
  
  @Override
  public String getErrorSoundFileName() {
    return this.errorFileName;
  }

  @Override
  public File getErrorSoundFile() {
    // Returns the first match from listFiles, whose order is not specified, or null when the
    // subfolder is missing or has no matching files.
    File soundFiles[] = getFolderFiles(getErrorSoundFileFolder());
    if (soundFiles.length > 0) {
      return soundFiles[0];
    }
    
    return null;
  }

  @Override
  public void saveErrorSoundFile(String fileName, File soundFile) {
    try {
      // The name is checked before copying, so a name that resolves outside the Error subfolder
      // throws IOException; the catch below logs it and nothing is copied or published.
      File savedFile = resolveInFolder(getErrorSoundFileFolder(), fileName);
      FileUtils.copyFile(soundFile, savedFile);

      copyErrorFileToWebApp(savedFile);
    } catch (Exception e) {
      logger.warn("Error saving error sound file: " + e.getMessage(), e);
    }
  }

  @Override
  public boolean deleteErrorSoundFile() {
    // Ends true only if at least one file was found and every delete succeeded; with an empty
    // folder it stays false.
    Boolean bRetVal = false;
    
    File errorSoundFiles[] = getFolderFiles(getErrorSoundFileFolder());
    if (errorSoundFiles.length > 0) {
      bRetVal = true;
      for (int i = 0; i < errorSoundFiles.length; i++) {
        // delete() is evaluated before the flag, so each file is still attempted after an earlier
        // failure instead of being skipped by short-circuiting.
        bRetVal = errorSoundFiles[i].delete() && bRetVal;
      }
    }
    
    // Runs even when no stored file was found, so the web copy and the published name are cleared
    // in every case.
    deleteErrorFileFromWeb();
    
    return bRetVal;
  }
  
  @Override
  public String getWarningSoundFileName() {
    return this.warningFileName;
  }

  @Override
  public File getWarningSoundFile() {
    File soundFiles[] = getFolderFiles(getWarningSoundFileFolder());
    if (soundFiles.length > 0) {
      return soundFiles[0];
    }
    
    return null;
  }

  @Override
  public void saveWarningSoundFile(String fileName, File soundFile) {
    try {
      File savedFile = resolveInFolder(getWarningSoundFileFolder(), fileName);
      FileUtils.copyFile(soundFile, savedFile);

      copyWarningFileToWebApp(savedFile);
    } catch (Exception e) {
      logger.warn("Error saving warning sound file: " + e.getMessage(), e);
    }
  }

  @Override
  public boolean deleteWarningSoundFile() {
    Boolean bRetVal = false;
    
    File soundFiles[] = getFolderFiles(getWarningSoundFileFolder());
    if (soundFiles.length > 0) {
      bRetVal = true;
      for (int i = 0; i < soundFiles.length; i++) {
        bRetVal = soundFiles[i].delete() && bRetVal;
      }
    }
    
    deleteWarningFileFromWeb();
    
    return bRetVal;
  }
  
  @Override
  public String getInfoSoundFileName() {
    return this.infoFileName;
  }

  @Override
  public File getInfoSoundFile() {
    File soundFiles[] = getFolderFiles(getInfoSoundFileFolder());
    if (soundFiles.length > 0) {
      return soundFiles[0];
    }
    
    return null;
  }

  @Override
  public void saveInfoSoundFile(String fileName, File soundFile) {
    try {
      File savedFile = resolveInFolder(getInfoSoundFileFolder(), fileName);
      FileUtils.copyFile(soundFile, savedFile);

      copyInfoFileToWebApp(savedFile);
    } catch (Exception e) {
      logger.warn("Error saving info sound file: " + e.getMessage(), e);
    }
  }

  @Override
  public boolean deleteInfoSoundFile() {
    Boolean bRetVal = false;
    
    File soundFiles[] = getFolderFiles(getInfoSoundFileFolder());
    if (soundFiles.length > 0) {
      bRetVal = true;
      for (int i = 0; i < soundFiles.length; i++) {
        bRetVal = soundFiles[i].delete() && bRetVal;
      }
    }
    
    deleteInfoFileFromWeb();
    
    return bRetVal;
  }
  

  /**
   * Spring calls this after construction to republish stored files, because the name fields start
   * empty after a restart. All three copies share one try, so a failure on the error file also
   * skips the warning and info files.
   */
  public void afterPropertiesSet() throws Exception {
    try {
      File errorFile = getErrorSoundFile();
      if (errorFile != null) {
        copyErrorFileToWebApp(errorFile);
      }
      
      File warningFile = getWarningSoundFile();
      if (warningFile != null) {
        copyWarningFileToWebApp(warningFile);
      }
      
      File infoFile = getInfoSoundFile();
      if (infoFile != null) {
        copyInfoFileToWebApp(infoFile);
      }
    } catch (Exception e) {
      logger.warn("Error initialising sound files: " + e.getMessage(), e);
    }
  }
  
  private void copyErrorFileToWebApp(File errorFile) throws Exception {
    
    // Only a case-insensitive ".mp3" ending selects the mp3 name; for example "Alarm.MP3" becomes
    // error.mp3, while "beep.ogg" becomes error.wav.
    String fileName = errorFile.getName().toLowerCase(); 
    String webFileName = "error.wav";
    if (fileName.endsWith(".mp3")) {
      webFileName = "error.mp3";
    }
    
    copySoundFileToResources(errorFile, webFileName);
    
    // Set only after the copy returns, so a failed copy leaves the previous name in place.
    errorFileName = webFileName;
  }

  private void copyWarningFileToWebApp(File warningFile) throws Exception {
    
    String fileName = warningFile.getName().toLowerCase(); 
    String webFileName = "warning.wav";
    if (fileName.endsWith(".mp3")) {
      webFileName = "warning.mp3";
    }
    
    copySoundFileToResources(warningFile, webFileName);
    
    warningFileName = webFileName;
  }

  private void copyInfoFileToWebApp(File infoFile) throws Exception {
    
    String fileName = infoFile.getName().toLowerCase(); 
    String webFileName = "info.wav";
    if (fileName.endsWith(".mp3")) {
      webFileName = "info.mp3";
    }
    
    copySoundFileToResources(infoFile, webFileName);
    
    infoFileName = webFileName;
  }

  private void copySoundFileToResources(File soundFile, String fileName) throws Exception {
    String filePath = soundFileFolderResourceWeb.getFile().getAbsolutePath();
    File savedFile = new File(filePath + "/" + fileName);
    // FileUtils.copyFile overwrites an existing destination, so a new upload replaces the earlier
    // copy of the same extension.
    FileUtils.copyFile(soundFile, savedFile);
  }
 
  private void deleteErrorFileFromWeb() {
    // Both extensions are removed because the stored format may have been either one.
    deleteSoundFileFromResources("error.wav");
    deleteSoundFileFromResources("error.mp3");
    
    errorFileName = "";
  }

  private void deleteWarningFileFromWeb() {
    deleteSoundFileFromResources("warning.wav");
    deleteSoundFileFromResources("warning.mp3");
    
    warningFileName = "";
  }

  private void deleteInfoFileFromWeb() {
    deleteSoundFileFromResources("info.wav");
    deleteSoundFileFromResources("info.mp3");
    
    infoFileName = "";
  }

  private void deleteSoundFileFromResources(String fileName) {
    try {
      String filePath = soundFileFolderResourceWeb.getFile().getAbsolutePath();
      File deleteFile = new File(filePath + "/" + fileName);
      // The new File is never null, so only exists() decides; failures are logged per file and do
      // not stop the other deletion.
      if (deleteFile != null && deleteFile.exists()) {
        deleteFile.delete();
      }
    } catch (Exception e) {
      logger.warn("Error deleting sound file: " + e.getMessage(), e);
    }
  }
  
  /**
   * Both paths are made canonical so "..", "." and links are resolved before comparing. For
   * example "../x.wav" resolves to a file in the shared root, and "sub/x.wav" to one in a deeper
   * folder; in both cases the parent differs from the folder and IOException is thrown.
   */
  private File resolveInFolder(String folderPath, String fileName) throws IOException {
    File folder = new File(folderPath).getCanonicalFile();
    File file = new File(folder, fileName).getCanonicalFile();
    if (!folder.equals(file.getParentFile())) {
      throw new IOException("Invalid sound file name: " + fileName);
    }
    return file;
  }

  private File[] getFolderFiles(String folderPath) {
    File folder = new File(folderPath);
    File[] files = folder.listFiles(new AlertSoundFileFilter());
    
    // listFiles returns null when the folder does not exist or cannot be read, so callers always
    // get an array and can test its length.
    return files == null ? new File[0] : files;
  }
  
  private String getSoundFileFolder() {
    String soundFileFolder = "";
    
    try {
      // If the resource cannot be resolved to a file, a warning is logged and "" is returned, so
      // the level folders become "/Error/", "/Warning/" and "/Info/".
      soundFileFolder = soundFileFolderResource.getFile().getAbsolutePath();
    } catch (Exception e) {
      logger.warn("Could not get sound file location: " + e.getMessage(), e);
    }
    
    return soundFileFolder;
  }
  
  private String getErrorSoundFileFolder() {
    return getSoundFileFolder() + "/Error/";
  }
  
  private String getWarningSoundFileFolder() {
    return getSoundFileFolder() + "/Warning/";
  }
  
  private String getInfoSoundFileFolder() {
    return getSoundFileFolder() + "/Info/";
  }

  @Override
  public boolean isErrorSoundFileMp3()
  {
    // Reflects the name published by the last successful copy or delete in this instance, not a
    // fresh check of the folders.
    return this.errorFileName.endsWith(".mp3");
  }

  @Override
  public boolean isInfoSoundFileMp3()
  {
    return this.infoFileName.endsWith(".mp3");
  }

  @Override
  public boolean isWarnSoundFileMp3()
  {
    return this.warningFileName.endsWith(".mp3");
  }
}
