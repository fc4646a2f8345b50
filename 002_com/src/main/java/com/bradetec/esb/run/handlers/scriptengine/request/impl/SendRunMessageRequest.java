/*
 * Script-engine send-message request: processing reads the Run from the location context's data
 * and passes this request to that run's sendMsg. A RunException passes through unchanged, and any
 * other exception, including a failed cast to Run, is wrapped in a RunException.
 */
package com.bradetec.esb.run.handlers.scriptengine.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.xq.XQMessage;

public class SendRunMessageRequest extends
        com.bradetec.esb.run.request.impl.SendRunMessageRequest
{
    private static final long serialVersionUID = 5460629364774634966L;

    public SendRunMessageRequest(Run.RunProxy runProxy, Location loc,
            XQMessage msg, Run run)
    {
        super(runProxy, loc, msg, run);
    }

    public void process(LocationContext context) throws RunException
    {
        try
        {
            // The location data must be a Run for the send to happen.
            Run run = (Run)context.getLocationData();
            run.sendMsg(this);
        }
        catch (RunException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RunException("Failed to process Request", e);
        }   	
    }
}
