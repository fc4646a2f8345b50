package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.rules.EvaluatorException;
import com.bradetec.xq.rules.IRuleEvaluator;
import com.bradetec.xq.rules.NoRuleFileException;
import com.bradetec.xqimpl.config.AddressUtility;
import com.bradetec.xqimpl.config.XQItineraryConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.BodyBuilder;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.SOAPUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * This class exposes a set of static utility methods. 
 */


public class ProcessHelper 
{
  
  static final String JS_HELPER_FUNCTIONS = "jsHelperFunctions";
  static final String RULE_FILE           = "ruleFile";

  // cache of classes
  static Hashtable classCache = new Hashtable();
  
  private static XQLog log = XQLogImpl.getCategoryLog(128);

  static String hostname;

  static Object syncObj = new Object();
  
  static long lastTime = 0;
  
  static int  lastSuffix = 0;
  
  static 
  {
    String name = "UnknownHost";
    
    try 
    {
      name = InetAddress.getLocalHost().getHostName();
    } 
    catch (Exception e) 
    {
    }
    
    hostname = name;
  }
  
  /**
   * 
   * Checks to see if the message is an BP message. Not all BP messages may be
   * true component-based processes.
   * 
   * @param message
   * @return true if the message is a BP message.
   */
  public static boolean isBPMessage(XQMessage message) 
  {
    try 
    {
      if (message == null)
      {
        return false;
      }

      XQPart part = message.getPart(0);

      if (part == null)
      {
        return false;
      }

      String ctype = part.getContentType();

      // The content type must match exactly, parameters included, so a part typed only
      // "application/x-sonicxq-bpheader" is not a BP header.
      return (ctype != null) && ctype.equals("application/x-sonicxq-bpheader; version=2.0");
      
    }
    catch (XQMessageException me) 
    {
      return false;
    }
  }

  /**
   * Removes any BP headers from the given message. Note that the headers
   * are removed from the message - the headers are the first N parts of
   * the message.
   * 
   * @param message
   * @return the list of BP header parts, in order
   */
  static List getBPHeaders(XQMessage message) 
  {

    List headers = new ArrayList();

    try 
    {
      // Each pass removes part 0 and checks again, so all consecutive leading BP header parts are
      // stripped. The loop stops at the first non-header part or when the message runs out of
      // parts.
      while (isBPMessage(message)) 
      {
        XQPart header = message.getPart(0);
        // remove from message
        message.removePart(0);
        headers.add(header);
      }
    } 
    catch (Exception ignore) 
    { }

    return headers;
  }

  /**
   * Returns the first header part of the message - this is the only header
   * we care about.
   * 
   * @param message
   * @return the first BP header part, or null if there is none
   */
  static XQPart getBPHeader(XQMessage message) 
  {
    try 
    {
      if (!isBPMessage(message)) 
      {
        return null;
      }

      XQPart header = message.getPart(0);

      return header;
    } 
    catch (Exception ignore) 
    { }

    return null;
  }

  /**
   * @param message
   * @param header
   * @param userHeaders
   */
  static void addBPHeaders(XQMessage message, XQProcessConfig header, List userHeaders)
  throws IOException, XQMessageException {

    // add from the last one backwards so as not to reorder them
    for (int i = userHeaders.size(); i > 0; i--) 
    {
      // Taking the last header first and inserting each at index 0 keeps the original order. For
      // [A, B], B goes in first, then A in front of it, giving A, B, body.
      message.addPartAt((XQPart)userHeaders.remove(i-1), 0);
    }
    
    XQTrackingDetailsConfig trackingDetails = header.getTrackingDetails();
    // With no tracking details configured, the serialized header carries a null tracking ID.
    String trackingId = trackingDetails != null ? trackingDetails.getTrackingId() : null;

    // create the "official" BP header with the new tracking ID
    XQPart h = createProcessHeader(header, message, trackingId);

    message.addPartAt(h, 0);
  }

