/*
 * Creates script-engine requests for a run and adds each one to the inherited m_requests list.
 * Breakpoint requests accumulate, one per call. Creating a send-message request first deletes the
 * earlier ones and then adds the new one.
 */
package com.bradetec.esb.run.handlers.scriptengine.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.request.ScriptEngineBreakpointRequest;
import com.bradetec.esb.run.handlers.scriptengine.request.ScriptEngineEventRequestManager;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.RunStartLocation;
import com.bradetec.esb.run.request.impl.EventRequestManager;
import com.bradetec.xq.XQMessage;

public class ScriptEngineEventRequestManagerImpl extends EventRequestManager
        implements ScriptEngineEventRequestManager
{
    public ScriptEngineEventRequestManagerImpl(Run run)
    {
        super(run);
    }
    /* (non-Javadoc)
     * @see com.bradetec.esb.run.handlers.scriptengine.request.ScriptEngineEventRequestManager#createScriptEngineBreakpointRequest(com.bradetec.esb.run.Location)
     */
    public ScriptEngineBreakpointRequest createScriptEngineBreakpointRequest(Location loc) throws RunException
    {
        // Built with the run's proxy, which the request later uses to send its breakpoint event.
        ScriptEngineBreakpointRequest request =
                new ScriptEngineBreakpointRequestImpl(m_run.getRunProxy(), loc);
        m_requests.add(request);
        return request;
    }
    
    public com.bradetec.esb.run.request.SendRunMessageRequest createSendRunMessageRequest(XQMessage msg) throws RunException
    {
        // Unlike breakpoints, this request takes no location from the caller: it is placed at a
        // new RunStartLocation and also receives the run and the message.
        com.bradetec.esb.run.request.SendRunMessageRequest request =
                new SendRunMessageRequest(m_run.getRunProxy(), new RunStartLocation(),msg,m_run);
        // only one send message request is kept; drop any previous ones
        deleteAllSendRunMessageRequests();
        m_requests.add(request);
        return request;
    }

}
