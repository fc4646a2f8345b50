package com.bradetec.xqimpl.util.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Failed assertions only print a message and a stack trace; they never throw, so execution always
 * continues past a false condition.
 */
public final class Assert
{
    private static final String PROPERTY_KEY_RESULTFILE = "debug.outputfile";

    private static final String ASSERT_LABEL = "ASSERT:"; 

    /**
     * Declare a FileOutputStream so that we can close it in the case where
     * the output stream is assigned to a PrintWriter, and that PrintWriter
     * is in an error state. 
     */
    private static FileOutputStream m_fileOutputStream;

    /**
     * The PrintWriter that is allocated within the class-scoped static
     * initializer. The PrintWriter is flushed in printStackTrace().
     */
    private static PrintWriter m_printWriter;
    
    /*
     * Initialize the output streams.
     */
    static
    {
    	// Runs once at class load, so the output file is chosen by the debug.outputfile property
    	// value at that time only.
    	allocateOutputStreams();
    }
 
    /*
     * Instances of this class are never created.
     */
    private Assert() { }

    /*
     * Package-wide method to get our PrintWriter so that it can be shared.
     */
    static PrintWriter getSharedFilePrintWriter()
    {
        return m_printWriter;
    }

    /**
     * Prints a stack trace when the condition is false.
     */
    public static void eval(boolean assertCondition)
    {
        if (!assertCondition)
        {
            printStackTrace();
        }
    }

    public static void eval(boolean assertCondition, String assertMessage)
    {
        if (!assertCondition)
        {
            String message = ASSERT_LABEL + assertMessage;
            // With no output file, or if opening it failed, messages go to standard error.
            if (m_printWriter == null)
            {
                System.err.println(message);
            }
            else
            {
                m_printWriter.println(message);
            }
            printStackTrace();
        }
    }

    public static void precondition(boolean assertCondition)
    {
        eval(assertCondition);
    }

    public static void precondition(
            boolean assertCondition, String assertMessage)
    {
        eval(assertCondition, assertMessage);
    }

    public static void postcondition(boolean assertCondition)
    {
        eval(assertCondition);
    }

    public static void postcondition(
            boolean assertCondition, String assertMessage)
    {
        eval(assertCondition, assertMessage);
    }

    private static void printStackTrace()
    {
        // Created only for its stack trace, which shows where the assertion was made.
        AssertException assertException = new AssertException();
        if (m_printWriter == null)
        {
            assertException.printStackTrace(System.err);
        }
        else
        {
            assertException.printStackTrace(m_printWriter);
            m_printWriter.flush();
        }
    }
    
    private static void allocateOutputStreams()
    {
        String fileName = System.getProperty(PROPERTY_KEY_RESULTFILE);
        if (fileName == null)
        {
            return;
        }
        
        File file = new File(fileName);
        boolean existing = false;

        if (file != null)
        {
            if (file.exists() && file.isFile())
            {
                // An existing file is deleted so each run starts with an empty file; if deletion
                // fails, output falls back to standard error.
                if (file.delete())
                {
                    existing = true;
                }
                else
                {
                    return;
                }
            }
            
            if (existing)
            {
                file = new File(fileName);
            }
            
            try
            {
                m_fileOutputStream = new FileOutputStream(file);

                m_printWriter = new PrintWriter(m_fileOutputStream);
                // A writer already in error is discarded and the stream closed, so later output
                // goes to standard error.
                if (m_printWriter.checkError() == true)
                {
                    try
                    {
                        m_fileOutputStream.close();
                    }
                    catch (IOException exception) {}

                    m_fileOutputStream  = null;
                    m_printWriter       = null;
                }
            }
            catch (IOException exception) 
            {
                return;
            }
        }
    }

    static void main(String[] args)
    {
    }
}
