/*
 * Writes tagged log lines such as "[W] message", or a tagged stack trace. Output goes to
 * System.err when the no-argument constructor is used, or otherwise to a file opened through a
 * 1024-byte buffered stream. Information, debug, warning and exception entries are written and
 * counted only after their accept flag is set, while faults and errors always are. The public log
 * methods are synchronized and all lead into the two private write methods. These either print
 * each entry at once or, in keep-in-memory mode, collect entries in a CharBuffer that is written
 * out when it reaches the limit, or on flush and close.
 */
package com.bradetec.xqimpl.util.debug;

import com.bradetec.xqimpl.util.CharBuffer;
import com.bradetec.xqimpl.util.ExceptionUtil;
import com.bradetec.xqimpl.util.SystemData;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

public final class DebugLogImpl implements DebugLog
{
    /**
     * The type codes are indexes into TAG_MAP, so their order must match the order of the tags
     * there.
     */
    private static final int TYPE_INFORMATION = 0;
    private static final int TYPE_DEBUG = 1;
    private static final int TYPE_WARNING = 2;
    private static final int TYPE_EXCEPTION = 3;
    private static final int TYPE_FAULT = 4;
    private static final int TYPE_ERROR = 5;
    private static final String INFORMATION_TAG = "[I] ";
    private static final String DEBUG_TAG = "[D] ";
    private static final String WARNING_TAG = "[W] ";
    private static final String EXCEPTION_TAG = "[X] ";
    private static final String FAULT_TAG = "[F] ";
    private static final String ERROR_TAG = "[E] ";
    private static final String[] TAG_MAP =
    {
        INFORMATION_TAG
      , DEBUG_TAG
      , WARNING_TAG
      , EXCEPTION_TAG
      , FAULT_TAG
      , ERROR_TAG
    };

    private static final String NULL_STRING_MARKER = "(null)";

    private static final String THREAD_LABEL_START = "(thread: ";
    /**
     * Precomputed so getThreadName can size its array exactly: "(thread: " is 9 characters and ")
     * " is 2, 11 in total.
     */
    private static final int THREAD_LABEL_START_LENGTH =
        THREAD_LABEL_START.length();
    private static final String THREAD_LABEL_END = ") ";
    private static final int THREAD_LABEL_END_LENGTH =
        THREAD_LABEL_END.length();
    private static final int THREAD_LABEL_LENGTH =
            THREAD_LABEL_START_LENGTH
            + THREAD_LABEL_END_LENGTH;

    private static final String TEXT_LINE_DELIMITER;
    private static final int TEXT_LINE_DELIMITER_LENGTH;
    static
    {

        TEXT_LINE_DELIMITER = SystemData.getLineSeparator();
        TEXT_LINE_DELIMITER_LENGTH = TEXT_LINE_DELIMITER.length();
    }

    /**
     * Set only by the no-argument constructor; while it is non-null, direct output goes to it and
     * m_writer stays null.
     */
    private PrintStream m_stream;
    private String m_filename;
    /**
     * Created only by the file constructors, together with m_charBuffer, so keep-in-memory mode
     * depends on one of those constructors.
     */
    private PrintWriter m_writer;
    /**
     * All four accept flags start false, so those entry types are dropped, and not counted, until
     * enabled.
     */
    private boolean m_acceptInformation;
    private boolean m_acceptDebug;
    private boolean m_acceptWarning;
    private boolean m_acceptException;
    private int m_informationCount;
    private int m_debugCount;
    private int m_warningCount;
    private int m_exceptionCount;
    private int m_faultCount;
    private int m_errorCount;
    private boolean m_isKeepInMemory;
    private CharBuffer m_charBuffer;
    /**
     * Zero until setBufferLimit is called; because size >= 0 always holds, keep-in-memory mode
     * then writes out after every entry.
     */
    private int m_charBufferLimit;
    private boolean m_isIncludeThread;

    public DebugLogImpl()
    {
        m_stream = System.err;
    }

    public DebugLogImpl ( String filename )
                throws FileNotFoundException
    {
        this ( filename, false );
    }

    public DebugLogImpl ( String filename, boolean append ) throws FileNotFoundException
    {
        FileOutputStream fos = null;

        try
        {
            // A file that cannot be opened ends the constructor with FileNotFoundException
            // carrying the original message; with append true, new lines go after the existing
            // content.
            fos = new FileOutputStream ( filename, append );
        }
        catch ( IOException e )
        {

            String msg = e.getMessage();
            throw new FileNotFoundException ( msg );
        }

        m_filename = filename;

        final BufferedOutputStream bos =
            new BufferedOutputStream ( fos, 1024 );

        m_writer = new PrintWriter ( bos );

        m_charBuffer = new CharBuffer();
    }

