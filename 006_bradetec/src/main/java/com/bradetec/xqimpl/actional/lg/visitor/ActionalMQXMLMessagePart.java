package com.bradetec.xqimpl.actional.lg.visitor;

import progress.message.jclient.XMLMessage;

/*
 * This class represents a Content Part for a JMQ XMLMessage
 */
public final class ActionalMQXMLMessagePart
    extends ActionalMQTextMessagePart
{

    public ActionalMQXMLMessagePart(XMLMessage msg)
    {
        super(msg);
    }

    /*
     * Hard-coded since we know it's XML for this class.
     */
    public String getContentType() {
        // Ignores the Content-Type property read by the superclass constructor.
        return "text/xml";
    }
}