  /**
   * This assumes part 0 is the BP header. The part type is not checked.
   */
  static void removeBPHeader(XQMessage msg)
  throws XQMessageException
  {
    msg.removePart(0);
  }

  /**
   * Creates a new header part that contains a serialized version of
   * an XQProcessConfig object. The header insulates BP-specific headers
   * from the user headers by putting the BP header into its own
   * XQPart.
   * 
   * @param config
   * @param message Needed to create an XQPart using
   * @return a new XQPart with process information
   * @throws IOException 
   * @throws XQMessageException 
   */
  static XQPart createProcessHeader(XQProcessConfig config, XQMessage message, String trackingId)
  throws IOException, XQMessageException {

    StringWriter writer = new StringWriter();
    SOAPUtils.writeSOAPEnvelope(writer, new ProcessSerializer(config, trackingId));

    // The content type here must match the exact string isBPMessage tests for, or the part would
    // not be seen as a header.
    XQPart  part = message.createPart(writer.toString(), "application/x-sonicxq-bpheader; version=2.0");
    return part;
  }
  
  /**
   * Extracts the process config object from a process header part.
   * 
   * @param header The header part that contains the data
   * @return A new XQProcessConfig object
   * @throws IOException
   */
  static XQProcessConfig deserializeProcessHeader(XQPart header)
  throws IOException, SAXException, 
  ParserConfigurationException,
  XQMessageException {
    String headerContent = (String)header.getContent();
    Element envelope = SOAPUtils.readSOAPEnvelope(headerContent);

    final String ns = "http://www.bradetec.com/sonicxq";
    // Only the first "process" element in the sonicxq namespace is read. If none is present,
    // item(0) is null.
    NodeList nl = envelope.getElementsByTagNameNS(ns, "process");

    Element processElement = (Element)nl.item(0);

    ProcessSerializer serializer = new ProcessSerializer();
    serializer.unmarshall(processElement);

    return serializer.getProcessConfig();
  }
  
  /**
   * Generates a tracking ID for a process, either through the configured
   * IRuleEvaluator or, when no rule file is configured, a default ID.
   * 
   * @param processName - the name of the process
   * @return an ID for use in tracking
   */
  static String generateTrackingId(XQTrackingDetailsConfig trackingDetails, String processName, XQMessage xqmsg)
  throws ClassNotFoundException, IllegalAccessException, InstantiationException, EvaluatorException 
  {
    String classname = trackingDetails.getIdClassname();

    // ScriptEvaluator lives in a different package
    if ( classname.equals("com.bradetec.xqimpl.service.accessor.ScriptEvaluator") )
    {
      classname = "com.bradetec.xq.service.common.ScriptEvaluator";
    }
    
    
    String id = null;
    
    Class klass = null;
    // check to see if we have a cached instance of the class
    synchronized(classCache)
    {
      if (classCache.containsKey(classname))
      {
        klass = (Class)classCache.get(classname);
      }
      else
      {
        // Create Class Instance
        klass = Class.forName(classname);
        // cache the class
        classCache.put(classname,klass);
      }
    }

    // Verify class implements IRuleEvaluator
    if (!(iRuleEvaluatorClass==null?(iRuleEvaluatorClass=loadClass("com.bradetec.xq.rules.IRuleEvaluator")):iRuleEvaluatorClass).isAssignableFrom(klass)) 
    {
      throw new IllegalArgumentException("The idGenerator must implement IRuleEvaluator");
    }

    // Instantiate the generator class
    IRuleEvaluator generator = (IRuleEvaluator) klass.newInstance();

    // Initialize the generator
    XQParameters params = trackingDetails.getIdParameters();

    // A rule evaluator is only used when a ruleFile parameter is present. Otherwise the default ID
    // is returned.
    if ((params != null) && params.containsParameter(RULE_FILE, 1))
    {
      // ruleFile is declared but has no content, so the evaluator is skipped and a warning is
      // logged.
      if (params.getParameterObject(RULE_FILE, 1) == null)
      {
        // ruleFile is non-null but there is no rule file contents - just use default value
        String defaultTrackingId = generateDefaultTrackingId(processName);
        log.logWarning ( new StringBuffer().
                         append("RuleFile for generating tracking id not found for process:").
                         append(processName).append(".Using default tracking id:").
                         append(defaultTrackingId).toString());
        return defaultTrackingId;
      }
  
      // Initialize the rule evaluator
      try 
      {
        // A missing rule file is tolerated, and evaluation goes ahead with the evaluator's own
        // defaults.
        generator.init(params);
      } 
      catch (NoRuleFileException nrfe) 
      {
        // this is okay, rule file is optional
      }
      
      // This builds a standalone service context used only for evaluating this rule.
      XQServiceContextImpl context = 
        new XQServiceContextImpl (EndpointManager.getInstance(), new EnvelopeFactory(), 
                                  AccessorFactory.getInstance(),
                                  new XQMessageFactoryImpl(), new XQAddressFactoryImpl(null,-1),
                                  null, 0, null, null);
      
      // evaluate the message to get the id
      Object ido = generator.evaluateRule(null, context, xqmsg);

      // When the evaluator returns null, the tracking ID is null.
      id = ido == null ? null : ido.toString();
      
    }
    else
    {
      // ruleFile is not non-null - just use the default value
      id = generateDefaultTrackingId(processName);
        
    }
    
    return id;
  }
  
