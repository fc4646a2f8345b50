/*
 * Base class for the concrete requests. It holds the run proxy used to deliver events, the
 * location from clone, and the enabled and suspend flags. Subclasses implement process and call
 * checkSuspend after sending their event, so the suspend flag decides whether that event is
 * suspended.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.Event;
import com.bradetec.esb.run.impl.Run;

public abstract class EventRequest 
         implements com.bradetec.esb.run.request.EventRequest {

    protected final Run.RunProxy m_runProxy;
    protected final Location m_location;
    /**
     * New requests start enabled; enable and disable only flip this flag.
     */
    protected boolean m_isEnabled = true;
    protected boolean m_suspend = false;
    
    
    public EventRequest(Run.RunProxy runProxy, Location location) {
        // Only the location is checked; a null runProxy is accepted, and subclasses that send
        // through the Run instead do not use it.
        if (location == null) {
            throw new IllegalArgumentException("Invalid null 'location' argument");
        }

        m_runProxy = runProxy;
        m_location = (Location)location.clone();
    }
    
    public Location getLocation() {
        return m_location;
    }
    
    public boolean isEnabled() {
        return m_isEnabled;
    }
    
    public void enable() throws RunException {
        m_isEnabled = true;
    }
    
    public void disable() throws RunException {
        m_isEnabled = false;
    }
    
    public boolean getSuspend() {
        return m_suspend;
    }
    
    /**
     * Final because subclass constructors call it, so an override could never run against a
     * half-built object.
     */
    public final void setSuspend(boolean suspend) {
        m_suspend = suspend;
    }
    
    public Run.RunProxy getRunProxy() {
        return m_runProxy;
    }
    
    /**
     * Called by subclasses after sending; with the flag false the event is sent but never
     * suspended.
     */
    protected final void checkSuspend(Event rte) 
            throws RunException {
        if (getSuspend()) {
            rte.suspend();
        }
    }
}
