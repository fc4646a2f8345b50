/*
 * Central ESB log, a singleton that sends each message to a component context or, when there is
 * none, to standard output with a timestamp and level tag. It also implements the commons-logging
 * Log interface, and one int trace mask controls the output: bit 0x10 gates XQLog debug, bits
 * 0x800, 0x1000 and 0x2000 gate commons debug, info and warn, and the other bits gate debug output
 * per category through CategoryLogger. Levels are passed on as 1 for error, 2 for warning, 3 for
 * information and 7 for debug.
 */
package com.bradetec.xqimpl.util.log;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.runtime.Level;
import com.bradetec.xq.XQLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.apache.commons.logging.Log;

public class XQLogImpl implements XQLog, Log
{
    // Trace mask bits and their descriptions
    public static final String XQ_TRACE_MASK_VALUES =
        "16=Enable Debug Messages,32=WS Invocation Service Tracing,64=ESB Invocation Script Tracing,128=Message Dispatch Tracing," +
        "256=JMS Endpoint Tracing,512=ESB Container Tracing,1024=ESB Service Tracing,2048=Commons Logging Debug Tracing," +
        "4096=Commons Logging Informational Messages,8192=Commons Logging Warning Messages,16384=WS-RM Tracing,32768=Process Engine Tracing";

    /**
     * Each constant is a single bit, so several can be OR-ed into one mask; for example, 0x0090
     * enables ESB debug and dispatch tracing.
     */
    public static final int XQ_LOG_ESB_DEBUG             = 0x0010;
    public static final int XQ_LOG_WSINVOCATION          = 0x0020;
    public static final int XQ_LOG_INVOCATION_SCRIPT     = 0x0040;
    public static final int XQ_LOG_DISPATCH              = 0x0080;
    public static final int XQ_LOG_ENDPOINT              = 0x0100;
    public static final int XQ_LOG_CONTAINER             = 0x0200;
    public static final int XQ_LOG_SERVICE               = 0x0400;
    public static final int XQ_LOG_COMMONS_DEBUG         = 0x0800;
    public static final int XQ_LOG_COMMONS_INFO          = 0x1000;
    public static final int XQ_LOG_COMMONS_WARNING       = 0x2000;
    public static final int XQ_LOG_WSRM                  = 0x4000;
    public static final int XQ_LOG_PROCESS               = 0x8000;

    private static Hashtable<Integer, String> CATEGORY_STRINGS = new Hashtable<Integer, String>();

    static {
        // The commons logging categories have no entry in the table.
        CATEGORY_STRINGS.put( XQ_LOG_ESB_DEBUG,     "DEBUG" );
        CATEGORY_STRINGS.put( XQ_LOG_WSINVOCATION,  "WSInvocation" );
        CATEGORY_STRINGS.put( XQ_LOG_INVOCATION_SCRIPT,  "Script" );
        CATEGORY_STRINGS.put( XQ_LOG_DISPATCH,      "Dispatch" );
        CATEGORY_STRINGS.put( XQ_LOG_ENDPOINT,      "JMSEndpoint" );
        CATEGORY_STRINGS.put( XQ_LOG_CONTAINER,     "ESBContainer" );
        CATEGORY_STRINGS.put( XQ_LOG_SERVICE,       "ESBService" );
        CATEGORY_STRINGS.put( XQ_LOG_WSRM,          "WS-RM" );
        CATEGORY_STRINGS.put( XQ_LOG_PROCESS,       "ProcessEngine" );
    }

    private IComponentContext m_context;
    private int m_traceMask = 0;
    
   
    /**
     * Each call creates a new CategoryLogger over the singleton. All of them read the singleton's
     * m_traceMask, so a later setTraceMask affects loggers that already exist.
     */
    public static XQLog getCategoryLog( int category )
    {
        XQLogImpl xql = (XQLogImpl)getInstance();
        return xql.getCategoryLogger( category );
    }

    private XQLog getCategoryLogger( int category )
    {
        return new CategoryLogger( category );
    }
    
    /**
     * Messages at information, warning and error level always pass through with the category label
     * in front; only debug output is checked against this logger's category bit.
     */
    class CategoryLogger implements XQLog
    {
        private int m_category = 0;
        private XQLog m_logger = null;
        private String m_categoryStr = null;

        public CategoryLogger( int category )
        {
            m_logger = XQLogImpl.getInstance();
            m_category = category;
            // A category with no table entry, such as the commons bits, gets the label "[null] ".
            m_categoryStr = "[" + CATEGORY_STRINGS.get( Integer.valueOf( category ) ) + "] ";
        }

