/*
 * Exception that carries an ESBInvkException together with an integer fault option; the option
 * later decides how the fault is delivered, and getAsXML hands back the wrapped exception's XML
 * form.
 */
package com.bradetec.xqimpl.service.wsinvk;

import com.bradetec.xqimpl.invk.ESBInvkException;

/**
 * Class that represents an exception during the Web Services invocation.
 */
public class WSExecutionFaultException extends Exception
{
    private ESBInvkException m_exception;
    private int              m_faultOption;

    public WSExecutionFaultException(ESBInvkException e, int faultOption) {
        super(e.getMessage());
        m_exception = e;
        m_faultOption = faultOption;
    }

    public String getAsXML() throws Exception
    {
        return m_exception.getAsXML();
    }

    public int getFaultOption() { return m_faultOption; }
}
