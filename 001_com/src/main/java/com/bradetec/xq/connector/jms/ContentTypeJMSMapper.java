package com.bradetec.xq.connector.jms;

import com.bradetec.xq.connector.jms.ContentTypeJMSMapperConstants.JMSMessageType;

import java.util.Dictionary;

/**
 * ContentTypeJMSMapper class defines a generic interface to map specified
 * XQ Content-Type values into an appropriate JMS Message type.
 *
 */
public interface ContentTypeJMSMapper
{
    /**
     * Given a Content-Type, return the matched JMS message type to create.
     * If no match is found then the default type is returned.
     *
     * @param contentType String containing MIME type
     * @return JMSMessageType JMS message type enumeration
     */
    public JMSMessageType getMatchedJMSMessageType(String contentType);

    /**
     * Does this ContentTypeMapper have any mappings?
     *
     * @return boolean true if mappings are defined, false otherwise
     */
    public boolean hasMappings();

    /**
     * Returns the mappings. The keys are Content-Types and
     * the elements are message types.
     *
     * @return Dictionary containing mappings, might return null
     */
    public Dictionary<String, String> getMappings();
    

}
