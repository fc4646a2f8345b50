package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteRunContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.Run;

import java.rmi.RemoteException;

/**
 * Subclass of StepRequest that implements a Step Next operation.
 */
public class StepNextRequest extends StepRequest
{
    /**
     * Step next records the current stack depth so that the location can compare depth when
     * deciding where to stop.
     */
    private static final long serialVersionUID = 6138648153561255646L;

    /**
	 * Create a StepNextRequest with the specified RunProxy, RemoteRunContext and location.
	 * 
	 * @param testProxy	        The RunProxy that is used to access and control the
	 *                          Run.
	 * @param remoteRunContext	The RemoteRunContext from which the stepping will
	 *                          start.
	 * @param location	        The location related to this request.
	 */
	public StepNextRequest( Run.RunProxy testProxy, RemoteRunContext remoteRunContext, Location location ) throws RunException
	{
	    // The super constructor sets the test context marker before the depth and mode are
	    // recorded.
	    super( testProxy, remoteRunContext, location );
	    
	    try
	    {
	        // Assumes the concrete impl RemoteRunContext; any other implementation causes a
	        // ClassCastException instead of a RunException.
	        int depth = ((com.bradetec.esb.run.impl.RemoteRunContext)remoteRunContext).getStackDepth();
	        ((com.bradetec.esb.run.impl.Location)m_location).setCurrentStackDepth(depth);
	        ((com.bradetec.esb.run.impl.Location)m_location).setStepNext();
	    }
        catch( RemoteException e )
        {
            // A remote failure here leaves the marker that the super constructor already set on
            // the location.
            throw new RunException( "Failed to create Step Request", e );
        }
	}
}
