package com.bradetec.xq;

import com.bradetec.esb.client.ESBInteractorFactory;

/**
 * What a service is given at init and at each message: its parameters and the factories and log of the container.
 */
public interface XQContext
{
    public XQParameters getParameters();

    public XQLog getLog();

    public XQMessageFactory getMessageFactory();

    public XQAddressFactory getAddressFactory();

    public XQEnvelopeFactory getEnvelopeFactory();

    public XQEndpointManager getEndpointManager();

    /**
     * The dispatcher sends at once, while envelopes made by the envelope factory go through the
     * outbox.
     */
    public XQDispatch getDispatcher();

    public XQLifeCycleManager getLifeCycle();

    /**
     * Interactors come from an ESB client factory, which is separate from the XQ factories above.
     */
    public ESBInteractorFactory getInteractorFactory();
}