        private boolean isCategoryEnabled()
        {
            // Example: for category 0x0080, mask 0x0090 gives 0x0080, so it is enabled, while mask
            // 0x0010 gives 0, so it is disabled. A category value such as 0x0000 is never enabled.
            return (( m_traceMask & m_category ) > 0 );
        }

		public void logInformation( String msg )
		{
		    m_logger.logInformation( m_categoryStr + msg );
		}

		public void logInformation( Throwable throwable )
		{
		    m_logger.logInformation( throwable );
		}

		public void logWarning( String msg )
		{
		    m_logger.logWarning( m_categoryStr + msg );
		}

		public void logWarning( Throwable throwable )
		{
		    m_logger.logWarning( throwable );
		}

		public void logError( String msg )
		{
            m_logger.logError( m_categoryStr + msg );
		}

		public void logError( Throwable throwable )
		{
            m_logger.logError( throwable );
		}

		public PrintWriter getPrintWriter()
		{
		    return m_logger.getPrintWriter();
		}

		public void logDebug( String msg )
		{
		    // The category bit replaces the ESB debug bit here, so category debug output appears
		    // even when bit 0x10 is off.
		    if ( isCategoryEnabled() )
		        emitMessage( m_categoryStr + msg, 7 );
		}

		public void logDebug( Throwable throwable )
		{
			if ( isCategoryEnabled() )
		        emitMessage( throwable, 7 );
		}

		public boolean isDebugLoggingEnabled()
		{
			return isCategoryEnabled();
		}
    }
    
	// Singleton instance
	private static class XQLogImplHolder
	{
		/**
		 * The JVM initializes this holder once, on its first access, so the instance is created
		 * exactly once and later contexts are ignored.
		 */
		public static XQLogImpl INSTANCE = null;
		
		static {
	        // s_context is read only at that moment: it is used only if getInstance(context) was
	        // the call that first reached the holder.
	        if(s_context != null) {
	        	INSTANCE = new XQLogImpl( s_context );
	        }
	        else {
	        	INSTANCE = new XQLogImpl();
	        }
		}
	}
	
    // Component context used when the singleton is created.
    private static IComponentContext s_context = null;

	private XQLogImpl()
	{
		// Integer.getInteger decodes the property, so "144" and "0x90" both enable ESB debug and
		// dispatch tracing; if the property is absent or invalid, the mask is 0.
		m_traceMask = Integer.getInteger("com.bradetec.xqlog.tracemask", 0).intValue();
	}

	/**
	 * This constructor does not read the system property, so the mask stays 0 until setTraceMask
	 * or setDebugLoggingEnabled changes it.
	 */
	private XQLogImpl(IComponentContext context) {
    	m_context = context;
	}

    public static synchronized XQLog getInstance(IComponentContext context)
    {
        s_context = context;
        return XQLogImplHolder.INSTANCE;
    }

	public static XQLog getInstance()
	{
	    return XQLogImplHolder.INSTANCE;
	}	
	
	/**
	 * SimpleDateFormat is not thread-safe, which is why formatting is locked on this instance.
	 */
	private SimpleDateFormat m_simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
	private static String NEWLINE = System.getProperty("line.separator");

	/**
	 * The result has the form "[yy/MM/dd HH:mm:ss] (level text) message", with the level text
	 * looked up by the numeric level.
	 */
	private String formatMessage(String msg, int level) {
		StringBuilder outMsg = new StringBuilder();
		outMsg.append('[');
		
		synchronized(m_simpleDateFormat) {
			outMsg.append(m_simpleDateFormat.format(new Date(System.currentTimeMillis())));
		}
		outMsg.append("]");
		outMsg.append(" (");
		outMsg.append(Level.LEVEL_TEXT[level]);
		outMsg.append(") ");
		outMsg.append(msg);
		
		return outMsg.toString();		
	}
	
	/**
	 * This method skips every trace-mask check, unlike logDebug.
	 */
	public void forceLogDebug(String msg)
	{
    	emitMessage(msg, 7);
    }
    
    /**
     * With a context, the context receives the raw message and level; without one, the message is
     * formatted and printed to standard output.
     */
    private void emitMessage(String msg, int level) {
        if ( m_context != null ) {
        	m_context.logMessage(msg, level);
        }
        else {
        	System.out.println(formatMessage(msg, level));
        }
    }

