package com.bradetec.esb.client.impl.interior;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQServiceContext;

/**
 * A service of the client test: keeps the interactor factory that the container hands it, for the
 * test to use as the service's own code would.
 */
public class InteractorHoldingService implements com.bradetec.xq.XQService
{
    static volatile ESBInteractorFactory s_factory;

    public void init(XQInitContext context)
    {
        s_factory = context.getInteractorFactory();
    }

    public void service(XQServiceContext context)
    {
    }

    public void destroy()
    {
        s_factory = null;
    }
}
