/*
 * Writes trace lines only for selected classes. The static initializer reads the file named by the
 * system property debug.tracefile, and trace later looks up the class of its caller in that list.
 * Each call renders a fresh stack trace into an in-memory buffer and takes the caller's frame from
 * that text. When that class, or the entry ALL, is listed, it prints "TRACE:" plus that frame and
 * the message. Output goes to the file Assert opened, if any, otherwise to System.err, and the
 * shared buffer is guarded by one lock object.
 */
package com.bradetec.xqimpl.util.debug;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public final class Debug implements DebugConstants
{

    private static final String PROPERTY_KEY_TRACEFILE = "debug.tracefile";

    private static final String TRACE_LABEL = "TRACE:";


    /**
     * Lock for the shared buffer and writer used by generateTraceInfo; a zero-length array serves
     * as a plain monitor.
     */
    private static final Object m_syncObject = new byte [ 0 ];

    private static PrintWriter m_sharedFilePrintWriter;


    /**
     * Set of traced class names, used only as keys; null means tracing is off and makes both trace
     * methods return at once.
     */
    private static Hashtable m_classnamesHashtable;

    private static ByteArrayOutputStream m_byteArrayOutputStream;

    private static PrintWriter m_printWriter;

    static
    {
        boolean traceable =
            Debug.getTraceableClassNames();

        if ( traceable )
        {
            // The buffers are allocated only when tracing is on, which is also the only case in
            // which trace reaches generateTraceInfo.
            Debug.allocateExceptionOutputStreams();

            m_sharedFilePrintWriter =
                Assert.getSharedFilePrintWriter();
        }
        else
        {
            m_sharedFilePrintWriter = null;
        }
    }

    private Debug ()
    {
    }

    public static void trace ( String s )
    {
        if ( m_classnamesHashtable != null )
        {

            synchronized ( m_syncObject )
            {
                String to_be_traced = Debug.generateTraceInfo ( s );

                if ( to_be_traced != null )
                {
                    if ( m_sharedFilePrintWriter != null )
                    {
                        m_sharedFilePrintWriter.println( to_be_traced );

                        m_sharedFilePrintWriter.flush();
                    }
                    else
                    {
                        System.err.println ( to_be_traced );
                    }
                }
            }
        }
    }

    public static void trace ( boolean exp, String s )
    {
        if ( m_classnamesHashtable != null )
        {

            synchronized ( m_syncObject )
            {
                // When exp is false nothing is formatted or printed, so callers can trace only
                // under a condition.
                if ( exp )
                {
                    String to_be_traced = Debug.generateTraceInfo ( s );

                    if ( to_be_traced != null )
                    {
                        if ( m_sharedFilePrintWriter != null )
                        {
                            m_sharedFilePrintWriter.println( to_be_traced );

                            m_sharedFilePrintWriter.flush();
                        }
                        else
                        {
                            System.err.println ( to_be_traced );
                        }
                    }
                }
            }
        }
    }

    private static boolean getTraceableClassNames()
    {

        String filename = System.getProperty( PROPERTY_KEY_TRACEFILE );

        if ( filename == null )
        {
            return false;
        }

        File file = new File ( filename );

        if ( !file.isFile() )
        {
            return false;
        }


        FileReader fileReader = null;

        try
        {
            fileReader = new FileReader ( file );
        }
        catch ( FileNotFoundException e )
        {
            return false;
        }

        BufferedReader reader = new BufferedReader ( fileReader );


        synchronized ( Debug.class )
        {
            m_classnamesHashtable = new Hashtable();
        }


        String line = null;

        try
        {
            while ( ( line = reader.readLine() ) != null )
            {
                line = line.trim();

                // Blank lines and lines starting with '#' are skipped, so the file can hold
                // comments; other lines are stored trimmed, and duplicates collapse into one key.
                if (
                        line.length() == 0
                     || line.charAt( 0 ) == '#' )
                {
                    continue;
                }

                m_classnamesHashtable.put( line, "" );
            }
        }
        catch ( IOException e )
        {
            try
            {
                reader.close();
            }
            catch ( IOException ioe )
            {
            }

            // On a read error the table is dropped and false is returned, so tracing stays off.
            synchronized ( Debug.class )
            {
                m_classnamesHashtable = null;
            }

            return false;
        }

        try
        {
            reader.close();
        }
        catch ( IOException e )
        {
            synchronized ( Debug.class )
            {
                m_classnamesHashtable = null;
            }

            return false;
        }

        int classCount = m_classnamesHashtable.size();

        // A file with no names turns tracing off, just like a missing file.
        if ( classCount == 0 )
        {
            synchronized ( Debug.class )
            {
                m_classnamesHashtable = null;
            }

            return false;
        }

        return true;
    }

    private static synchronized void allocateExceptionOutputStreams()
    {
        m_byteArrayOutputStream = new ByteArrayOutputStream();
        m_printWriter = new PrintWriter ( m_byteArrayOutputStream );
    }

    private static String generateTraceInfo( String msg )
    {
        Exception e = new Exception();


        e.printStackTrace( m_printWriter );

        m_printWriter.flush();

        String exception_msg = m_byteArrayOutputStream.toString();


        // Resetting keeps text from piling up, so the next call parses only its own stack trace.
        m_byteArrayOutputStream.reset();

        int open_paren_index = -1;

        int THIRD_OPEN_PAREN = 3;

        // the third '(' of the stack trace belongs to the caller of trace()
        for ( int i = 0 ; i < 3 ; i++ )
        {
            open_paren_index = exception_msg.indexOf( '(', open_paren_index + 1 );
        }

        // Example: for the frame "\tat com.y.Foo.bar(Foo.java:10)", start_index is the space after
        // "at", the frame text becomes "com.y.Foo.bar(Foo.java:10)", and the last '.' before '('
        // cuts the class name to "com.y.Foo", the key looked up below.
        int close_paren_index = exception_msg.indexOf( ')', open_paren_index + 1 );
        int start_index = exception_msg.lastIndexOf( ' ', open_paren_index );

        String method_and_args = exception_msg.substring( start_index + 1, open_paren_index );
        String package_class_method_line = exception_msg.substring( start_index + 1, close_paren_index + 1 );

        int period_index = exception_msg.lastIndexOf( '.', open_paren_index - 1 );
        String package_class = exception_msg.substring( start_index + 1, period_index );

        String traceinfo = null;

        // Returns null for classes not listed, so trace prints nothing for them.
        if (    m_classnamesHashtable.containsKey( package_class )
             || m_classnamesHashtable.containsKey( "ALL" ) )
        {
            traceinfo = TRACE_LABEL + package_class_method_line + ": " + msg;
        }

        return traceinfo;
    }

    static synchronized void main ( String [] argv )
    {
    }
}
