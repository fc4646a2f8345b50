/*
 * Wraps the XQLog of a given XQContext and forwards every logging call to it, putting logPrefix_
 * in front of string messages. Throwables, the print writer and the debug flag pass straight
 * through unchanged. Instances come from getLog, because both constructors are private.
 */
package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQContext;
import com.bradetec.xq.XQLog;

import java.io.PrintWriter;

/**
 * facilitates the logging of information. 
 * 
 */
public final class Logger implements XQLog {

	private String logPrefix_ = "";
	
	private XQLog log_ = null;

	private Logger()
	{
	}

	private Logger( Object _class, XQContext _ctx)
	{
		this();
		// _ctx must be non-null because getLog is called on it; a failure here surfaces from
		// getLog.
		log_ = _ctx.getLog();
	}
	
	/**
	 * Returns a new wrapper on every call; nothing is cached or shared between callers.
	 */
	public static XQLog getLog(Object _class, XQContext _ctx)
	{
		return new Logger( _class, _ctx);		
	}

	public void logInformation(String _s) {
		log_.logInformation( logPrefix_ + _s);
	}

	public void logInformation(Throwable _t) {
		log_.logInformation( _t);
	}

	public void logWarning(String _s) {
		log_.logWarning( logPrefix_ + _s);
	}

	public void logWarning(Throwable _t) {
		log_.logWarning( _t);
	}

	public void logError(String _s) {
		log_.logError( logPrefix_ + _s);
	}

	public void logError(Throwable _t) {
		log_.logError( _t);
	}

	public PrintWriter getPrintWriter() {
		return log_.getPrintWriter();
	}

	public void logDebug(String _s) {
		log_.logDebug( logPrefix_ + _s);
	}

	public void logDebug(Throwable _t) {
		log_.logDebug( _t);
	}

	public boolean isDebugLoggingEnabled() {
		return log_.isDebugLoggingEnabled();
	}
	
	private String getLogName( Object _class)
	{
		String className = _class.getClass().getName();
		int dot = className.lastIndexOf( ".");
		if ( dot > 0)
		{
			className = className.substring( dot + 1);
		}
		return "[" + className + "@" + Integer.toHexString( _class.hashCode()) + "] ";
	}
}
