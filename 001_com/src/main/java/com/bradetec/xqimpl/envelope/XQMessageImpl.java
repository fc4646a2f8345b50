/*
 * Holds one ESB message as a map of named headers, an ordered list of parts and a cached reply-to
 * address, and converts header values between the typed getters and setters. Every setter goes
 * through setHeaderValue, which sends the correlation-id and reply-to names to special handling: a
 * reply-to string is parsed into an XQAddress, and setReplyTo then keeps m_replyTo, the reply-to
 * string header and the JMSReplyTo Destination header in step. Parts from other XQPart
 * implementations are copied into XQPartImpl and checked for duplicate content ids. An endpoint
 * helper, chosen at construction as container or standalone, supplies the endpoint registry and
 * address factory. Those fields are transient, so custom serialization writes the two JMS
 * Destination headers as a type byte plus a name and rebuilds the helper and registry on read.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQGlobalConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.jms.Destination;
import javax.jms.JMSException;

import net.sf.saxon.om.NodeInfo;

import org.w3c.dom.Document;

import progress.message.jclient.DestinationFactory;
import progress.message.jclient.Queue;
import progress.message.jclient.Topic;

/**
 * Sideband properties, the visitor, the registry and the helper are transient. They travel only
 * within a process; readObject rebuilds the helper and registry and leaves the other two null.
 */
public class XQMessageImpl implements XQMessageInternal {

	private static final long serialVersionUID = -8193394192000116579L;

    // Logging instance
    private static final XQLog systemLog = XQLogImpl.getInstance();
    
    /**
     * Legacy braced header name for the reply-to string. Reads and writes under this name are
     * redirected to whichever name USE_NEW_REPLYTO selects.
     */
    public static final String ESB_REPLY_TO = "{http://www.bradetec.com/esb}ReplyTo";
    public static final String ESB_REPLY_TO_NEW = "SonicESBReplyTo";
    /**
     * Evaluated once when the class loads. With no global config, isLegacyReplyToEnabled returns
     * true, so this is false and reply-to strings are stored under the braced legacy name.
     * getHeaderValue, setHeaderValue and setReplyToProperty all read it.
     */
    public static boolean USE_NEW_REPLYTO = !isLegacyReplyToEnabled();
    
    /**
     * Never stored as a key itself: getHeaderValue and setHeaderValue map it onto the
     * JMSCorrelationID header.
     */
    public static final String ESB_CORR_ID = "{http://www.bradetec.com/esb}CorrelationId";  
    
    // Sideband property holding the incoming JMS priority
    public static final String INCOMING_JMS_PRIORITY_PROPERTY = "SonicESB.JMSPriority.incoming";
    public static final String OUTGOING_DRA_ROUTING_PREFIX = "SonicESB.DRARouting.prefix";
    
    // XQMessageImpl internal headers
    private static final String HEADER_JMS_PRIORITY = "JMSPriority";
    /**
     * Keys under which the JMS header values are kept in m_headers. JMSReplyTo may hold either a
     * Destination or a raw string.
     */
    private static final String HEADER_JMS_CORRELATION_ID = "JMSCorrelationID";
    private static final String HEADER_JMS_REPLY_TO = "JMSReplyTo";
    private static final String HEADER_JMS_DESTINATION = "JMSDestination";

    /**
     * Substring whose presence in a reply-to value marks it as a temporary queue.
     */
    private static final String SONIC_ESB_TEMPORARY_QUEUE_SUBSTRING = ".TemporaryQueues.";
    
    /**
     * setHeaderValue admits only Boolean, Number, String and Destination values. The constructor
     * and setReplyToProperty put entries directly.
     */
    private HashMap<String, Object> m_headers = new HashMap<String, Object>();
    /**
     * List order defines the indexes used by the index-based part methods. addPart, addPartAt and
     * replacePart(part, index) refuse a non-null content id that another part already has.
     */
    private ArrayList<XQPartImpl> m_parts = new ArrayList<XQPartImpl>();
    /**
     * Cached reply-to. setupReplyTo returns at once when this is set, so it must be cleared
     * through setReplyTo(null) before headers can rebuild it.
     */
    private XQAddress m_replyTo;
    
    /**
     * Name of the endpoint the message came from. setupSourceEndpoint, the ENDPOINT-less fallback
     * in setupReplyTo and URL reply-to parsing all need it and do nothing when it is null.
     */
    private String m_source; // source endpoint name
    
    // Not serialized with the message
    private transient HashMap<String, Object> m_sidebandProperties;
    private transient ESBVisitor m_visitor;
    
    /**
     * Registry used to look up endpoints by name while parsing reply-to values and resolving
     * destinations. readObject restores it from the serialized flag.
     */
    private transient IEndpointRegistry m_endpointRegistry;
    
    /**
     * Chosen by the outsideContainer flag: container-backed or standalone. It provides the
     * registry, the address factory and endpoint configs.
     */
    private transient IEndpointHelper m_endpointHelper; 
    
    
    // Type markers for serialized JMS destinations
    private static final byte JMS_NULL = 0;
    /**
     * One-byte markers written before each serialized destination. A null marker has no name after
     * it.
     */
    private static final byte JMS_TOPIC = 1;
    private static final byte JMS_QUEUE = 2;
    
    
    /**
     * Returns true, meaning legacy mode, when no global config is available; otherwise the config
     * decides.
     */
    private static boolean isLegacyReplyToEnabled() {
        boolean result = true;
        XQGlobalConfig globalCfg = XQGlobalConfig.getGlobalConfig();
        if (globalCfg != null) {
            result = globalCfg.isLegacyReplyToHeaderModeEnabled();
        }
        return result;     
    }
    
    /**
     * Unlike the no-argument constructor, this path puts no default JMS headers and no
     * incoming-priority sideband property, so the sideband map stays null until first use.
     */
    public XQMessageImpl(String source) {
        this(source,  false);
    }

    /**
     * The registry is taken from the helper right away, so the helper choice fixes which registry
     * later lookups use.
     */
    public XQMessageImpl(String source,  boolean outsideContainer) {
        this.m_source = source;        
        m_endpointHelper = outsideContainer ? new StandaloneEndpointHelper() : new XQContainerEndpointHelper();        
        m_endpointRegistry = m_endpointHelper.getEndpointManagerInstance();
    }
          
    public XQMessageImpl() {
    	this(false);
    }
    
