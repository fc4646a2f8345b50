package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RemoteRunContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.StepEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.RunContext;
import com.bradetec.esb.run.impl.util.RunUtils;

import java.rmi.RemoteException;

/**
 * This abstract class is the basis for all Step operations. It marks the
 * test context from which the stepping starts on the request's location.
 */
public abstract class StepRequest extends BreakpointRequest
    implements com.bradetec.esb.run.request.StepRequest
{
	
	/**
	 * Create a StepRequest with the specified runProxy, RemoteRunContext and location.
	 * 
	 * @param testProxy	The RunProxy that is used to access and control the
	 * Run.
	 * @param remoteRunContext	The RemoteRunContext from which the stepping will
	 * start.
	 * @param location	The location related to this request.
	 */
	public StepRequest( Run.RunProxy testProxy, RemoteRunContext remoteRunContext, Location location ) throws RunException
	{
	    // Step requests reuse the breakpoint machinery, so they are stored and processed as
	    // BreakpointRequests.
	    super( testProxy, location );
	    
	    try
	    {
            // Marks the starting test context remotely and stores the marker on the request's
            // location.
            String mark = ((com.bradetec.esb.run.impl.RemoteRunContext)remoteRunContext).markTestContext();
            ((com.bradetec.esb.run.impl.Location)m_location).setTestContextMarker(mark); 
	    }
        catch( RemoteException e )
        {
            throw new RunException( "Failed to create Step Request", e );
        }
	}
	
	/**
	 * Overrides the breakpoint processing so that a StepEvent is sent instead of a breakpoint
	 * event.
	 */
	public void process( LocationContext context ) throws RunException
	{
		try
		{
			//Clear the TestContextMarker, to avoid multiple
			//StepEvents
            RunContext runContext = (RunContext)context.getRunContext();
            // The marker is cleared before sending the event; otherwise a later match on the same
            // context could raise another StepEvent.
            runContext.clearTestContextMarker();
            
			//Send the event.
            StepEvent stepEvent = new StepEvent( context, this );
            m_runProxy.send(stepEvent);
            
            checkSuspend(stepEvent);
		}
		catch( RunException e )
		{
			throw e;
		}
        catch( RemoteException e )
        {
            // Remote failures are converted by RunUtils rather than wrapped generically.
            RunException te = RunUtils.createRunException( e );
            throw te;
        }catch( Exception e )
        {
            throw new RunException( "Failed to process Request", e );
        }
	}
	
}
