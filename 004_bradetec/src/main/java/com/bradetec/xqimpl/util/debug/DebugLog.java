package com.bradetec.xqimpl.util.debug;

/**
 * The DebugLog interface provides a standard API for a class that must display
 * a trail of execution.
 */
public interface DebugLog  
{
    /**
     * The accept flags choose which message categories are recorded; the count getters report how
     * many were logged in each category.
     */
    public void acceptInformation(boolean is);
    
    public boolean isAcceptInformation();

    public void acceptDebug(boolean is);
    
    public boolean isAcceptDebug();

    public void acceptWarning(boolean is);
    
    public boolean isAcceptWarning();

    public void acceptException(boolean is);
    
    public boolean isAcceptException();

    public int getInformationCount();

    public int getDebugCount();

    public int getWarningCount();

    public int getExceptionCount();

    public int getFaultCount();

    public int getErrorCount();

    public boolean isOutputToConsole();
    
    /**
     * When true, records are kept in memory, bounded by setBufferLimit.
     */
    public void setKeepInMemory(boolean is);
    
    /**
     * Limit the number of (log) records that can be retained in memory.
     */
    public void setBufferLimit(int nRecords);

    /**
     * Should the thread name be included.
     */
    public void includeThread(boolean b);

    public void logInformation(String message);

    public void logInformation(Throwable exception);

    public void logDebug(String message);

    public void logDebug(Throwable exception);

    public void logWarning(String message);

    public void logWarning(Throwable exception);

    public void logException(String message);

    public void logException(Throwable exception);

    public void logFault(String message);

    public void logFault(Throwable exception);

    /**
     * You should only use this method in a catch() block to show that an 
     * exception has been absorbed.
     */
    public void logError(String message);

    public void logError(Throwable exception);

    public void flush();

    public void close();

    /**
     * Distinct from close: delete is meant to discard the log output itself, not only release it.
     */
    public void delete();
}
