package com.bradetec.xqimpl.config;

import org.w3c.dom.Element;

/**
 * Defines the schema of a processing Step
 */
public interface IStepXMLConfig extends IStepConfig
{
    /**
     * initialize the step from XML
     * @param step
     */
    void initFromXML(Element step);

    /**
     * returns whether this step is initialized
     */
    boolean isInitialized();
   
    /**
     * Returns this step as XML
     */
    Element getElement();

}
