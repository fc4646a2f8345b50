package com.bradetec.xqimpl.invkimpl.wsif.providers.esb;

import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseEsbWsifJmsDestination;

import org.apache.wsif.WSIFException;

/**
 * The JMS destination of a port with an ESB binding: the location of its ESB address, which
 * callers may override through m_locationURL.
 */
public class ESBWSIFJMSDestination extends BaseEsbWsifJmsDestination
{
    public ESBWSIFJMSDestination(String location) throws WSIFException
    {
        // The location is passed on unchanged; the base class parses it and may throw
        // WSIFException.
        super(location);
    }
}
