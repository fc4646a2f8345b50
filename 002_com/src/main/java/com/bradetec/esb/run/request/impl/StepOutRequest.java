package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteRunContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.Run;

import java.rmi.RemoteException;

/**
 * Subclass of StepRequest that implements a Step Out operation.
 */
public class StepOutRequest extends StepRequest
{
    /**
     * Step out records the starting stack depth on the location alongside the step out mode.
     */
    private static final long serialVersionUID = 9159131784151028436L;

    /**
	 * Create a StepOutRequest with the specified runProxy, RemoteRunContext and location.
	 * 
	 * @param testProxy	        The RunProxy that is used to access and control the
	 *                          Run.
	 * @param remoteRunContext	The RemoteRunContext from which the stepping will start.
	 * @param location	        The location related to this request.
	 */
	public StepOutRequest( Run.RunProxy testProxy, RemoteRunContext remoteRunContext, Location location ) throws RunException
	{
	    // The super constructor must run first so that m_location exists and carries the context
	    // marker.
	    super( testProxy, remoteRunContext, location );

		 try
        {
            // This is a remote call; a RemoteException is wrapped as a RunException below.
            int depth = ((com.bradetec.esb.run.impl.RemoteRunContext)remoteRunContext).getStackDepth();
            ((com.bradetec.esb.run.impl.Location)m_location).setCurrentStackDepth(depth);
            ((com.bradetec.esb.run.impl.Location)m_location).setStepOut();
        }
        catch( RemoteException e )
        {
            throw new RunException( "Failed to create Step Request", e );
        }
	}
}
