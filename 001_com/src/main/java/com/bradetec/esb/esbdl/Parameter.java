package com.bradetec.esb.esbdl;

import com.bradetec.xqimpl.util.xml.Namespace;

/**
 * A single ESBDL parameter of an operation input, output or fault.
 */
public interface Parameter {
    
    /**
     * returns the name of the parameter
     */
    public String getName();
    
    /**
     * returns the type of the parameter
     */
    public String getType();
    
    /**
     * returns the content type of the parameter
     */
    public String getContentType();
    
    /**
     * returns the meta type of the parameter
     */
    public String getMetatype();
    
    /**
     * returns the parameter xml schema namespace or 
     * null for non-complex types.
     */
    public Namespace getTypeNamespace();
    
    /**
     * returns the parameter documentation
     */
    public String getDescription();
    
    /**
     * returns true if parameter is a collection
     */
    public boolean isCollection();
    
    /**
     * returns true if parameter is binary data
     */
    public boolean isBinaryType();
    
    /**
     * returns true if the parameter message content
     * is defined as a message holder type.
     */
    public boolean isParamHolderType();
    
    /**
     * returns the binding information (part ID) for 
     * the parameter.
     */
    public XQBinding getXQBinding();
}
