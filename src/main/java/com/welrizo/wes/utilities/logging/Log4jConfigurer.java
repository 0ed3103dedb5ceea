/*
 * Sets up log4j from a Spring resource that must resolve to a file on disk, then keeps watching
 * that file so edits are reloaded. Both constructors pass the absolute path and a delay in
 * milliseconds to monitorLog4jConfig. That method picks the XML or properties configurator by file
 * extension.
 */
package com.welrizo.wes.utilities.logging;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.core.io.Resource;

public class Log4jConfigurer
{
    /**
     * An instance logger, used to report setup problems.
     */
    private Logger        logger   = Logger.getLogger(Log4jConfigurer.class);
    
    public Log4jConfigurer(Resource log4jConfigResource)
    {
        try
        {
            String configFilePath = log4jConfigResource.getFile().getAbsolutePath();

            // The default delay of 60000 milliseconds means the file is checked for changes once a
            // minute.
            Long delay = 60000L;
            
            monitorLog4jConfig(configFilePath, delay);
        }
        catch (Exception e)
        {
            // Any failure, such as a resource that cannot be resolved to a file, is logged and not
            // rethrown. The object is still built, but no watch is started.
            logger.warn("Error monitoring the log4j configuration: " + e.getMessage());
        }
    }
    
    public Log4jConfigurer(Resource log4jConfigResource, Long delay)
    {
        try
        {
            String configFilePath = log4jConfigResource.getFile().getAbsolutePath();
            
            monitorLog4jConfig(configFilePath, delay);
        }
        catch (Exception e)
        {
            logger.warn("Error monitoring the log4j configuration: " + e.getMessage());
        }
    }
    
    private void monitorLog4jConfig(String fileName, Long delay)
    {
        logger.debug("The log4j config file is: " + fileName + " Monitoring delay: " + delay);

        // The extension check is case sensitive, so "LOG4J.XML" falls through to the warning
        // branch.
        if(fileName.endsWith(".xml"))
        {
            // configureAndWatch applies the file now and starts a watchdog thread that reloads it
            // whenever it changes.
            DOMConfigurator.configureAndWatch(fileName, delay);
        }
        else if(fileName.endsWith(".properties"))
        {
            PropertyConfigurator.configureAndWatch(fileName, delay);
        }
        else
        {
            logger.warn("Unrecognised log4j config file: " + fileName);
        }
    }

}
