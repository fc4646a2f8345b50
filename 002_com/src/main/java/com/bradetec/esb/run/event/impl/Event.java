/*
 * Base for run events that hold the raising thread until the event is resumed, possibly from a
 * remote side. The constructor exports an EventSynchronizer with the location context's exporter,
 * keeping the local object for suspend and the exported proxy for resume. suspend blocks on the
 * local synchronizer, waking every 5000 ms and optionally pinging the run. resume calls through
 * the proxy, releasing the waiting thread, and then closes the event, which unexports the
 * synchronizer and closes the remote value. finalize also calls close.
 */
package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RemoteValue;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.run.request.impl.EventRequest;

import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.export.Exporter;

/**
 * This class is the abstract parent of all run events.
 */
public abstract class Event implements com.bradetec.esb.run.event.Event
{
  // components for synchronization with remote side

  private IEventSynchronizer m_syncProxy = null;

  /**
   * Transient, so it is left out when the event is serialized; only m_syncProxy goes along.
   */
  private transient IEventSynchronizer m_unExportedSyncProxy = null;

  private transient Exporter m_syncExporter = null;

  protected final Location m_location;
  protected final EventRequest m_request;
  protected RemoteValue m_remoteValue = null;
  protected boolean m_pingTestContextOnSuspend = false;

  public Event(LocationContext locationContext, EventRequest request)
      throws RunException
  {
    super();
    try
    {
      m_unExportedSyncProxy = new EventSynchronizer();
      m_syncExporter = locationContext.getExporterFactory().createExporter();
      m_syncProxy = (IEventSynchronizer) m_syncExporter
          .export(m_unExportedSyncProxy);

      m_location = locationContext.getLocation();
      m_request = request;
      m_remoteValue = locationContext.getRemoteLocationData();
    }
    catch (Exception e)
    {
      // Any failure during export or context lookup is wrapped, so callers see only RunException.
      throw new RunException("Failed to create Event object", e);
    }
  }

  /**
   * Closes this event by unexporting all export objects associated with it. Safe to call multiple times.
   */
  public void close()
  {
    // Each field is nulled after release, so later calls, including the one from finalize, skip
    // that step.
    if (m_syncExporter != null)
    {
      m_syncExporter.unexport(true);
      m_syncExporter = null;
    }
    // Only the impl RemoteValue is closed; other RemoteValue kinds are kept as they are.
    if (m_remoteValue instanceof com.bradetec.esb.run.impl.RemoteValue)
    {
      ((com.bradetec.esb.run.impl.RemoteValue)m_remoteValue).close();
      m_remoteValue = null;
    }
  }
  
  protected void finalize() throws Throwable
  {
    close();
  }
  
  public Location getLocation()
  {
    return m_location;
  }

  public com.bradetec.esb.run.request.EventRequest getRequest()
  {
    return m_request;
  }

  public RemoteValue getData()
  {
    return m_remoteValue;
  }

  public void resume() throws RunException
  {
    try
    {
      // Going through the exported proxy lets resume work from the remote side; close runs only if
      // this call succeeds.
      m_syncProxy.resume();

      // we are done with this event, close it to release the locks it has ...
      close();
    }
    catch (java.rmi.RemoteException e)
    {
      RunException te = RunUtils.createRunException(e);
      throw te;
    }
    catch (Exception e)
    {
      throw new RunException("Failed to resume Run", e);
    }
  }

  /**
   * Blocks the calling thread until this event has been resumed. This is a hook for use by the debugger.
   */
  public void suspend() throws RunException
  {
    try
    {
      // Waits on the local object, because the thread to block is the one on this side.
      m_unExportedSyncProxy.suspend();
    }
    catch (java.rmi.RemoteException e)
    {
      RunException ex = RunUtils.createRunException(e);
      throw ex;
    }
    catch (Exception e)
    {
      throw new RunException("Failed to suspend Run", e);
    }
  }

  public class EventSynchronizer implements IEventSynchronizer
  {
    private final static long m_pingInterval = 5000;

    /**
     * One-element array holding the resumed flag; every read and write happens under the
     * synchronizer's lock.
     */
    private boolean[] m_hasBeenResumed =
    {
      false
    };

    public synchronized void resume() throws RemoteException
    {
      m_hasBeenResumed[0] = true;
      notifyAll();
    }

    public synchronized void suspend() throws RemoteException
    {
      // Only resume sets the flag, so timeouts and spurious wakeups loop back; interrupts are
      // swallowed and the thread keeps waiting.
      while (!m_hasBeenResumed[0])
      {
        try
        {
          wait(m_pingInterval);
          // After each 5000 ms wait with no resume, the run proxy is pinged, but only when
          // m_pingTestContextOnSuspend is set.
          if (!m_hasBeenResumed[0] && m_pingTestContextOnSuspend)
          {
            m_request.getRunProxy().ping();
          }
        }
        catch (InterruptedException ie)
        {
        }
      }
      // Reset so the synchronizer can block again on a later suspend; a resume that comes before
      // suspend is not lost, since suspend then returns at once.
      m_hasBeenResumed[0] = false;
    }

  }

  public interface IEventSynchronizer extends Remote
  {
    void resume() throws RemoteException;

    void suspend() throws RemoteException;
  }

  public String toString()
  {
    return getClass().getName() + " @ " + getLocation();
  }
}
