package com.bradetec.xqimpl.util.debug;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

public final class Debug
    implements DebugConstants
{
    
    private static final String PROPERTY_KEY_TRACEFILE = "debug.tracefile";

    private static final String TRACE_LABEL = "TRACE:"; 
	
    /**
     * Single lock that serializes use of the shared byte buffer and writer in generateTraceInfo.
     */
    private static final Object m_syncObject = new byte[0];

    private static PrintWriter m_sharedFilePrintWriter;
    
    private static Hashtable m_classnamesHashtable;

    /**
     * The ByteArrayOutputStream used to obtain stack trace data is
     * allocated within the class-scoped static initializer.
     */
    private static ByteArrayOutputStream m_byteArrayOutputStream;

    /**
     * The PrintWriter that is allocated within the class-scoped static
     * initializer. The PrintWriter is flushed in generateTraceInfo().
     */
    private static PrintWriter m_printWriter;

    /*
     * Initialize the output streams.
     */
    static
    {
        // If traceable class names were read, set up the trace output
        // streams and obtain a reference to the file print writer.
        if (getTraceableClassNames() == true)
        {
            allocateExceptionOutputStreams();
            // Shares Assert's output file, so trace and assert lines interleave in one file; it is
            // null when Assert has no file.
            m_sharedFilePrintWriter = Assert.getSharedFilePrintWriter();
        }
        else
        {
            m_sharedFilePrintWriter = null;
        }
    }

    /*
     * Instances of this class are never created.
     */
    private Debug()
    {
    }

    public static void trace(String message)
    {
        if (m_classnamesHashtable != null)
        {
            synchronized(m_syncObject)
            {
                String trace = generateTraceInfo(message);
                if (trace != null)
                {
                    if (m_sharedFilePrintWriter != null)
                    {
                         m_sharedFilePrintWriter.println(trace);
                         m_sharedFilePrintWriter.flush();
                    }
                    else
                    {
                        System.err.println(trace);
                    }
                }
            }
        }
    }

    public static void trace(boolean condition, String message)
    {
        if (m_classnamesHashtable != null)
        {
            synchronized(m_syncObject)
            {
                // The condition is tested under the lock, so a false condition still takes the
                // lock.
                if (condition)
                {
                    String trace = generateTraceInfo(message);
                    if (trace != null)
                    {
                        if (m_sharedFilePrintWriter != null)
                        {
                            m_sharedFilePrintWriter.println(trace);
                            m_sharedFilePrintWriter.flush();
                        }
                        else
                        {
                            System.err.println(trace);
                        }
                    }
                }
            }
        }
    }

    private static boolean getTraceableClassNames()
    {
        // Obtain the name of the filename for input. If it does not
        // indicate that the filename has been set, then there is
        // nothing more for this method to do. 
        String fileName = System.getProperty(PROPERTY_KEY_TRACEFILE);
        if (fileName == null)
        {
            return false;
        }
        
        // Nothing to read unless the name denotes an existing file.
        File file = new File(fileName);
        if (file.isFile() == false)
        {
            return false;
        }

        BufferedReader  lineBReader     = null;
        FileReader      fileReader      = null;
        String          classname       = null;

        try
        {
            fileReader      = new FileReader(file);
        }
        catch (FileNotFoundException exception) 
        {
            return false;
        }

        lineBReader    = new BufferedReader(fileReader);

        m_classnamesHashtable = new Hashtable();

        classname = null;
        while (true)
        {
            try
            {
                classname = lineBReader.readLine();
                if (classname == null)
                {
                    break;
                }

                classname = classname.trim();
                if (classname.length() == 0)
                {
                    continue;
                }

                // Lines starting with '#' are comments; blank lines are skipped too.
                if (classname.charAt(0) == '#')
                {
                    continue;
                }

                // Only the keys matter; "ALL" as a key enables tracing for every class.
                m_classnamesHashtable.put(classname, "");
            }
            catch (IOException exception) 
            {
                try
                {
                    lineBReader.close();
                }
                catch (IOException innerException) {}
                // Tracing stays off; the buffers are never allocated.
                m_classnamesHashtable = null;
                return false;
            }
        }

        try
        {
            lineBReader.close();
        }
        catch (IOException exception) 
        {
            if (m_classnamesHashtable != null)
            {
                m_classnamesHashtable.clear();
                m_classnamesHashtable = null;
            }
            return false;
        }
        
        // A file with only blanks or comments disables tracing, the same as having no file.
        if (m_classnamesHashtable.size() == 0)
        {
            m_classnamesHashtable = null;
            return false;
        }

        return true;
    }
    
    private static void allocateExceptionOutputStreams()
    {
        m_byteArrayOutputStream = new ByteArrayOutputStream();
        m_printWriter = new PrintWriter(m_byteArrayOutputStream);
    }

    /**
     * This method uses the ByteArrayOutputStream to create an Exception
     * and to scrape the three lines of data that tell where the trace
     * method was called.
     */
    private static String generateTraceInfo(String message)
    {
        new Exception().printStackTrace(m_printWriter);
        m_printWriter.flush();

        String stackTrace = m_byteArrayOutputStream.toString();
        // Reset after each use so the next capture starts from an empty buffer; this relies on the
        // caller holding m_syncObject.
        m_byteArrayOutputStream.reset();

        // The third '(' char in the print stack trace is in the line that
        // shows the caller of the trace method. We, therefore, look for the
        // third opening bracket, the first closing bracket after that, and
        // the last space before the opening bracket. The text between that
        // space and the closing bracket names the calling method and its
        // source location.

        int beginParamsIndex = -1;
        // The first '(' belongs to generateTraceInfo's frame, the second to trace, and the third
        // to trace's caller.
        for (int index = 0; index < 3; index += 1)
        {
            beginParamsIndex = stackTrace.indexOf('(', (beginParamsIndex + 1));
        }

        int endParamsIndex = stackTrace.indexOf(')', (beginParamsIndex + 1));
        int beginMethodIndex = stackTrace.lastIndexOf(' ', beginParamsIndex);

        String parameters = stackTrace.substring((beginMethodIndex + 1), 
                        (endParamsIndex + 1));

        // Class name is the text from the frame start to the last '.' before the '(', e.g.
        // "a.B.run(B.java:5)" gives "a.B".
        String classname = stackTrace.substring((beginMethodIndex + 1), 
                        stackTrace.lastIndexOf('.', (beginParamsIndex - 1)));

        String result = null;
        if (    (m_classnamesHashtable.containsKey(classname) == true)
            ||  (m_classnamesHashtable.containsKey("ALL") == true)
            )
        {
            result = TRACE_LABEL + parameters + ": " + message;
        }
        return result;
    }
	
    static void main(String[] args)
    {
    }
}
