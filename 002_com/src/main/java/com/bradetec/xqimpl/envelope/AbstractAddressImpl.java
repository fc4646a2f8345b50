/*
 * Builds and holds the DOM itinerary behind a processing address: either a one-step itinerary made
 * for a single service, or the itinerary taken from an existing process configuration. Each
 * constructor calls the subclass hook init first. It then reads the getStep* hooks and copies
 * their type, name, fault, exit and rejected-message endpoints onto the inherited m_process.
 * Afterwards the four add methods and addRuntimeParams put param entries under one shared params
 * element inside the step element. setMessageMapper marshals a mapper against that same step.
 * Parameter names are deduplicated per kind, so the first value given for a name wins.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.esb.itinerary.def.MessageMapperSerializer;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Abstract implementation of a processing address. This contains the
 * common behavior for both service addresses and process addresses.
 * 
 */
public abstract class AbstractAddressImpl extends XQProcessAddressImpl
{
        
    /**
     * To store names so that we don't try to add duplicate params
     */
    private Set<String> m_stringParamList = new HashSet<String>();
    /**
     * Names already added as XML parameters. They are kept apart from the string names, so an
     * xmlParam and a stringParam may share one name.
     */
    private Set<String> m_xmlParamList = new HashSet<String>();
    
    private String m_artifactName;
    private Document m_document;
    private Element m_itineraryElement;
    private Element m_artifactElement;
    /**
     * One params element shared by all four add methods. It is created on the first parameter and
     * re-appended to the step element on every add.
     */
    private Element m_paramElement;     
    
    /**
     * The last non-null mapper given to setMessageMapper, kept with the DOM produced by
     * marshalling it against the step element.
     */
    private MessageMapper m_msgMapper;
    private Element m_msgMapperElem;    
    
    /**
     * Constructs an instance of the AbstractAddressImpl based on the
     * specified service name. The service name is not checked for
     * existence.
     *
	 * @param service the name of the service this address represents.
	 * @throws XQAddressNotFoundException
     */    
    public AbstractAddressImpl( String service )
        throws XQAddressNotFoundException
    {
        // With no QOS given, best-effort is used.
        this( service, XQQualityofService.BEST_EFFORT );
    }

    /**
     * Constructs an instance of the AbstractAddressImpl based on the
     * specified service name and QOS. The service name is not checked for
     * existence.
     *
     * @param service the name of the service this address represents.
	 * @throws XQAddressNotFoundException
     */
    public AbstractAddressImpl( String service, XQQualityofService qos )
        throws XQAddressNotFoundException        
    {
    	// The address, and later the built process, are named TMP$PROCESS$ plus the service name;
    	// for example, service Orders gives TMP$PROCESS$Orders.
    	super("TMP$PROCESS$" + service);
        initHandler(service, qos);
    }

    /**
     * @param artifactName
	 * @throws XQAddressNotFoundException 
     */
    private void initHandler(String artifactName, XQQualityofService qos) throws XQAddressNotFoundException
    {
    	// init runs before any getStep* hook, so the subclass can resolve the artifact first. All
    	// these hooks run during construction, before the subclass's own field initializers and
    	// constructor body.
    	init(artifactName);
        // Set before the try so that the failure message below can name the artifact.
        m_artifactName = artifactName;
        
        try
        {
            // set up the DOM itinerary based on the given service name
            m_document = DOMUtils.createDocument();            
            // The step's endpoint_ref is the service name, and its type comes from getStepType.
            Element artifactElement = DOMUtils.createXQElement(m_document, "step");
            artifactElement.setAttribute("endpoint_ref", artifactName);						
            artifactElement.setAttribute("type", getStepType());
            
            String name = getSingleStepName();
            // The name attribute is left off when the subclass reports no step name.
            if(name != null)
            {
            	artifactElement.setAttribute("name", name );
            }
            
            m_artifactElement = artifactElement;
            m_itineraryElement = DOMUtils.createXQElement(m_document, "itinerary");
            
            // The itinerary is the document root, and the step is its only child.
            m_document.appendChild(m_itineraryElement);         
            m_itineraryElement.appendChild(artifactElement);
            
            // Hands the itinerary to the inherited process object; resetItineraryElement repeats
            // this same call later.
            m_process.setItineraryElement(m_itineraryElement);
        }
        catch (Exception e)
        {
            // Any failure while building the DOM or storing it on the process surfaces as
            // XQAddressNotFoundException, with the cause kept.
            throw new XQAddressNotFoundException("Cannot create Service Address for " + m_artifactName, e);            
        }
        
        // set some defaults since our process is hardcoded
        m_process.setName("TMP$PROCESS$" + artifactName);
        m_process.setFaultEndpoint(getStepFaultEndpoint());
        m_process.setExitEndpoints(getStepExitEndpoints());   
        // Reads the exit endpoints back from the process, so the inherited field matches what the
        // process now holds.
        m_exitEndpoints = m_process.getExitEndpoints();
        m_process.setRejectedMessageEndpoint(getStepRejectedMessageEndpoint());            
        m_process.setQOS(qos.toString());        
    }

