/*
 * Breakpoint request for the script engine that suspends the run when hit. process wraps the
 * location context and this request in a breakpoint event, sends it through the run proxy, and
 * then hands the same event to checkSuspend. Any failure leaves process as a RunException.
 */
package com.bradetec.esb.run.handlers.scriptengine.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.event.impl.ScriptEngineBreakpointEventImpl;
import com.bradetec.esb.run.handlers.scriptengine.request.ScriptEngineBreakpointRequest;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.run.request.impl.EventRequest;

import java.rmi.RemoteException;

public class ScriptEngineBreakpointRequestImpl extends EventRequest
        implements ScriptEngineBreakpointRequest
{
    private static final long   serialVersionUID    = 2844080992841582111L;

    /**
     * Creates a breakpoint request that suspends the run when hit.
     */
    public ScriptEngineBreakpointRequestImpl(Run.RunProxy runProxy, Location loc)
    {
        super(runProxy, loc);
        setSuspend(true);
    }

    public void process(LocationContext context) throws RunException
    {
        try
        {
            ScriptEngineBreakpointEventImpl event = new ScriptEngineBreakpointEventImpl(context, this);
            m_runProxy.send(event);
            checkSuspend(event);
        }
        catch (RunException e)
        {
            // Rethrown as is, so an existing RunException isn't wrapped again by the generic catch
            // below.
            throw e;
        }
        catch (RemoteException e)
        {
            // Remote failures from sending are converted by RunUtils instead of being wrapped with
            // the generic message.
            RunException te = RunUtils.createRunException(e);
            throw te;
        }
        catch (Exception e)
        {
            throw new RunException("Failed to process Request", e);
        }
    }


}
