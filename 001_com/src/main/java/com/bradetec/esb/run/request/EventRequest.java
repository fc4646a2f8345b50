/*
 * Contract for a serializable request tied to a location. It can be enabled or disabled, carries a
 * suspend flag, and is acted on by process with the context reached at that location.
 */
package com.bradetec.esb.run.request;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;

import java.io.Serializable;

public interface EventRequest extends Serializable {
    
    public Location getLocation();
    
    public boolean isEnabled();
    
    public void enable() throws RunException; 
    
    public void disable() throws RunException;
    
    public boolean getSuspend();
    public void setSuspend(boolean suspend);
    
    /**
     * Called with the context at the request's location; implementations decide what event to send
     * from it.
     */
    public void process(LocationContext locationContext) throws RunException;
}