    /**
     * Construct an instance of the AbstractAddressImpl based on the
     * specified process name. The process name is not checked for
     * existence.
     * 
     * @param processName the name of the process this address represents
     * @param qos the message qos
     * @param processConfig the definition of the process
     * @throws XQAddressNotFoundException
     */
    protected AbstractAddressImpl( String processName, XQQualityofService qos, XQProcessConfig processConfig )
        throws XQAddressNotFoundException
    {
        super(processName, processConfig);    
        initHandler(processName, qos, processConfig);
    }

	/**
	 * @param processName
	 * @param processConfig
	 * @throws XQAddressNotFoundException
     */
    private void initHandler(String processName, XQQualityofService qos,
			XQProcessConfig processConfig) throws XQAddressNotFoundException 
	{
		init(processName);		
        
        m_artifactName = processName;       
        
        // Unlike the service variant, nothing is built here. The itinerary comes from the process
        // config through the superclass, and its owner document is kept so that new param nodes
        // can be created in it.
        m_itineraryElement = m_process.getItineraryElement();
        m_document = m_itineraryElement.getOwnerDocument();
        // Parameters and the message mapper attach to this step element, the one
        // DOMUtils.getElementByTagName returns for step under the itinerary.
        m_artifactElement = DOMUtils.getElementByTagName(m_itineraryElement, "step");                
        
        // Uses the same endpoint and QOS settings as the service variant, but leaves the process
        // name set by the superclass in place.
        m_process.setFaultEndpoint(getStepFaultEndpoint());
        m_process.setExitEndpoints(getStepExitEndpoints());
        m_exitEndpoints = m_process.getExitEndpoints();
        m_process.setRejectedMessageEndpoint(getStepRejectedMessageEndpoint());            
        m_process.setQOS(qos.toString());        
	}
	
	/**
	 * @param name
	 * @throws XQAddressNotFoundException
	 */
	protected abstract void init(String name) throws XQAddressNotFoundException;
	
	/**
	 * The value written to the step's type attribute in the service variant.
	 */
	protected abstract String getStepType();
	
	/**
	 * The step's name attribute, or null to leave it off.
	 */
	protected abstract String getSingleStepName();
	
	/**
	 * These three endpoint hooks are read once per construction, and their results are copied onto
	 * the process.
	 */
	protected abstract XQAddress getStepFaultEndpoint();
	
	protected abstract Set<XQAddress> getStepExitEndpoints();
	
	protected abstract XQAddress getStepRejectedMessageEndpoint();

	public void setMessageMapper(MessageMapper msgMapper)
    {
        // A null mapper is ignored and leaves any earlier mapper in place. A later non-null call
        // replaces the stored mapper and marshals it again.
        if ( msgMapper!=null )
        {
            m_msgMapper     = msgMapper;            
            m_msgMapperElem = MessageMapperSerializer.marshallAsDOM(m_msgMapper, m_artifactElement);
        }
    }
	
	public MessageMapper getMessageMapper()
	{
	    return m_msgMapper;
	}
	
    public void resetItineraryElement() throws XQConfigurationException {
		// Sets the itinerary element held since construction back onto the process.
		m_process.setItineraryElement(m_itineraryElement);
	}
    
    public void setStepName(String step) throws XQAddressNotFoundException
    {
        // if we set a step and an artifact is not able to handle that
        // step then throw the not found exception.
        if(step != null)
        {
            throw new XQAddressNotFoundException("The specified step named " + step + " does not exist in the process " + getName() );
        }
    }
   
    public Element getItineraryElement()
    {
        return m_itineraryElement;
    }

    // service parameters
    
