/*
 * Reads and writes process routing information kept in one XQParameters object under fixed
 * "SonicXQ." keys. Scalar values are stored as strings under type 1, and addresses, address sets
 * and Properties as objects under type 3. Numeric getters parse the stored string and return 0
 * when the key is absent. getStepAddress builds a routing address from the current step path.
 * getProcessContinuation is the only member that uses the service context, which only the
 * two-argument constructor sets.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.itinerary.continuation.ItineraryContinuationHelper;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.XQProcessStepRoutingAddressImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Hide the form of the parameters extra process routing info 
 * from the scriptor so that it can be changed without affecting
 * clients. 
 *
 */
public class XQProcessContextImpl implements XQProcessContext {

  /**
   * Backing store for every getter and setter, so writes here are seen by any other holder of the
   * same parameters object.
   */
  private XQParameters m_params;
  /**
   * Stays null when the one-argument constructor is used; only getProcessContinuation reads it.
   */
  private XQServiceContext m_serviceCtx;
  
  public XQProcessContextImpl( XQParameters params )
  {
    m_params = params;
  }

  public XQProcessContextImpl( XQParameters params, XQServiceContext serviceContext )
  {
    this( params );
    m_serviceCtx = serviceContext;
  }

  public String getName( )
  {
    return m_params.getParameter("SonicXQ.ProcessName", 1 );
  }

  public String getDescription( )
  {
    return m_params.getParameter("SonicXQ.ProcessDesc", 1 );
  }

  public int getQoS()
  {
    int qos = 0;
    String param;

    // An absent key gives 0, while a present but non-numeric value makes Integer.parseInt throw
    // NumberFormatException to the caller.
    if ( ( param = m_params.getParameter("SonicXQ.process.qos", 1) ) != null ) {
      qos = Integer.parseInt( param );
    }
    return qos;    
  }

  public XQQualityofService getQualityofService()
  {
    // Unlike getQoS, an absent key gives null rather than a default level.
    XQQualityofService qos = null;
    String param;

    if ( ( param = m_params.getParameter("SonicXQ.process.qos", 1) ) != null ) {
      qos = XQQualityofService.valueOf(Integer.parseInt(param));
    }
    return qos;    
  }

  public XQAddress getRMEAddress()
  {
    return (XQAddress)m_params.getParameterObject("SonicXQ.process.RMEAddress", 3 );
  }

  public void setRMEAddress( XQAddress rmeAddress )
  {
    m_params.setParameterObject("SonicXQ.process.RMEAddress", 3, rmeAddress);
    return;
  }   
  
  public XQAddress getFaultAddress()
  {
      return (XQAddress)m_params.getParameterObject("SonicXQ.process.faultAddress", 3 );
  }
  
  public void setFaultAddress( XQAddress faultAddress )
  {
    m_params.setParameterObject("SonicXQ.process.faultAddress", 3, faultAddress);
    return;
  } 

  public XQAddress getEventAddress()
  {
	  return (XQAddress)m_params.getParameterObject("SonicXQ.process.eventAddress", 3 );
  }

  public void setEventAddress( XQAddress eventAddress )
  {
    m_params.setParameterObject("SonicXQ.process.eventAddress", 3, eventAddress);
    return;
  } 
  
  public int getTrackingLevel() {
    int trackingLevel = 0;
    String param;

    if ( ( param = m_params.getParameter("SonicXQ.process.trackingLevel", 1) ) != null ) {
      trackingLevel = Integer.parseInt( param );
    }      
    return trackingLevel;
  }

  public void setTrackingLevel(int newLevel) {
    m_params.setParameter("SonicXQ.process.trackingLevel", 1, String.valueOf(newLevel));
    return;
  }
  
  public String getTrackingID() {
    return m_params.getParameter("SonicXQ.process.trackingID", 1);
  }
  
  public void setTrackingID(String newID) {
    m_params.setParameterObject("SonicXQ.process.trackingID", 1, newID);
    return;
  }
  
  public long  getTTL() {
    long ttl = 0;
    String param;

    // The stored string is parsed as a long, so an absent key yields a TTL of 0.
    if ( ( param = m_params.getParameter("SonicXQ.process.TTL", 1) ) != null ) {
      ttl = Long.parseLong( param );
    }      
    return ttl;
  }
  
  public void setTTL(long newTTL) {
    m_params.setParameter("SonicXQ.process.TTL", 1, String.valueOf(newTTL));
    return;
  }
  
  public long  getTimestamp() {
    long timestamp = 0;
    String param;

    if ( ( param = m_params.getParameter("SonicXQ.process.timestamp", 1) ) != null ) {
      timestamp = Long.parseLong( param );
    }      
    
    return timestamp;
  }

  public String getStepName( )
  {
    return m_params.getParameter("SonicXQ.ProcessStep", 1 );
  }

