package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.SendRunMessageEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.xq.XQMessage;

/**
 * Implementation of the SendRunMessageRequest interface.
 * 
 */
public class SendRunMessageRequest
    extends EventRequest
    implements com.bradetec.esb.run.request.SendRunMessageRequest
{
    /**
     * The message field is transient, so a deserialized request returns null from getMessage.
     */
    private static final long serialVersionUID = 3544673966741336887L;

    /**
     * The Message to be sent to the Run when this request is processed.
     * 
     * 
     */
    protected transient XQMessage m_message;

    /**
     * Create a SendRunMessageRequest with the specified runProxy, location,
     * message and run.
     * 
     * @param runProxy The RunProxy that is used to access and control the
     *            Run.
     * @param location The location related to this request.
     * @param message The message to be used when sending a message to the Run.
     * @param run The run with which this Request is related
     * 
     * 
     */
    public SendRunMessageRequest( Run.RunProxy runProxy, Location location, XQMessage message, Run run )
    {
        super( runProxy, location );
        
        // Sets the message on the Run as soon as the request is created, whether or not it is ever
        // processed.
        run.setTestMessage(message);

        m_message = message;
    }

    /**
     * Get the message that has been set on this request.
     * 
     * @return The XQMessage object that will be processed by the Run.
     * 
     * 
     */
    public XQMessage getMessage()
    {
        return m_message;
    }

    public void process( LocationContext context )
        throws RunException
    {
        try
        {
            // The location data is expected to be the Run; any other type causes a
            // ClassCastException, which is wrapped as a RunException below.
            Run run = (Run)context.getLocationData();
            run.sendMsg(this);
            SendRunMessageEvent event = 
                new SendRunMessageEvent( context, this );
            run.sendEvent(event);
            
            // Checks for suspension only after the message and event have been sent.
            checkSuspend(event);

        }
        catch( RunException e )
        {
            // RunException is rethrown unchanged so that it is not wrapped a second time.
            throw e;
        }
        catch( Exception e )
        {
            throw new RunException( "Failed to process Request", e );
        }

    }

}
