package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteRunContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.Run;

/**
 * Subclass of StepRequest that implements a Step Into operation.
 */
public class StepIntoRequest extends StepRequest
{
    /**
     * This class only sets the step into mode; the test context marker is set by StepRequest.
     */
    private static final long serialVersionUID = 811660506729598644L;
	
	/**
	 * Create a StepIntoRequest with the specified runProxy, RemoteRunContext and location.
	 * 
	 * @param testProxy	The RunProxy that is used to access and control the
	 * Run.
	 * @param remoteRunContext	The RemoteRunContext from which the stepping will
	 * start.
	 * @param location	The location related to this request.
	 */
	public StepIntoRequest( Run.RunProxy testProxy, RemoteRunContext remoteRunContext, Location location ) throws RunException
	{
	    // The super constructor must run first, because it creates m_location and sets the context
	    // marker that the mode change relies on.
	    super( testProxy, remoteRunContext, location );
	    ((com.bradetec.esb.run.impl.Location)m_location).setStepInto();
	}
}
