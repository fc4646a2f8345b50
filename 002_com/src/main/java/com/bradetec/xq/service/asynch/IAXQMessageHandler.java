package com.bradetec.xq.service.asynch;

import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.container.ICorrelatedListener;

/**
 * Collects the replies to a set of dispatched messages, which arrive asynchronously, until the
 * expected number has arrived.
 */
public interface IAXQMessageHandler extends ICorrelatedListener
{
	/**
	 * Sets how many replies are expected.
	 */
	public void setMessageCount(int count);

	/**
	 * Waits until every expected reply has arrived or the timeout (in milliseconds) has passed;
	 * a timeout of 0 or less waits without limit.
	 */
	public void waitForComplete(long timeout);

	/**
	 * True once every expected reply has arrived.
	 */
	public boolean isComplete();

	/**
	 * The replies received so far, in order of arrival.
	 */
	public XQMessage[] getResult();
}
