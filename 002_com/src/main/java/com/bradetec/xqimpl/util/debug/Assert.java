/*
 * Reports failed checks without stopping the program: a failed check prints an optional "ASSERT:"
 * message and the stack trace of a new AssertException, which is never thrown. When the system
 * property debug.outputfile names a file, the static initializer replaces that file and keeps a
 * PrintWriter on it, which Debug also uses through getSharedFilePrintWriter. Otherwise all output
 * goes to System.err. precondition and postcondition only forward to eval.
 */
package com.bradetec.xqimpl.util.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public final class Assert
{
    private static final String PROPERTY_KEY_RESULTFILE = "debug.outputfile";

    private static final String ASSERT_LABEL = "ASSERT:";

    private static volatile FileOutputStream m_fileOutputStream;
    private static volatile PrintWriter m_printWriter;

    static
    {
        // Runs once at class load, so the output target is fixed before the first eval; a later
        // change to debug.outputfile has no effect.
        Assert.allocateOutputStreams();
    }

    private Assert ()
    {
    }

    /**
     * Returns null when no output file was opened, and callers then fall back to System.err
     * themselves.
     */
    static PrintWriter getSharedFilePrintWriter()
    {
        return m_printWriter;
    }

    public static void eval ( boolean exp )
    {
        if ( !exp )
        {
            Assert.printStackTrace();
        }
    }

    public static void eval ( boolean exp, String desc )
    {
        if ( !exp )
        {
            desc = ASSERT_LABEL + desc;

            if ( m_printWriter == null )
            {
                System.err.println( desc );
            }
            else
            {
                m_printWriter.println( desc );
            }

            Assert.printStackTrace();
        }
    }

    public static void precondition ( boolean exp )
    {
        eval( exp );
    }

    public static void precondition ( boolean exp, String desc )
    {
        eval( exp, desc );
    }

    public static void postcondition ( boolean exp )
    {
        Assert.eval( exp );
    }

    public static void postcondition ( boolean exp, String desc )
    {
        Assert.eval( exp, desc );
    }

    private static void printStackTrace()
    {
        // The exception only captures the current stack, so the trace shows where the failed check
        // was made; control then returns to the caller normally.
        AssertException e = new AssertException();

        if ( m_printWriter == null )
        {
            e.printStackTrace( System.err );
        }
        else
        {
            e.printStackTrace( m_printWriter );

            m_printWriter.flush();
        }
    }

    private static void allocateOutputStreams()
    {
        String filename = System.getProperty( PROPERTY_KEY_RESULTFILE );

        if ( filename == null )
        {
            return;
        }

        File file = new File( filename );
        boolean removed_existing_file = false;

        // An existing regular file is deleted so each run starts with an empty report; if the
        // delete fails, no file is opened and output stays on System.err.
        if ( file.exists() && file.isFile() )
        {
            if ( file.delete() )
            {
                removed_existing_file = true;
            }
            else
            {
                return;
            }
        }

        if ( removed_existing_file )
        {
            file = new File( filename );
        }

        try
        {
            m_fileOutputStream = new FileOutputStream( file );
        }
        catch ( IOException e )
        {
            return;
        }

        // checkError also flushes and reports any error already seen; on error both fields go back
        // to null, so eval falls back to System.err.
        m_printWriter = new PrintWriter ( m_fileOutputStream );

        if ( m_printWriter.checkError() )
        {
            try
            {
                m_fileOutputStream.close();
            }
            catch ( IOException e )
            {
            }

            m_fileOutputStream = null;
            m_printWriter = null;
        }
    }

    static void main ( String [] argv )
    {
    }
}
