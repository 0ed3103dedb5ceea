package com.welrizo.wes.dashboard.alerts;

import java.io.File;
import java.io.FileFilter;

/**
 * This class is used to determine if a file is
 * an mp3 or wav file or not.
 * 
 */
public class AlertSoundFileFilter implements FileFilter {
    
    /**
     * {@inheritDoc}
     */
    public boolean accept(File pathname)
    {
        Boolean isValid = false;
        // Lowercasing lets ".MP3" and ".Wav" match. Only the name is checked, not the content, so
        // a directory named "x.mp3" is also accepted.
        String fileName = pathname.getAbsolutePath().toLowerCase();
        
        if(fileName.endsWith(".mp3"))
        {
            isValid = true;
        }
        
        if(fileName.endsWith(".wav"))
        {
            isValid = true;
        }
        
        return isValid;
    }
}