	private void emitMessage(Throwable throwable, int level) {
        if ( m_context != null ) {
        	m_context.logMessage(throwable, level);
        }
        else {
			// The stack trace is rendered to a string and printed after the throwable's message,
			// separated by a line break.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			throwable.printStackTrace(pw);
			pw.close();
			System.out.println(throwable.getMessage() + NEWLINE + sw.toString());
        }
	}

	public void logInformation( String msg )
	{
		emitMessage(msg, 3);
	}
	
	/**
	 * The throwable overloads silently drop a null throwable.
	 */
	public void logInformation( Throwable throwable )
	{
		if ( throwable != null )
			emitMessage(throwable, 3);
	}
	
	public void logDebug( String msg )
	{
		if ( isDebugLoggingEnabled() )
		    emitMessage(msg, 7);
	}
	
	public void logDebug( Throwable throwable )
	{
		if ( isDebugLoggingEnabled() )
		    emitMessage(throwable, 7);
	}
	
    /**
     * The whole mask is replaced, so bits set earlier through setDebugLoggingEnabled are lost
     * unless the new value includes them; a null argument throws NullPointerException on unboxing.
     */
    public void setTraceMask(Integer traceMask)
    {
        this.m_traceMask = traceMask;
    }
    
	public void logWarning( String msg )
	{
		emitMessage(msg, 2);
	}
	
	public void logWarning( Throwable throwable )
	{
		if ( throwable != null )
			emitMessage(throwable, 2);
	}
	
	public void logError( String msg )
	{
		emitMessage(msg, 1);
	}
	
	public void logError( Throwable throwable )
	{
		if ( throwable != null )
			emitMessage(throwable, 1);
	}
	
	/**
	 * Properties that are missing are skipped, and any exception while reading one is swallowed.
	 * The block is written only when bit 0x10 is set.
	 */
	public void logSysInfo()
	{
		String [] props = new String[] {
			"java.vm.version",
			"java.vm.vendor",
			"java.vm.name",
			"user.name",
			"user.dir",
			"user.home",
			"os.arch",
			"os.name",
			"os.version",
			"java.class.path",
			"java.home",
			"java.version",
			"java.ext.dirs",
			"java.vendor" };            
            	
		StringBuilder allProps = new StringBuilder("\n\n--- System properties ---\n");
		
		int numProps = props.length;
		for (int i = 0; i < numProps; i++) {
			String propVal = null; 
			try {
				propVal = System.getProperty(props[i]);
				if (propVal != null) {
						allProps.append("  ");
						allProps.append(props[i]);
						allProps.append('=');
						allProps.append(propVal);
						allProps.append('\n');
				}
			} catch (Exception ignored) {}
		}
		
		// Log the system properties at debug level.
		logDebug(allProps.toString());
	}

	/**
	 * Each call returns a new writer with its own buffer, so text is not shared between callers.
	 */
	public PrintWriter getPrintWriter()
	{
		return new XQPrintWriter();
	}

	/**
	 * Maps to the commons info bit 0x1000, not to a separate setting.
	 */
	public boolean isInformationEnabled()
	{
		return isInfoEnabled();
	}

	public boolean isWarningEnabled()
	{
		return isWarnEnabled();
	}

	public boolean isDebugLoggingEnabled()
	{
		return (( m_traceMask & XQ_LOG_ESB_DEBUG ) > 0 );
	}
	
	/**
	 * Only bit 0x10 is toggled; every other bit in the mask is kept.
	 */
	public void setDebugLoggingEnabled(boolean enable)
	{
	    if (enable)
	        this.m_traceMask |= XQ_LOG_ESB_DEBUG;
	    else
	        this.m_traceMask &= ~XQ_LOG_ESB_DEBUG;
	}

	/**
	 * Errors are never gated, because isErrorEnabled always returns true.
	 */
	public void error(Object msg)
	{		
		logError(msg.toString());
	}

	/**
	 * The message is logged first, followed by the throwable.
	 */
	public void error(Object msg, Throwable t)
	{
		logError(String.valueOf(msg));
		logError(t);
	}

	public void fatal(Object msg)
	{
		logError(msg.toString());
	}

	public void fatal(Object msg, Throwable t)
	{
		logError(String.valueOf(msg));
		logError(t);
	}
	
	/**
	 * The commons debug methods test bit 0x800, not the ESB debug bit 0x10.
	 */
	public void debug(Object msg)
	{
		if (isDebugEnabled())
			emitMessage(msg.toString(), 7);
	}

	public void debug(Object msg, Throwable t)
	{
		if (isDebugEnabled())
        {
            emitMessage(msg.toString(), 7);
            emitMessage(t, 7);
        }
	}