    /**
     * Seeds default JMS header values. The message id, timestamp and expiration are fixed
     * placeholders until real values are set.
     */
    public XQMessageImpl(boolean outsideContainer) {
        // Initialize headers as being defaults..
        m_headers.put("JMSDeliveryMode", 1);
        m_headers.put("JMSMessageID", "ID:0:0:0"); // TODO resolve default?
        m_headers.put("JMSTimestamp", Long.valueOf(0));
        m_headers.put("JMSRedelivered", Boolean.FALSE);
        m_headers.put("JMSExpiration", Long.valueOf(0));
        m_headers.put("JMSPriority", 4);
        // Keeps the sideband incoming priority equal to the default JMSPriority of 4.
        // setHeaderValue keeps the two aligned on later priority changes.
        addSidebandProperty(INCOMING_JMS_PRIORITY_PROPERTY, 4);

        m_endpointHelper = outsideContainer ? new StandaloneEndpointHelper() : new XQContainerEndpointHelper();        
        m_endpointRegistry = m_endpointHelper.getEndpointManagerInstance();
    }
    
	/**
	 * Creates the map on first use, because it is transient and may be null after construction
	 * from a source name or after deserialization.
	 */
	public final void addSidebandProperty(String name, Object value) {
		if (m_sidebandProperties == null) {
			m_sidebandProperties = new HashMap<String, Object>();
		}
		m_sidebandProperties.put(name, value);
	}
    
    /**
     * getPart throws XQMessageException when no part has this content id. The cast holds because
     * every stored part was converted to XQPartImpl on insertion. The validate flag is not passed
     * to the part.
     */
    public NodeInfo getPartAsNodeInfo(String cid, boolean validate) throws XQMessageException {
    	XQPartImpl part = (XQPartImpl)getPart(cid);
		return part.getAsNodeInfo();
    }
    
    public NodeInfo getPartAsNodeInfo(int index, boolean validate) throws XQMessageException {
    	XQPartImpl part = (XQPartImpl)getPart(index);
		return part.getAsNodeInfo();
    }   

	public IEndpointRegistry getEndpointRegistry() {
		return m_endpointRegistry;
	}

	/**
	 * Returns the live map, not a copy, and null when no property has ever been added.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getSidebandProperties() {
		return m_sidebandProperties;
	}	

	/**
	 * Returns null both when the map was never created and when the name is absent.
	 */
	public Object getSidebandProperty(String name) {
		if (m_sidebandProperties != null) {
			return m_sidebandProperties.get(name);
		} else {
			return null;
		}
	}

	public ESBVisitor getVisitor() {
		return m_visitor;
	}
	
	/**
	 * super.clone copies all fields shallowly, then headers and sideband maps get their own map
	 * objects (values still shared) and each part is cloned. m_replyTo, the visitor, the registry
	 * and the helper remain shared with the original.
	 */
	public Object clone() {
	    try {
	        XQMessageImpl clone = (XQMessageImpl) super.clone();
	        clone.m_headers = (HashMap) m_headers.clone();
	        
	        clone.m_parts = new ArrayList<XQPartImpl>(m_parts.size());
	        for (XQPartImpl part : m_parts) {
	            clone.m_parts.add((XQPartImpl) part.clone());
	        }
	        
	        if (m_sidebandProperties != null) {
	            clone.m_sidebandProperties = (HashMap) m_sidebandProperties.clone();
	        }
	        
	        return clone;
	    } catch (CloneNotSupportedException e) {
	        throw new AssertionError(e); 
	    }
	}
	
	/**
	 * Same result as clone.
	 */
	public Object protectedClone() {
	    return clone();
	}

	/**
	 * Returns the removed value, or null when the map does not exist or lacks the name.
	 */
	public Object removeSidebandProperty(String name) {
		if (m_sidebandProperties != null) {
			return m_sidebandProperties.remove(name);
		} else {
			return null;
		}
	}

	public void setEndpointRegistry(IEndpointRegistry endpointRegistry) {
		m_endpointRegistry = endpointRegistry;
	}

	@SuppressWarnings("unchecked")
	public void setSidebandProperties(HashMap<String, Object> properties) {
		m_sidebandProperties = properties;
	}

	public void setVisitor(ESBVisitor visitor) {
		m_visitor = visitor;
	}
    
    // Attempts to rebuild an XQEndpoint based on this message's originating endpoint name
    public void setupSourceEndpoint(IEndpointRegistry reg) {        
        try {   
        	
            //Initialize the source endpoint 
            if(m_source != null) {
                m_endpointHelper.registerEndpoint(reg, "ESB.source.endpoint", reg.getEndpoint(m_source));
            }
        } catch (Exception e) {
            // ignore for now
            e.printStackTrace();
        }

    }
    

    // Attempts to lookup / rebuild the appropriate XQEndpoint or XQAddress representing the destination
    // causing the message to need to be ultimately sent out to
    public void setupReplyTo(IEndpointRegistry reg) {
        try {
    	
            if(m_replyTo != null) {
                return;
            }
            
            // getStringHeader goes through getHeaderValue, which remaps the legacy name. When
            // USE_NEW_REPLYTO is true both this lookup and the next read the new header name.
            String replyToProperty = getStringHeader(ESB_REPLY_TO);
            if( null == replyToProperty ) {
                replyToProperty = getStringHeader(ESB_REPLY_TO_NEW);
            }
    
            m_replyTo = parseReplyToProperty( replyToProperty );
            if(m_replyTo != null) {
                return;           
            }
                    
            // Unable to rebuild based on ReplyTo property
            // get the endpoint's source endpoint
            Destination destination = (Destination)getHeaderValue(HEADER_JMS_REPLY_TO);
            // Needs both a Destination and a source endpoint name. The source endpoint must be a
            // JMSEndpoint, because its config supplies the connection details for the invocation
            // address.
            if((destination != null) && (m_source != null)) {  
                XQEndpointConfig sourceEndpointConfig = ((JMSEndpoint)reg.getEndpoint(m_source)).getConfig();            	
                m_replyTo = m_endpointHelper.createReplyToInvocationEndpointAddress(sourceEndpointConfig, destination, reg); 
            }           
        } catch (Exception e) {
            // ignore for now
            e.printStackTrace();
        }
    }
    
