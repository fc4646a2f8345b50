package com.bradetec.xq.connector.jms;

/**
 * Constants for ContentTypeJMSMapper implementations.
 *
*/

public interface ContentTypeJMSMapperConstants
{
    /**
     * Enumeration of possible JMS message types.
     */
    public enum JMSMessageType
        { TEXT,
          XML,		   // not supported by JMSConnector
          BYTES,
          MULTIPART,
          MAP,		   // not supported by JMSConnector (use MULTIPART)
          STREAM,	   // not supported by JMSConnector (use BYTES)
          OBJECT,	   // not supported by JMSConnector (use MULTIPART)
          /**
           * UNKNOWN also means "no mapping". Only TEXT, XML, BYTES and MULTIPART have string
           * forms, so the other values can never be chosen by a mapping file.
           */
          UNKNOWN }

    /**
     * String constant corresponding to JMS message type TEXT.
     */
    public static final String MESSAGE_TYPE_TEXT   = "TEXT";
    /**
     * String constant corresponding to JMS message type XML.
     * Currently not supported by JMSConnector
     */
    public static final String MESSAGE_TYPE_XML	   = "XML";
    /**
     * String constant corresponding to JMS message type BYTES.
     */
    public static final String MESSAGE_TYPE_BYTES  = "BYTES";
    /**
     * String constant corresponding to JMS message type MULTIPART.
     */

    public static final String MESSAGE_TYPE_MULTIPART  = "MULTIPART";

    /**
     * String constant wildcard corresponding to matching any message type.
     * This is used as the default JMS messages type to be sent if a
     * specific content-type pattern match is not found.
     */
    public static final String XQ_JMS_MESSAGE_MAP_WILDCARD = "*/*";

}
