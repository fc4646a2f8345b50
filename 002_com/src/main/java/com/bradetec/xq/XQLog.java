package com.bradetec.xq;

import java.io.PrintWriter;

/**
 * The log a service writes to.
 */
public interface XQLog
{
    public void logDebug(String msg);

    public void logDebug(Throwable throwable);

    public void logInformation(String msg);

    public void logInformation(Throwable throwable);

    public void logWarning(String msg);

    public void logWarning(Throwable throwable);

    public void logError(String msg);

    public void logError(Throwable throwable);

    /**
     * Check this before building costly debug text, so it is not built while debug logging is off.
     */
    public boolean isDebugLoggingEnabled();

    /**
     * A writer whose lines go to the log.
     */
    public PrintWriter getPrintWriter();
}
