package com.bradetec.esb.service.common;

import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQServiceContext;

/**
 * What a framework service gets for each call: the runtime parameters, the container's context
 * and the means to send envelopes on.
 */
public interface SFCServiceContext
{
	/**
	 * The base implementation makes a new view over this call's runtime parameters on each call.
	 */
	public SFCParameters getParameters();

	public XQServiceContext getXQServiceContext();

	/**
	 * Hands the envelope to the container's context for this call.
	 */
	public void addOutgoing(XQEnvelope envelope);

	public XQEnvelopeFactory getEnvelopeFactory();

	public XQDispatch getDispatcher();

	public XQEndpointManager getEndpointManager();
}
