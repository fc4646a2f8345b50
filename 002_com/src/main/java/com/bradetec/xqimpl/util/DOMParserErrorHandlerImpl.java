package com.bradetec.xqimpl.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the shared DOM parsers: errors and fatal errors stop the parse, warnings
 * are ignored.
 */
public class DOMParserErrorHandlerImpl implements ErrorHandler
{
    /**
     * Warnings are dropped without any log.
     */
    public void warning(SAXParseException e) throws SAXException
    {
    }

    /**
     * Rethrowing makes recoverable errors, such as validity errors, end the parse as well.
     */
    public void error(SAXParseException e) throws SAXException
    {
        throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
        throw e;
    }
}
