/*
 * Exception for the wsdl helper that builds its message from a key and arguments, using the bundle
 * name in ERRORS and MessageFormatter, or from a wrapped cause's message. It keeps the cause in
 * its own field, and each printStackTrace variant prints that cause after its own trace, on the
 * same output.
 */
package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.xqimpl.util.MessageFormatter;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A exception that represents and captures errors that can occur
 * in the wsdl helper.
 */
class WSDLHelperException extends ESBWSException {

    /** All error messages are internationalized **/
    private static final String ERRORS = "com.bradetec.xqimpl.script.wsdl.WSDLHelperErrors";

    /**
     * Null when built from a key and arguments alone, in which case only this exception's own
     * trace is printed.
     */
    private Throwable m_cause  = null;

    private WSDLHelperException(String resourceBundleBaseName,
                               String message,
                               Object[] arguments) {

        super(MessageFormatter.formatMessage(resourceBundleBaseName,
                                             message,
                                             arguments));
    }

    public WSDLHelperException(String message, Object[] arguments) {
       this(ERRORS, message, arguments);
    }
  
    public WSDLHelperException(String message, Object[] arguments,
                            Throwable cause)
    {
        // this() must come first, so the cause is stored only after the message is formatted.
        this(ERRORS, message, arguments);
        m_cause = cause;
    }

    public WSDLHelperException(Throwable cause)
    {
        // The cause's message becomes this exception's message, so a null cause throws
        // NullPointerException here.
        super(cause.getMessage ());
        m_cause = cause;
    }

    public void printStackTrace() {
        super.printStackTrace();
        if (m_cause != null) {
            System.err.println("Thrown because of:");
            m_cause.printStackTrace(System.err);
        }
    }
    
    public void printStackTrace(PrintStream s) {
        super.printStackTrace(s);
        if (m_cause != null) {
            s.println("Thrown because of:");
            m_cause.printStackTrace(s);
        }
    }

    public void printStackTrace(PrintWriter s) {
        super.printStackTrace(s);
        if (m_cause != null) {
            s.println("Thrown because of:");
            m_cause.printStackTrace(s);
        }
    }
}
