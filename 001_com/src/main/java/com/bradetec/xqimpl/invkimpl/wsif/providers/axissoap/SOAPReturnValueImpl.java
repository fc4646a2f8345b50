/*
 * Wraps the SOAP envelope returned by an invocation as an ESBReturnParam that always reports
 * itself as a node. Callers read the payload through getNode, which converts the envelope to DOM
 * on every call, while getString always returns null. clone is Object's shallow copy, so clones
 * share the same envelope.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBReturnParam;

import org.apache.axis.message.SOAPEnvelope;
import org.w3c.dom.Node;

/**
 * Concrete ESBReturnParam for response from a SOAP invocation.
 *
 */

public class SOAPReturnValueImpl implements ESBReturnParam, Cloneable
{
    private SOAPEnvelope m_soapEnvelope;

    public SOAPReturnValueImpl(SOAPEnvelope soapEnvelope)
    {
        super();
        m_soapEnvelope = soapEnvelope;
    }

    /**
     * @see com.bradetec.xqimpl.invk.ESBReturnParam#clone()
     */
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * @see com.bradetec.xqimpl.invk.ESBReturnParam#isNode()
     */
    public boolean isNode()
    {
        return true;
    }

    /**
     * @see com.bradetec.xqimpl.invk.ESBReturnParam#getString()
     */
    public String getString()
    {
        // no string return type when using soap handlers
        return null;
    }

    /**
     * @see com.bradetec.xqimpl.invk.ESBReturnParam#getNode()
     */
    public Node getNode() throws ESBException
    {
        try {
            // Any failure while converting to DOM is rethrown wrapped in an ESBException.
            return m_soapEnvelope.getAsDOM();
        } catch (Exception e) {
            throw new ESBException(e);
        } 
    }

}
