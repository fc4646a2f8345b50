/*
 * Wraps another XQLog and rewrites only the text of string messages through prepareMessage before
 * passing them on. Throwables, the print writer and the debug flag go straight to the wrapped log.
 * PrefixedLog is the single concrete rewrite shown, and it puts a fixed prefix in front of each
 * message.
 */
package com.bradetec.xqimpl.util.log;

import com.bradetec.xq.XQLog;

import java.io.PrintWriter;

public abstract class XQLogDecorator implements XQLog
{
    private final XQLog log;
    
    public XQLogDecorator(XQLog log)
    {
        this.log = log;
    }
    
    public PrintWriter getPrintWriter()
    {
        return log.getPrintWriter();
    }
    
    public boolean isDebugLoggingEnabled()
    {
        return log.isDebugLoggingEnabled();
    }
    
    public void logDebug(String msg)
    {
        log.logDebug(prepareMessage(msg));
    }
    
    public void logDebug(Throwable throwable)
    {
        log.logDebug(throwable);
    }
    
    public void logError(String msg)
    {
        log.logError(prepareMessage(msg));
    }
    
    public void logError(Throwable throwable)
    {
        log.logError(throwable);
    }
    
    public void logInformation(String msg)
    {
        log.logInformation(prepareMessage(msg));
    }
    
    public void logInformation(Throwable throwable)
    {
        log.logInformation(throwable);
    }
    
    public void logWarning(String msg)
    {
        log.logWarning(prepareMessage(msg));
    }
    
    public void logWarning(Throwable throwable)
    {
        log.logWarning(throwable);
    }
    
    /**
     * Receives every string message before it reaches the wrapped log, at all four levels.
     */
    protected abstract String prepareMessage(String msg);

    public static final class PrefixedLog extends XQLogDecorator
    {
        private final String prefix;
        
        public PrefixedLog(XQLog log, String prefix)
        {
            super(log);
            this.prefix = prefix;
        }
        
        /**
         * Example: with prefix "[svc] ", the message "started" becomes "[svc] started"; a null
         * message becomes "[svc] null" through string concatenation.
         */
        protected String prepareMessage(String msg)
        {
            return prefix + msg;
        }
    }
}
