package com.bradetec.xqimpl.config;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Checks an XML resource in one of the modes of XmlValidatorFactory.
 */
public interface XmlValidator
{
    /**
     * One of the mode constants of XmlValidatorFactory.
     */
    int getValidationMode();

    /**
     * @return null when the content passes, else the reason it does not
     */
    String validate(String xml) throws ParserConfigurationException, SAXException, IOException;

    /**
     * Gives the same result as validate(String): null when the file passes, else the reason.
     */
    String validate(File xml) throws ParserConfigurationException, SAXException, IOException;
}