  private static String generateDefaultTrackingId(String processName)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("ID:");
    sb.append(processName);
    sb.append(':');
    sb.append(hostname);
    sb.append(':');
    
    int   suffix = 0;
    long  currentTime = System.currentTimeMillis();
    
    // The lock keeps suffixes unique within one millisecond across threads in this JVM.
    synchronized(syncObj)
    {
      // see if we will incremet suffix of use a new suffix of 0
      if ( currentTime == lastTime ) 
      {
        // yes, incremet the suffix
        suffix = ++lastSuffix;
      }
      else
      {
        // no, we are on a new millisecond so reset
        suffix = lastSuffix = 0;
        lastTime = currentTime;
      }
    }
    
    sb.append(currentTime);
    
    // The first ID in each millisecond carries no suffix.
    if (suffix != 0) 
    {
      sb.append('_');
      sb.append(suffix);
    }
    
    return sb.toString();
  }



  
  
  static Class iRuleEvaluatorClass;
  
  
  /**
   * Loads a class by name, rethrowing a ClassNotFoundException as a
   * NoClassDefFoundError.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is reported as an Error, not a checked exception.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  } 
  
  /**
   * Converts a process config to and from the <xq:process> XML carried in the BP header part.
   */
  private static class ProcessSerializer implements BodyBuilder 
  {
    
    XQProcessConfig m_processConfig;

    String m_trackingId;

    public ProcessSerializer(XQProcessConfig config, String trackingId) 
    {
      m_processConfig = config;
      m_trackingId = trackingId;
    }

    /**
     * Used for reading. The tracking ID stays null, and unmarshall fills the empty config.
     */
    public ProcessSerializer() 
    {
      m_processConfig = new XQProcessConfig();
    }

    XQProcessConfig getProcessConfig() 
    {
      return m_processConfig;
    }

    /**
     * Text values are written as they are, without XML escaping. Attribute values are escaped.
     */
    public void writeBody(Writer writer) throws IOException 
    {
      XQProcessConfig cfg = getProcessConfig();

      writer.write("<xq:process");
      marshallAttribute("name", cfg.getName(), writer);
      marshallAttribute("xmlns:xq", "http://www.bradetec.com/sonicxq", writer);
      writer.write(">");
      writer.write(System.getProperty("line.separator", "\n"));

      // quality of service
      marshallElement("qualityOfService", cfg.getQOS(), writer);

      // tracking details
      XQTrackingDetailsConfig trackingDetails = cfg.getTrackingDetails();
      // Tracking details are written only when the tracking level is positive. Level 0 leaves them
      // out of the header.
      if (trackingDetails != null && trackingDetails.getTrackingLevel() > 0) 
      {
        marshallTrackingDetails(trackingDetails, writer);
      }

      XQAddress reject = cfg.getRejectedMessageEndpoint();
      if (reject != null) 
      {
        marshallAddress(reject, "rejectEndpoint", writer);
      }

      XQAddress fault = cfg.getFaultEndpoint();
      if (fault != null) 
      {
        marshallAddress(fault, "faultEndpoint", writer);
      }

      long ttl = cfg.getTimeToLive();
      if (ttl > 0) 
      {
        marshallElement("timeToLive", Long.toString(ttl), writer);
      }

      long timeStamp = cfg.getTimestamp();
      if (timeStamp > 0) 
      {
        marshallElement("timestamp", Long.toString(timeStamp), writer);
      }

      // The itinerary element is always written, even when empty. On reading, an empty element
      // gives a null itinerary.
      marshallOpenElement("itinerary", writer);
      XQItineraryConfig itin = cfg.getItinerary(); 
      if (itin != null)
      {
        itin.write(writer);
      }
      marshallCloseElement("itinerary", writer);

      if (m_processConfig.hasExitEndpoints())
      {
        HashSet epl = m_processConfig.getExitEndpoints();
        marshallExitEndpoints(epl, writer);
      }

      // current parameters
      Element params = cfg.getCurrentParametersElement();
      if (params != null) 
      {
        DOMUtils.serializeNodeToWriter( params, writer );
      }

      writer.write("</xq:process>");
    }

    private void marshallExitEndpoints(HashSet exitEndpoints, Writer writer)
    throws IOException
    {
      marshallOpenElement("exitEndpoint_list", writer);
      // a list of component endpoints that exit the process
      Iterator it = exitEndpoints.iterator();
      while (it.hasNext())
      {
        XQAddress exit = (XQAddress)it.next();
        marshallAddress(exit, "exitEndpoint", writer);
      }
      marshallCloseElement("exitEndpoint_list", writer);
    }

    private void marshallTrackingDetails(XQTrackingDetailsConfig td, Writer writer)
    throws IOException 
    {
      writer.write("<");
      writer.write("trackingDetails");
      marshallAttribute("trackingLevel", Integer.toString(td.getTrackingLevel()), writer);
      // The tracking ID written here comes from the serializer, not from the config's tracking
      // details.
      marshallAttribute("trackingId", m_trackingId, writer);
      writer.write(">");

      // The event endpoint must be non-null, because marshallAddress dereferences it.
      marshallAddress(td.getEventEndpoint(), "eventEndpoint", writer);

      writer.write("</");
      writer.write("trackingDetails");
      writer.write(">");
    }

    private void marshallAddress(XQAddress addr, String name, Writer writer)
    throws IOException 
    {
      writer.write("<");
      writer.write(name);
      marshallAttribute("type", AddressUtility.getAddressTypeAsString(addr.getType()), writer);
      marshallAttribute("endpoint_ref", addr.getName(), writer);
      writer.write("/>");
    }

    private void marshallElement(String name, String value, Writer writer)
    throws IOException 
    {
      marshallOpenElement(name, writer);
      writer.write(value);
      marshallCloseElement(name, writer);
    }

    private void marshallOpenElement(String name, Writer writer)
    throws IOException {
      writer.write('<');
      writer.write(name);
      writer.write('>');
    }

    private void marshallCloseElement(String name, Writer writer)
    throws IOException {
      writer.write("</");
      writer.write(name);
      writer.write('>');
    }

    private void marshallAttribute(String name, String value, Writer writer)
    throws IOException {
      writer.write(" ");
      writer.write(name);
      writer.write("=\"");
      writer.write(StringEscapeUtils.escapeXml(value));
      writer.write("\"");
    }

    public void unmarshall(Element element) {

      m_processConfig.setName(element.getAttribute("name"));
      m_processConfig.setQOS(DOMUtils.getFirstTextValueOfChild(element, "qualityOfService"));

      Element fault = DOMUtils.getElementByTagName(element, "faultEndpoint");
      if (fault != null) 
      {
        m_processConfig.setFaultEndpoint(AddressUtility.getAddressFromElement(fault));
      }

      Element reject = DOMUtils.getElementByTagName(element, "rejectEndpoint");
      if (reject != null) 
      {
        m_processConfig.setRejectedMessageEndpoint(AddressUtility.getAddressFromElement(reject));
      }

      Element td = DOMUtils.getElementByTagName(element, "trackingDetails");
      if (td != null) 
      {
        m_processConfig.setTrackingDetails(unmarshallTrackingDetails(td));
      }
      
      String ttl = DOMUtils.getFirstTextValueOfChild(element, "timeToLive");
      if (ttl != null) 
      {
        // A non-numeric value makes Long.parseLong throw NumberFormatException.
        m_processConfig.setTimeToLive(Long.parseLong(ttl));
      }
      
      String timeStamp = DOMUtils.getFirstTextValueOfChild(element, "timestamp");
      if (timeStamp != null) 
      {
        m_processConfig.setTimestamp(Long.parseLong(timeStamp));
      }

      // This searches all descendants and takes the first "itinerary" found.
      NodeList itineraries = element.getElementsByTagName("itinerary");
      if ( itineraries.getLength() > 0 )
      {   
        XQItineraryConfig itin = null;
        Element itinElt = (Element)itineraries.item(0);
        // A childless itinerary element is stored as a null itinerary.
        if (itinElt.hasChildNodes())
        {
          itin = new XQItineraryConfig();
          itin.initFromXML(itinElt);
        }
        m_processConfig.setItinerary(itin);
      }
      
      HashSet epl = unmarshallExitEndpoints(element);
      // Exit endpoints are changed only when an exitEndpoint_list element is present. An empty
      // list gives an empty set.
      if (epl != null)
      {
        m_processConfig.setExitEndpoints(epl);
      }

      // parameters
      Element params = unmarshallParameters(element);
      if (params != null) 
      {
        m_processConfig.setCurrentParametersElement(params);
      }

    }

    private HashSet unmarshallExitEndpoints(Element element)
    {
      final String el = "exitEndpoint_list";
      HashSet exitEndpoints = null;
      Element epList = DOMUtils.getImmediateChildElementByName(element, el);
      if ( epList != null )
      {
        exitEndpoints = new HashSet();   
        List epEltList = DOMUtils.getImmediateChildElements(epList);
        Iterator iterator = epEltList.iterator();  
        while ( iterator.hasNext() )
        {
          Element ep = (Element) iterator.next();
          exitEndpoints.add(AddressUtility.getAddressFromElement(ep));
        }
      }
      return exitEndpoints;
    }

    /**
     * Returns the parameters inlined in this process declaration as a DOM.
     * Returns null if no parameters are defined.
     * @return the params or params_ref element, or null
     */
    public Element unmarshallParameters(Element element) {
      // An inline params element takes precedence over params_ref.
      Element params = DOMUtils.getImmediateChildElementByName(element, "params");

      if ( params == null )
        params = DOMUtils.getImmediateChildElementByName(element, "params_ref");

      return params;
    }

    private XQTrackingDetailsConfig unmarshallTrackingDetails(Element td) {
      XQTrackingDetailsConfig trackingDetails = new XQTrackingDetailsConfig();
      trackingDetails.setEventEndpoint(AddressUtility.getAddressFromElement(
          DOMUtils.getElementByTagName(td, "eventEndpoint")));
      // A missing trackingLevel attribute yields "", and Integer.parseInt then throws.
      trackingDetails.setTrackingLevel(Integer.parseInt(td
          .getAttribute("trackingLevel")));
      trackingDetails.setTrackingId(td.getAttribute("trackingId"));
      return trackingDetails;
    }

  }

}
