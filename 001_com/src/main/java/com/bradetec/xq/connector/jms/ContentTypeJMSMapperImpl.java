package com.bradetec.xq.connector.jms;

import static com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.MESSAGE_TYPE_BYTES;
import static com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.MESSAGE_TYPE_MULTIPART;
import static com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.MESSAGE_TYPE_TEXT;
import static com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.MESSAGE_TYPE_XML;
import static com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.XQ_JMS_MESSAGE_MAP_WILDCARD;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.JMSMessageType;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * ContentTypeJMSMapperImpl provides a mapping mechanism of Content-Type
 * to JMS Message Type.
 *
 */

public class ContentTypeJMSMapperImpl implements ContentTypeJMSMapper
{
    private static String UNABLE_TO_LOAD_MAPPING_OVERRIDES_ERR_MSG = "Cannot load XQMessage Content-Type to JMS type mapping overrides.";

    private static XQLog s_log = XQLogImpl.getCategoryLog(512);

    /**
     * Null unless an override file exists. Once created, it stays empty if loading fails.
     */
    private Hashtable<String,String>          m_mappings   = null;
    private boolean	        m_hasMappings = false;


    /**
     * Constructor which creates overrides map.
     *
     * @param overridePropertiesFileURL String containing URL of properties
     * file containing Content-Type mappings.
     *
     */
    ContentTypeJMSMapperImpl(String overridePropertiesFileURL)
    {
    	// A null URL leaves the mapper without mappings. Loading errors are logged as warnings
    	// rather than thrown.
    	if (overridePropertiesFileURL != null) 
        {
    		if (URLUtil.exists(overridePropertiesFileURL)) 
    		{
    			Properties props = new Properties();
        	    
        	    m_mappings = new Hashtable<String,String>();

        	    try 
        	    {
        	        props.load(URLUtil.getInputStream(new URL(overridePropertiesFileURL)));
        	        
        	        Enumeration<?> propNames = props.propertyNames();

        	        s_log.logDebug("Processing XQMessage Content-Type to JMS type mapping overrides from properties file \"" 
        	    		+ overridePropertiesFileURL + "\": ");
        	        
        	        String name;
        	        String value;
      	            while (propNames.hasMoreElements()) 
        	        {
      	                name = (String) propNames.nextElement();
      	                value = props.getProperty(name);
      	        		s_log.logDebug("name=" + name + " value=" + value);

      	                 // check to make sure property value is valid JMS type
      	                if (getJMSMessageType(value) == JMSMessageType.UNKNOWN) 
      	                {
      	                	// ignore this property name/value pair
      	                    s_log.logWarning("Ignoring unknown or unsupported JMS type in mapping: content-type pattern=\"" 
      	                    		+ name + "\" JMS type=\"" + value + "\"");
      	                    continue;
      	                }

      	                // Content-Type patterns are stored in lower case for
        	            // case insensitive matching; "type/*" is stored as "type/"
        	            if (name.equals(XQ_JMS_MESSAGE_MAP_WILDCARD))
        	                m_mappings.put(name, value);
        	            else 
        	            {
        	            	name = name.toLowerCase();
        	            	int delimIndex = name.indexOf("/*");

        	            	if (delimIndex > 0) 
        	            		name = name.substring(0, delimIndex + 1);
                
        	            	// A later key that normalises to the same string replaces the earlier
        	            	// one. Properties defines no enumeration order, so which one wins is
        	            	// not fixed.
        	            	m_mappings.put(name, value);
        	            }
        	        }  // while loop through mappings
        	            
                    // This counts properties read, not entries kept. If every value was rejected,
                    // hasMappings is true while the table is empty.
                    if (props.size() > 0)
                		m_hasMappings = true;
        	    } //try to load and process mappings
        	    catch (MalformedURLException e) 
        	    {
        	    	s_log.logWarning(UNABLE_TO_LOAD_MAPPING_OVERRIDES_ERR_MSG);
        	    	s_log.logWarning("Malformed URL: " + overridePropertiesFileURL);
        	    	s_log.logWarning(e);
        	    } 
        	    catch (IOException e) 
        	    {
        	    	s_log.logWarning(UNABLE_TO_LOAD_MAPPING_OVERRIDES_ERR_MSG);
        	    	s_log.logWarning(e);
        	    }
				catch (IllegalArgumentException e) 
				{
					s_log.logWarning(UNABLE_TO_LOAD_MAPPING_OVERRIDES_ERR_MSG);
					s_log.logWarning(e);
				}
            }	//if overridePropertiesFileURL exists
        	else 
        	{
    	    	s_log.logWarning(UNABLE_TO_LOAD_MAPPING_OVERRIDES_ERR_MSG);
    	    	s_log.logWarning("File does not exist: " + overridePropertiesFileURL);
        	}
        }	//if overridePropertiesFileURL != null
    }


