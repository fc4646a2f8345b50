/*
 * Holds the settings of one ESB process and moves them between three forms: the Directory Service
 * attribute tree through initFromDS and writeToDS, an XML DOM through serializeToXML, and the
 * IProcessConfig management interface. The itinerary is kept as a raw string, a DOM element or an
 * XQItineraryConfig, with access to all three guarded by the instance lock. Loading stores only
 * the string, and the getters parse it lazily and cache the element. Each itinerary setter keeps
 * one form and clears the others. Addresses are stored as XQAddress and converted to or from
 * IAddress by name and numeric type. At load time a schema version check rejects process versions
 * above 3 unless a system property turns the check off.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.esb.mgmtapi.config.IContainerConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IProcessConfig;
import com.bradetec.esb.mgmtapi.config.IQos;
import com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XQProcessConfig extends XQConfiguration implements IProcessConfig {

  /**
   * Name of the system property that turns off the process schema version check.
   */
  private static final String BYPASS_CHECK_FOR_TESTING = 
                                "BypassProcessSchemaVersionChecking";
  private static boolean s_bypassSchemaVersionCheck = false;
  static {
      // Boolean.getBoolean is true only when the system property exists and equals "true",
      // ignoring case. It is read once, at class load, so setting the property later has no
      // effect.
      s_bypassSchemaVersionCheck =
                    Boolean.getBoolean(BYPASS_CHECK_FOR_TESTING);
  }
  
  private String m_processModelVersion;
  private String m_processType;
  private String m_entryEndpoint;
  private String m_qos;
  private String m_description;
  private String m_onRampReference;
  private boolean m_preserveMessageOrder;
  private long m_timeToLive;
  private long m_timestamp;
  /**
   * Exit addresses form a set, so the same XQAddress added twice is kept once, as decided by
   * XQAddress equality.
   */
  private Set<XQAddress> m_exitEndpoints;
  private XQAddress m_rejectedEndpoint;
  private XQAddress m_faultEndpoint;
  private XQAddress m_faultHandlerAddress;
  private XQItineraryConfig m_itinerary;
  /**
   * One of three itinerary forms, next to m_itinerary and m_itineraryElement. When it is set from
   * Directory Service data it is the source from which the other two are parsed on demand.
   */
  private volatile String m_itineraryString;
  private Element m_itineraryElement;
  private String m_wsdlURL;
  private String m_interfaceRef;
  private XQTrackingDetailsConfig m_trackingDetails;
  private Element m_interfaceDefElem;

  // Itinerary may modify itself when recipe list it is null
  private volatile boolean m_isDynamicItin = false;
  
  /**
   * Static, so it applies to every instance. When it is false, initFromDS skips the "interface"
   * attribute and leaves m_interfaceDefElem as it was.
   */
  private static boolean s_parseInterfaceDefinition = true;
  /**
   * getTrackingLevel reads this array by position. setTrackingLevel stores getNumericValue(). A
   * level survives the round trip only while its position here equals its numeric value.
   */
  private static final TrackingLevel[] S_TRACKING_LEVELS = {
      TRACKING_OFF, 
      TRACKING_PROCESS_ENTRY_AND_EXIT,
      TRACKING_SERVICE_ENTRY_AND_EXIT,
      TRACKING_ADD_MESSAGE_HEADERS,
      TRACKING_ADD_MESSAGE_CONTENT,
      TRACKING_PROCESS_ENTRY_AND_EXIT_MSG_CONT_HEAD
  };
  public static final String FAULT_HANDLER = "FaultHandler";


  public XQProcessConfig(XQConfigManager mgr) {
    super(mgr, "process");
    // Starts with an empty mutable set so addExitEndpoint works before any load.
    m_exitEndpoints = new HashSet<XQAddress>();
  }

  /**
   * Copy constructor used by clone(). The exit set and the tracking details are duplicated, so
   * changing them on the copy leaves the source alone. The address objects and strings are shared.
   */
  protected XQProcessConfig(XQProcessConfig other) {
	super(other);
	m_processModelVersion = other.m_processModelVersion;
	m_processType = other.m_processType;
    m_entryEndpoint = other.m_entryEndpoint;
    m_qos = other.m_qos;
    m_description = other.m_description;
    m_timeToLive = other.m_timeToLive;
    m_timestamp = other.m_timestamp;
    m_preserveMessageOrder = other.m_preserveMessageOrder;
    m_onRampReference = other.m_onRampReference; 
    if (other.m_exitEndpoints != null) {
      m_exitEndpoints = new HashSet<XQAddress>(other.m_exitEndpoints);
    }
    m_rejectedEndpoint = other.m_rejectedEndpoint;
    m_faultEndpoint = other.m_faultEndpoint;
    m_faultHandlerAddress = other.m_faultHandlerAddress;
    m_itineraryString = other.m_itineraryString;
    // When the source has no itinerary string, its element, or the element of its itinerary
    // config, is deep-cloned while holding the source's lock. It is installed through
    // setItineraryElement, which also sets the copy's dynamic-itinerary flag to true.
    if (m_itineraryString == null) {
        synchronized(other) {
        Element itineraryElement = other.getItineraryElement();
        if (itineraryElement != null) {
          setItineraryElement(
            (Element)DOMUtils.cloneNode(itineraryElement, true));
        }
      }
    }
    m_wsdlURL = other.m_wsdlURL;
    m_interfaceRef = other.m_interfaceRef;
    XQTrackingDetailsConfig trackingConfig = other.getTrackingDetails();
    if (trackingConfig != null) {
      setTrackingDetails((XQTrackingDetailsConfig)trackingConfig.clone());
    }

    // Interface Definitions are always read only, so it is okay to
    // use a shallow clone since there are no writers.

    m_interfaceDefElem = other.m_interfaceDefElem; 
  }

  /**
   * @see XQConfiguration#initFromDS(IElement element)
   */
  public void initFromDS(IElement element) throws XQConfigurationException {
    // Must run first so that getName() is available for the version check and for error messages.
    super.initFromDS(element);
    try {
        IAttributeSet attributes = element.getAttributes();
        HashMap map = attributes.getAttributes();
        
        // get the version from the attributes - its ok for null to be assigned
        String schemaVersionStr = (String)map.get("processModelVersion"); 
        // A null or blank version returns false and leaves the previous m_processModelVersion in
        // place. A version above 3, for example "3.5", throws unless the bypass property is set.
        if (verifyProcessSchemaVersion(getName(), schemaVersionStr)) {
          m_processModelVersion = schemaVersionStr;
        }

        m_processType = (String)map.get("processType");
        m_description = (String)map.get("description");
        m_entryEndpoint = (String)map.get("entry_ref");
        m_qos = (String)map.get("qualityOfService");
        m_onRampReference = (String)map.get("onRampReference");
        // AddressUtility.getAddress turns each address attribute set into an XQAddress. The three
        // single endpoints are always overwritten, even when the attribute is absent.
        IAttributeSet rmeSet = (IAttributeSet)map.get("rejectEndpoint");
        m_rejectedEndpoint = AddressUtility.getAddress(rmeSet);
        IAttributeSet faultSet = (IAttributeSet)map.get("faultEndpoint");
        m_faultEndpoint = AddressUtility.getAddress(faultSet);
        IAttributeSet faultHandlerSet = (IAttributeSet)map.get("faultHandler");
        m_faultHandlerAddress = AddressUtility.getAddress(faultHandlerSet);
        IAttributeList exitList = (IAttributeList)map.get("exitEndpoint_list");
        m_exitEndpoints = new HashSet<XQAddress>();
        if (exitList != null) {
            ArrayList<IAttributeSet> list = exitList.getItems();
            for (int i = 0; i < list.size(); i++) {
                IAttributeSet exitE = list.get(i);
                // Exits from the Directory Service go into a fresh set, so a repeated initFromDS
                // holds only the exits of the latest load. Duplicates collapse according to
                // XQAddress equality.
                m_exitEndpoints.add(AddressUtility.getAddress(exitE));
            }
        }
        // Tracking details, time to live, message order, WSDL URL and interface ref are assigned
        // only when their attribute is present. On a repeated load, an absent attribute keeps the
        // old value.
        IAttributeSet trackingDetailsSet = 
          (IAttributeSet)map.get("trackingDetails");
        if (trackingDetailsSet != null) {
          m_trackingDetails = 
            new XQTrackingDetailsConfig(trackingDetailsSet);
        }
        String ttlString = (String)map.get("timeToLive");
        if (ttlString != null) {
            // A non-numeric value throws NumberFormatException, which the catch below wraps as
            // XQConfigurationException.
            m_timeToLive = Long.parseLong(ttlString);
        }
        
        String preserveMessageOrderString = (String)map.get("preserveMessageOrder");
        if (preserveMessageOrderString != null) {
          // parseBoolean gives true only for "true", ignoring case. Any other text gives false.
          m_preserveMessageOrder = Boolean.parseBoolean(preserveMessageOrderString);
        }
        
        String itinerary = (String)map.get("itinerary");
        m_itineraryString = itinerary; // possibly concurrent access
        // The parsed itinerary forms are cleared so that the next getItinerary or
        // getItineraryElement re-parses the new string instead of returning stale data.
        m_itinerary = null;
        m_itineraryElement = null;
        // An itinerary loaded from the Directory Service starts as not dynamic. Only the itinerary
        // setters or setDynamicItinerary turn the flag on.
        m_isDynamicItin = false;

        IAttributeSet wsdlSet = (IAttributeSet)map.get("wsdlUrl");
        if (wsdlSet != null) {
          m_wsdlURL = (String)wsdlSet.getAttributes().get("value");
        }
        IAttributeSet iRefSet = (IAttributeSet)map.get("interfaceRef");
        if (iRefSet != null) {
          m_interfaceRef = 
            (String)iRefSet.getAttributes().get("value");
        }

        if (s_parseInterfaceDefinition) {
          String interfaceDefStr = (String)map.get("interface");
          if (interfaceDefStr != null) {
            DocumentBuilder builder = DOMUtils.getDocumentBuilder();
            // The stored interface text is parsed into a standalone DOM document and only its root
            // element is kept. Malformed XML ends up in the catch below.
            m_interfaceDefElem = builder.parse(new InputSource(
              new StringReader(interfaceDefStr))).getDocumentElement();
          }
        }
    }
    catch (Exception e) {
        throw new XQConfigurationException("Failed to read Process from Directory Service", e);
    }
  }
  
  /**
   * Always true for processes.
   */
  public boolean isSafeToRefresh() {
	return true;
  }

  /**
   * @see XQConfiguration#writeToDS()
   */
  public void writeToDS() throws XQConfigurationException {
    // The base class writes its part first. This method then fills the same element's attribute
    // set returned by getElement().
    super.writeToDS();
    
    try {
        IAttributeSet processAttributeset = getElement().getAttributes();
        
        // Description, version, type and on-ramp reference are written only when non-null. Unlike
        // the addresses below, they are not deleted from the Directory Service when null.
        if (m_description != null) {
            processAttributeset.setStringAttribute("description", m_description );
        }
        if (m_processModelVersion != null) {
          processAttributeset.setStringAttribute("processModelVersion", 
            m_processModelVersion);
        }
        if (m_processType != null) {
          processAttributeset.setStringAttribute("processType", m_processType);
        }
        if (m_onRampReference != null) {
          processAttributeset.setStringAttribute("onRampReference", m_onRampReference);
        }
        processAttributeset.setStringAttribute("entry_ref", m_entryEndpoint );
        processAttributeset.setStringAttribute("qualityOfService", m_qos);
        processAttributeset.setStringAttribute("timeToLive", Long.toString(m_timeToLive));
        processAttributeset.setStringAttribute("preserveMessageOrder", Boolean.toString(m_preserveMessageOrder));

        // Each single address is either written or deleted, so the stored entry matches a null
        // field.
        if (m_rejectedEndpoint != null) {
            AddressUtility.writeAddress(m_rejectedEndpoint, processAttributeset, "rejectEndpoint");
        }
        else {
            AddressUtility.deleteAddress(processAttributeset, "rejectEndpoint");
        }
        
        if (m_faultEndpoint != null) {
            AddressUtility.writeAddress(m_faultEndpoint, processAttributeset, "faultEndpoint");
        }
        else {
            AddressUtility.deleteAddress(processAttributeset, "faultEndpoint");
        }
        
        if (m_faultHandlerAddress != null) {
          AddressUtility.writeAddress(m_faultHandlerAddress, 
            processAttributeset, "faultHandler");
        }
        else {
          AddressUtility.deleteAddress(processAttributeset, "faultHandler");
        }

        // An empty or null exit set removes the whole list attribute instead of writing an empty
        // list.
        if (m_exitEndpoints != null && m_exitEndpoints.size() > 0) {
          IAttributeList exitList = 
            processAttributeset.createAttributeList("exitEndpoint_list");
          Iterator<XQAddress> exits = m_exitEndpoints.iterator();
          while (exits.hasNext()) {
            XQAddress exit = exits.next();
            AddressUtility.writeAddress(exit, exitList);
          }
        }
        else {
          // remove the exits from DS if the list is empty
          processAttributeset.deleteAttribute("exitEndpoint_list");
        }

        if (m_trackingDetails != null) {
            IAttributeSet trackingDetailsSet = 
              processAttributeset.createAttributeSet("trackingDetails");
            updateTrackingDetails(trackingDetailsSet);
        }
        else {
            // remove the tracking details attributes from DS if there are none
            processAttributeset.deleteAttribute("trackingDetails");
        }
        
        // The raw string is preferred because it is already serialized. Otherwise the itinerary
        // config's element is serialized, then the cached element. When all three are null the
        // attribute is neither written nor deleted.
        if (m_itineraryString != null) {
            processAttributeset.setStringAttribute("itinerary", m_itineraryString);
        }
        else if (m_itinerary != null || m_itineraryElement != null) {
            StringWriter writer = new StringWriter();
            if (m_itinerary != null) {
              DOMUtils.serializeNodeToWriter(
                m_itinerary.getElement(), writer);
            }
            else {
              DOMUtils.serializeNodeToWriter(
                m_itineraryElement, writer);
            }
            processAttributeset.setStringAttribute("itinerary", writer.toString());
        }
        if (m_wsdlURL != null) {
          XQConfigHelper.createSingleElementSet(processAttributeset, 
              "wsdlUrl", m_wsdlURL);
        }
        else {
          processAttributeset.deleteAttribute("wsdlUrl");
        }
        if (m_interfaceRef != null) {
          XQConfigHelper.createSingleElementSet(processAttributeset, 
              "interfaceRef", m_interfaceRef);
        }
        else {
          processAttributeset.deleteAttribute("interfaceRef");
        }
        // The interface definition is written back as serialized XML, the same form initFromDS
        // parses.
        if (m_interfaceDefElem != null) {
          StringWriter writer = new StringWriter();
          DOMUtils.serializeNodeToWriter(m_interfaceDefElem, writer);
          processAttributeset.setStringAttribute(
            "interface", writer.toString());
        }
    }
    catch (Exception e) {
        throw new XQConfigurationException("Failed to write Process '" + getName() + "' to Directory Service", e);
    }
  }

  protected void serializeToXML(Document document, Element root) throws XQConfigurationException {
     try {
        // Child elements are appended in a fixed order: exit list, fault, reject, fault handler,
        // itinerary, tracking details, WSDL URL, interface ref, interface definition.
        root.setAttribute("name",  getName());
        if (m_description != null) {
            root.setAttribute("description", m_description );
        }
        
        if (m_processModelVersion != null) {
          root.setAttribute("processModelVersion", m_processModelVersion);
        }
        if (m_processType != null) {
          root.setAttribute("processType", m_processType);
        }
        if (m_qos != null) {
            root.setAttribute("qualityOfService", m_qos);
        }
        if (m_onRampReference != null) {
          root.setAttribute("onRampReference", m_onRampReference);
        }
        root.setAttribute("timeToLive", Long.toString(m_timeToLive));
        root.setAttribute("preserveMessageOrder", Boolean.toString(m_preserveMessageOrder));

        if (m_entryEndpoint != null) {
            root.setAttribute("entry_ref", m_entryEndpoint );
        }
        if (m_exitEndpoints != null && m_exitEndpoints.size() > 0) {
            Element list = DOMUtils.createXQElement(document, "exitEndpoint_list");
            Iterator<XQAddress> exits = m_exitEndpoints.iterator();
            while (exits.hasNext()) {
              Element element = DOMUtils.createXQElement(document, "exitEndpoint");
              AddressUtility.writeAddress(exits.next(), element);
              list.appendChild(element);
            }
            root.appendChild( list );
        }
        if (m_faultEndpoint != null) {
            Element element = DOMUtils.createXQElement(document, "faultEndpoint");
            AddressUtility.writeAddress(m_faultEndpoint, element);
            root.appendChild( element );
        }
        if (m_rejectedEndpoint != null) {
            Element element = DOMUtils.createXQElement(document, "rejectEndpoint");
            AddressUtility.writeAddress(m_rejectedEndpoint, element);
            root.appendChild( element );
        }
        if (m_faultHandlerAddress != null) {
            Element element = DOMUtils.createXQElement(document, "faultHandler");
            AddressUtility.writeAddress(m_faultHandlerAddress, element);
            root.appendChild( element );
        }
        // getItineraryElement may parse the itinerary string here, so a malformed string throws
        // IllegalStateException, which is then wrapped.
        Element itinerary = getItineraryElement();
        if (itinerary != null) {
            Element newItinerary = null;
            // An itinerary that already has a non-blank namespace is imported as it is. One
            // without a namespace is rebuilt element by element in the XQ namespace by
            // addNamespaceToElement.
            if (itinerary.getNamespaceURI() != null && 
                    0 != itinerary.getNamespaceURI().trim().length()) {
                newItinerary = (Element)document.importNode(itinerary, true);
            } else {
                newItinerary = addNamespaceToElement(document, itinerary);
            }
            // Removes the xq namespace declaration that may be copied among the itinerary's
            // attributes, so the appended element carries no redundant declaration.
            newItinerary.removeAttribute("xmlns:xq");
            root.appendChild( newItinerary );
        }

        if (m_trackingDetails != null) {
            Element element = DOMUtils.createXQElement(document, "trackingDetails");
            m_trackingDetails.writeToXML(document, element);
            root.appendChild( element );
        }
        if (m_wsdlURL != null) {
          Element element = DOMUtils.createXQElement(document, "wsdlUrl");
          element.appendChild(document.createTextNode(m_wsdlURL));
          root.appendChild( element );
        }
        if (m_interfaceRef != null) {
          Element element = DOMUtils.createXQElement(document, "interfaceRef");
          element.appendChild(document.createTextNode(m_interfaceRef));
          root.appendChild( element );
        }
        if (m_interfaceDefElem != null) {
          // importNode copies the element into the target document, so the shared, read-only
          // m_interfaceDefElem is never re-parented.
          Element newInterfaceDefElem = 
            (Element)document.importNode(m_interfaceDefElem, true);
          root.appendChild(newInterfaceDefElem);
        }
    }
    catch (Exception e) {
        throw new XQConfigurationException("Failed to convert Process '" + getName() + "' to XML", e);
    }
  }

  // getters & setters

  public String getProcessModelVersion() {
    return m_processModelVersion;
  }

  public float getProcessModelVersionAsFloat() {
    // Parses the version text, for example "2.5" gives 2.5f. A null version gives 0 and
    // non-numeric text throws NumberFormatException.
    return m_processModelVersion == null ? 0F : Float.parseFloat(m_processModelVersion);
  }

  public void setProcessModelVersion(String processModelVersion) {
    m_processModelVersion = processModelVersion;
  }
  
  public String getProcessType() {
    return m_processType;
  }

  public String getEntryEndpoint() {
    return m_entryEndpoint;
  }
  public void setEntryEndpoint(String entry) {
    m_entryEndpoint = entry;
  }
  
  public String getQOS() {
    return m_qos;
  }
  public void setQOS(String qos) {
    m_qos = qos;
  }

  public long getTimeToLive() {
    return m_timeToLive;
  }
  
  public void setTimeToLive(long timeToLive) {
    m_timeToLive = timeToLive;
  }
  
  public void setFaultEndpoint(XQAddress faultEndpoint) {
    m_faultEndpoint = faultEndpoint;
  }

  public void setFaultHandler(XQAddress faultHandler) {
    m_faultHandlerAddress = faultHandler;
  }

  public String getWSDLUrl() {
    return m_wsdlURL;
  }
  public void setWSDLUrl(String url) {
    m_wsdlURL = url;
  }
  public String getInterfaceRef() {
    return m_interfaceRef;
  }

  public void setInterfaceRef(String url) {
    m_interfaceRef = url;
  }

  /**
   * Returns the live set, so changes made by the caller change this configuration.
   */
  public Set<XQAddress> getExitEndpoints() {
    return m_exitEndpoints;
  }

  public boolean hasExitEndpoints() {
    return m_exitEndpoints != null && m_exitEndpoints.size() > 0;
  }

  public void addExitEndpoint(XQAddress exit) {
    m_exitEndpoints.add(exit);
  }

  public void removeExitEndpoint(XQAddress exit) {
    m_exitEndpoints.remove(exit);
  }

  public void removeAllExitEndpoints() {
    m_exitEndpoints.clear();
  }

  /**
   * Stores the given set itself without copying, so later add and remove calls act on the caller's
   * set.
   */
  public void setExitEndpoints(Set<XQAddress> exits) {
    m_exitEndpoints = exits;
  }

  public XQAddress getFaultEndpoint() {
    return m_faultEndpoint;
  }

  public XQAddress getFaultHandler() {
    return m_faultHandlerAddress;
  }

  public void setRejectedMessageEndpoint(XQAddress rejectedEndpoint) {
    m_rejectedEndpoint = rejectedEndpoint;
  }

  public XQAddress getRejectedMessageEndpoint() {
    return m_rejectedEndpoint;
  }

  /**
   * Under the lock, parses the string into the cached element if needed. It then builds a new
   * XQItineraryConfig from that element on every call and keeps it in m_itinerary, replacing any
   * config given earlier to setItinerary. A parse failure becomes IllegalStateException that
   * quotes the text.
   */
  public XQItineraryConfig getItinerary() {
    synchronized(this) {
        if (m_itineraryElement == null) {
            try {
                DocumentBuilder builder = DOMUtils.getDocumentBuilder();
                m_itineraryElement = builder.parse(new InputSource(
                        new StringReader(m_itineraryString))).getDocumentElement();
            }catch (Throwable e) {
                throw new IllegalStateException("Failed to parse itinerary: `" +
                        m_itineraryString + "`", e);
            }
        }
        m_itinerary = new XQItineraryConfig();
        m_itinerary.initFromXML(m_itineraryElement);
        return m_itinerary;
    }
  }

  public Element getItineraryElement() {
    // Fast path: a cached element is returned without taking the lock.
    if (m_itineraryElement != null) {
      return m_itineraryElement;
    }
    synchronized(this) {
      // Preference order inside the lock: the element of the itinerary config, then a fresh parse
      // of the string. The result is cached so later calls take the fast path. With all three
      // forms null it returns null.
      if (m_itinerary != null) {
        m_itineraryElement = m_itinerary.getElement();
      }
      if (m_itineraryElement == null && m_itineraryString != null) {
        try {
          DocumentBuilder builder = DOMUtils.getDocumentBuilder();
          m_itineraryElement = builder.parse(new InputSource(
            new StringReader(m_itineraryString))).getDocumentElement();
        }catch (Throwable e) {
          throw new IllegalStateException("Failed to parse itinerary: `" +
            m_itineraryString + "`", e);
        }
      }
      return m_itineraryElement;
    }
  }

  public String getItineraryString() {
    return m_itineraryString;
  }

  /**
   * Each itinerary setter keeps exactly one source form, clears the others so that no stale copy
   * is returned, and marks the itinerary as dynamic.
   */
  public void setItineraryString(String itinStr) {
    synchronized(this) {
      m_itineraryString = itinStr;
      m_itineraryElement = null;
      m_itinerary = null;
      m_isDynamicItin = true;
    }
  }
  
  /**
   * Keeps the config and its element together. The string is cleared, so writeToDS serializes the
   * config's element.
   */
  public void setItinerary(XQItineraryConfig itinerary) {
    synchronized(this) {
      m_itineraryString = null;
      m_itineraryElement = itinerary.getElement();
      m_itinerary = itinerary;
      m_isDynamicItin = true;
    }
  }

  // meant to be for internal use only
  public final void setItineraryElement(Element element) {
    synchronized(this) {
      m_itineraryElement = element;
      m_itineraryString = null;
      m_itinerary = null;
      m_isDynamicItin = true;
    }
  }

  public Element getInterfaceDefinitionElement() {
    return m_interfaceDefElem;
  }

  public XQTrackingDetailsConfig getTrackingDetails() {
    return m_trackingDetails;
  }

  public final void setTrackingDetails(XQTrackingDetailsConfig trackingDetails) {
    m_trackingDetails = trackingDetails;
  }

  public void setDescription(String desc) {
    m_description = desc;
  }

  public String getDescription() {
    return m_description;
  }


  public static void setParseInterfaceDefinitionMode(boolean readDef) {
    s_parseInterfaceDefinition = readDef;
  }
  public static boolean getParseInterfaceDefinitionMode() {
    return s_parseInterfaceDefinition;
  }

  // helpers

  private void updateTrackingDetails(IAttributeSet trackingDetailsSet) throws XQConfigurationException {
    // Writes the tracking level as a decimal string, the event endpoint, and an "idGenerator" set
    // holding the class name. A nested "params" set is added only when ID parameters exist.
    try {
      int trackingLevel = m_trackingDetails.getTrackingLevel();
      trackingDetailsSet.setStringAttribute(
        "trackingLevel", Integer.toString(trackingLevel));

      XQAddress event = m_trackingDetails.getEventEndpoint();
      AddressUtility.writeAddress(event, trackingDetailsSet, "eventEndpoint");

      IAttributeSet idGenerator  =
        trackingDetailsSet.createAttributeSet("idGenerator");
      String idClassname = m_trackingDetails.getIdClassname();
      idGenerator.setStringAttribute("class", idClassname);

      XQParameters params = m_trackingDetails.getIdParameters();
      if (params != null) {
        IAttributeSet paramsSet = idGenerator.createAttributeSet("params");
        XQConfigHelper.populateParams(params, paramsSet);
      }
    }
    catch (Exception e) {
        throw new XQConfigurationException("Failed to write tracking details", e);
    }
  }

  public Object clone() {
    return new XQProcessConfig(this);
  }

  /**
   * Recursively copies an element tree into the given document. Elements without a namespace are
   * recreated as XQ-namespace elements with the same node name. Namespaced elements are imported
   * shallowly. Attributes are then imported one by one onto the new element.
   */
  private Element addNamespaceToElement(Document document, Element element) {
      Element newElement = null;
      if (element.getNamespaceURI() != null && 
              0 != element.getNamespaceURI().trim().length()) {
          newElement= (Element)document.importNode(element, false);
      } else {
          newElement= DOMUtils.createXQElement(document, element.getNodeName());
      }

      NamedNodeMap attributes = element.getAttributes();
      
      for (int i=0;i < attributes.getLength(); i++) {
          newElement.setAttributeNode( (org.w3c.dom.Attr)document.importNode(attributes.item(i), false) );
      }
      
      // Since the children of the recipe should be RecipeElements, we need to convert them to DOM Elements
      NodeList children = element.getChildNodes();
      for (int i=0;i < children.getLength(); i++) {
          Node node = children.item(i);
          if (node.getNodeType() == Node.ELEMENT_NODE) {
              newElement.appendChild( addNamespaceToElement(document, (Element)node) );
          } else {
              // Text, comment and other non-element nodes are imported without children. For a
              // text node this still carries its character data.
              newElement.appendChild( document.importNode(node, false) );
          }
      }
      return newElement;
  }
  
  //////////////////
  // IProcessConfig

  public IEndpointConfig getEntryEndpointConfig() {

      // Returns null when no entry name is set. Otherwise the name is looked up as an "endpoint"
      // reference through the base class.
      IEndpointConfig ep = null;
      if (m_entryEndpoint != null) {
          ep = (IEndpointConfig) resolveReference(m_entryEndpoint, "endpoint");
      }
      return ep;
  }


  public void setEntryEndpointConfig(IEndpointConfig entry) {
      setEntryEndpoint(entry.getName());
  }


  /**
   * Converts the management address to an XQAddress from its destination name and numeric type
   * code before adding it to the exit set.
   */
  public void addExitAddress(IAddress exit) {
      XQAddress addr = new AddressUtility.AddressImpl(exit.getDestinationName(), exit.getAddressType().getNumericType());
      m_exitEndpoints.add(addr);
  }

  
  /**
   * Replaces the exit set with a fresh set built from the array. Duplicate addresses in the array
   * collapse into one entry.
   */
  public void setExitAddress(IAddress[] exits) {
      m_exitEndpoints = new HashSet<XQAddress>();
      for(int i = 0; i < exits.length; i++) {
          IAddress iaddr = exits[i];
          XQAddress addr = new AddressUtility.AddressImpl(iaddr.getDestinationName(), iaddr.getAddressType().getNumericType());
          m_exitEndpoints.add(addr);
      }
  }


  public IAddress[] getExitAddresses() {
      IAddress[] ret = new IAddress[m_exitEndpoints.size()];
      m_exitEndpoints.toArray(ret);
      return ret;
  }



  public void clearExitAddresses() {
      m_exitEndpoints = Collections.emptySet();
  }


  /**
   * The three address getters below build a new AddressImpl from the stored name and type on each
   * call, or return null when no address is stored.
   */
  public IAddress getFaultHandlerAddress() {
      if (m_faultHandlerAddress == null) {
          return null;
      }
      return new AddressUtility.AddressImpl(
              m_faultHandlerAddress.getName(), 
              m_faultHandlerAddress.getType());
  }


  public IAddress getFaultAddress() {
      if (m_faultEndpoint == null) {
          return null;
      }
      return new AddressUtility.AddressImpl(
              m_faultEndpoint.getName(), 
              m_faultEndpoint.getType());
  }


  public IAddress getRejectedMessageAddress() {
      if (m_rejectedEndpoint == null) {
          return null;
      }
      return new AddressUtility.AddressImpl(
              m_rejectedEndpoint.getName(), 
              m_rejectedEndpoint.getType());
  }



  public void setFaultHandlerAddress(IAddress fhAddr) {
      m_faultHandlerAddress = new AddressUtility.AddressImpl(
              fhAddr.getDestinationName(), 
              fhAddr.getAddressType().getNumericType());
    
  }


  public void setFaultAddress(IAddress fault) {
      m_faultEndpoint = new AddressUtility.AddressImpl(
              fault.getDestinationName(), 
              fault.getAddressType().getNumericType());
  }


  public void setRejectedMessageAddress(IAddress rme) {
      m_rejectedEndpoint = new AddressUtility.AddressImpl(
              rme.getDestinationName(), 
              rme.getAddressType().getNumericType());
  }


  public IQos.QOSLevel getQOSLevel() {
    // Maps the stored quality-of-service text to the enum. setQOSLevel stores the enum's name, so
    // the two calls round-trip.
    return IQos.QOSLevel.fromString(m_qos);
  }


  public void setQOSLevel(IQos.QOSLevel qosLevel) {
    m_qos = qosLevel.getName();
    
  }

  /**
   * Creates the tracking details on first use. An argument that is already an XQAddress is stored
   * as it is; any other IAddress is converted by name and numeric type.
   */
  public void setTrackingDestination(IAddress dest) {
      if (m_trackingDetails == null) {
          m_trackingDetails = new XQTrackingDetailsConfig();
      }
      XQAddress xq = null;
      if (dest instanceof XQAddress) {
          xq = (XQAddress)dest;
      } else {
          xq = new AddressUtility.AddressImpl(dest.getDestinationName(), dest.getAddressType().getNumericType());
      }
      m_trackingDetails.setEventEndpoint(xq);
  }

  public IAddress getTrackingDestination() {
      if (m_trackingDetails == null) {
          return null;
      }
      XQAddress origAddr = m_trackingDetails.getEventEndpoint();
      return new AddressUtility.AddressImpl(
              origAddr.getName(), 
              origAddr.getType());
  }

  /**
   * Maps a stored index to a level, for example 2 gives TRACKING_SERVICE_ENTRY_AND_EXIT. An index
   * below 0 or above 5 throws IllegalArgumentException whose message is the index.
   */
  private TrackingLevel trackingLevelFromIndex(int idx) {
      if (idx >= 0 && idx < S_TRACKING_LEVELS.length) {
          return S_TRACKING_LEVELS[idx];
      } else {
          throw new IllegalArgumentException(""+idx);
      }
  }


  public TrackingLevel getTrackingLevel() {
    // With no tracking details, tracking counts as off, and no details object is created.
    if (m_trackingDetails == null) {
      return TRACKING_OFF;
    }
      return trackingLevelFromIndex(m_trackingDetails.getTrackingLevel());
  }


  public void setTrackingLevel(TrackingLevel level) {
      if (m_trackingDetails == null) {
          m_trackingDetails = new XQTrackingDetailsConfig();
      }
      m_trackingDetails.setTrackingLevel(level.getNumericValue()); 
  }


  public String getTrackingRulesFile() {
    // Returns the empty string, not null, when there are no tracking details or no ID parameters.
    String value = "";
    if (m_trackingDetails != null) {
      XQParametersImpl idParameters = m_trackingDetails.getIdParameters();
      if (idParameters != null) {
        // 1 selects the string form of the parameter
        value = idParameters.getParameter("ruleInfo", 1);
      }
    }
    return value;
  }


  /**
   * Creates the tracking details on first use and stores the rules file as the "ruleInfo" string
   * parameter of the ID generator, the value getTrackingRulesFile reads back.
   */
  public void setTrackingRulesFile(String trackingRulesFile) {
    if (m_trackingDetails == null) {
        m_trackingDetails = new XQTrackingDetailsConfig();
    }
    m_trackingDetails.setIdStringParameter("ruleInfo", trackingRulesFile);
    
  }

  public IAddress getAsAddress() {
      // Represents this process as an address whose name is the process name and whose type is the
      // process address type.
      return new AddressUtility.AddressImpl(
              getName(), 
              IAddress.TYPE_PROCESS.getNumericType());
  }

  public IServiceApplicationConfig addToContainer(IContainerConfig container,
          int numListeners) {
      // assumption is that the XQProcessConfig has already
      // been added to the ConfigMgr. Otherwise this would
      // have to be changed to also do that.
      String name = getName();
      // A service already registered under the process name causes ESBAPIException, so the
      // container never holds two entries for one process.
      if (container.getService(name) != null) {
          throw new ESBAPIException(new IllegalArgumentException("Process with name"
                  + name + " already exists in container "
                  + container.getXQContainerName()));
      }
      // The new service application uses the process name as both its service name and its
      // application name, with the given number of listeners.
      XQServiceApplicationConfig cfg = new XQServiceApplicationConfig();
      cfg.setListenerCount(numListeners);
      cfg.setServiceName(this.getName());
      cfg.setServiceApplicationName(this.getName());
    
      container.addService(cfg);
      return cfg;
  }


  public boolean removeFromContainer(IContainerConfig container) {
      // assumption here is that we don't remove the
      // configuration of the process, just the application.
      String name = getName();
      IServiceApplicationConfig service = container.getService(name);
      // Returns false and changes nothing when the container has no service under the process
      // name.
      if (service == null) {
          return false;
      }
      container.removeService(name);
      return true;
  }

    /**
     * Returns an empty XQParametersImpl unless the element's local name is exactly "params". In
     * that case the parameters are read from the element through XQParamsConfigHelper.
     */
    public static XQParameters constructParameters(Element paramsElem) {
        XQParametersImpl params = new XQParametersImpl();
        
        if (paramsElem != null ) {
            String paramsElemName = paramsElem.getLocalName();
            if (paramsElemName.equals("params")) {
                params = new XQParamsConfigHelper(paramsElem);
            }
        }
        
        return params;
    }
    
    public static float getMaxSupportedProcessVersion() {
        return 3F;
    }
    
    /* 
     *  return true if the process with the given version is supported
     */
    private static boolean isProcessVersionSupported(String versionStr) {
        // With the bypass property set, every version counts as supported. Otherwise, for example,
        // "3" passes, "3.1" fails and non-numeric text throws NumberFormatException.
        return s_bypassSchemaVersionCheck ? 
                   true :  
                   Float.parseFloat(versionStr) <= getMaxSupportedProcessVersion();
    }
    
  /** Performs version checking on process archive schema version and
   *  throws exceptions when appropriate.
   *  
   * @param processName name of process
   * @param versionStr version string
   * @return true if versionStr is valid otherwise false
   */
  public static boolean verifyProcessSchemaVersion(String processName, String versionStr) {
    // Blank or null versions are not errors. They give false, and the caller then keeps its
    // previous version.
    boolean isValid = versionStr != null && versionStr.trim().length() > 0;
    if (isValid && !isProcessVersionSupported(versionStr)) {
      throw new ProcessSchemaVersionException(processName, versionStr);
    }
    return isValid;
  }
  
  /**
   * This method tells us whether runtime may modify the itinerary, this could happen if recipe
   * list is null in the process configuration.
   * @param isDynamicItin
   */
  public void setDynamicItinerary(boolean isDynamicItin) {
    m_isDynamicItin = isDynamicItin; 
  }

  /**
   * This method tells us whether runtime may modify the itinerary, this could happen if recipe
   * list is null in the process configuration.
   * 
   * @return true if itinerary may be modified at.
   */
  public boolean isDynamicItinerary(){
    return m_isDynamicItin;
  }
  
  public boolean isFaultHandlerProcess() {
    // Compares the process type with "FaultHandler", ignoring case. A null type gives false.
    return FAULT_HANDLER.equalsIgnoreCase(m_processType);
  }
@Override
public boolean isMessageOrderPreserved() {
	// Set from the "preserveMessageOrder" attribute by initFromDS, and always written back by
	// writeToDS and serializeToXML.
	return m_preserveMessageOrder;
}
@Override
public void setMessageOrderPreserved(boolean preserveMessageOrder) {
	m_preserveMessageOrder = preserveMessageOrder;
}

@Override
public String getOnRampReference() {
	// Written to the Directory Service and to XML only when non-null.
	return m_onRampReference;
}

@Override
public void setOnRampReference(String onRampReference) {
	this.m_onRampReference = onRampReference;
}
  
}
