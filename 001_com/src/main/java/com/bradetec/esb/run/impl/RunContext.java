/*
 * Holds the state one run carries with its messages: the run id, a tracking id, an optional marker
 * UUID and a stack of Location frames. In process, an inner RemoteTestContext proxy is exported so
 * event requests can reach that state remotely. process then clones the location, stamps it with
 * the current marker and stack depth, asks the run proxy for matching event requests and runs each
 * enabled one. The export and m_remoteRunContext last only for that call. sendEvent builds one
 * wrapped request for a custom event and processes it through a new LocationContext.
 */
package com.bradetec.esb.run.impl;

import com.bradetec.esb.jeri.esb.ESBPreferredEndpointTracker;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.CustomEvent;
import com.bradetec.esb.run.impl.util.PreferredExporterFactory;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.run.request.EventRequest;
import com.bradetec.esb.run.request.impl.WrappedEventRequestImpl;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import net.jini.export.Exporter;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

public class RunContext implements com.bradetec.esb.run.RunContext  {
    /**
     * Pinned so that contexts written into message parts by RunUtils.serializeRunContext can be
     * read back by RunUtils.unserializeRunContext.
     */
    private static final long serialVersionUID = -8080517882141741446L;
    
    // partID used by an xqmessage to hide the runContext until it is selectively
    // added back in (only if).
    public static final String RUN_CONTEXT_PART_CONTENT_ID = "SonicESB.RUN_CONTEXT_PART_CONTENT_ID";

    //
    // Instance vars
    //
    protected final Uuid m_runID;
    /**
     * Proxy to the owning run: it supplies the requests matched in process, backs close, and is
     * handed to the wrapped request built in sendEvent.
     */
    protected final Run.RunProxy m_run;

    protected String m_trackingID = null;
    /**
     * Null until markTestContext runs; process copies its string form, or null, onto the cloned
     * location before requests are looked up.
     */
    protected Uuid m_runContextMarker = null;
    /**
     * Non-null only inside process, between the export and the finally block that clears it.
     */
    protected com.bradetec.esb.run.RemoteRunContext m_remoteRunContext = null;
    /**
     * Frames pushed and popped by the application; its size is the depth that process stamps onto
     * the location.
     */
    private Stack m_contextStack = new Stack();
    /**
     * Copied onto each new RemoteTestContext in process; when true, remote callers cannot change
     * the tracking id.
     */
    private boolean m_remoteRunContextReadOnly = false;

    //
    // consturctor
    //
    protected RunContext(Run.RunProxy run) throws RunException {
		    // Any failure in the proxy call or in parsing its result as a UUID is wrapped in a
		    // RunException, so getRunID must return a string that UuidFactory.create accepts.
		    try
        {
		        m_run = run;
            m_runID = UuidFactory.create( run.getRunID() );
        } catch (Exception e) {
            throw new RunException("Failed to create Run Context", e);
        }
	  }

    public RunContext(RunContext original)
    {
        m_run = original.m_run;
        m_runID = original.m_runID;
        m_trackingID = original.m_trackingID;
        m_runContextMarker = original.m_runContextMarker;
        m_remoteRunContext = original.m_remoteRunContext;
        // The stack is cloned, so pushes and pops on the copy leave the original's frames alone,
        // though both share the Location objects; the read-only flag is not copied and starts
        // false.
        m_contextStack = (Stack) original.m_contextStack.clone();
    }
	
    /**
     * get the run id
     */
    public String getRunID()
    {
		    return m_runID.toString();
	  }

    /**
     * get the tracking id
     */
    public String getTrackingID()
    {
		    return m_trackingID;
	  }

	  public void setTrackingID(String trackingID)
    {
		    m_trackingID = trackingID;
	  }

    //////////////////////////////////////////
    // methods accessible by the application

    /**
     * get a marker to expose the run context.
     */
    public synchronized String getTestContextMarker()
    {
        // Returns null before any markTestContext call and after clearTestContextMarker.
        if (m_runContextMarker != null) {
            return m_runContextMarker.toString();
        }
        return(null);
    }

    public synchronized String markTestContext()
    {
        // Each call replaces any earlier marker with a freshly generated UUID, so
        // getTestContextMarker afterwards returns only the new value.
        m_runContextMarker = UuidFactory.generate();
        return m_runContextMarker.toString();
    }

    public synchronized void clearTestContextMarker()
    {
        m_runContextMarker = null;
    }

    public com.bradetec.esb.run.RemoteRunContext getRemoteRunContext()
    {
        return m_remoteRunContext;
    }

    public void setRemoteRunContextReadOnly(boolean isReadOnly)
    {
        m_remoteRunContextReadOnly = isReadOnly;
    }

    public void push(com.bradetec.esb.run.Location location)
    {
        m_contextStack.push(location);
    }

    public com.bradetec.esb.run.Location pop()
    {
        // Throws EmptyStackException when no frame has been pushed.
        return (com.bradetec.esb.run.Location)m_contextStack.pop();
    }

    public void close() throws RunException {
        try {
            if(m_run != null) {
                m_run.close();
            }
        }
        catch(Exception e) {
            throw new RunException("Failed to close Run session", e);
        }
    }

