package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.xqimpl.script.IParameterValue;

/*
 *
 * Interface that defines addtional behavior for Parameter Value for the
 * WS scripting engine
 */

public interface IWSInvocationParamValue extends IParameterValue
{

    /**
     * Indicates if the value is to be represented as
     * a soap header
     * @return true of false
     */
    public boolean isSoapHeader();


    /**
     * @return true if this parameter represents a an element
     * as defined in WSDL.
     */
    boolean isElement();

    /**
     * Indicates if the child is defined explicltly in its parent as an xs:any
     * @return true if this child is defined in its parent as an xs:any.
     */
    public boolean isDiscard();


    /**
     * Namespace of the parameter's schema type, as distinct from getNamespaceURI below.
     */
    public String getTypeNamespaceURI();

    /**
     * Namespace of the parameter itself.
     */
    public String getNamespaceURI();

    /**
     *
     * @param param IParameterValue
     */
    public void setIParameterValue( IParameterValue param);
    
    
    /**
     * 
     * @return true if this parameter is not a simple type
     */
    public boolean isComplexType();
    
    
}