    public final void acceptInformation ( boolean accept )
    {
        m_acceptInformation = accept;
    }

    public final boolean isAcceptInformation()
    {
        return m_acceptInformation;
    }

    public final void acceptDebug ( boolean accept )
    {
        m_acceptDebug = accept;
    }

    public final boolean isAcceptDebug()
    {
        return m_acceptDebug;
    }

    public final void acceptWarning ( boolean accept )
    {
        m_acceptWarning = accept;
    }

    public final boolean isAcceptWarning()
    {
        return m_acceptWarning;
    }

    public final void acceptException ( boolean accept )
    {
        m_acceptException = accept;
    }

    public final boolean isAcceptException()
    {
        return m_acceptException;
    }

    public final int getInformationCount()
    {
        return m_informationCount;
    }

    public final int getDebugCount()
    {
        return m_debugCount;
    }

    public final int getWarningCount()
    {
        return m_warningCount;
    }

    public final int getExceptionCount()
    {
        return m_exceptionCount;
    }

    public final int getFaultCount()
    {
        return m_faultCount;
    }

    public final int getErrorCount()
    {
        return m_errorCount;
    }

    /**
     * True only for the console log, and only until close clears m_stream.
     */
    public final boolean isOutputToConsole()
    {
        return ( m_stream != null );
    }

    public final void setKeepInMemory ( boolean flag )
    {
            m_isKeepInMemory = flag;
    }

    public final void setBufferLimit ( int size )
    {
        // The given size is halved before use; setBufferLimit(2048) lets about 1024 characters
        // collect before they are written.
        m_charBufferLimit = size / 2;
    }

    public final void includeThread ( boolean include )
    {
        m_isIncludeThread = include;
    }

    /**
     * Counters rise only for accepted entries, so each count equals the number of entries of that
     * type handed to write.
     */
    public final synchronized void logInformation ( String msg )
    {
        if ( m_acceptInformation )
        {
            m_informationCount++;
            write( TYPE_INFORMATION, msg );
        }
    }

    public final synchronized void logInformation ( Throwable throwable )
    {
        if ( m_acceptInformation )
        {
            m_informationCount++;
            write( TYPE_INFORMATION, throwable );
        }
    }

    public final synchronized void logDebug ( String msg )
    {
        if ( m_acceptDebug )
        {
            m_debugCount++;
            write( TYPE_DEBUG, msg );
        }
    }

    public final synchronized void logDebug ( Throwable throwable )
    {
        if ( m_acceptDebug )
        {
            m_debugCount++;
            write( TYPE_DEBUG, throwable );
        }
   }

    public final synchronized void logWarning ( String msg )
    {
        if ( m_acceptWarning )
        {
            m_warningCount++;
            write( TYPE_WARNING, msg );
        }
    }

    public final synchronized void logWarning ( Throwable throwable )
    {
        if ( m_acceptWarning )
        {
            m_warningCount++;
            write( TYPE_WARNING, throwable );
        }
    }

    public final synchronized void logException ( String msg )
    {
        if ( m_acceptException )
        {
            m_exceptionCount++;
            write( TYPE_EXCEPTION, msg );
        }
    }

    public final synchronized void logException ( Throwable throwable )
    {
        if ( m_acceptException )
        {
            m_exceptionCount++;
            write( TYPE_EXCEPTION, throwable );
        }
    }

    /**
     * No accept flag applies to faults or errors; they are always counted and written.
     */
    public final synchronized void logFault ( String msg )
    {
        m_faultCount++;
        write( TYPE_FAULT, msg );
    }

    public final synchronized void logFault ( Throwable throwable )
    {
        m_faultCount++;
        write( TYPE_FAULT, throwable );
    }

    public final synchronized void logError ( String msg )
    {
        m_errorCount++;
        write( TYPE_ERROR, msg );
    }

    public final synchronized void logError ( Throwable throwable )
    {
        m_errorCount++;
        write( TYPE_ERROR, throwable );
    }

    /**
     * Only keep-in-memory mode holds pending output; in direct mode write has already flushed each
     * entry.
     */
    public final synchronized void flush()
    {
        if ( m_isKeepInMemory )
        {
            char[] chars = m_charBuffer.getArray();
            int size = m_charBuffer.getSize();

            m_writer.write ( chars, 0, size );
            m_writer.flush();
            m_charBuffer.reset();
        }
    }

