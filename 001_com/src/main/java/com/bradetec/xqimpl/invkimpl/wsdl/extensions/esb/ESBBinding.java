package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms.ESBJMSConstants;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * WSDL extensibility element for the ESB binding; the element type defaults to the ESB binding
 * QName and the required flag stays null until set.
 */
public class ESBBinding implements ExtensibilityElement, Serializable {
	protected QName fieldElementType = ESBJMSConstants.Q_ELEM_ESB_BINDING;
    /**
     * Null means the required attribute was absent, which differs from an explicit false.
     */
    protected Boolean fieldRequired = null;


    /**
    * Gets the Element Type of this ExtensibilityElement.
    *
    * @return the type of this ExtensibilityElement
    */
    public QName getElementType() {
       return fieldElementType;
    }


    /**
    * Gets flag indicating if this ExtensibilityElement MUST be
    * understood.
    *
    * @return value of required Attribute
    */
    public Boolean getRequired() {
        return fieldRequired;
    }

    /**
    * Sets the Element Type of this ExtensibilityElement.  Only needed if
    * a custom ExtensibilityElement needs to have its element type
    * re-set.
    *
    * @param elementType the type of this ExtensibilityElement
    */
    public void setElementType(QName elementType) {
        fieldElementType = elementType ;
    }

    /**
    * Sets flag indicating if this ExtensibilityElement MUST be
    * understood.  Only needed for ExtensibilityElement used in a Binding.
    *
    * @param required value of required Attribute
    */
    public void setRequired(Boolean required) {
        fieldRequired = required;
    }

    public String toString() {
        // Starts from Object.toString, so the output begins with the class name and identity hash.
        StringBuffer strBuf = new StringBuffer(super.toString());
        strBuf.append("\nrequired=" + fieldRequired);
        return strBuf.toString();
    }     
}
