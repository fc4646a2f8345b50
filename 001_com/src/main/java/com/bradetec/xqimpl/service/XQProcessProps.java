/*
 * Carries a business process's step, quality of service, reject, fault and event addresses,
 * tracking settings, time to live, timestamp, exit endpoints and two reliable-messaging values as
 * string pairs in one Properties table, so they can travel with a message as a text part. Values
 * enter from a process config, from environment parameters or from a process address, and leave to
 * environment parameters, to a process config or to a message part. Addresses are stored as their
 * toString text and rebuilt with XQAddressImpl. Quality of service is stored as the digit 0, 1 or
 * 2 and mapped back to its name when read. Exit endpoint sets are stored as set text such as "[a,
 * b]" and split apart again on read.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQItineraryConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQStepConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

public class XQProcessProps {

  /**
   * The single store behind every getter, setter and conversion; each value is a String, and a
   * missing key means "not set", which the getters turn into null or a default.
   */
  private Properties m_props = new Properties();

  public XQProcessProps() {
  }

  public XQProcessProps(XQProcessConfig pc) {
    // parse through process config creating properties

    XQItineraryConfig itinerary = pc.getItinerary();

    if (itinerary != null) {
      String step = ((XQStepConfig) itinerary.getStep()).getName();

      if (step != null && step.trim().length() != 0)
        m_props.setProperty("SonicXQ.ProcessStep", step);
    }

    String qos = pc.getQOS();

    // pc.getQOS() must not be null here; a name other than the three listed sets no qos key, so
    // getQOS later reports BEST_EFFORT.
    if (qos.equalsIgnoreCase("BEST_EFFORT"))
      m_props.setProperty("SonicXQ.process.qos", "0");
    else if (qos.equalsIgnoreCase("AT_LEAST_ONCE"))
      m_props.setProperty("SonicXQ.process.qos", "1");
    else if (qos.equalsIgnoreCase("EXACTLY_ONCE"))
      m_props.setProperty("SonicXQ.process.qos", "2");

    XQAddress rmeAddress = pc.getRejectedMessageEndpoint();
    if (rmeAddress != null)
      m_props.setProperty("SonicXQ.process.RMEAddress", rmeAddress.toString());

    XQAddress faultAddress = pc.getFaultEndpoint();
    if (faultAddress != null)
      m_props.setProperty("SonicXQ.process.faultAddress", faultAddress.toString());

    XQTrackingDetailsConfig trackingDetails = pc.getTrackingDetails();
    if (trackingDetails != null) {
      XQAddress ea = trackingDetails.getEventEndpoint();
      if (ea != null)
        m_props.setProperty("SonicXQ.process.eventAddress", ea.toString());
    }

    // The tracking level is always written, "0" when the config has no tracking details, so
    // getTrackingLevel and addToEnvironment always find it.
    int trackingLevel = 0;
    if (trackingDetails != null) {
      trackingLevel = trackingDetails.getTrackingLevel();
      m_props.setProperty("SonicXQ.process.trackingLevel",
          String.valueOf(trackingLevel));
    }
    else
      m_props.setProperty("SonicXQ.process.trackingLevel", "0");

    if (trackingDetails != null && trackingDetails.getTrackingId() != null)
      m_props.setProperty("SonicXQ.process.trackingID", trackingDetails
          .getTrackingId());

    long ttl = pc.getTimeToLive();
    m_props.setProperty("SonicXQ.process.TTL", String.valueOf(ttl));

    long timestamp = pc.getTimestamp();
    m_props.setProperty("SonicXQ.process.timestamp", String.valueOf(timestamp));

    // HashSet.toString gives text like "[q1, q2]", which the readers below split back on brackets,
    // commas and spaces; an address containing any of those characters would not survive the round
    // trip.
    HashSet exitEndpoints = pc.getExitEndpoints();
    if (exitEndpoints != null)
      m_props.setProperty("SonicXQ.process.exitEndpoints",
          exitEndpoints.toString());
    
  }

  /**
   * Overwrites only the keys whose parameter is present; keys absent from params keep their
   * earlier values, so this can be layered on top of a config-built instance.
   */
  public void setFromEnvironment(XQParameters params) {
    String step = (String) params.getParameter("SonicXQ.ProcessStep",
        1);
    if (step != null)
      m_props.setProperty("SonicXQ.ProcessStep", step);

    String qos = (String) params.getParameter("SonicXQ.process.qos",
        1);
    if (qos != null)
      m_props.setProperty("SonicXQ.process.qos", qos);

    XQAddress rmeAddress = (XQAddress) params.getParameterObject(
        "SonicXQ.process.RMEAddress", 3);
    if (rmeAddress != null)
      m_props.setProperty("SonicXQ.process.RMEAddress", rmeAddress.toString());

    XQAddress faultAddress = (XQAddress) params.getParameterObject(
        "SonicXQ.process.faultAddress", 3);
    if (faultAddress != null)
      m_props.setProperty("SonicXQ.process.faultAddress", faultAddress
          .toString());

    XQAddress eventAddress = (XQAddress) params.getParameterObject(
        "SonicXQ.process.eventAddress", 3);
    if (eventAddress != null)
      m_props.setProperty("SonicXQ.process.eventAddress", eventAddress
          .toString());

    String trackingLevel = (String) params.getParameter(
        "SonicXQ.process.trackingLevel", 1);
    if (trackingLevel != null)
      m_props.setProperty("SonicXQ.process.trackingLevel", trackingLevel);

    String trackingID = (String) params.getParameter(
        "SonicXQ.process.trackingID", 1);
    if (trackingID != null)
      m_props.setProperty("SonicXQ.process.trackingID", trackingID);

    String TTL = (String) params.getParameter("SonicXQ.process.TTL",
        1);
    if (TTL != null)
      m_props.setProperty("SonicXQ.process.TTL", TTL);

    String ts = (String) params.getParameter("SonicXQ.process.timestamp",
        1);
    if (ts != null)
      m_props.setProperty("SonicXQ.process.timestamp", ts);

    HashSet exitEndpoints = (HashSet) params.getParameterObject(
        "SonicXQ.process.exitEndpoints", 3);
    if (exitEndpoints != null)
      m_props.setProperty("SonicXQ.process.exitEndpoints", exitEndpoints
          .toString());

    // also copy the reliable messaging parameters
    String sequenceMap = (String)params.getParameterObject("SonicESB.RM.SequenceMap", 1);
    if (sequenceMap != null)
      m_props.setProperty("SonicESB.RM.SequenceMap", sequenceMap);

    // The headers are kept as their SOAP envelope text, and addToEnvironment rebuilds a WSAHeaders
    // object from that text.
    WSAHeaders headers = (WSAHeaders)params.getParameterObject("SonicESB.RM.WSAHeaders", 3);
    if (headers != null)
    	m_props.setProperty("SonicESB.RM.WSAHeaders", headers.getSOAPEnvelope());    
  }

  /**
   * Expects the part content to be a String in Properties text format, as written by createPart,
   * which makes this constructor its reverse.
   */
  public XQProcessProps(XQPart part) throws IOException {
    String content = (String) part.getContent();
    ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes());
    m_props.load(bis);
    bis.close();
  }

  public XQProcessProps(XQProcessProps process) {
    // Properties.clone copies the table, and its values are immutable Strings, so later changes to
    // either instance do not reach the other.
    m_props = (Properties) process.m_props.clone();
  }

  public Object clone() {
    return new XQProcessProps(this);
  }

  /**
   * Pushes every stored key back into params, rebuilding address objects from their stored text;
   * keys not stored leave params untouched.
   */
  public void addToEnvironment(XQParameters params) {
    String step = m_props.getProperty("SonicXQ.ProcessStep");
    if (step != null) {
      params.setParameter("SonicXQ.ProcessStep",
          1, step);
    }

    String qos = m_props.getProperty("SonicXQ.process.qos");
    if (qos != null) {
      params.setParameter("SonicXQ.process.qos", 1,
          qos);
    }

    String rmeAddress = m_props.getProperty("SonicXQ.process.RMEAddress");
    if (rmeAddress != null) {
      params.setParameterObject("SonicXQ.process.RMEAddress",
          3, new XQAddressImpl(rmeAddress));
    }

    String faultAddress = m_props.getProperty("SonicXQ.process.faultAddress");
    if (faultAddress != null) {
      params.setParameterObject("SonicXQ.process.faultAddress",
          3, new XQAddressImpl(faultAddress));
    }

    String eventAddress = m_props.getProperty("SonicXQ.process.eventAddress");
    if (eventAddress != null) {
      params.setParameterObject("SonicXQ.process.eventAddress",
          3, new XQAddressImpl(eventAddress));
    }

    String trackingLevel = m_props.getProperty("SonicXQ.process.trackingLevel");
    if (trackingLevel != null) {
      params.setParameter("SonicXQ.process.trackingLevel",
          1, trackingLevel);
    }

    String trackingID = m_props.getProperty("SonicXQ.process.trackingID");
    if (trackingID != null) {
      params.setParameter("SonicXQ.process.trackingID",
          1, trackingID);
    }

    String ttl = m_props.getProperty("SonicXQ.process.TTL");
    if (ttl != null) {
      params.setParameter("SonicXQ.process.TTL", 1,
          ttl);
    }

    String ts = m_props.getProperty("SonicXQ.process.timestamp");
    if (ts != null) {
      params.setParameter("SonicXQ.process.timestamp",
          1, ts);
    }

    String exitEndpoints = m_props.getProperty("SonicXQ.process.exitEndpoints");
    if (exitEndpoints != null) {
      // Tokens are split on "[", "]", "," and space, so "[q1, q2]" yields the two addresses q1 and
      // q2, and "[]" yields an empty set.
      StringTokenizer st = new StringTokenizer(exitEndpoints, "[], ");
      HashSet exits = new HashSet();
      while (st.hasMoreElements())
        exits.add(new XQAddressImpl(st.nextToken()));
      params.setParameterObject("SonicXQ.process.exitEndpoints",
          3, exits);
    }

    // also copy the reliable messaging parameters
    String sequenceMap = m_props.getProperty("SonicESB.RM.SequenceMap");
    if (sequenceMap != null)
      params.setParameterObject("SonicESB.RM.SequenceMap", 1, sequenceMap);

    // A header text that fails to parse is printed and skipped; parameters already set above stay
    // set.
    String headers = m_props.getProperty("SonicESB.RM.WSAHeaders");
    if (headers != null)
      try {
    	params.setParameterObject("SonicESB.RM.WSAHeaders", 3, new WSAHeaders(headers));
      } catch (Exception ex) {
      	ex.printStackTrace();
      }
  }

  /**
   * Applies stored values onto pc; the process step and the reliable-messaging values are not
   * applied here.
   */
  public void overrideProcessConfig(XQProcessConfig pc) {
    String qos = m_props.getProperty("SonicXQ.process.qos");
    if (qos != null) {
      // A non-numeric qos value throws NumberFormatException; only 0, 1 and 2 are turned into
      // names before setQOS.
      switch (Integer.parseInt(qos)) {
      case 0:
        qos = "BEST_EFFORT";
        break;
      case 1:
        qos = "AT_LEAST_ONCE";
        break;
      case 2:
        qos = "EXACTLY_ONCE";
        break;
      }
      pc.setQOS(qos);
    }

    String rmeAddress = m_props.getProperty("SonicXQ.process.RMEAddress");
    if (rmeAddress != null) {
      pc.setRejectedMessageEndpoint(new XQAddressImpl(rmeAddress));
    }

    String faultAddress = m_props.getProperty("SonicXQ.process.faultAddress");
    if (faultAddress != null) {
      pc.setFaultEndpoint(new XQAddressImpl(faultAddress));
    }

    String eventAddress = m_props.getProperty("SonicXQ.process.eventAddress");
    if (eventAddress != null) {
      // The three tracking values are applied only when pc already has tracking details; none are
      // created here.
      XQTrackingDetailsConfig td = pc.getTrackingDetails();
      if (td != null)
        td.setEventEndpoint(new XQAddressImpl(eventAddress));
    }

    String trackingLevel = m_props.getProperty("SonicXQ.process.trackingLevel");
    if (trackingLevel != null) {
      XQTrackingDetailsConfig td = pc.getTrackingDetails();
      if (td != null)
        td.setTrackingLevel(Integer.parseInt(trackingLevel));
    }

    String trackingID = m_props.getProperty("SonicXQ.process.trackingID");
    if (trackingID != null) {
      XQTrackingDetailsConfig td = pc.getTrackingDetails();
      if (td != null)
        td.setTrackingId(trackingID);
    }

    String ttl = m_props.getProperty("SonicXQ.process.TTL");
    if (ttl != null)
      pc.setTimeToLive(Long.parseLong(ttl));

    String ts = m_props.getProperty("SonicXQ.process.timestamp");
    if (ts != null)
      pc.setTimestamp(Long.parseLong(ts));

    String exitEndpoints = m_props.getProperty("SonicXQ.process.exitEndpoints");
    if (exitEndpoints != null) {
      StringTokenizer st = new StringTokenizer(exitEndpoints, "[], ");
      HashSet exits = new HashSet();
      while (st.hasMoreElements())
        exits.add(new XQAddressImpl(st.nextToken()));
      pc.setExitEndpoints(exits);
    }
    
  }
  
  /**
   * Unlike the other copies, the tracking level and TTL are always overwritten, even with a zero
   * from pa, while quality of service and timestamp are left as they are.
   */
  public void overrideWith(XQProcessAddress pa) {
  	
  	String step = pa.getStepName();
  	if (step != null)
  		m_props.setProperty("SonicXQ.ProcessStep", step);
  	
  	XQAddress rme = pa.getRMEAddress();
  	if (rme != null)
  		m_props.setProperty("SonicXQ.process.RMEAddress", rme.toString());
  	
  	XQAddress fault = pa.getFaultAddress();
  	if (fault != null)
  		m_props.setProperty("SonicXQ.process.faultAddress", fault.toString());

  	XQAddress event = pa.getEventAddress();
  	if (event != null)
  		m_props.setProperty("SonicXQ.process.eventAddress", event.toString());

  	int trackingLevel = pa.getTrackingLevel();
  	m_props.setProperty("SonicXQ.process.trackingLevel", String.valueOf(trackingLevel));

  	String trackingID = pa.getTrackingID();
  	if (trackingID != null)
  		m_props.setProperty("SonicXQ.process.trackingID", trackingID);
  		
  	long TTL = pa.getTTL();
  	m_props.setProperty("SonicXQ.process.TTL", String.valueOf(TTL));

  	Iterator endpoints = pa.getExitEndpoints();
  	HashSet exitEndpoints = new HashSet();
  	if (endpoints != null)
  		while (endpoints.hasNext())
  			exitEndpoints.add(endpoints.next());
  	// An empty or null iterator keeps the exit endpoints already stored instead of clearing them.
  	if (!exitEndpoints.isEmpty())
  		m_props.setProperty("SonicXQ.process.exitEndpoints", exitEndpoints.toString());
  	
  }
 
  /**
   * Properties.store writes the given comment line, a date comment line and escaped key=value
   * lines; the XQPart constructor reads this back, ignoring the comment lines.
   */
  public XQPart createPart(XQMessage message) throws IOException, XQMessageException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    m_props.store(bos, "SonicXQ business process properties");
    String content = bos.toString();
    bos.close();
    String contentType = "application/x-sonicxq-bpheader; version=2.0";
    return message.createPart(content, contentType);
  }

  public void setProcessStep(String step) {
    m_props.setProperty("SonicXQ.ProcessStep", step);
  }

  /**
   * Returns null when no step has been stored.
   */
  public String getProcessStep() {
    String step = m_props.getProperty("SonicXQ.ProcessStep");

    return (step != null ? step : null);
  }

  /**
   * Relies on getQOSInternal always returning one of the three names, so valueOf gets a name even
   * when nothing is stored.
   */
  public XQQualityofService getQualityOfService() {
    return XQQualityofService.valueOf(getQOSInternal());
  }

  public String getQOS() {
    return getQOSInternal();
  }

  /**
   * Maps the stored digit to its name, for example "1" to AT_LEAST_ONCE; a missing key or a number
   * such as "5" falls through to BEST_EFFORT, while non-numeric text throws NumberFormatException.
   */
  private String getQOSInternal() {
    String qos = m_props.getProperty("SonicXQ.process.qos");
    String str = null;

    if (qos != null) {
      switch (Integer.parseInt(qos)) {
        case 0:
          str = "BEST_EFFORT";
          break;

        case 1:
          str = "AT_LEAST_ONCE";
          break;

        case 2:
          str = "EXACTLY_ONCE";
          break;

      }
    }

    return (str != null ? str : "BEST_EFFORT");
  }

  /**
   * Each call builds a new address object from the stored text, so changing the returned object
   * does not change this instance.
   */
  public XQAddress getRMEAddress() {
    String rmeAddress = m_props.getProperty("SonicXQ.process.RMEAddress");
    XQAddress result = null;

    if (rmeAddress != null)
      result = new XQAddressImpl(rmeAddress);

    return result;
  }

  public XQAddress getFaultAddress() {
    String faultAddress = m_props.getProperty("SonicXQ.process.faultAddress");
    XQAddress result = null;

    if (faultAddress != null)
      result = new XQAddressImpl(faultAddress);

    return result;
  }

  public XQAddress getEventAddress() {
    String eventAddress = m_props.getProperty("SonicXQ.process.eventAddress");
    XQAddress result = null;

    if (eventAddress != null)
      result = new XQAddressImpl(eventAddress);

    return result;
  }

  /**
   * A null argument changes nothing; otherwise the tracking level is always written, while the
   * event address and tracking id are written only when present.
   */
  public void setTrackingDetails(XQTrackingDetailsConfig td) {
    if (td == null)
      return;

    XQAddress ea = td.getEventEndpoint();
    if (ea != null)
      m_props.setProperty("SonicXQ.process.eventAddress", ea.toString());

    int trackingLevel = td.getTrackingLevel();
    m_props.setProperty("SonicXQ.process.trackingLevel", String
        .valueOf(trackingLevel));

    if (td.getTrackingId() != null)
      m_props.setProperty("SonicXQ.process.trackingID", td.getTrackingId());
  }

  /**
   * Returns 0 when unset; stored text that is not an integer throws NumberFormatException.
   */
  public int getTrackingLevel() {
    String trackingLevel = m_props
        .getProperty("SonicXQ.process.trackingLevel");

    if (trackingLevel != null)
      return Integer.parseInt(trackingLevel);
    else
      return 0;
  }

  public String getTrackingId() {
    String trackingId = m_props.getProperty("SonicXQ.process.trackingID");

    return (trackingId != null ? trackingId : null);
  }

  /**
   * Returns 0 when unset, the same value written when a config reports a zero time to live.
   */
  public long getTTL() {
    String ttl = m_props.getProperty("SonicXQ.process.TTL");

    if (ttl != null)
      return Long.parseLong(ttl);
    else
      return 0L;
  }

  public void setTimestamp(long ts) {
    m_props.setProperty("SonicXQ.process.timestamp", String.valueOf(ts));
  }

  /**
   * Returns 0 when no timestamp has been stored.
   */
  public long getTimestamp() {
    String ts = m_props.getProperty("SonicXQ.process.timestamp");

    if (ts != null)
      return Long.parseLong(ts);
    else
      return 0;
  }

  /**
   * Returns null when the key is missing but an empty set when the stored text is "[]", so callers
   * can tell "never set" from "set with no endpoints".
   */
  public HashSet getExitEndpoints() {
    String exitEndpoints = m_props.getProperty("SonicXQ.process.exitEndpoints");

    if (exitEndpoints != null) {
      StringTokenizer st = new StringTokenizer(exitEndpoints, "[], ");

      HashSet exits = new HashSet();
      while (st.hasMoreElements()) {
        exits.add(new XQAddressImpl(st.nextToken()));
      }
      return exits;
    } else
      return null;
  }

  /**
   * Returns the live internal table rather than a copy, so changes made through it are seen by
   * every other method.
   */
  public Properties getProperties() {
    return m_props;
  }
}