    ////////////////////////////////////////
    // methods accessible by the test engine

    public void replaceCurrentFrame(com.bradetec.esb.run.Location location)
    {
        int size = m_contextStack.size();
        // Swaps only when a frame exists, so the depth never changes: at depth 3 the top frame is
        // replaced and the depth stays 3, and an empty stack stays empty.
        if (size > 0)
        {
            pop();
            // we'll slip the location of interest
            // on so that we can get events at the event location
            // when the stack depth corresponds to the current stack depth
            push(location);
        }
    }

    public Stack getStack()
    {
        // Returns the live stack, not a copy, so a caller's pushes and pops change this context's
        // frames.
        return m_contextStack;
    }

    public int getStackDepth()
    {
        return m_contextStack.size();
    }

    public com.bradetec.esb.run.Location peekCurrentFrame()
    {
        // Throws EmptyStackException on an empty stack.
        return (com.bradetec.esb.run.Location)m_contextStack.peek();
    }

    public void process( com.bradetec.esb.run.LocationContext context) throws RunException
    {
        Exporter exporter = null;
        
        // A fresh proxy per call, bound to this instance through the inner-class outer reference,
        // so its marker and tracking-id calls act on this context.
        RunContext.RemoteTestContext remoteTestContextImpl = this.new RemoteTestContext();
        remoteTestContextImpl.setReadOnly(m_remoteRunContextReadOnly);
        
        try {
            // plumb the local context with the remote context
        		exporter = context.getExporterFactory().createExporter();
            // Set before any request runs so the requests can reach this context through
            // getRemoteRunContext.
            m_remoteRunContext = (com.bradetec.esb.run.RemoteRunContext) exporter.export( remoteTestContextImpl );
    
            // Working on a clone keeps the marker and depth stamped here off the LocationContext's
            // own location.
            Location location = (Location)context.getLocation().clone();
            location.setTestContextMarker(this.getTestContextMarker());
            location.setCurrentStackDepth(getStackDepth());
            List requests = m_run.getEventRequests(location);
        		// Requests run in list order and disabled ones are skipped; an exception from one
        		// request stops the loop, so later requests are not processed.
        		for (Iterator it = requests.iterator(); it.hasNext(); )
        		{
        			EventRequest request = (EventRequest) it.next();
                // if the request is enabled we process it.
                if (request.isEnabled()) {
                    request.process(context);
                }
            }
        }
        catch (RunException e) {
        	// Passed through unwrapped so the caller keeps the specific RunException subtype.
        	throw e;
        }
        catch (RemoteException e) {
        		// Remote failures are mapped by their cause to disconnect, timeout or plain run
        		// exceptions.
        		RunException te = RunUtils.createRunException( e );
        		throw te;
        }
        catch (Exception e) {
            throw new RunException("Failed to process Requests at " + context.getLocation(),e);
        }
        finally {
        	  // Runs on success and on every failure; unexport(true) removes the proxy even if
        	  // calls are still in progress, and clearing the field makes getRemoteRunContext
        	  // return null outside process.
        	  if ( exporter != null ) {
        	  	exporter.unexport( true );
        	  }
        	  m_remoteRunContext = null;
        }
    }
    
    //
    // Inner class for the RemoteRunContext interface
    // 
    //
    
    public class RemoteTestContext implements RemoteRunContext {
        
        /**
         * Set by process from the outer flag before export; only setTrackingID checks it.
         */
        private boolean m_isReadOnly = false;
        
        public RemoteTestContext() {
        }

        public String getTestContextMarker()
        {
            return RunContext.this.getTestContextMarker();
        }

        public String markTestContext()
        {
            return RunContext.this.markTestContext();
        }

        public void clearTestContextMarker()
        {
            RunContext.this.clearTestContextMarker();
        }

        public String getTrackingID()
        {
            return RunContext.this.getTrackingID();
        }

        public void setTrackingID(String trackingID) throws RemoteException
        {
            // Writes are refused with a RemoteException when read-only, while the marker methods
            // above still change the outer context.
            if (m_isReadOnly) {
                throw new RemoteException("RemoteRunContext is read-only");
            }
            RunContext.this.setTrackingID(trackingID);
        }

        public Stack getStack()
        {
            return RunContext.this.getStack();
        }

        public int getStackDepth()
        {
            return RunContext.this.getStackDepth();
        }

        public boolean isReadOnly()
        {
            return m_isReadOnly;
        }
        
        public void setReadOnly(boolean isReadOnly) 
        {
            m_isReadOnly = isReadOnly;
        }

    }

    public void sendEvent(CustomEvent event) throws RunException {
        com.bradetec.esb.run.Location location = event.getLocation();
        WrappedEventRequestImpl request = new WrappedEventRequestImpl(m_run, location, event);
        // The context uses the event's own location, null as its second argument, an exporter
        // factory keyed by this run's id, and this context; the event's data is attached before
        // the wrapped request processes it.
        LocationContext locationContext = new LocationContext(location, 
                null, 
                new PreferredExporterFactory(ESBPreferredEndpointTracker.getInstance(), getRunID()),
                this);
        locationContext.setRemoteLocationData(event.getData());
        request.process(locationContext);
    }
    
}
