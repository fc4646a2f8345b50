package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * Port-level ESB JMS address holding a location and an ordered list of property values.
 */
public class ESBJMSAddress implements ExtensibilityElement, Serializable {
    protected QName fieldElementType = ESBJMSConstants.Q_ELEM_ESB_ADDRESS;
    protected Boolean fieldRequired = null;
    protected String location;
    /**
     * <code>List</code> of <code>ESBJMSPropertyValue</code> entries.
     */
    protected List propertyValues;


    /**
     * Get the name of the location service node.  This is actually the 
     * JMS destination name for WSIF JMS implementation.
     * 
     * @return String representing the destination name
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location for the JMS service node.
     *
     * @param loc the location to set for the JMS service node.
     */
    public void setLocation(String loc) {
        location = loc;
    }

    /**
     * Sets the Element Type of this ExtensibilityElement.  THis method is
     * needed as a ExtensibilityElement instance may need to change it.
     *
     * @param elementType the elementType
     */
    public void setElementType(QName elementType) {
        fieldElementType = elementType;
    }

    /**
     * Gets the Element Type of this ExtensibilityElement.
     *
     * @return the elementType
     */
    public QName getElementType() {
        return fieldElementType;
    }

    /**
     * Sets flag indicating if this ExtensibilityElement MUST be
     * understood.  Only used in context of ExtensibilityElement within
     * Binding elements.
     *
     * @param required true if it MUST be understood, false otherwise
     */
    public void setRequired(Boolean required) {
        fieldRequired = required;
    }

    public Boolean getRequired() {
        return fieldRequired;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer(super.toString());
        strBuf.append("\naddress (" + fieldElementType + "):");
        strBuf.append("\nrequired=" + fieldRequired);
        // The explicit check prints the text "null", the same as string concatenation would.
        strBuf.append("\nlocation=" + (location == null ? "null" : location));
        return strBuf.toString();
    }


    /**
     * Adds ESBJMSPropertyValue.
     * 
     * @param jmsPropertyValue A ESBJMSPropertyValue
     */
    public void addJMSPropertyValue(ESBJMSPropertyValue jmsPropertyValue) {
        // Goes through the getter so the list exists before the add; duplicates and nulls are kept
        // as given.
        this.getJMSPropertyValues().add(jmsPropertyValue);
    }


    /**
     * Gets ESB JMS Property Values.
     *
     * @return List containing PropertyValues whose members are of type ESBJMSPropertyValue
     */
    public List getJMSPropertyValues() {
        // Lazy creation means callers never see null; the returned list is the live field, so
        // changes to it change this address.
        if (null == propertyValues)
        {
            propertyValues = new ArrayList();
        }
        return propertyValues;
    }
}