    /**
     * Splits on the prefix before the first colon. Returns null for null input, for unknown
     * prefixes, for temporary ENDPOINT values and when an ENDPOINT or URL lookup fails.
     */
    private XQAddress parseReplyToProperty( String replyToPropertyValue ) throws XQMessageException {
        
        if(replyToPropertyValue == null) {
            return null;
        }

        // Tokenizes on colons. "PROCESS:Order:Step2" gives process Order and step Step2. With
        // "PROCESS:A:B:C" the loop keeps overwriting, so the step is C. "PROCESS:Order" gives a
        // plain process address of type 2. "PROCESS" alone yields no process name and returns
        // null.
        if(replyToPropertyValue.startsWith("PROCESS")) {
            String processName = null;
            String stepName = null;
            
            StringTokenizer strTok = new StringTokenizer(replyToPropertyValue,":");
                    
            if(strTok.hasMoreTokens()) {
                strTok.nextToken();  // this is PROCESS
                if(strTok.hasMoreTokens()) {
                    processName = strTok.nextToken();
                }
                while(strTok.hasMoreTokens()) {
                    stepName =  strTok.nextToken();
                }
            }
            if(stepName != null && processName != null) {
                return createProcessAddress(processName, stepName);                           
            } else if(processName != null) {
                return new XQAddressImpl(processName, 2); // process address
            }
        } else if(replyToPropertyValue.startsWith("SERVICE")) {
            // Takes everything after the first colon. "SERVICE:Billing" gives Billing. With no
            // colon, indexOf is -1 and substring(0) keeps the whole string as the name.
            return new XQAddressImpl(replyToPropertyValue.substring(replyToPropertyValue.indexOf(":") + 1), 1); // service address
        } else if(replyToPropertyValue.startsWith("ENDPOINT") && !isTemporaryReplyTo(replyToPropertyValue)) {                                    
            try {
                // makes sures the registry know this endpoint
                XQEndpoint endpoint = m_endpointRegistry.getEndpoint(replyToPropertyValue.substring(replyToPropertyValue.indexOf(":") + 1));
                
                if(endpoint == null) {
                    return null;
                }
                
                return new XQAddressImpl(replyToPropertyValue.substring(replyToPropertyValue.indexOf(":") + 1), 0); // endpoint address
            } catch (Exception e) {
                // gobble
            }
        } else if(replyToPropertyValue.startsWith("ADDRESS_STRING_URL")) {
            try {
                String url = replyToPropertyValue.substring(replyToPropertyValue.indexOf(":") + 1);
                if(m_source == null) {
                    return null;
                }
                return new XQURLAddressImpl(url, m_source, (XQAddressFactoryImpl) m_endpointHelper.getAddressFactory());
            } catch (Exception e) {
                // gobble
            }
        }
        
        return null;
    }
    
    /**
     * Wraps any factory failure in XQMessageException, so parseReplyToProperty propagates it
     * instead of returning null.
     */
    private XQAddress createProcessAddress(String processName,String stepName) throws XQMessageException {
        
        try {
            return m_endpointHelper.getAddressFactory().createProcessAddress(processName, stepName);
        } catch (Exception ex) {
            throw new XQMessageException(ex);
        }
    }