	/**
	 * The string is passed to debug(Object), so tracing shares bit 0x800 with debug.
	 */
	public void trace(Object msg)
	{
		debug(msg.toString());
	}

	public void trace(Object msg, Throwable t)
	{
		debug(t);
	}

	public void info(Object msg)
	{
		if (isInfoEnabled())
			logInformation(msg.toString());
	}

	public void info(Object msg, Throwable t)
	{
		if (isInfoEnabled())
			logInformation(t);
	}

	public void warn(Object msg)
	{
		if (isWarnEnabled())
			logWarning(msg.toString());
	}

	public void warn(Object msg, Throwable t)
	{
		if (isWarnEnabled())
			logWarning(t);
	}

	public final boolean isDebugEnabled()
	{
        return (( m_traceMask & XQ_LOG_COMMONS_DEBUG ) > 0 );
	}

	public final boolean isTraceEnabled()
	{
        return (( m_traceMask & XQ_LOG_COMMONS_DEBUG ) > 0 );
	}

	public final boolean isErrorEnabled()
	{
		return true;
	}

	public final boolean isFatalEnabled()
	{
		return true;
	}

	public final boolean isInfoEnabled()
	{
        return (( m_traceMask & XQ_LOG_COMMONS_INFO ) > 0 );
	}

	public final boolean isWarnEnabled()
	{
        return (( m_traceMask & XQ_LOG_COMMONS_WARNING ) > 0 );
	}

    /**
     * Collects text in a buffer and emits it as one information message on flush or any println.
     * The System.out passed to the superclass is not written to by the overridden print, println
     * and write methods.
     */
    class XQPrintWriter extends PrintWriter
    {
        private boolean m_printWriterErrorFlag = false;
        private StringBuilder m_println = null;
        public XQPrintWriter()
        {
            super(System.out);
            m_println = new StringBuilder("");
        }

        /**
         * Returns the flag and resets it to false.
         */
        public boolean checkError()
        {
            boolean flag = m_printWriterErrorFlag;
            m_printWriterErrorFlag = false;
            return flag;
        }

        /**
         * Closing does nothing, so text still in the buffer is not emitted and the writer stays
         * usable.
         */
        public void close()
        {
            ;
        }

        /**
         * An empty buffer is emitted too, so a bare println() logs an empty information message.
         */
        public synchronized void flush()
        {
            logInformation(m_println.toString());
            m_println = new StringBuilder();
        }

        public synchronized void print(float f)
        {
            m_println.append(f);
        }

        public synchronized void print(long l)
        {
            m_println.append(l);
        }
        public synchronized void print(int i )
        {
            m_println.append(i);
        }
        public synchronized void print(double d )
        {
            m_println.append(d);
        }
        public synchronized void print(Object obj )
        {
            m_println.append(obj);
        }   
        public synchronized void print(String s )
        {
            m_println.append(s);
        }   
        public synchronized void print(char[] s )
        {
            m_println.append(s);
        }   
        public synchronized void print(boolean b )
        {
            m_println.append(b);
        }   
        public synchronized void print(char c )
        {
            m_println.append(c);
        }   
        
        public synchronized void println(float x)
        {   
            m_println.append(x);                              
            flush();
        }               
        public synchronized void println( long x ) 
        {
            m_println.append(x);
            flush();
        }               

        public synchronized void println( int x )
        {
            m_println.append(x);
            flush();
        }

        public synchronized void println(double x )
        {
            m_println.append(x);
            flush();
        }
        public synchronized void println(Object x )
        {
            m_println.append(x);
            flush();
        }
        public synchronized void println( String x )
        {
            m_println.append(x);
            flush();
        }
        public synchronized void println( char[] x )
        {
            m_println.append(x);
            flush();
        }
        public synchronized void println( char x )
        {
            m_println.append(x);
            flush();
        }
        
        public void println()
        {
            flush();
        }

        public synchronized void println(boolean x )
        {
            m_println.append(x);
            flush();
        }

        /**
         * off is the start index and len is the count: write("abcdef", 2, 3) appends "cde".
         */
        public synchronized void write(String s, int off, int len)
        {
            m_println.append(s.toCharArray(), off, len);
        }
        
        public synchronized void write(String s)
        {
            m_println.append(s);
        }

        public synchronized void write(char[] buf)
        {
            m_println.append(buf);
        }

        /**
         * Only the low 16 bits of c are kept by the cast to char.
         */
        public synchronized void write(int c)
        {
            m_println.append((char) c);
        }

        public synchronized void write(char[] buf, int off, int len)
        {
            m_println.append(buf, off, len);
        }
    }
}