  public int getStepType( )
  {
    int stepType = 0;
    String stepTypeStr;
    
    stepTypeStr = m_params.getParameter( "SonicXQ.ProcessStepType", 1 );

    // Parse errors are swallowed below, so both a missing and a non-numeric step type return 0.
    if ( stepTypeStr != null ) {
      try {
        stepType = Integer.parseInt( stepTypeStr );        
      } catch ( Exception e ) { }
  	}
    return stepType;
  }

  public Iterator<XQAddress> getNextAddresses( )
  {
    HashSet<XQAddress> nextAddrs;

    // A missing key returns null rather than an empty iterator.
    nextAddrs = (HashSet<XQAddress>)m_params.getParameterObject("SonicXQ.ProcessNext", 3 );

    // return an iterator over a copy of the set
    if ( nextAddrs != null ) {
      // Iterating a clone means removals through the returned iterator do not change the stored
      // set.
      HashSet<XQAddress> clonedSet = (HashSet<XQAddress>)nextAddrs.clone( );
      return clonedSet.iterator( );
    }
    return null;
  }

  public XQAddress getStepAddress( String stepName )
    throws Exception
  {
    // A null or empty step name yields no address instead of an error.
    if (stepName == null || stepName.length( ) == 0)
      return null;
    
    // Colons separate the levels of the step path, so a step name containing one would corrupt the
    // prefix built below.
    if (stepName.indexOf(":") != -1)
      throw new Exception("Step name cannot contain ':' character.");
    
    String currentProcessName = m_params.getParameter("SonicXQ.ProcessName", 1);
    String topProcessName = m_params.getParameter("SonicXQ.TopLevelProcessName", 1);
    String fullStepName   = m_params.getParameter("SonicXQ.ProcessStep", 1);
    
    if (fullStepName != null)
    {
      // Example: current step "Outer:Inner:Step1" and stepName "Step2" give a last colon at index
      // 11, so the result is "Outer:Inner:Step2". When there is no colon, or the colon is at index
      // 0, the full name is just stepName.
      int lastColonIndex = fullStepName.lastIndexOf(":");
      if (lastColonIndex > 0)
      {
        // combine the current step name with the new step name
        fullStepName = fullStepName.substring(0, lastColonIndex + 1) + stepName;
      }
      else
      {
        fullStepName = stepName;
      }
    }
    else
    {
      fullStepName = stepName;
    }
    
    // When no top-level name is stored, the current process is the top level, so its own name is
    // used.
    if (topProcessName == null)
    {
      // this is a top level process
      topProcessName = currentProcessName;
    }

    return new XQProcessStepRoutingAddressImpl(topProcessName, fullStepName, currentProcessName, stepName);
  }
  
  public String getTopProcessName()
  {
    return m_params.getParameter("SonicXQ.TopLevelProcessName", 1);
  }

  public Iterator<XQAddress> getExitEndpoints() {
    HashSet<XQAddress> exitEndpoints = (HashSet<XQAddress>) m_params.getParameterObject("SonicXQ.process.exitEndpoints",
        3);
    // As with getNextAddresses, the iterator walks a copy, so the stored exit set is left
    // untouched by iteration.
    exitEndpoints = (HashSet<XQAddress>)exitEndpoints.clone();
      return exitEndpoints.iterator();
  }

  public void setExitAddresses( Set<XQAddress> addresses ) {
    m_params.setParameterObject("SonicXQ.process.exitEndpoints", 3, addresses);
  }

  public Set<XQAddress> getExitAddresses( ) {
    // Returns the stored set itself, so changes the caller makes to it change this context.
    return (Set<XQAddress>) m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
  }

  public void addExitEndpoint( XQAddress address )
  {
    // The set is changed in place, so no setParameterObject call is needed to keep the change.
    Set<XQAddress> exitEndpoints = (Set<XQAddress>) m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
    exitEndpoints.add( address );
  }
  
  public void removeExitEndpoint( XQAddress address )
  {
    HashSet<XQAddress> exitEndpoints = (HashSet<XQAddress>) m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
    exitEndpoints.remove(address);
  }
  
  public void removeAllExitEndpoints( )
  {
    HashSet<XQAddress> exitEndpoints = (HashSet<XQAddress>) m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
    exitEndpoints.clear();
  }

  public Properties getInflightProperties( )
  {
    return (Properties)m_params.getParameterObject( "SonicXQ.process.InflightProps", 
        3 );
  }
  
  public void setInflightProperties( Properties params )
  {
    m_params.setParameterObject( "SonicXQ.process.InflightProps", 
        3, params );
    return;
  }
  
  /* (non-Javadoc)
   * @see com.bradetec.xq.XQProcessContext#getProcessContinuation(com.bradetec.xq.XQProcessContinuation.Level)
   */
  public XQProcessContinuation getProcessContinuation(XQProcessContinuation.Level level) {
    // Uses the service context from the two-argument constructor; with the one-argument
    // constructor a null context is passed on.
    return ItineraryContinuationHelper.getContinuation(m_serviceCtx, level);
  }

  /**
   * Get the params object.
   */
  public XQParameters getParams()
  {
    return m_params;
  }    
}
