package com.bradetec.xqimpl.service.soapunwrap;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.wsdl.extensions.soap.SOAPOperation;

/**
 * The WSDL operation that a request was resolved to: its SOAP operation element, its binding
 * operation and the binding that holds it.
 */
public class OperationDetails
{
    private SOAPOperation m_soapOperation;
    private BindingOperation m_bindingOperation;
    private Binding m_binding;

    /**
     * bindingOperation must not be null, since getOperation reads from it; the other two are only
     * stored.
     */
    public OperationDetails(SOAPOperation soapOperation, BindingOperation bindingOperation, Binding binding)
    {
        m_soapOperation = soapOperation;
        m_bindingOperation = bindingOperation;
        m_binding = binding;
    }

    public SOAPOperation getSOAPOperation()
    {
        return m_soapOperation;
    }

    /**
     * The abstract (port type) operation of the binding operation.
     */
    public Operation getOperation()
    {
        // Read from the binding operation on each call, not stored.
        return m_bindingOperation.getOperation();
    }

    public Binding getBinding()
    {
        return m_binding;
    }
}
