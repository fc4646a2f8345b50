package com.bradetec.xqimpl.invk;

import com.bradetec.xqimpl.util.MessageFormatter;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Checked exception that carries an error code from the constants below and an optional linked
 * cause, kept apart from Throwable's own cause.
 */
public class ESBException extends Exception {

    /**
     * Error codes passed as argErrorID; UNSPECIFIED is -1, so 0 is a real code (EXTERNAL_ERROR).
     */
    public static final int UNSPECIFIED             = -1;
    public static final int EXTERNAL_ERROR          = 0;
    public static final int WSDL_ERROR              = 1;
    public static final int OPERATION_ERROR         = 2;
    public static final int MESSAGECONTEXT_ERROR    = 3;
    public static final int ENDPOINT_ERROR          = 4;
    public static final int MESSAGE_ERROR           = 5;

    public static final String INVK_ERRORS_RESOURCE_BUNDLE = "com.bradetec.xqimpl.invk.InvkErrors";

    protected Throwable m_exception;
    protected int       m_errorCode;

    /**
     * Construct a ESBException
     * @param argResourceBundle the resource bundle
     * @param reason the exception reason
     * @param argErrorID the error ID
     */
    public ESBException(String argResourceBundle,
                         String reason,
                         Object[] argArray,
                         int argErrorID) {
        // The reason is a key into the resource bundle, formatted with argArray, rather than
        // literal text.
        super(MessageFormatter.formatMessage(argResourceBundle, reason, argArray));
        m_errorCode = argErrorID;
    }

    /**
     * Construct a ESBException
     * @param reason the exception reason
     * @param argErrorID the error ID
     */
    public ESBException(String reason,
                         Object[] argArray,
                         int argErrorID) {
        // Uses the package's own error bundle by default.
        this(INVK_ERRORS_RESOURCE_BUNDLE, reason, argArray, argErrorID);
    }

    /**
     * Construct a ESBException
     * @param reason the exception reason
     * @param argErrorID the error ID
     */
    public ESBException(String reason, int argErrorID) {
        // No format arguments; the bundle text is used unformatted.
        this(INVK_ERRORS_RESOURCE_BUNDLE, reason, null, argErrorID);
    }

    /**
     * Construct a ESBException
     * @param reason the exception reason
     * @param argErrorID the error ID
     * @param argException a Throwable
     */
    public ESBException(String reason,
                        Object[] argArray,
                        int argErrorID,
                        Throwable argException) {
        this(INVK_ERRORS_RESOURCE_BUNDLE, reason, argArray, argErrorID);
        m_exception = argException;
    }

    /**
     * Construct a ESBException
     * @param argException java.lang.Throwable
     */
    public ESBException(Throwable argException) {
        // Has no message of its own, so getMessage starts with the string "null" and then the
        // linked message in parentheses.
        super();
        // The error code stays 0 here, which equals EXTERNAL_ERROR, not UNSPECIFIED.
        m_exception = argException;
    }

    /**
     * Set the link exception
     * @param argException the exception
     */
    public final void setLinkedException(Throwable argException) {
        m_exception = argException;
    }

    /**
     * Get the linked exception
     * @return the exception
     */
    public final Throwable getLinkedException() {
        return m_exception;
    }

    /**
     * Set the error code
     * @param argErrorID the error ID
     */
    public final void setErrorID(int argErrorID) {
        m_errorCode = argErrorID;
    }

    /**
     * Retrieve the error code
     * @return the error ID
     */
    public final int getErrorCode() {
        return m_errorCode;
    }

    /**
     * Gets the message returned by the lower-level exception if there is one.
     * @return a String concatenating the two exception messages
     */
    @Override
    public String getMessage() {
        // Example: a message "Send failed" with a linked "timeout" gives "Send failed (timeout)";
        // an empty or null linked message adds nothing.
        StringBuilder buffer = new StringBuilder();
        buffer.append(super.getMessage());
        if (m_exception != null) {
            String str = m_exception.getMessage();
            if (str != null && ! "".equals(str)) {
                buffer.append(" (" + str + ")");
            }
        }
        return buffer.toString();
    }

    /**
     * Gets the localized message returned by the lower-level exception if there is one.
     * @return a String concatenating the two exception localized messages
     */
    @Override
    public String getLocalizedMessage() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(super.getLocalizedMessage());
        if (m_exception != null) {
            String str = m_exception.getLocalizedMessage();
            if (str != null && ! "".equals(str)) {
                buffer.append(" (" + str + ")");
            }
        }
        return buffer.toString();
    }

    /**
     * Prints stack trace for this exception and the linked exception if there is one.
     */
    @Override
    public final void printStackTrace() {
        // The linked trace is printed first, then this one; the linked exception is not passed to
        // Throwable as a cause, so the default trace would leave it out.
        if (m_exception != null) {
            m_exception.printStackTrace();
        }
        super.printStackTrace();
    }

    /**
     * Prints stack trace for this exception and the linked exception if there is one.
     * @param s A PrintStream.
     */
    @Override
    public final void printStackTrace(PrintStream s) {
        if (m_exception != null) {
            m_exception.printStackTrace(s);
        }
        super.printStackTrace(s);
    }

    /**
     * Prints stack trace for this exception and the linked exception if there is one.
     * @param s A PrintWriter.
     */
    @Override
    public final void printStackTrace(PrintWriter s) {
        if (m_exception != null) {
            m_exception.printStackTrace(s);
        }
        super.printStackTrace(s);
    }

}
