/*
 * Adapts a WSInvocationException to the ESBInvkException type, reusing its message and taking the
 * XML form of the error from the wrapped exception.
 */
package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xqimpl.invk.ESBInvkException;

public class WSESBInvkException extends ESBInvkException
{
    private WSInvocationException m_exception ;

    public WSESBInvkException(WSInvocationException exception)
    {
        super(exception.getMessage()) ;
        m_exception = exception ;
    }

    @Override
    public String getAsXML()
        throws WSInvocationException
    {
        return m_exception.getXMLString() ;
    }
}
