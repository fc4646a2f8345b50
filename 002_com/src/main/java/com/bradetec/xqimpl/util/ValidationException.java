package com.bradetec.xqimpl.util;

/**
 * A value or configuration failed validation.
 */
public class ValidationException extends Exception
{
    /**
     * Kept fixed so that serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 5021873003215419398L;

    public ValidationException(String message)
    {
        super(message);
    }

    public ValidationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
