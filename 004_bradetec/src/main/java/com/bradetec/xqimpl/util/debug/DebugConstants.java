package com.bradetec.xqimpl.util.debug;

/**
 * The purpose of the DebugConstants interface is to specify constants that 
 * are to be used to include or exclude blocks of code during compile-time.
 */
public interface DebugConstants
{
    /**
     * Enables debugging code that shows data flow.
     */
    static boolean DEBUG = false;

    /**
     * Enables tracing code that shows when a class method is entered and
     * exited.
     */
    static boolean TRACE = false;

    /**
     * Enables test code for individual classes, starting with the
     * constructors.
     */
    static boolean CLASSTEST = false;

    /**
     * Enables unit test code.
     */
    static boolean UNITTEST = false;

    /**
     * Enables temporary debugging code.
     */
    static boolean DEBUG_TEMPORARY = false;

    /**
     * Enables tracing of class information.
     */
    static boolean DEBUG_TRACE_CLASSINFO = false;
}
