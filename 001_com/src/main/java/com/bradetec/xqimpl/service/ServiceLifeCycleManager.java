/*
 * Tracks the life-cycle state of one service application and runs its start, stop and abort on
 * separate threads. Each synchronized request method checks the current state, sets STARTING or
 * STOPPING, and hands the work to a ChangeServiceState runnable that calls the application's start
 * or stop. That runnable does not record the resulting state; it arrives through setServiceState,
 * which wakes callers blocked in waitForServiceStartedStateOrTimeout once STARTED is reached.
 * Container requests and container state queries are passed straight to the
 * ContainerLifeCycleManager.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQState;

public class ServiceLifeCycleManager extends LifeCycleManagerBase
{
	private XQState m_currentServiceState;
	private ContainerLifeCycleManager m_containerLifeCycle;
	private XQServiceApplication m_serviceApp;
	/**
	 * Written by thread-start failures and the setLastError methods, and cleared by
	 * clearStateVariables; volatile, so a value written inside a synchronized method is seen by
	 * the unsynchronized getLastError.
	 */
	private volatile String m_lastError;
	/**
	 * True from an abort request until the next start, stop or abort, or until setServiceState
	 * with STARTED or STARTING clears it.
	 */
	private volatile boolean m_isAborting;
	private volatile XQServiceNotifications m_notificationsHelper;
	/**
	 * Monitor used only to wait for and announce the STARTED state.
	 */
	private Object m_serviceStartedNotifier = new Object();
	
	ServiceLifeCycleManager(XQServiceApplication serviceApplication, ContainerLifeCycleManager containerLifeCycle,
			XQServiceNotifications notificationsHelper, XQLog log)
	{
		super(log);
		m_serviceApp = serviceApplication;
		m_containerLifeCycle = containerLifeCycle;
		m_currentServiceState = XQState.UNINITIALIZED;
		m_notificationsHelper = notificationsHelper;
	}
	
	
	//----------service apis
	
	public synchronized boolean startService()
	{
		// The last argument indexes OPS. Only STOPPED, or any
		// state not listed here, leads to a start.
		if (m_currentServiceState == XQState.STARTED)
			ignoreSameState(XQState.STARTED, m_serviceApp.getName(), START_ACTION);
		else if (m_currentServiceState == XQState.STARTING)
			ignoreTransientState(XQState.STARTING, m_serviceApp.getName(), START_ACTION);
		else if (m_currentServiceState ==  XQState.STOPPING)
			ignoreTransientState(XQState.STOPPING, m_serviceApp.getName(), START_ACTION);
		else if (m_currentServiceState == XQState.UNINITIALIZED)
			throwInvalidState(XQState.UNINITIALIZED, m_serviceApp.getName(), START_ACTION);
		else
		{
			try
			{
				// The state becomes STARTING while the lock is held, so a second start request
				// arriving before the thread finishes is turned away by the STARTING branch.
				m_currentServiceState = XQState.STARTING;
				clearStateVariables();
				Thread stateChangeThread = 
					new Thread(new ChangeServiceState(START_ACTION), 
							"Start Service Thread");
				stateChangeThread.start();
				return true;
			}
			catch(Throwable e)
			{
				// If the thread cannot be created or started, the error text is kept for
				// getLastError and the caller gets false.
				m_lastError = e.toString();
			}
		}
		
		return false;
	}
	
	public synchronized boolean stopService()
	{
		if (m_currentServiceState == XQState.STOPPED)
			ignoreSameState(XQState.STOPPED, m_serviceApp.getName(), STOP_ACTION);
		else if (m_currentServiceState == XQState.STARTING)
			ignoreTransientState(XQState.STARTING, m_serviceApp.getName(), STOP_ACTION);
		else if (m_currentServiceState ==  XQState.STOPPING)
			ignoreTransientState(XQState.STOPPING, m_serviceApp.getName(), STOP_ACTION);
		else if (m_currentServiceState == XQState.UNINITIALIZED)
			throwInvalidState(XQState.UNINITIALIZED, m_serviceApp.getName(), STOP_ACTION);
		else
		{
			try
			{
				clearStateVariables();
				m_currentServiceState = XQState.STOPPING;
				Thread stateChangeThread = 
					new Thread(new ChangeServiceState(STOP_ACTION),
							"Stop Service Thread");
				stateChangeThread.start();
				return true;
			}
			catch(Throwable e)
			{
				m_lastError = e.toString();
			}
		}
		
		return false;
	}
	
	public synchronized boolean abortService()
	{
		if (m_currentServiceState == XQState.STOPPED)
			ignoreSameState(XQState.STOPPED, m_serviceApp.getName(), ABORT_ACTION);
		else if (m_currentServiceState == XQState.STARTING)
			ignoreTransientState(XQState.STARTING, m_serviceApp.getName(), ABORT_ACTION);
		else if (m_currentServiceState ==  XQState.STOPPING)
			ignoreTransientState(XQState.STOPPING, m_serviceApp.getName(), ABORT_ACTION);
		else if (m_currentServiceState == XQState.UNINITIALIZED)
			throwInvalidState(XQState.UNINITIALIZED, m_serviceApp.getName(), ABORT_ACTION);
		else
		{
			try
			{
				clearStateVariables();
				// The flag is raised and the Abort notification sent before the state becomes
				// STOPPING and before the stop thread runs.
				m_isAborting = true;
				//notify the endpoints of the abort
				m_notificationsHelper.sendNotification("Abort");
				m_currentServiceState = XQState.STOPPING;
				Thread stateChangeThread = 
					new Thread(new ChangeServiceState(ABORT_ACTION),
							"Abort Service Thread");
				stateChangeThread.start();
				return true;
			}
			catch(Throwable e)
			{
				m_lastError = e.toString();
			}
		}
		
		return false;
	}
	
	public String getLastError()
	{
		return m_lastError;
	}

	public boolean isServiceAborting()
	{
		// True only while the stop from an abort is in progress; wasServiceAborted keeps answering
		// true after STOPPING ends, until the flag is cleared.
		return (m_currentServiceState == XQState.STOPPING && m_isAborting);
	}
	
	public boolean wasServiceAborted()
	{
		return m_isAborting;
	}

	private void clearStateVariables()
	{
		m_lastError = null;
		m_isAborting = false;
	}
	
	//---------service apis end
	
	//-----state status apis
	
	public XQState getCurrentServiceState()
	{
		return m_currentServiceState;
	}
	
	//-----state status apis end
	
	//------------container apis
	
	public boolean stopContainer()
	{
		return m_containerLifeCycle.stopContainer();
	}
	
	public boolean abortContainer()
	{
		return m_containerLifeCycle.abortContainer();
	}

	//-----------container apis end
	
	//------------container state apis
	
	public XQState getCurrentContainerState()
	{
		return m_containerLifeCycle.getCurrentContainerState();
	}
	
	public boolean isContainerAborting()
	{
		return m_containerLifeCycle.isContainerAborting();
	}
	
	//------------container state apis end
	
	ContainerLifeCycleManager getContainerLifeCycleManager()
	{
		return m_containerLifeCycle;
	}
	
	void setServiceState(XQState state)
	{
		// States are compared by their getState() values rather than by reference; entering
		// STARTED or STARTING clears the last error and the abort flag.
		if ((state.getState() == XQState.STARTED.getState())
			|| (state.getState() == XQState.STARTING.getState()))
			clearStateVariables();
		
		m_currentServiceState = state;
		
		// Waiters are notified only for STARTED. The state is assigned before the lock is taken,
		// and the waiter tests it again under the same lock, so a change made before a waiter
		// enters the loop ends its wait at once.
		synchronized (m_serviceStartedNotifier)
		{
			if(m_currentServiceState.getState() == XQState.STARTED.getState())
				m_serviceStartedNotifier.notifyAll();
		}
	}
	
	void setLastError(Throwable error)
	{
		m_lastError = error.toString();
	}
	
	void waitForServiceStartedStateOrTimeout(long timeout)
	{
		// short-circuit if the caller isn't interested in waiting
		if (timeout <= 0)
			return;

		// The deadline is fixed once, so spurious or unrelated wakeups only shorten the remaining
		// wait. With a timeout of 5000 ms and a wakeup after 2000 ms without STARTED, the next
		// wait is about 3000 ms.
		long endTime = System.currentTimeMillis() + timeout;

		synchronized (m_serviceStartedNotifier)
		{
			while (m_currentServiceState.getState() != XQState.STARTED.getState())
			{
				long remainingWaitTime = endTime - System.currentTimeMillis();

				if (remainingWaitTime <= 0)
					return;

				try
				{
					m_serviceStartedNotifier.wait(remainingWaitTime);
				}
				catch (InterruptedException e)
				{
					// On interrupt the flag is restored and the method returns without knowing
					// whether the service started; the caller has to check getCurrentServiceState.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
	
	public void setLastError(String error)
	{
		m_lastError = error;
	}

	
	private class ChangeServiceState implements Runnable
	{
		private int m_action;
		
		private ChangeServiceState(int action)
		{
			m_action = action;
		}
		
		public void run()
		{
			m_log.logDebug(OPS[m_action] + " operation is being peformed on `" +
					m_serviceApp.getName() + "`");
			
			try
			{
				switch(m_action)
				{
					case START_ACTION:
						m_serviceApp.start();
						break;
						
					case STOP_ACTION:
						m_serviceApp.stop();
						break;
						
					case ABORT_ACTION:
						// Abort performs the same stop as STOP_ACTION; the difference lies only in the
						// flag and notification set beforehand.
						m_serviceApp.stop();
						break;
				}
			}
			catch(Throwable t)
			{
				// Failures are only logged; this runnable neither stores them in m_lastError nor
				// changes the service state.
				m_log.logWarning("Got following exception while performing " + OPS[m_action] + 
						" on `" + m_serviceApp.getName() + "`");
				m_log.logWarning(t);
			}
		}
	}
}
