package com.bradetec.xqimpl.util.crypto;

/**
 * Assertion failure, meant for bullet-proofing checks rather than
 * expected run-time conditions.
 * This is an Error so it can be thrown without adding try/catch/throws clauses
 * everywhere.
 */
public class EAssertFailure extends Error
{
    /**
     * Not handed to Error as its cause, so getCause returns null; only the no-argument
     * printStackTrace prints it.
     */
    private Throwable m_exception;

    public EAssertFailure(String s, Throwable t)
    {
        super(s);
        m_exception = t;
    }

    public EAssertFailure(Throwable t)
    {
        super("Assert Failed");
        m_exception = t;
    }

    public EAssertFailure(String s)
    {
        super(s);
        m_exception = null;
    }

    public void printStackTrace()
    {
        super.printStackTrace();
        // The wrapped throwable's trace follows this error's own.
        if (m_exception != null)
        {
            m_exception.printStackTrace();
        }
    }

}
