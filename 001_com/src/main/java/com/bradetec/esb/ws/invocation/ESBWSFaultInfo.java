package com.bradetec.esb.ws.invocation;

import javax.xml.namespace.QName;

/**
 * Describes fault attributes for WSDL operation faults.
 */
public interface ESBWSFaultInfo {
    /**
     * Returns the fault name.
     */
    public String getName();

    /**
     * Returns the fault element's type.
     */
    public QName getType();

    /**
     * Returns the fault part's namespace URI.
     */
    public String getNamespaceURI();

    /**
     * Returns the fault part's type namespace URI.
     */
    public String getTypeNamespaceURI();

    /**
     * Returns <code>true</code> if the fault is a header fault.
     */
    public boolean isHeaderFault();

    /**
     * Returns <code>true</code> if the fault part uses an element.  Otherwise, this method returns
     * <code>false</code>, indicating that the fault part uses a type.
     */
    public boolean isElement();

    /**
     * Returns the fault part base type name.
     */
    public String getBaseType();
}