    /**
     * Flushes first so collected entries reach the file before the writer closes; for the console
     * log only the reference is dropped and System.err stays open.
     */
    public final void close()
    {
        this.flush();
        m_charBuffer = null;

        if ( m_stream != null )
        {
            m_stream = null;
        }
        else
        {
            m_writer.close();
            m_writer = null;
        }
    }

    public void delete()
    {
        File file = new File( m_filename );
        file.delete();
        file = null;
    }

    private void write ( final int type, String msg )
    {
        // A null message is logged as "(null)" instead of failing when its length is taken below.
        if ( msg == null )
        {
            msg = NULL_STRING_MARKER;
        }

        final String tag = TAG_MAP[type];

        final String thread_name =
            m_isIncludeThread
            ? getThreadName()
            : "";

        CharBuffer buffer = null;

        if ( m_isKeepInMemory )
        {
            m_charBuffer.add
            ( tag, thread_name, msg, TEXT_LINE_DELIMITER );
        }
        else
        {
            // Exact capacity for one entry: for tag "[D] ", no thread label, message "hi" and a
            // one-character line separator, len is 4 + 0 + 2 + 1 = 7.
            final int len =
                + tag.length()
                + thread_name.length()
                + msg.length()
                + TEXT_LINE_DELIMITER_LENGTH;

            buffer = new CharBuffer ( len );

            buffer.add ( tag, thread_name, msg, TEXT_LINE_DELIMITER );
        }

        if ( m_isKeepInMemory )
        {
            int size = m_charBuffer.getSize();

            // Once the collected text reaches the limit it is written and flushed in one go, and
            // the buffer is emptied for the next entries.
            if ( size >= m_charBufferLimit )
            {
                char[] chars = m_charBuffer.getArray();
                m_writer.write ( chars, 0, size );
                m_writer.flush();
                m_charBuffer.reset();
            }
        }
        else
        {
            final char[] chars = buffer.getArray();

            // Each entry is flushed right away, so it is not held back in the stream or writer.
            if ( m_stream != null )
            {
                m_stream.print ( chars );
                m_stream.flush();
            }
            else
            {
                m_writer.write ( chars );
                m_writer.flush();
            }
        }
    }

    private void write ( int type, Throwable throwable )
    {
        final String tag = TAG_MAP[type];

        final String thread_name =
            m_isIncludeThread
            ? getThreadName()
            : "";

        // The trace text comes from ExceptionUtil; unlike the message form, no line separator is
        // added after it here.
        final String stacktrace = ExceptionUtil.getStackTrace( throwable );

        CharBuffer buffer = null;

        if ( m_isKeepInMemory )
        {
            m_charBuffer.add ( tag, stacktrace );
        }
        else
        {
            final int len =
                tag.length()
                + thread_name.length()
                + stacktrace.length();

            buffer = new CharBuffer ( len );

            buffer.add ( tag, thread_name, stacktrace );
        }

        if ( m_isKeepInMemory )
        {
            final int size = m_charBuffer.getSize();

            if ( size >= m_charBufferLimit )
            {
                final char[] chars = m_charBuffer.getArray();

                m_writer.write ( chars, 0, size );
                m_writer.flush();
                m_charBuffer.reset();
            }
        }
        else
        {
            final char[] chars = buffer.getArray();

            if ( m_stream != null )
            {
                m_stream.print ( chars );
                m_stream.flush();
            }
            else
            {
                m_writer.write ( chars );
                m_writer.flush();
            }
        }
    }

    private String getThreadName()
    {
        // Builds "(thread: " + name + ") " in one array; for a thread named main the result is
        // "(thread: main) ", 15 characters.
        final String name = Thread.currentThread().getName();
        final int len = name.length();
        final char[] chars = new char[len + THREAD_LABEL_LENGTH];

        THREAD_LABEL_START.getChars( 0, THREAD_LABEL_START_LENGTH, chars, 0 );
        name.getChars( 0, len, chars, THREAD_LABEL_START_LENGTH );
        THREAD_LABEL_END.getChars
        ( 0, THREAD_LABEL_END_LENGTH, chars, THREAD_LABEL_START_LENGTH + len );

        return new String ( chars );
    }

    private void debug_validateInitialState()
    {
    }

    public static void main( String argv[] )
    {
    }
}
