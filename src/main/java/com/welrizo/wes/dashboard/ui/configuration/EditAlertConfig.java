/*
 * Backs the alert configuration page. prepare() loads the stored AlertConfigDTO from
 * AlertConfigService, builds one input holder per queue, joins the notification addresses and
 * reads the current sound file names. The framework then fills the setters from the submitted
 * form, and save() copies the checkbox and threshold values back into that same DTO, persists it,
 * and stores each uploaded sound file that passes SoundFileJudge. uploadFileErrMsg is shared
 * state: checkUploadError and the format checks in save both write it, and when it is non-empty
 * save returns ERROR and isUploadFileSizeTooLarge reports true. deleteSoundFile removes one stored
 * sound, chosen by deleteLevel.
 */
package com.welrizo.wes.dashboard.ui.configuration;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.Validateable;
import com.welrizo.wes.dashboard.service.configuration.AlertConfigDTO;
import com.welrizo.wes.dashboard.service.configuration.AlertConfigQueueDTO;
import com.welrizo.wes.dashboard.service.configuration.AlertConfigService;
import com.welrizo.wes.dashboard.user.DashboardUser;
import com.welrizo.wes.ui.framework.AbstractUiAction;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class EditAlertConfig extends AbstractUiAction implements Preparable,
		Validateable {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(EditAlertConfig.class);
	/**
	 * Supplied through setAlertConfigService and used by prepare, save, deleteSoundFile and the
	 * Mp3 checks, so it must be set before any of them runs.
	 */
	private AlertConfigService alertConfigService;
	/**
	 * Loaded in prepare and changed in place by save, which then hands this same object back to
	 * the service.
	 */
	private AlertConfigDTO alertConfig;

	/**
	 * A checked HTML checkbox with no value attribute posts "on", so only this exact string counts
	 * as enabled.
	 */
	private static String CHECKBOX_ENABLED = "on";

	private String windowsEventLog = "";
	private String notifyToEmail = "";
	private String emailAddresses = "";

	private String emailError = "";
	private String displayError = "";
	private String errorSoundFileName = "";
	/**
	 * Each sound level has a File, FileName and ContentType trio, which the framework's upload
	 * handling fills by name. A null File means nothing was uploaded for that level.
	 */
	private File wavError;
	private String wavErrorFileName = "";
	private String wavErrorContentType = "";

	private String emailWarning = "";
	private String displayWarning = "";
	private String warningSoundFileName = "";
	private File wavWarning;
	private String wavWarningFileName = "";
	private String wavWarningContentType = "";
	
	private String playLevel = "";
	private String deleteLevel = "";


	private String emailInfo = "";
	private String displayInfo = "";
	private String infoSoundFileName = "";
	private File wavInfo;
	private String wavInfoFileName = "";
	private String wavInfoContentType = "";

	private String dbEnabled = "";
	private String dbSize = "";

	private String inFolderSize = "";
	private String outFolderPending = "";
	private String outFolderRetrying = "";
	private String queueIncrease = "";

	/**
	 * Keyed by the queue ID as a string. prepare fills it with one empty holder per queue, and
	 * save reads it back by the same keys.
	 */
	private Map<String, AlertConfigQueueInputParameter> queueMap;

	/**
	 * An empty string means no upload problem. Messages are appended to it, so it can hold several
	 * problems joined by " , ".
	 */
	private String uploadFileErrMsg = "";
	
	public String getUploadFileErrMsg() {
		return uploadFileErrMsg;
	}

	public void setUploadFileErrMsg(String uploadFileErrMsg) {
		this.uploadFileErrMsg = uploadFileErrMsg;
	}
	
	/**
	 * True for any non-empty message, which includes the format messages added in save as well as
	 * the size message.
	 */
	public boolean isUploadFileSizeTooLarge() {
		if ("".equals(uploadFileErrMsg)) {
			return false;
		} else {
			return true;
		}
	}

    @Override
    public void prepare() throws Exception {

    	// Everything below depends on this DTO, and save relies on this method having already run.
    	alertConfig = alertConfigService.getAlertConfig();

    	// build map of input parameters for dynamic queue config
    	queueMap = new HashMap<String, AlertConfigQueueInputParameter>();
    	for (AlertConfigQueueDTO queueConfig : alertConfig.getQueues()) {
    		// The string form of the ID is used as the key so that save can look the holder up the
    		// same way.
    		String queueID = "" +  queueConfig.getQueueID();
			AlertConfigQueueInputParameter queue = new AlertConfigQueueInputParameter();
			queueMap.put(queueID, queue);
    	}

    	// get notification addresses
    	List<String> addresses = alertConfigService.getAlertNotificationAddresses();

    	Iterator<String> addressIterator = addresses.iterator();

    	// store addresses in string buffer
    	StringBuffer addressList = new StringBuffer();
    	// The separator is added only between entries: ["a", "b", "c"] becomes "a; b; c", and an
    	// empty list gives "".
    	while (addressIterator.hasNext())
		{
    		addressList.append(addressIterator.next());

    		if (addressIterator.hasNext())
    		{
    			addressList.append("; ");
    		}
		}

    	// now write address list to string for use by UI
    	emailAddresses = addressList.toString();
        
        this.errorSoundFileName = alertConfigService.getErrorSoundFileName();
        this.warningSoundFileName = alertConfigService.getWarningSoundFileName();
        this.infoSoundFileName =  alertConfigService.getInfoSoundFileName();
        
        // The action errors are checked here so that a rejected oversized upload is turned into
        // the page's own message.
        checkUploadError();
    }
    private void checkUploadError(){
		Collection errors = this.getActionErrors();
		// Each action error is tested against the full rejection wording, and only a complete
		// match sets the message. If several errors match, the result is the same single message.
		if (!errors.isEmpty()) {
				Iterator errorIterator = errors.iterator();
				while (errorIterator.hasNext()) {
					String errMsg = (String) errorIterator.next();
					// filter the upload file error message
		    		Pattern p = Pattern.compile("^the request was rejected because its size (.*) exceeds the configured maximum (.*)$"); 
		    		Matcher m = p.matcher(errMsg);
		    		
		    		if (m.matches()){
			    		uploadFileErrMsg = "One of your uploaded file\\'s size is too large than 2M , please select another one";
		    		}
				
				}
		}
    }
    public String show() {
        return Action.SUCCESS;
    }

    /**
     * A file is accepted only if both its name suffix and the content type reported for its level
     * are in the allowed lists. "Error" and "Warning" select their own content types, and any
     * other alertType uses the info type.
     */
    boolean SoundFileJudge(String soundFilename, File soundFile, String alertType){
    	
    	String fileType;
    	if("Error".equals(alertType)){
    		fileType = getWavErrorContentType();
    	} else if ("Warning".equals(alertType)){
    		fileType = getWavWarningContentType();
    	} else {
    		fileType = getWavInfoContentType();
    	}
    	// The suffix is whatever follows the last dot, so "alarm.WAV" gives "WAV", which is
    	// accepted because the comparison ignores case. A name with no dot gives pos -1, so the
    	// whole name becomes the suffix: "beep" is rejected.
    	int pos = soundFilename.lastIndexOf(".");
    	String suffix = soundFilename.substring(pos+1);
    	logger.debug("Sound file suffix: " + suffix);
    	if(("mp3".equalsIgnoreCase(suffix))||
    			("wma".equalsIgnoreCase(suffix))||
    			("mpeg".equalsIgnoreCase(suffix))||
    			("rm".equalsIgnoreCase(suffix))||
    			("avi".equalsIgnoreCase(suffix))||
    			("wav".equalsIgnoreCase(suffix))) {
    		// Even with an allowed suffix, a content type outside these three returns false.
    		if(("audio/mpeg".equalsIgnoreCase(fileType))||
    				("audio/wav".equalsIgnoreCase(fileType)) ||
    				("application/octet-stream".equalsIgnoreCase(fileType))) {
    			logger.debug(" Sound file content type: [" + fileType + "]");
    			return true;
    		} else {
    			return false;
    		}
    	} else {
    		return false;
    	}
    }
    public String save() {
        	// assign values from web to dto
        	this.alertConfig.setEventLogEnabled(isEnabled(this.windowsEventLog));
        	this.alertConfig.setEmailEnabled(isEnabled(this.notifyToEmail));
        	this.alertConfig.setErrorEmailEnabled(isEnabled(this.emailError));
        	this.alertConfig.setErrorDashboardEnabled(isEnabled(this.displayError));
        	this.alertConfig.setWarningEmailEnabled(isEnabled(this.emailWarning));
        	this.alertConfig.setWarningDashboardEnabled(isEnabled(this.displayWarning));
        	this.alertConfig.setInfoEmailEnabled(isEnabled(this.emailInfo));
        	this.alertConfig.setInfoDashboardEnabled(isEnabled(this.displayInfo));
        	this.alertConfig.setDatabaseAlertEnabled(isEnabled(this.dbEnabled));
        	// An empty database size clears the threshold to null. The other four fields have no
        	// such case and must hold decimal integers, because new Integer throws
        	// NumberFormatException on "" or on any other text.
        	this.alertConfig.setDatabaseThreshold(dbSize.length() > 0 ? new Integer(this.dbSize) : null);
        	this.alertConfig.setInFolderThreshold(new Integer(this.inFolderSize));
        	this.alertConfig.setPendingThreshold(new Integer(this.outFolderPending));
        	this.alertConfig.setRetryingThreshold(new Integer(this.outFolderRetrying));
        	this.alertConfig.setQueueThreshold(new Integer(this.queueIncrease));

        	// Save enabled queues
        	for (AlertConfigQueueDTO queueConfig : this.alertConfig.getQueues()) {
        		
        		String queueID = "" +  queueConfig.getQueueID();
        		AlertConfigQueueInputParameter queue = this.queueMap.get(queueID);

        		// A queue that is missing from queueMap keeps its current setting, and only a
        		// warning is logged.
        		if (queue == null)
        		{
        			logger.warn("Could not find input parameters to update queue - " + queueConfig.getQueueName());            		
        			continue;
        		}

        		// A holder whose checkbox was not posted returns "", which means disabled.
        		queueConfig.setAlertEnabled(isEnabled(queue.getEnabled()));
        	}

        	// Save changes through the alert config service
        	this.alertConfigService.saveAlertConfig(this.alertConfig);

        	if(this.wavError!=null){
        		logger.warn("Uploaded audio type:" + this.getWavErrorContentType() + "File name:[" + this.getWavErrorFileName() + "]"); 
        		if (this.SoundFileJudge(this.getWavErrorFileName(), this.wavError, "Error")){
        			// Only the part of the name after the last path separator is passed to the
        			// service.
        			alertConfigService.saveErrorSoundFile(baseFileName(this.getWavErrorFileName()), this.getWavError());
        		} else {
        			uploadFileErrMsg = uploadFileErrMsg + "Error sound is not WAV/MP3 format";
        		}
        	}
        	if(this.wavWarning!=null){
        		if(this.SoundFileJudge(this.getWavWarningFileName(), this.wavWarning, "Warning")){
        			alertConfigService.saveWarningSoundFile(baseFileName(this.getWavWarningFileName()), this.wavWarning);
        		} else {
        			// A separator is added only when an earlier message exists. For example,
        			// rejecting both the warning and the info sound gives "Warning sound is not
        			// WAV/MP3 format , Information sound is not ...".
        			if (!"".equals(uploadFileErrMsg)) {
						uploadFileErrMsg = uploadFileErrMsg + " , ";
					}
        			uploadFileErrMsg = uploadFileErrMsg + "Warning sound is not WAV/MP3 format";
        		}
        	}
        	if(this.wavInfo!=null){
        		if (this.SoundFileJudge(this.getWavInfoFileName(), this.wavInfo, "Info")){
        			alertConfigService.saveInfoSoundFile(baseFileName(this.getWavInfoFileName()), this.wavInfo);
        		} else {
        			if (!"".equals(uploadFileErrMsg)) {
						uploadFileErrMsg = uploadFileErrMsg + " , ";
					}
        			uploadFileErrMsg = uploadFileErrMsg + "Information sound is not WAV/MP3 format , please select correct format.";
        		}
        	}

        	if (logger.isInfoEnabled())
        	{
    			// The session may hold no user under "USER", and the log line handles that case.
    			DashboardUser user = (DashboardUser)this.getSession().get("USER");
        		logger.info(user != null ?
        				"Alert configuration saved by - " + user.getUserName() + " (" + user.getEmailAddress() + ")" :
        					"Alert configuration saved by unknown user.");
        	}

        	// Any message, whether it came from prepare or from the format checks above, turns the
        	// result into ERROR.
        	if (!"".equals(uploadFileErrMsg)) {
    			return Action.ERROR;
    		} else {
    			return Action.SUCCESS;
    		}
    }

    public void validate() {
    }

    public String deleteSoundFile() {
        try {
        	// Matching ignores case. A level that matches none of the three deletes nothing and
        	// still returns SUCCESS. A null level throws inside the try, and the catch turns that
        	// into ERROR.
        	if(this.getDeleteLevel().equalsIgnoreCase("error")){
        		alertConfigService.deleteErrorSoundFile();
        	} else if(this.getDeleteLevel().equalsIgnoreCase("warning")){
        		alertConfigService.deleteWarningSoundFile();
        	} else if(this.getDeleteLevel().equalsIgnoreCase("info")){
        		alertConfigService.deleteInfoSoundFile();
        	}

	   		return Action.SUCCESS;

        } catch (Exception e) {
        	logger.warn("Error playing sound file: " + e.getMessage());

        	return Action.ERROR;
        }
     }

    public void setAlertConfigService(AlertConfigService value) {
        this.alertConfigService = value;
    }

    public void setWindowsEventLog(String value) {
    	this.windowsEventLog = value;
    }

    public void setNotifyToEmail(String value) {
    	this.notifyToEmail = value;
    }

    public void setEmailError(String value) {
    	this.emailError = value;
    }

    public void setDisplayError(String value) {
    	this.displayError = value;
    }

    public void setWavError(File value) {
    	this.wavError = value;
    }
    
    public void setWavErrorFileName(String fileName) {
    	this.wavErrorFileName = fileName;
    }
    
    public void setWavErrorContentType(String contentType) {
    	this.wavErrorContentType = contentType;
    }

    public void setEmailWarning(String value) {
    	this.emailWarning = value;
    }

    public void setDisplayWarning(String value) {
    	this.displayWarning = value;
    }

    public void setWavWarning(File value) {
    	this.wavWarning = value;
    }
    public void setWavWarningFileName(String fileName){
    	this.wavWarningFileName = fileName;
    }
    public void setWavWarningContentType(String contentType){
    	this.wavWarningContentType = contentType;
    }

    public void setEmailInfo(String value) {
    	this.emailInfo = value;
    }

    public void setDisplayInfo(String value) {
    	this.displayInfo = value;
    }

    public void setWavInfo(File value) {
    	this.wavInfo = value;
    }
    
    public void setWavInfoFileName(String fileName) {
    	this.wavInfoFileName = fileName;
    }
    
    public void setWavInfoContentType(String contentType) {
    	this.wavInfoContentType = contentType;
    }

    public void setDbEnabled(String value) {
    	this.dbEnabled = value;
    }

    public void setDbSize(String value) {
    	this.dbSize = value;
    }

    public void setInFolderSize(String value) {
    	this.inFolderSize = value;
    }

    public void setOutFolderPending(String value) {
    	this.outFolderPending = value;
    }

    public void setOutFolderRetrying(String value) {
    	this.outFolderRetrying = value;
    }

    public void setQueueIncrease(String value) {
    	this.queueIncrease = value;
    }

    public void setX(String value) {
    }

    public void setY(String value) {
    }

    public void setPlayLevel(String level){
    	this.playLevel = level;
    }
    
    public void setDeleteLevel(String level){
    	this.deleteLevel = level;
    }
    public AlertConfigDTO getAlertConfig() {
        return this.alertConfig;
    }

	public String getEmailAddresses() {
		return emailAddresses;
	}

	/**
	 * All three checks use the file names read in prepare, not the current state held by the
	 * service.
	 */
	public boolean isAnySoundAvailable()
	{
		return isErrorSoundAvailable() || isWarningSoundAvailable() || isInfoSoundAvailable();
	}

	public boolean isErrorSoundAvailable()
	{
		// A sound counts as present only when the service returned a name that is not null and not
		// empty.
		return errorSoundFileName != null && !errorSoundFileName.isEmpty();
	}

	public String getErrorSoundFileName()
	{
		return errorSoundFileName;
	}
	
	public boolean isWarningSoundAvailable()
	{
		return warningSoundFileName != null && !warningSoundFileName.isEmpty();
	}
	
	public String getWarningSoundFileName()
	{
		return warningSoundFileName;
	}
	
	public String getWavWarningFileName(){
		return this.wavWarningFileName;
	}
	
	public String getWavWarningContentType(){
		return this.wavWarningContentType;
	}
	public File getWavWarning(){
		return this.wavWarning;
	}
	public boolean isInfoSoundAvailable()
	{
		return infoSoundFileName != null && !infoSoundFileName.isEmpty();
	}
	
	public String getInfoSoundFileName()
	{
		return infoSoundFileName;
	}

	/**
	 * A null threshold is shown as an empty field, which save turns back into null.
	 */
	public String getDbThreshold() {
		return this.alertConfig.getDatabaseThreshold() != null ?
				this.alertConfig.getDatabaseThreshold().toString() : "";
	}

	public Map<String, AlertConfigQueueInputParameter> getQueueMap() {
		return queueMap;
	}
	
	public String getWavErrorFileName() {
		return wavErrorFileName;
	}
	
	public File getWavError() {
		return wavError;
	}

	public String getWavErrorContentType() {
		return wavErrorContentType;
	}
	public String getWavInfoFileName() {
		return wavInfoFileName;
	}
	public File getWavInfo() {
		return wavInfo;
	}
	public String getWavInfoContentType() {
		return wavInfoContentType;
	}
	public String getPlayLevel(){
		return this.playLevel;
	}
	
	public String getDeleteLevel(){
		return this.deleteLevel;
	}

	/**
	 * Each call asks the service again, so the result is not cached between calls.
	 */
	public boolean isInfoSoundFileMp3(){
		return this.alertConfigService.isInfoSoundFileMp3();
	}
    
	public boolean isWarnSoundFileMp3(){
		return this.alertConfigService.isWarnSoundFileMp3();
	}

    public boolean isErrorSoundFileMp3(){
    	return this.alertConfigService.isErrorSoundFileMp3();
    }
    
	private boolean isEnabled(String value) {
        // Putting the constant first means a null value simply gives false.
        return CHECKBOX_ENABLED.equals(value);
	}

	private static String baseFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		// Either separator is handled, so "C:\sounds\beep.wav" and "/tmp/beep.wav" both give
		// "beep.wav". A name with no separator gives pos -1 and is returned whole.
		int pos = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(pos + 1);
	}

}
