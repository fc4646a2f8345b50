package com.bradetec.xq.service.asynch;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects replies delivered on other threads; waiters are woken when the last expected reply
 * arrives.
 */
public class AXQMessageHandler implements IAXQMessageHandler
{
	private final List<XQMessage> m_messages = new ArrayList<XQMessage>();
	/**
	 * Zero until setMessageCount is called; at zero, isComplete is already true with no replies.
	 */
	private int m_expected = 0;

	public synchronized void setMessageCount(int count)
	{
		m_expected = count;
		// Wakes the waiters, since a lower count may already be reached.
		notifyAll();
	}

	public synchronized void onMessage(XQMessage msg) throws XQServiceException
	{
		m_messages.add(msg);
		if (isComplete())
		{
			notifyAll();
		}
	}

	public synchronized void waitForComplete(long timeout)
	{
		// With a timeout of 0 or less, the deadline is not used and the wait has no limit.
		long deadline = System.currentTimeMillis() + timeout;
		while (!isComplete())
		{
			long left = deadline - System.currentTimeMillis();
			// For example, a timeout of 500 starting at t=1000 gives a deadline of 1500. At
			// t=1600, left is -100, so the method returns while still incomplete.
			if (timeout > 0 && left <= 0)
			{
				return;
			}
			try
			{
				// wait(0) waits with no limit. The while loop re-checks after each wake, including
				// spurious ones.
				wait(timeout > 0 ? left : 0);
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt flag for the caller; getResult may then hold fewer
				// replies than expected.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public synchronized boolean isComplete()
	{
		// Uses >= so replies beyond the expected count still count as complete.
		return m_messages.size() >= m_expected;
	}

	public synchronized XQMessage[] getResult()
	{
		return m_messages.toArray(new XQMessage[m_messages.size()]);
	}
}
