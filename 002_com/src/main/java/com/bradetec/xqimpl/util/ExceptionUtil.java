/*
 * Turns a throwable's stack trace into a String using one shared writer and buffer; the
 * synchronized methods keep traces from mixing, and the reset clears the buffer for the next call.
 * close() nulls both fields, so it must follow the last getStackTrace call.
 */
package com.bradetec.xqimpl.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * Utility methods for exceptions in XQ
 *
 */
public final class ExceptionUtil {
    private static ByteArrayOutputStream BYTE_ARRAY_OUTPUT_STREAM = new ByteArrayOutputStream();
    private static PrintWriter PRINT_WRITER                       = new PrintWriter(BYTE_ARRAY_OUTPUT_STREAM);
  
    private ExceptionUtil() {
    }
    
	public static synchronized String getStackTrace(Throwable throwable) {

    	throwable.printStackTrace(PRINT_WRITER);
    	PRINT_WRITER.flush();
    	
    	String stacktrace = BYTE_ARRAY_OUTPUT_STREAM.toString();
    	BYTE_ARRAY_OUTPUT_STREAM.reset();
    	
    	return stacktrace;
    }

    public static synchronized void close() {
    	PRINT_WRITER.close();
    	
		PRINT_WRITER = null;
		BYTE_ARRAY_OUTPUT_STREAM = null;
	}

	public static void main(String[] args) {
	}
	
}
