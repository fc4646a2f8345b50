/*
 * Request that carries a CustomEvent given by the caller. When processed, it wraps that event with
 * the location context in a WrappedEventImpl, sends it through the run proxy and suspends on it,
 * because suspend is turned on at construction. The class is final and implements no request
 * interface beyond the base EventRequest contract.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.CustomEvent;
import com.bradetec.esb.run.event.impl.WrappedEventImpl;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.util.RunUtils;

import java.rmi.RemoteException;

public final class WrappedEventRequestImpl extends EventRequest {
    private static final long serialVersionUID = -6360087780710560520L;

    /**
     * Stored as given; nothing here checks it for null, so the wrapper receives whatever was
     * passed.
     */
    private CustomEvent m_wrappedEvent;

    public WrappedEventRequestImpl(Run.RunProxy runProxy, Location loc, CustomEvent ce) {
        super(runProxy, loc);
        setSuspend(true);
        m_wrappedEvent = ce;
    }

    public void process(LocationContext locationContext)
    throws RunException {
        try {
            // A new wrapper is built on each call, so each processing sends its own event around
            // the same CustomEvent.
            WrappedEventImpl event = new WrappedEventImpl(locationContext, this, m_wrappedEvent);

            m_runProxy.send(event);

            // Suspends after the send succeeds, since the constructor set the flag; a caller can
            // clear it with setSuspend.
            checkSuspend(event);
        }
        catch (RunException e) {
            throw e;
        }
        catch (RemoteException e) {
            RunException te = RunUtils.createRunException(e);
            throw te;
        }
        catch (Exception e) {
            throw new RunException("Failed to process Request", e);
        }

    }
}
