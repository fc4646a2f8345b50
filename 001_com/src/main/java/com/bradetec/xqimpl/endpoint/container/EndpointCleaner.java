/*
 * Runs an endpoint cleanup job on its own thread and lets the caller either return at once or wait
 * for it to finish. While waiting, it periodically logs when a JMS endpoint is still busy in a
 * listener. run records any exception and clears the active flag in finally; the volatile fields
 * let the waiting thread see both.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xqimpl.util.log.XQLogImpl;

public class EndpointCleaner extends Thread {
	
	private final IEndpointCleanerFuture m_cleaner;
	private volatile boolean m_isActive = true;
	private volatile Exception m_exception = null;
	private static final XQLog log = XQLogImpl.getCategoryLog (512);
	/**
	 * Longest single join wait, in milliseconds, before cleanEndpoint checks again and may log.
	 */
	public static final long END_POINT_WAIT_TIME = 30000;
	public static final String STOP = "Stop";
	public static final String STOPNOWAIT = "StopNoWait";
	
	public EndpointCleaner(IEndpointCleanerFuture cleaner) {
		m_cleaner = cleaner;
	}
	
	/**
	 * Override the run method only
	 */
	public void run() {	
		try {
			m_cleaner.clean();
		} catch (Exception e) {
			m_exception = e;
		} finally {
			m_isActive = false;
		}
	}
	
	public Endpoint getCurrentEndpoint() {
		// Returns null once the cleanup has ended, even if the job still reports an endpoint.
		return (m_isActive)?m_cleaner.getCurrentEndpoint():null;
	}
	
	public Exception getException() {
		return m_exception;
	}
	
	public boolean isActive() {
		return m_isActive;
	}
	
	/**
	 * Starts this thread, so it can be called only once per instance, because Thread.start throws
	 * IllegalThreadStateException on a second call. A null action throws NullPointerException
	 * after the thread has already started. Any action other than StopNoWait (compared ignoring
	 * case) waits until cleanup ends. Exceptions from the job are not thrown here; read them with
	 * getException.
	 */
	public void cleanEndpoint(String action) throws InterruptedException {
		// Start the thread to clean up
		start();
		
		// Don't wait -- let it exit by itself.
		if(action.equalsIgnoreCase(STOPNOWAIT))
			return;
		
		// Wait for the cleanup thread to terminate
		while(isActive()) {	
			join(END_POINT_WAIT_TIME);


			Endpoint currentEndpoint = getCurrentEndpoint();
			if (currentEndpoint != null && currentEndpoint.isJMS())
			{
				JMSEndpoint jmsEndpoint = (JMSEndpoint)currentEndpoint;

				// log if this endpoint is processing a message in a message listener
				if (jmsEndpoint.isInListener())
				{
					String sendingDestination = jmsEndpoint.getSendingDestination();
					String logInfo = getLogInfo(action, jmsEndpoint.getName(), sendingDestination);
					log.logInformation(logInfo);
					
				}
			}
			
		}
	}
	
	/**
	 * Example: action "Stop", endpoint "A" and destination "B" give a message naming A that adds
	 * the attempt to send to B as possible JMS flow control; with a null destination, a blocked
	 * service is suggested instead.
	 */
	public static String getLogInfo(String action, String endpointName, String sendingDestination)
	{
		String result = (action + " is waiting for a service or process listening on endpoint: \'" + endpointName + "\' to complete. ");
		if (sendingDestination != null)
		{
			result = result + " Currently an attempt to being made to send to endpoint: \'" + sendingDestination + "\'. This could be due JMS flow control.";
		}
		else
		{
			result = result + " This could be due to a blocked service.";
		}
		return result;

	}

}