    public void addXMLParameter(String name , Element value)
    {
        // A name already used for an XML parameter is skipped without error, so the first value
        // wins.
        if(m_xmlParamList.contains(name) == false)
        {
            if ( m_paramElement==null )
            {
                m_paramElement = DOMUtils.createXQElement(m_document, "params");
            }
            Element xmlElement = DOMUtils.createXQElement( m_document, "xmlParam" );
            
            // importNode deep-copies the value into this document, so the caller's element stays
            // unchanged in its own document.
            xmlElement.appendChild( m_document.importNode( value, true ) );
            xmlElement.setAttribute( "name", name );
            m_paramElement.appendChild( xmlElement );
            
            // Appending a node that is already a child moves it. So repeated adds keep one params
            // element as the step's last child instead of adding copies.
            m_artifactElement.appendChild(m_paramElement);            
            
            m_xmlParamList.add(name);
        }
    }
    
    public void addXMLParameterURL( String name, String url )
    {
        // Stores a url attribute instead of inline content. It shares the XML name set with
        // addXMLParameter, so a name used by either method blocks the other.
        if(m_xmlParamList.contains(name) == false)
        {
            if ( m_paramElement==null )
            {
                m_paramElement = DOMUtils.createXQElement(m_document, "params");
            }
            Element xmlElement = DOMUtils.createXQElement( m_document, "xmlParam" );
            
            xmlElement.setAttribute( "url", url );
            xmlElement.setAttribute( "name", name );
            m_paramElement.appendChild( xmlElement );
            
            m_artifactElement.appendChild(m_paramElement);            
            
            m_xmlParamList.add(name);
        }
    }
    
    public void addParameter(String name, String value)
    {
        if (m_stringParamList.contains(name) == false)
        {
            if ( m_paramElement==null )
            {
                m_paramElement = DOMUtils.createXQElement(m_document, "params");
            }
            Element stringElement = DOMUtils.createXQElement( m_document, "stringParam" );
            
            // The value is stored as a text node, so markup characters in it are escaped on
            // serialization rather than parsed.
            Node stringValue = m_document.createTextNode( value );
            stringElement.appendChild( stringValue );
            stringElement.setAttribute( "name", name );
            m_paramElement.appendChild( stringElement );
            
            m_artifactElement.appendChild(m_paramElement);            
            
            m_stringParamList.add(name);
        }
    }
    
    public void addParameterURL( String name, String url )
    {
        // Shares the string name set with addParameter, so a URL and an inline value cannot both
        // be kept for one name.
        if ( m_stringParamList.contains(name) == false )
        {
            if ( m_paramElement==null )
            {
                m_paramElement = DOMUtils.createXQElement(m_document, "params");
            }
            Element stringElement = DOMUtils.createXQElement( m_document, "stringParam" );
            
            stringElement.setAttribute( "name", name );
            stringElement.setAttribute( "url", url );
            m_paramElement.appendChild( stringElement );
            
            m_artifactElement.appendChild(m_paramElement);
            
            m_stringParamList.add(name);
        }
    }
    
    public void addRuntimeParams( Element params )
    {
        // Only direct xmlParam children are read, all of them before any stringParam child, and
        // other children are ignored. Names already present here are skipped by the add methods.
        List elements = DOMUtils.getImmediateChildElementsByName(params, "xmlParam");
        Iterator iter = elements.iterator();
        while(iter.hasNext()) 
        {
            Element child = (Element)iter.next();
            String name = child.getAttribute("name");
            String url = child.getAttribute("url");
            // DOM getAttribute gives an empty string for a missing attribute, so a child without
            // url is read as inline content.
            if(url == null || url.length() == 0)
            {
                // Only the first child element becomes the value; for example, an xmlParam holding
                // a then b adds only a.
                Element value = DOMUtils.getFirstChildElement(child);
                addXMLParameter(name, value);
            }
            else
            {
                addXMLParameterURL(name, url);
            }
        }
        
        elements = DOMUtils.getImmediateChildElementsByName(params, "stringParam");
        iter = elements.iterator();
        while(iter.hasNext()) 
        {
            Element child = (Element)iter.next();
            String name = child.getAttribute("name");
            String url = child.getAttribute("url");
            
            if ( url==null || url.length()==0 )
            {
                // Only the value of the first text child is used.
                String value = DOMUtils.getFirstTextChildValue(child);            
                addParameter(name, value);
            }
            else
            {
                addParameterURL(name, url);
            }
        }
    }
}