    /**
     * Substring tests, so a marker anywhere in the value counts. For example
     * "ENDPOINT:x.AsynchTmp1" is temporary and is never resolved as an endpoint address.
     */
    private boolean isTemporaryReplyTo(String replyToPropertyValue) {
    	
    	// Check for any of the temporary invoke endpoint names.
    	// If one of those is detected, then we know it is a temporary reply-to.
    	if( replyToPropertyValue.indexOf( SONIC_ESB_TEMPORARY_QUEUE_SUBSTRING ) != -1 ) {
    		return true;
    	} else if( replyToPropertyValue.indexOf( ".AsynchTmp" ) != -1 ) {
    		return true;
		} else if( replyToPropertyValue.indexOf( "ClientTmp." ) != -1 ) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
	 * @see com.bradetec.xq.XQMessage#addPart(com.bradetec.xq.XQPart)
	 */
	public void addPart(XQPart part) throws XQMessageException {
		// The duplicate check runs on the caller's part before conversion. A part with a null
		// content id is never rejected.
		checkForDupeCID(part);

		XQPartImpl ourPart = convertToXQPartImpl(part);

		m_parts.add(ourPart);
	}

    
	/**
	 * An XQPartImpl is stored as the same object, so later changes by the caller show in the
	 * message. Any other part is copied: its data handler takes priority over content and content
	 * type, and each header key is copied.
	 */
	private XQPartImpl convertToXQPartImpl(XQPart part) {
		if (part instanceof XQPartImpl) {
			return (XQPartImpl)part;
		}
		
		XQPartImpl ourPart = new XQPartImpl();
		if (part.getDataHandler() != null) {
			ourPart.setDataHandler(part.getDataHandler());
		} else {
			ourPart.setContent(part.getContent(), part.getContentType());
		}
		
		ourPart.setContentId(part.getContentId());
		
		XQHeader partHeader = part.getHeader();
		XQHeader ourPartHeader = ourPart.getHeader();
		
		copyAllPartHeaders(partHeader, ourPartHeader);
		
		return ourPart;
	}
	
	/**
	 * Copies value by value through the XQHeader interface. Keys already on the target are
	 * overwritten, not cleared first.
	 */
	private static void copyAllPartHeaders(XQHeader from, XQHeader to) {
		Iterator<String> keys = from.getKeys();
		while (keys.hasNext()) {
			String key = keys.next();
			to.setValue(key, from.getValue(key));
		}
		
	}
	
	/**
     * @see com.bradetec.xq.XQMessage#addPartAt(com.bradetec.xq.XQPart, int)
     */
    public void addPartAt(XQPart part, int index) throws XQMessageException {
        // Valid indexes run from 0 to getPartCount() inclusive; the upper end appends. The
        // duplicate check runs before the index is validated.
        checkForDupeCID(part);

        XQPartImpl ourPart = convertToXQPartImpl(part);
        
        try {
            m_parts.add(index, ourPart);
        } catch (IndexOutOfBoundsException e) {
            throw new XQMessageException("Failed to add part. Index out of bounds");
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#containsHeader(java.lang.String)
     */
    public boolean containsHeader(String name) throws XQMessageException {
        // Checks the stored key as given. Unlike getHeaderValue, the correlation-id and legacy
        // reply-to names are not remapped here.
        return m_headers.containsKey(name);
    }

    /**
     * @see com.bradetec.xq.XQMessage#createPart(java.lang.Object, java.lang.String)
     */
    public XQPart createPart(Object content, String contentType) throws XQMessageException {
        // The part is only created; it is not added to this message.
        return new XQPartImpl(content, contentType);
    }

    /**
     * @see com.bradetec.xq.XQMessage#createPart()
     */
    public XQPart createPart() throws XQMessageException {
        return new XQPartImpl();
    }

    /**
     * @see com.bradetec.xq.XQMessage#doesPartExist(java.lang.String)
     */
    public boolean doesPartExist(String cid) {
        
        // Null returns false; otherwise the first part whose content id equals cid counts.
        if (cid == null) {
            return false;
        }
        
        for (XQPartImpl part : m_parts) {
            if (cid.equals(part.getContentId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see com.bradetec.xq.XQMessage#getBooleanHeader(java.lang.String)
     */
    public boolean getBooleanHeader(String name) throws XQMessageException {
        // Unlike the numeric getters, a missing header yields false instead of an exception.
        // Strings use Boolean.parseBoolean, so "TRUE" is true and "yes" is false.
        Object property = getHeaderValue(name);
        
        if (property == null) {
            return false;
        } else if (property instanceof Boolean) {
            return ((Boolean)property).booleanValue();
        } else if (property instanceof String) {
            return Boolean.parseBoolean((String)property);
        } else {
            throw new XQMessageException("Cannot convert header " + name + " to a boolean."); 
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#getByteHeader(java.lang.String)
     */
    public byte getByteHeader(String name) throws XQMessageException {
        // Only Byte or a String is accepted; an Integer 5 throws. A string such as "300"
        // overflows, and the NumberFormatException becomes XQMessageException.
        Object property = getHeaderValue(name);
        
        try {
            if (property == null) {
                // We throw below
            } else if (property instanceof Byte) {
                return ((Byte)property).byteValue();
            } else if (property instanceof String) {
                return Byte.parseByte((String)property);
            }
        } catch (NumberFormatException e) {
            // Throw below
        }
        
        throw new XQMessageException("Cannot convert header " + name + " to a byte."); 
    }

    /**
     * @see com.bradetec.xq.XQMessage#getCorrelationId()
     */
    public String getCorrelationId() throws XQMessageException {
        // Reads the JMS header, so ESB_CORR_ID lookups and this method return the same value.
        return getStringHeader(HEADER_JMS_CORRELATION_ID);
    }

    /**
     * @see com.bradetec.xq.XQMessage#getDoubleHeader(java.lang.String)
     */
    public double getDoubleHeader(String name) throws XQMessageException {
        // Accepts only Double, Float or String. An Integer or Long header throws even though it
        // could be widened.
        Object property = getHeaderValue(name);
        
        try {
            if (property == null) {
                // We throw below
            } else if (property instanceof Double || property instanceof Float) {
                return ((Number)property).doubleValue();
            } else if (property instanceof String) {
                return Double.parseDouble((String)property);
            }
        } catch (NumberFormatException e) {
            // Throw below
        }
        
        throw new XQMessageException("Cannot convert header " + name + " to a double."); 
    }

    /**
     * @see com.bradetec.xq.XQMessage#getFloatHeader(java.lang.String)
     */
    public float getFloatHeader(String name) throws XQMessageException {
        // A Double header is not narrowed and throws. Only Float or a parseable String succeeds.
        Object property = getHeaderValue(name);
        
        try {
            if (property == null) {
                // We throw below
            } else if (property instanceof Float) {
                return ((Number)property).floatValue();
            } else if (property instanceof String) {
                return Float.parseFloat((String)property);
            }
        } catch (NumberFormatException e) {
            // Throw below
        }
        
        throw new XQMessageException("Cannot convert header " + name + " to a float.");
    }

    /**
     * @see com.bradetec.xq.XQMessage#getHeaderNames()
     */
    public Iterator<String> getHeaderNames() throws XQMessageException {
        // Returns an iterator over a snapshot copy, so removing through it or changing headers
        // later leaves the other unaffected. Names appear as stored, so the reply-to shows under
        // its storage name.
        List<String> names = new ArrayList<String>(m_headers.keySet());
        return names.iterator();
    }

    /**
     * @see com.bradetec.xq.XQMessage#getHeaderValue(java.lang.String)
     */
    public Object getHeaderValue(String name) throws XQMessageException {
        // ESB_CORR_ID is answered from JMSCorrelationID. The legacy reply-to name reads whichever
        // name USE_NEW_REPLYTO selects. Every other name is looked up as given.
        String tempName = name;
        
        if( ESB_CORR_ID.equals( name ) ) {
            return getCorrelationId();
        }
        
        if( ESB_REPLY_TO.equals( name ) ) {
            tempName = USE_NEW_REPLYTO ? ESB_REPLY_TO_NEW : ESB_REPLY_TO;
        }
        
        return m_headers.get(tempName);
    }

    /**
     * @see com.bradetec.xq.XQMessage#getIntHeader(java.lang.String)
     */
    public int getIntHeader(String name) throws XQMessageException {
        // Widens Integer, Short and Byte only, so a Long header throws even when small.
        // "2147483648" overflows int and ends in XQMessageException.
        Object property = getHeaderValue(name);
        
        try {
            if (property == null) {
                // We throw below
            } else if (property instanceof Integer || property instanceof Short || property instanceof Byte) {
                return ((Number)property).intValue();
            } else if (property instanceof String) {
                return Integer.parseInt((String)property);
            }
        } catch (NumberFormatException e) {
            // Throw below
        }
        
        throw new XQMessageException("Cannot convert header " + name + " to a int."); 
    }

    /**
     * @see com.bradetec.xq.XQMessage#getLongHeader(java.lang.String)
     */
    public long getLongHeader(String name) throws XQMessageException {
        // Accepts every integral boxed type up to Long. Float and Double headers throw rather than
        // truncate.
        Object property = getHeaderValue(name);
        
        try {
            if (property == null) {
                // We throw below
            } else if (property instanceof Long || property instanceof Integer || property instanceof Short || property instanceof Byte) {
                return ((Number)property).longValue();
            } else if (property instanceof String) {
                return Long.parseLong((String)property);
            }
        } catch (NumberFormatException e) {
            // Throw below
        }
        
        throw new XQMessageException("Cannot convert header " + name + " to a long."); 
    }

    /**
     * @see com.bradetec.xq.XQMessage#getPart(int)
     */
    public XQPart getPart(int index) throws XQMessageException {
        // The list's IndexOutOfBoundsException is rewrapped with its message, so a negative index
        // or one at or past the size fails this way.
        try {
            return m_parts.get(index);
        } catch (IndexOutOfBoundsException e) {
            throw new XQMessageException("Failed to get part. " + e.getMessage()); 
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#getPart(java.lang.String)
     */
    public XQPart getPart(String cid) throws XQMessageException {
        // Returns the first part with a matching content id. A null cid always throws, even if
        // parts without ids exist.
        if (cid != null) {
            for (XQPartImpl part : m_parts) {
                if (cid.equals(part.getContentId())) {
                    return part;
                }
            }
        }
        
        throw new XQMessageException("Failed to get part.  No part with content id " + cid);
    }

    /**
     * @see com.bradetec.xq.XQMessage#getPartAsDocument(java.lang.String, boolean)
     */
    public Document getPartAsDocument(String cid, boolean validate) throws XQMessageException {
        // Fails with XQMessageException when the content id is absent, before any parsing.
        // validate is passed to the part.
        XQPartImpl part = (XQPartImpl)getPart(cid);
        return part.getAsDocument(validate);
    }

    /**
     * @see com.bradetec.xq.XQMessage#getPartAsDocument(int, boolean)
     */
    public Document getPartAsDocument(int index, boolean validate) throws XQMessageException {
        XQPartImpl part = (XQPartImpl)getPart(index);
        return part.getAsDocument(validate);
    }

    /**
     * @see com.bradetec.xq.XQMessage#getPartCount()
     */
    public int getPartCount() throws XQMessageException {
        return m_parts.size();
    }

    /* (non-Javadoc)
     * @see com.bradetec.xq.XQMessage#getReplyTo()
     */
    public XQAddress getReplyTo() throws XQMessageException {
        // Returns the cached address only. Header changes that fail to parse, or a direct
        // removeHeader, do not update it.
        return m_replyTo;
    }

    /**
     * @see com.bradetec.xq.XQMessage#getShortHeader(java.lang.String)
     */
    public short getShortHeader(String name) throws XQMessageException {
        // Accepts Short and Byte only, so an Integer of 1 throws.
        Object property = getHeaderValue(name);
        
        try {
            if (property == null) {
                // We throw below
            } else if (property instanceof Short || property instanceof Byte) {
                return ((Number)property).shortValue();
            } else if (property instanceof String) {
                return Short.parseShort((String)property);
            }
        } catch (NumberFormatException e) {
            // Throw below
        }
        
        throw new XQMessageException("Cannot convert header " + name + " to a short."); 
    }

    /**
     * @see com.bradetec.xq.XQMessage#getStringHeader(java.lang.String)
     */
    public String getStringHeader(String name) throws XQMessageException {
        // Booleans and Numbers are rendered with toString, for example Integer 4 as "4". A
        // Destination value, such as a resolved JMSReplyTo, throws.
        Object property = getHeaderValue(name);
        
        if (property == null) {
            return null;
        } else if (property instanceof String) {
            return (String)property;
        } else if (property instanceof Boolean) {
            return ((Boolean)property).toString();
        } else if (property instanceof Number) {
            return ((Number)property).toString();
        } else {
            throw new XQMessageException("Cannot convert header " + name + " to a string."); 
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#removeAllParts()
     */
    public void removeAllParts() throws XQMessageException {
        // Clears only parts; headers and the reply-to are untouched.
        m_parts.clear();
    }

    /**
     * @see com.bradetec.xq.XQMessage#removeHeader(java.lang.String)
     */
    public Object removeHeader(String name) throws XQMessageException {
        // Removes by the stored key with no remapping, and does not clear m_replyTo even when a
        // reply-to header is removed.
        return m_headers.remove(name);
    }

    /**
     * @see com.bradetec.xq.XQMessage#removePart(int)
     */
    public void removePart(int index) throws XQMessageException {
        // ArrayList.remove shifts later parts down by one, so their indexes change.
        try {
            m_parts.remove(index);
        } catch (IndexOutOfBoundsException e) {
            throw new XQMessageException("Failed to remove part. No part at index " + index);
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#removePart(java.lang.String)
     */
    public void removePart(String cid) throws XQMessageException {
        // Removes only the first match. A null cid always throws.
        if (cid != null) {
            for (Iterator<XQPartImpl> iter = m_parts.iterator(); iter.hasNext(); ) {
                XQPartImpl part = iter.next();
                
                if (cid.equals(part.getContentId())) {
                    iter.remove();
                    return;
                }
            }
        }
        
        throw new XQMessageException("Failed to remove part.  No part with content id " + cid);
    }

    /**
     * @see com.bradetec.xq.XQMessage#replacePart(com.bradetec.xq.XQPart, int)
     */
    public void replacePart(XQPart part, int index) throws XQMessageException {
        // The duplicate check ignores the slot being replaced, so a part can keep its own content
        // id. It runs before the index is validated.
        try {
            checkForDupeCID(part, index);
            XQPartImpl impl = m_parts.set(index, convertToXQPartImpl(part));
        } catch (IndexOutOfBoundsException e) {
            throw new XQMessageException("Failed to replace part. No part at index " + index);
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#replacePart(com.bradetec.xq.XQPart, java.lang.String)
     */
    public void replacePart(XQPart part, String cid) throws XQMessageException {
        // Replaces the first part with this content id. A new part with no content id inherits
        // cid, so getPart(cid) still finds it afterwards.
        if (cid != null) {
            for (int i=0;i<m_parts.size();i++) {
                XQPartImpl oldPart = m_parts.get(i);
                
                if (cid.equals(oldPart.getContentId())) {
                    XQPartImpl newPart = convertToXQPartImpl(part);
                    if(null == newPart.getContentId()) {
                        newPart.setContentId(cid);
                    }
                    m_parts.set(i, newPart);
                    return;
                }
            }
        }
        
        throw new XQMessageException("Failed to replace part.  No part with content id " + cid);
    }

    /**
     * @see com.bradetec.xq.XQMessage#setBooleanHeader(java.lang.String, boolean)
     */
    public void setBooleanHeader(String name, boolean value) throws XQMessageException {
        // Each typed setter boxes the value and goes through setHeaderValue.
        // setIntHeader("JMSPriority", 7) therefore also records 7 as the incoming priority
        // sideband property.
        setHeaderValue(name, Boolean.valueOf(value));
    }

    /**
     * @see com.bradetec.xq.XQMessage#setByteHeader(java.lang.String, byte)
     */
    public void setByteHeader(String name, byte value) throws XQMessageException {
        setHeaderValue(name, Byte.valueOf(value));
    }

    /**
     * @see com.bradetec.xq.XQMessage#setCorrelationId(java.lang.String)
     */
    public void setCorrelationId(String id) throws XQMessageException {
        // Stored under JMSCorrelationID, which is also where ESB_CORR_ID reads and writes resolve.
        setStringHeader(HEADER_JMS_CORRELATION_ID, id);
    }

    /**
     * @see com.bradetec.xq.XQMessage#setDoubleHeader(java.lang.String, double)
     */
    public void setDoubleHeader(String name, double value) throws XQMessageException {
        setHeaderValue(name, Double.valueOf(value));
    }

    /**
     * @see com.bradetec.xq.XQMessage#setFloatHeader(java.lang.String, float)
     */
    public void setFloatHeader(String name, float value) throws XQMessageException {
        setHeaderValue(name, Float.valueOf(value));
    }

    /**
     * A parseable string goes through setReplyTo, which rewrites the header in canonical form. An
     * unparseable string is stored raw under name and m_replyTo is left alone. Any other value,
     * null included, changes nothing.
     */
    private void setESBReplyTo( String name, Object value ) throws XQMessageException {
        if( value instanceof String ) {
            XQAddress parsed = parseReplyToProperty( (String)value );
            if( parsed != null ) {
                setReplyTo( parsed );
            } else {
                m_headers.put(name, value);
            }
        } else if( value instanceof XQAddress ) {
            setReplyTo( (XQAddress)value );
        }
    }
    
    /**
     * @see com.bradetec.xq.XQMessage#setHeaderValue(java.lang.String, java.lang.Object)
     */
    public void setHeaderValue(String name, Object value) throws XQMessageException {
        // name must be non-empty. Only a leading brace selects the two ESB special names; other
        // braced names fall through to the plain type handling below.
        if (name.charAt(0) == '{') {
        	if( ESB_CORR_ID.equals( name ) ) {
        		// The cast requires a String, or null, when the correlation id is set through its
        		// ESB name.
        		setCorrelationId((String)value);
        		return;
        	} else if( ESB_REPLY_TO.equals( name ) ) {
        	    // Both reply-to names end up stored under the name USE_NEW_REPLYTO selects.
        	    String headerName = USE_NEW_REPLYTO ? ESB_REPLY_TO_NEW : ESB_REPLY_TO;
        		setESBReplyTo( headerName, value );
        		return;
        	}
        } else if ( HEADER_JMS_REPLY_TO.equals(name)){
            if(value instanceof String){
                replyToDestFromString(value.toString());
                return;
            }                    
        }  else if( ESB_REPLY_TO_NEW.equals( name ) ) {
            setESBReplyTo( name, value );
            return;
        }
        
        // This branch for simple types
        if (value instanceof Boolean) {
            m_headers.put(name, value);
        } else if (value instanceof Number) {
            // Any Number type for JMSPriority also updates the incoming-priority sideband
            // property, keeping the two in step.
            if(HEADER_JMS_PRIORITY.equals(name)){
                addSidebandProperty(INCOMING_JMS_PRIORITY_PROPERTY, value);
            }
            m_headers.put(name, value);
        } else if (value instanceof String) {
             // Strings go through a helper that also handles a textual JMSPriority.
             addSidebandPropertyAndPopulateHeaders(name, value);
        } else if (value instanceof Destination) {
            // Only the JMSDestination and JMSReplyTo headers may hold a Destination object.
            if (HEADER_JMS_DESTINATION.equals(name) || HEADER_JMS_REPLY_TO.equals(name)) {
                m_headers.put(name, value);
            } else {
                throw new XQMessageException("Invalid header name for value of type javax.jms.Destination.");
            }
        } else if (value != null) {
            throw new XQMessageException("Invalid object type for header.");
        } else {
            // A null value removes the header, so set(name, null) acts as a remove, including for
            // JMSReplyTo.
            m_headers.remove(name);
        }
    }

    /**
     * Stores a string header; a single-digit JMSPriority is also recorded as the incoming priority
     * sideband property.
     */
    private void addSidebandPropertyAndPopulateHeaders(String name, Object value) {
        // matches requires the whole string to be one digit. "7" records 7 in the sideband, while
        // "10" or " 7" are stored only as a header.
        if(HEADER_JMS_PRIORITY.equals(name) && ((String)value).matches("\\d")) {
            addSidebandProperty(INCOMING_JMS_PRIORITY_PROPERTY, Integer.parseInt((String)value));
        }       
        m_headers.put(name, value);
    }

    /**
     * Uses the given config, or else looks up endpointName in the registry and asks the helper for
     * its config. A prebuilt destination object parameter wins. Otherwise destination and type
     * parameters build a Queue for QUEUE (any case) and a Topic for any other type. Returns null
     * when either parameter is missing or no config is found.
     */
    private Destination getDestinationFromString(XQEndpointConfig configParam,String endpointName) throws XQEndpointCreationException, JMSException {

        XQEndpointConfig config = configParam;
        Object o = null;
        
        if( config == null ) {
            XQEndpoint endpoint = m_endpointRegistry.getEndpoint(endpointName);
            config = m_endpointHelper.getConfig(endpoint);
        }
        
        if(null != config){            
            o = (Destination)config.getParameters().getParameterObject( "destinationObject", 3 );
            
            if( null == o ) {
                String destName = config.getParameters().getParameter( "destination", 1 );
                String destType = config.getParameters().getParameter( "type", 1 );
                if( destName != null && destType != null ) {
                    if( "QUEUE".equalsIgnoreCase( destType ) ) {
                        o = new Queue( destName ); 
                    } else {
                        o = new Topic( destName );
                    }                   
                }               
            }
            
        }
        
        return (Destination)o;
    }
    
 
    private void replyToDestFromString(String value)  
    {
        try {
            // if the value starts with "queue://" then put it as is (string)
            // otherwise, do a lookup endpoint (queue or topic) and then 
            // set the Destination instance.
            if(null != value && value.startsWith("queue://"))
                m_headers.put(HEADER_JMS_REPLY_TO, value);
            else {
                // lookup endpoint
                Destination jmsDestination = getDestinationFromString(null, value);
                if (jmsDestination != null) {
                    m_headers.put(HEADER_JMS_REPLY_TO, jmsDestination);
                }
            }
        } catch (Exception e) {
            m_headers.put(HEADER_JMS_REPLY_TO, value);
            systemLog.logWarning(e.toString());
            systemLog.logDebug(e);
        }
        
    }

    /**
     * @see com.bradetec.xq.XQMessage#setHeaderValues(java.util.Map)
     */
    public void setHeaderValues(Map<String, Object> headers) throws XQMessageException {
        // Applies entries in the map's iteration order. An exception stops partway, leaving
        // earlier entries applied.
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            setHeaderValue(entry.getKey(), entry.getValue());
            
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#setIntHeader(java.lang.String, int)
     */
    public void setIntHeader(String name, int value) throws XQMessageException {
        setHeaderValue(name, Integer.valueOf(value));
    }

    /**
     * @see com.bradetec.xq.XQMessage#setLongHeader(java.lang.String, long)
     */
    public void setLongHeader(String name, long value) throws XQMessageException {
        setHeaderValue(name, Long.valueOf(value));
    }

    /**
     * @see com.bradetec.xq.XQMessage#setPartFromDocument(java.lang.String, org.w3c.dom.Document)
     */
    public void setPartFromDocument(String cid, Document doc) throws XQMessageException {
        // Serializes the document to a text/xml string part carrying cid. addPart rejects it when
        // a part with that cid already exists.
        StringWriter writer = new StringWriter();
        DOMUtils.serializeNodeToWriter(doc, writer);
        
        XQPartImpl part = new XQPartImpl(writer.toString(), "text/xml");
        part.setContentId(cid);
        addPart(part);
    }

    /**
     * @see com.bradetec.xq.XQMessage#setPartFromDocument(int, org.w3c.dom.Document)
     */
    public void setPartFromDocument(int index, Document doc) throws XQMessageException {
        // The new part has no content id and is inserted at index, so existing parts from index
        // onward move up by one.
        StringWriter writer = new StringWriter();
        DOMUtils.serializeNodeToWriter(doc, writer);
        
        XQPart part = new XQPartImpl(writer.toString(), "text/xml");
        addPartAt(part, index);
    }

 
    /* (non-Javadoc)
     * @see com.bradetec.xq.XQMessage#setReplyTo(com.bradetec.xq.XQAddress)
     */
    public void setReplyTo(XQAddress replyTo) throws XQMessageException {
        // Order matters: the field is cached first, then the string header and JMSReplyTo are
        // rewritten from it. A null address clears both headers.
        m_replyTo = replyTo;
        setReplyToProperty( replyTo );
        setJMSReplyTo( replyTo );
    }

    /**
     * Stores the XQAddress as the ESB reply-to string header ("TYPE:name[:step]"),
     * or removes that header when the address is null.
     * 
     * @param replyTo XQAddress of this message.
     */
    private void setReplyToProperty(XQAddress replyTo) {
        // The address must be an IXQAddressImpl for the casts below. The value is its type string,
        // a colon and its reply-to name, with ":step" appended for a process step address.
        String headerName = USE_NEW_REPLYTO ? ESB_REPLY_TO_NEW : ESB_REPLY_TO;
        StringBuilder propertyValue = null;
        
        if (replyTo != null) {
            propertyValue = new StringBuilder().append(((IXQAddressImpl)replyTo).getTypeAsString()).append(':')
                                        .append(((IXQAddressImpl)replyTo).getReplyToName());
        }
        
        // A step name made only of spaces fails isStepAddress, so such an address gets the form
        // without a step.
        if (replyTo != null && isStepAddress(replyTo)) {
            String stepName = ((XQProcessAddress)replyTo).getStepName();
            
            if (stepName != null) {
                m_headers.put(headerName, propertyValue.append(":" + stepName).toString());
                return;
            }
        }
    
        if (propertyValue != null) {
            m_headers.put(headerName, propertyValue.toString());
        } else {
            m_headers.remove(headerName);
        }
    }
    
    /**
     * True only for XQProcessAddressImpl with a step name that is non-blank after trimming.
     */
    private boolean isStepAddress(XQAddress address) {
        if (! (address instanceof XQProcessAddressImpl)) {
            return false;
        }
        String step = ((XQProcessAddress)address).getStepName();
        
        return step != null && step.trim().length() != 0;
    }


    /**
     * Sets the JMSReplyTo header to the JMS destination of the address's entry endpoint.
     * 
     * @param replyTo XQAddress of this message.
     */
    private void setJMSReplyTo(XQAddress replyTo) {

        String endpointName = null;
        
        try {
            // Step, URL and null addresses have no entry endpoint to resolve, so JMSReplyTo is
            // removed; setHeaderValue with null removes the key.
            if ( replyTo == null || isStepAddress(replyTo) || (replyTo instanceof XQURLAddressImpl) ) {
                setHeaderValue(HEADER_JMS_REPLY_TO, null);
                return;
            }
            XQConfigManager configManager = XQConfigManager.getInstance(null);   
            String addressName = replyTo.getName();
            
            // Type codes follow the inline labels. Any other type leaves endpointName null, so the
            // header is removed below. A missing service or process config throws, is logged, and
            // leaves the header as it was.
            switch(replyTo.getType()) {
                case 0: // endpoint
                    endpointName = addressName;
                    break;
                    
                case 1: // service
                    XQServiceConfig serviceConfig = configManager.lookupServiceConfig(addressName);
                    endpointName = serviceConfig.getEntryEndpoint();
                    break;
                    
                case 2: // process
                    XQProcessConfig processConfig = configManager.lookupProcessConfig(addressName);
                    endpointName = processConfig.getEntryEndpoint();
                    break;
            }
            
            if (endpointName != null) {
                // The address's own config may be null; getDestinationFromString then looks up the
                // entry endpoint by name.
                XQEndpointConfig config = (XQEndpointConfig)(((IXQAddressImpl)replyTo).getConfig());
                
                Destination jmsDestination = getDestinationFromString(config, endpointName);
                if (jmsDestination != null) {
                    m_headers.put(HEADER_JMS_REPLY_TO, jmsDestination);
                } else {
                    m_headers.remove(HEADER_JMS_REPLY_TO);
                }
            } else {
                // In situations where we don't have an Entry Endpoint for this Address, we need to make sure
                // this isn't set to any previous value.
                m_headers.remove(HEADER_JMS_REPLY_TO);
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown, so setReplyTo still succeeds with m_replyTo
            // and the string header updated.
            systemLog.logWarning(e.toString());
            systemLog.logDebug(e);
        }
    }

    /**
     * @see com.bradetec.xq.XQMessage#setShortHeader(java.lang.String, short)
     */
    public void setShortHeader(String name, short value) throws XQMessageException {
        setHeaderValue(name, Short.valueOf(value));
    }

    /**
     * @see com.bradetec.xq.XQMessage#setStringHeader(java.lang.String, java.lang.String)
     */
    public void setStringHeader(String name, String value) throws XQMessageException {
        setHeaderValue(name, value);
    }
    
    public String toString() {
        return "XQMessage [headers=" + m_headers + ", parts(count=" + m_parts.size() + ")=" + m_parts + ", replyTo=" + m_replyTo + ", source endpoint=" + m_source + "]";
    }
    
    /************************************************************************************
     * Object serialization section
     ************************************************************************************/
    
    private void writeObject(ObjectOutputStream oos) throws IOException{
        // The destination headers are written separately.
        // Temporarily store and then restore before returning.
        Destination jmsDestination = (Destination)m_headers.remove( HEADER_JMS_DESTINATION);
        // The two Destination headers are taken out before defaultWriteObject and written as a
        // type byte plus a name. This keeps Destination objects out of the default object data;
        // the finally block restores them whether or not the write succeeds.
        // A reply-to stored as a string stays in the headers and is written with the default data.
        Destination jmsReplyTo = (m_headers.get( HEADER_JMS_REPLY_TO) instanceof Destination)
                ? (Destination)m_headers.remove( HEADER_JMS_REPLY_TO) : null;
        
        // Write the JMSDestination and JMSReplyTo after the default object data; each can be a Queue or Topic.
        try {
            // This write order (default data, JMSDestination, JMSReplyTo, registry flag) must
            // match the read order in readObject exactly.
            oos.defaultWriteObject();
            serializeJmsDestination(oos, jmsDestination);
            serializeJmsDestination(oos, jmsReplyTo);
            // Records whether the registry's class is the container EndpointManager, so the
            // reading side can pick the matching registry.
            oos.writeBoolean(isEndpointManager(m_endpointRegistry));
        } finally {
            if(null != jmsDestination){
                // put the JMS Dest back so callers can continue to operate on this object. 
                m_headers.put( HEADER_JMS_DESTINATION, jmsDestination);
            }
            if(null != jmsReplyTo){
                // put the JMS Dest back so callers can continue to operate on this object. 
                m_headers.put( HEADER_JMS_REPLY_TO, jmsReplyTo);
            }
        }
    }
    
    /**
     * Serialize the JMS Dest info on the stream.
     */
    private void serializeJmsDestination(ObjectOutputStream oos, Destination jmsDestination) throws IOException {
        // Topic is tested before Queue, so an object implementing both is written as a topic. Null
        // or any other Destination writes only the null marker byte, with no name.
        try {
            if (jmsDestination instanceof javax.jms.Topic) {
                oos.writeByte(JMS_TOPIC);
                oos.writeUTF(((javax.jms.Topic)jmsDestination).getTopicName());
            } else if (jmsDestination  instanceof javax.jms.Queue) {
                oos.writeByte(JMS_QUEUE);
                oos.writeUTF(((javax.jms.Queue)jmsDestination).getQueueName());
            } else {
                oos.write(JMS_NULL);
            }
        } catch (JMSException e) {
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }
    
    /**
     * The transient helper is always null after defaultReadObject, so it is rebuilt here. Sideband
     * properties and the visitor stay null until set.
     */
    private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException {            
        // read the default object
        ois.defaultReadObject();

        // restore the JMSDestination header object
        Destination jmsDestination = deserializeJmsDestination(ois);
        if(null != jmsDestination){
            m_headers.put( HEADER_JMS_DESTINATION, jmsDestination);
        }
        
        // restore the JMSReplyTo header object
        Destination jmsReplyTo = deserializeJmsDestination(ois);
        if(null != jmsReplyTo){
            m_headers.put( HEADER_JMS_REPLY_TO, jmsReplyTo);
        }
        
         
        // endpoint manager...
        
        if (m_endpointHelper == null) {                    
            // Chooses the container helper only when the container reports a name, via reflection.
            m_endpointHelper = inContainer() ? new XQContainerEndpointHelper() : new StandaloneEndpointHelper();
        } 
        
        boolean epmi = ois.readBoolean();
        
        // When the flag is true, the manager instance is restored. Otherwise the invocation
        // registry is preferred, and the manager is the fallback when none exists.
        if (epmi) {
            m_endpointRegistry = m_endpointHelper.getEndpointManagerInstance();  
        } else {
            m_endpointRegistry = m_endpointHelper.getInvocationEndpointRegistry();            
            if (m_endpointRegistry == null) {
                m_endpointRegistry = m_endpointHelper.getEndpointManagerInstance();
            }
        }
    }
    
    /**
     * True only when the container class loads and its static getContainerName returns non-null.
     * Any Throwable, including class-not-found, yields false.
     */
    private static boolean inContainer() {
        try {
            Class<?> clz = Class.forName("com.bradetec.xqimpl.service.XQContainer");
            Method getContainerName = clz.getMethod("getContainerName");
            Object o = getContainerName.invoke(null);
            String sresult = (String)o;
            return sresult != null;
        } catch(Throwable t) {
            return false;
        }            
    }
    
    /**
     * Create the JMS Dest from the stream data.
     * 
     * @return
     * @throws IOException
     */
    private Destination deserializeJmsDestination(ObjectInputStream ois) throws IOException {
        
        // Each marker decides whether a name follows. Queues and topics are recreated through the
        // client library's DestinationFactory, and an unknown marker returns null.
        try {
            Destination jmsDestination;
            byte jmsType = ois.readByte();
            switch(jmsType) {
                case JMS_NULL:
                    return null;
                case JMS_TOPIC:
                    String topicName = ois.readUTF();
                    return DestinationFactory.createTopic(topicName);
                case JMS_QUEUE:
                    String queueName = ois.readUTF();
                    jmsDestination = DestinationFactory.createQueue(queueName);
                    break;
                default:
                    return null;
            };
            return jmsDestination;
        } catch (JMSException e) {
            // JMS failures are rewrapped as IOException with the cause kept, as the readObject
            // signature requires.
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }
    
    /**
     * Exact class-name match, so a subclass of EndpointManager counts as false.
     */
    private boolean isEndpointManager(Object o){  
        return "com.bradetec.xqimpl.endpoint.container.EndpointManager".equals(o.getClass().getName());
    }
    
	/**
	 * Parts without a content id are exempt, so any number of them may coexist.
	 */
	private void checkForDupeCID(XQPart part) throws XQMessageException {
		String contentId = part.getContentId();
		if (contentId == null) {
			return;
		}
		
		for (XQPart existingPart : m_parts) {
			if (contentId.equals(existingPart.getContentId())) {
				throw new XQMessageException("Cannot add part `" + contentId + "` as a part with same cid already exists");
			}			
		}
	}
	
	private void checkForDupeCID(XQPart part, int index) throws XQMessageException {
		String contentId = part.getContentId();
		if (contentId == null) {
			return;
		}
		
		// count is incremented in the test, so the reported index is count - 1. With ids [a, b,
		// c], replacing index 1 with "b" passes, while "c" throws naming index 2.
		int count = 0;
		for (XQPart existingPart : m_parts) {
			if (count++ == index) continue;
			
			if (contentId.equals(existingPart.getContentId())) {
				throw new XQMessageException("Failed to replace part [" + index + "] with cid `" + contentId + "` as another part with same cid already exists at index " + (count - 1));
			}
		}
	}
}
