package com.bradetec.xqimpl.util.debug;

/**
 * This is the one and only exception intended to be used by the Assert
 * class to generate a stack trace. The stack trace is intended to show
 * where the assertion was made (a post- or pre-condition).
 */
public final class AssertException
        extends Exception
{
    /**
     * Used by Assert to capture the stack at the point of a failed assertion.
     */
    public AssertException()
    {
        super();
    }

    public AssertException(String message)
    {
        super(message);
    }
}
