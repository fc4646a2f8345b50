/*
 * Decides whether a process emits tracking events, and at which level, then builds and sends each
 * event as a TrackingMessage using the quality of service and endpoint registry it was given. The
 * constructor fixes the tracking settings from the resolved properties. When tracking is on, it
 * also writes the tracking ID and event address into the shared parameters that every later
 * message reads. Ordinary events need a level above 1, while error and exit events go out at any
 * nonzero level. Send failures are logged and never reach the caller.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Iterator;
import java.util.List;

/**
 * Sends process tracking messages based on the resolved tracking
 * settings of a process.
 */
public class ProcessTracker 
{
  
  private static XQLog log = XQLogImpl.getCategoryLog(128);

  /**
   * Set once in the constructor; every send method checks it before doing any work.
   */
  private boolean               m_doTracking = false;

  private int                   m_trackingLevel = 0;

  private XQQualityofService    m_qos = null;

  private IEndpointRegistry     m_epr = null;

  private XQTrackingDetailsConfig m_trackingDetails = null;
  
  private XQProcessConfig m_process;

  private XQParameters    m_params;

  private XQMessageFactory      m_msgFactory = null;

  /**
   * The tracking ID, level and event address come from resolvedProps, not from process. The params
   * object is kept by reference and changed in place, so the caller sees the entries added here.
   */
  ProcessTracker( XQMessageFactory mf,
                  XQProcessConfig process, XQProcessProps resolvedProps,
                  XQParameters params,
                  XQQualityofService qos, IEndpointRegistry epr )
  {
    m_trackingDetails = getTrackingDetails(resolvedProps);
    m_trackingLevel = resolvedProps.getTrackingLevel();
    
    m_qos = qos;
    m_epr = epr;

    m_process = process;
    m_params = params;
    m_msgFactory = mf;

    // A level of 0 turns all tracking off; any other value turns it on.
    m_doTracking = (m_trackingLevel != 0);

    if ( m_doTracking ) 
    {
      // Stored under fixed parameter names in m_params, which is handed to every TrackingMessage.
      // When tracking is off, these entries are never added.
      m_params.setParameter ( "SonicXQ.process.trackingID", 1, 
                              resolvedProps.getTrackingId() );
      
      m_params.setParameterObject ( 
          "SonicXQ.process.eventAddress", 3,
          resolvedProps.getEventAddress() );
      
      if ( log.isDebugLoggingEnabled() ) 
        log.logDebug ( toString()
          + ": onMessage: BP Message: set fault endpoint to " 
          + process.getFaultEndpoint() );
    }
  }
      
  ProcessTracker( XQMessageFactory mf,
                  XQProcessConfig process, XQProcessProps resolvedProps,
                  XQParameters params,
                  EndpointContextContainer ctx )
  {
    // Takes the quality of service and endpoint registry from the endpoint context and delegates
    // to the main constructor.
    this ( mf, process, resolvedProps, params, ctx.getQualityofService(), ctx.getEndpointRegistry() );
  }

  private XQTrackingDetailsConfig getTrackingDetails ( XQProcessProps resolvedProps )
  {
    // Built from the resolved properties rather than from the tracking details of the process
    // config.
    XQTrackingDetailsConfig td = new XQTrackingDetailsConfig();
    td.setTrackingId ( resolvedProps.getTrackingId() );
    td.setTrackingLevel ( resolvedProps.getTrackingLevel() );
    td.setEventEndpoint ( resolvedProps.getEventAddress() );
    return td;
  }

  public XQTrackingDetailsConfig getTrackingDetails()
  {
    return m_trackingDetails;
  }

  public boolean isTracking()
  {
    return m_doTracking;
  }

  public XQQualityofService getQOS()
  {
    return m_qos;
  }

  public IEndpointRegistry getEndpointRegistry()
  {
    return m_epr;
  }
  
  public XQParameters getParameters()
  {
    return m_params;
  }

  public void sendTrackingMessage ( String eventName )
  {
    // The level must exceed 1 for routine events. For example, at level 1 only error and exit
    // events are sent, while at level 2 these are sent too.
    if ( m_doTracking && m_trackingLevel > 1 )
      sendTrackingMessageInternal ( eventName, null, null );
  }

  public void sendTrackingMessage ( String eventName, XQMessage msg )
  {
    if ( m_doTracking && m_trackingLevel > 1 )
      sendTrackingMessageInternal ( eventName, msg, null );
  }

  public void sendTrackingMessage ( String eventName, XQMessage msg, XQAddress child )
  {
    if ( m_doTracking && m_trackingLevel > 1 )
      sendTrackingMessageInternal ( eventName, msg, child );
  }

  public void sendTrackingErrorMessage ( String eventName, XQMessage msg )
  {
    // Needs only tracking to be on, so errors are still reported at level 1.
    if ( m_doTracking )
      sendTrackingMessageInternal ( eventName, msg, null );
  }

  public void trackExitedProcesses( List exitProcesses )
  {
    // exitProcesses must not be null when tracking is on; when tracking is off it is never read.
    if ( m_doTracking && ! exitProcesses.isEmpty() )
    {
      /*
       * There can be multiple exit processes that need to be tracked
       */
      for ( Iterator li = exitProcesses.listIterator() ; li.hasNext(); )
      {
        XQProcessConfig exitConfig = (XQProcessConfig) li.next(); 
        // Every exit config receives this tracker's same details object, so they all share one
        // instance.
        exitConfig.setTrackingDetails( this.getTrackingDetails() );
        // Overwrites the process name in the shared parameters before each send. After the loop,
        // the parameters hold the last exit's name.
        m_params.setParameter ( "SonicXQ.ProcessName",
            1,
            exitConfig.getName() );

        sendTrackingMessageInternal ( "PROCESS_EXIT", null, null );
      }
    }
  }

  private void sendTrackingMessageInternal( String xqEventName,
      XQMessage msg, 
      XQAddress childAddress )
  {
    // Catches Throwable, so any failed tracking send, even one that raises an Error, is only
    // logged and never propagates to the caller.
    try 
    {
      TrackingMessage message = new TrackingMessage(m_trackingDetails, m_params,
          xqEventName, msg, childAddress, m_msgFactory);

      message.send(this.toString(), m_params, m_qos, m_epr);

      if ( log.isDebugLoggingEnabled() ) 
        log.logDebug( toString() + ": onMessageImmediate: sent process entry tracking message" );
    } 
    catch ( Throwable ex ) 
    {
      // a failure to send a tracking message is only logged
      if ( log.isDebugLoggingEnabled() )
        log.logDebug( toString()
            + ": onMessageImmediate: caught exception while sending tracking message: " + ex );

      log.logError ( "Error sending service tracking messages: " + ex.getMessage() );
      if ( log.isDebugLoggingEnabled() )
       log.logDebug ( ex );
    } 
  }

}
