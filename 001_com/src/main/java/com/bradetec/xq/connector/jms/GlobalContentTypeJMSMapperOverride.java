package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * This class represents the global override for the mappings between XQ message types and JMS message
 * types.
 * <p>
 * This class is a singleton that is used to store the {@link ContentTypeJMSMapper} that is initialized
 * using the global setting.
 */
public class GlobalContentTypeJMSMapperOverride {
    /**
     * Property file used to override content type mapping globally.
     */
    private static String       s_overridePropertiesFileURL = null;

    /**
     * Shared singleton instance
     */
    private static GlobalContentTypeJMSMapperOverride s_instance = null;

    /**
     * Log instance.
     */
    private static XQLog s_xqlog = XQLogImpl.getCategoryLog(512);

    /**
     * XQ message content type to JMS message type mapper. 
     */
    private ContentTypeJMSMapper m_mapper;
    
    /**
     * Basic constructor
     * 
     * @param overridePropertiesFileURL
     */
    private GlobalContentTypeJMSMapperOverride(String overridePropertiesFileURL) 
    {
        m_mapper = new ContentTypeJMSMapperImpl(overridePropertiesFileURL);
    }
    
    /**
     * Init global mapping overrides - to be used by the framework
     */
    public static void init(String overridePropertiesFileURL)
    {
        // Only this write is locked. The mapper is built once, so an init after the first
        // getContentTypeJMSMapper call does not reload the mappings.
        synchronized(GlobalContentTypeJMSMapperOverride.class)
        {
            s_overridePropertiesFileURL = overridePropertiesFileURL;
        }

        if (s_xqlog != null)
        {
            s_xqlog.logInformation("XQMessage Content-Type to JMS type global override mappings loading from \"" +
            		s_overridePropertiesFileURL + "\"");
        }

        // Load the mapper
        GlobalContentTypeJMSMapperOverride.getContentTypeJMSMapper();
        
        // hasMappings is set only after the table is created, so mappings cannot be null here,
        // though it may be empty.
        if (s_xqlog != null && GlobalContentTypeJMSMapperOverride.getContentTypeJMSMapper().hasMappings())
        {
            Dictionary<String, String> mappings = GlobalContentTypeJMSMapperOverride.getContentTypeJMSMapper().getMappings();
            Enumeration<String> patterns = mappings.keys();
            while (patterns.hasMoreElements())
            {
                String pattern = patterns.nextElement();
                String jmsType = mappings.get(pattern);
                s_xqlog.logInformation("Content-Type pattern=\"" + pattern + "\" JMS type=\"" + jmsType + "\"");
            }
        }
    }
    
    /**
     * Get a reference to the content type mapper - initializes and loads it on first invoke.
     * 
     * @return mapper
     */
    synchronized static ContentTypeJMSMapper getContentTypeJMSMapper()
    {
        // The first call fixes the mapper, using whatever URL is stored at that moment. A null URL
        // gives a mapper with no mappings.
        if (s_instance == null) 
        {
            s_instance = new GlobalContentTypeJMSMapperOverride(s_overridePropertiesFileURL);
        }
        return s_instance.m_mapper;
    }
    
}