    /**
     * Given a Content-Type, return the matched JMS message type to create.
     * If no match is found then the default JMS message type is returned.
     *
     * @param contentTypeParam String containing MIME type
     * @return JMSMessageType enumeration value
     */
    public JMSMessageType getMatchedJMSMessageType(String contentTypeParam) 
    {
    	String contentType = contentTypeParam;
    	JMSMessageType defaultType = JMSMessageType.UNKNOWN;

    	// With no mappings, even without a wildcard, the result is UNKNOWN, so callers must handle
    	// it.
    	if (!hasMappings()) 
    	    return defaultType;
        
    	//all mappings are in lowered case
    	if (contentType != null)
    	    contentType = contentType.toLowerCase();

    	// get the wildcard type so
		// you can return it if no match is found
		if (m_mappings != null) 
		{
			String defaultTypeString = m_mappings.get(XQ_JMS_MESSAGE_MAP_WILDCARD);
			if (defaultTypeString != null) 
			{
			    defaultType = getJMSMessageType(defaultTypeString);
			}
		}

		if (contentType == null) 
		    return defaultType;
        
		// try to match the Content-Type value with patterns in the mappings
		if (m_mappings != null) 
		{
			String mappedContentType = contentType;
			
			// Example: "text/xml; charset=utf-8" becomes "text/xml". Spaces before ';' are not
			// trimmed, so "text/xml ;x" finds no exact match.
			int index = mappedContentType.indexOf(";");
			
			if (index > 0) 
			{
				mappedContentType = mappedContentType.substring(0, index);
			}
			
			//see if we got a direct match
			String mappedJMSMessageTypeString = m_mappings.get(mappedContentType);
            
			if (mappedJMSMessageTypeString == null) 
			{
				// no direct match, so try the "type/" pattern
				int delimIndex = mappedContentType.indexOf("/");
				
				if (delimIndex > 0) 
				{
					mappedContentType = mappedContentType.substring(0,delimIndex + 1);
					mappedJMSMessageTypeString = m_mappings.get(mappedContentType);
				}
			}
            
			//if a value for a content-type is found then return it
	        //otherwise return the default for wildcard
			JMSMessageType mappedJMSMessageType = getJMSMessageType(mappedJMSMessageTypeString);
	        
			// A miss gives a null string, which maps to UNKNOWN and falls through to the wildcard
			// default.
			if (mappedJMSMessageType != JMSMessageType.UNKNOWN)
				return mappedJMSMessageType;
		}
        

	    //if no match was found return the default
	    return defaultType;

    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.connector.jms.ContentTypeJMSMapper#hasMappings()
     */
    public boolean hasMappings() 
    {
		return m_hasMappings;
    }


    /**
     * private helper method to get JMS message type from string.
     *
     * @param messageType String of JMS message type
     * @return JMSMessageType enumeration value for messageType parameter
     */
    private JMSMessageType getJMSMessageType(String messageType) 
    {
    	if (messageType != null) 
    	{
    		// Matching is exact and case-sensitive. Pattern keys are lowercased but values are
    		// not, so "text" is rejected as unknown.
    		if (messageType.equals(MESSAGE_TYPE_TEXT))
    			return JMSMessageType.TEXT;
    		else if (messageType.equals(MESSAGE_TYPE_XML))
    			return JMSMessageType.XML;
    		else if (messageType.equals(MESSAGE_TYPE_MULTIPART))
    			return JMSMessageType.MULTIPART;
    		else if (messageType.equals(MESSAGE_TYPE_BYTES))
    			return JMSMessageType.BYTES;
    	}
        
    	return JMSMessageType.UNKNOWN;	    	    
    }

	@Override
	public Dictionary<String, String> getMappings() {
		// Returns the live table, not a copy. It is null when no override file was found.
		return m_mappings;
	}
    
}
