package com.bradetec.xqimpl.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of the document builders: errors and fatal errors end the parse, warnings do not.
 */
public class DOMParserErrorHandlerImpl implements ErrorHandler
{
    public void warning(SAXParseException exception) throws SAXException
    {
    }

    public void error(SAXParseException exception) throws SAXException
    {
        throw exception;
    }

    public void fatalError(SAXParseException exception) throws SAXException
    {
        throw exception;
    }
}
