package com.bradetec.xqimpl.util;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 Records parse errors into a buffer.  Thereafter, produces a summary error
 report, returned by getErrors().
 */

public class XmlParseErrorHandler implements ErrorHandler {
    /**
     Every time an error is recorded, it is appended to this buffer,
     to be returned by getErrors().
     */
    private StringBuilder buf;
    /**
     Number of errors recorded so far.
     */
    private int errorCount;
    private static final int MAX_ERRORS = 10;

    /**
     Called by a SAX parser when an error occurs in a document.

     @param e An exception containing error info.
     */
    public void error(SAXParseException e) {
        addError(e);
    }

    /**
     * Nothing is rethrown, so each call records its message and leaves the decision to stop to the
     * parser.
     */
    public void fatalError(SAXParseException e) {
        addError(e);
    }

    public void warning(SAXParseException e) {
        addError(e);
    }

    public String getErrors() {
        // Null means no error has been recorded.
        return buf == null ? null : buf.toString();
    }

    void addError(SAXParseException e) {
        ++errorCount;
        // Errors 1 to 9 are appended. The 10th appends only "\n...", and later ones are counted
        // but dropped.
        if (errorCount < MAX_ERRORS) {
            if (buf == null) {
                buf = new StringBuilder();
            } else {
                buf.append("\n");
            }
            buf.append(e.getMessage());
        } else if (errorCount == MAX_ERRORS) {
            buf.append("\n...");
        }
    }
}
