package com.bradetec.xqimpl.script.wsdl;

import com.ibm.wsdl.extensions.soap.SOAPConstants;
import com.bradetec.esb.ws.invocation.ESBWSFaultInfo;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ElementExtensible;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Internal class to store information about the binding protocol support in the WSDL
 */
class PortInfo
{
    /**
     * Binding element QNames accepted by checkPortType; a binding must carry at least one
     * extensibility element whose type is in this list, otherwise construction fails.
     */
    private static List SUPPORTED_PROVIDERS;
    private static int UNKNOWN_BINDING;
    private static int SOAP_BINDING;
    private static int ESB_BINDING;
    protected WSDLServiceHelper m_svcHelper;
    
    private Port m_port = null;
    private Binding m_binding = null;
    private String m_displayName = null;
    private PortType m_portType = null;
    /**
     * Stays UNKNOWN_BINDING when there is no binding, as in the PortType constructor, or when no
     * recognised binding element is found.
     */
    private int m_bindingType = UNKNOWN_BINDING;
    
    private static QName ESB_BINDING_QNAME;
    private static QName SOAP_BINDING_QNAME;
	/**
	 * Selectors for which message direction getNormalizedPolicies and the policy lookups read;
	 * FAULT is only reached through the ESBWSFaultInfo overload.
	 */
	private final static int INPUT = 0;
	private final static int OUTPUT = 1;
	private final static int FAULT = 2;
    
   static
   {
       SUPPORTED_PROVIDERS = new ArrayList();
       
       // XXX 
       // The type of extensibility element that is added by WSDL4J depends on
       // the SOAP version that is specified.  This ensures that all three
       // are properly handled.  since this is a Dom document, we are not interested
       // in the class types that were added by WSDL4J 
       SUPPORTED_PROVIDERS.add(new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding"));
   	   SUPPORTED_PROVIDERS.add(new QName("http://schemas.xmlsoap.org/soap/envelope/", "binding"));
       SUPPORTED_PROVIDERS.add(new QName("http://www.bradetec.com/sonicxq/", "binding"));
       
       UNKNOWN_BINDING = 0;
       SOAP_BINDING = 1;
       ESB_BINDING = 2;
       
       ESB_BINDING_QNAME = new QName("http://www.bradetec.com/sonicxq/", "binding");
       SOAP_BINDING_QNAME = new QName("http://schemas.xmlsoap.org/soap/envelope/", "binding");
   }
   
    /**
     * @param  svcHelper    service helper.
     * @param  displayName  The display name for this port.
     * @param  binding      The Binding info.
     * @throws WSDLHelperException If this port type is not supported.
     */
    PortInfo(WSDLServiceHelper svcHelper, String displayName, Binding binding) throws WSDLHelperException
    {
        m_binding = binding;
        
        // The binding must be non-null here; its port type is the one this port exposes.
        initialize(svcHelper, displayName, m_binding.getPortType());
    }
   
    /**
     * @param  svcHelper  service helper.
     * @param  displayName  The display name for this port.
     * @param  port         The Port info.
     * @throws WSDLHelperException If this port type is not supported.
     */
    PortInfo(WSDLServiceHelper svcHelper, String displayName, Port port) throws WSDLHelperException
    {
        m_port = port;
        // The binding comes from the port, so the port must carry one or getPortType throws a
        // NullPointerException.
        m_binding = port.getBinding();
        
        initialize(svcHelper, displayName, m_binding.getPortType());
    }
    
    /**
     * @param  svcHelper    service helper.
     * @param  displayName  The display name for this port.
     * @param  portType     The PortType info.
     */
    PortInfo(WSDLServiceHelper svcHelper, String displayName, PortType portType) throws WSDLHelperException
    {
        initialize(svcHelper, displayName, portType);
    }
    
    /**
     * Initializes the fields. 
     */
    private void initialize(WSDLServiceHelper svcHelper, String displayName, PortType portType) throws WSDLHelperException
    {
        m_svcHelper = svcHelper;
        m_displayName = displayName;
        m_portType = portType;
        
        // The binding type must be computed before checkPortType, because checkPortType may throw
        // and stop construction.
        m_bindingType = computeBindingType();
        checkPortType();
    }
   
    /**
     * Accepts a missing binding, or a binding with no extensibility elements; it throws only when
     * elements exist and none of them has a supported QName.
     */
    private void checkPortType() throws WSDLHelperException
    {
        if (m_binding == null) 
        {
            return;
        }
        
        List bindingExList = m_binding.getExtensibilityElements();
        if (bindingExList.isEmpty())
        {
            return;
        }
        
        for (int i = 0; i < bindingExList.size(); i++)
        {
            ExtensibilityElement bindingEx = (ExtensibilityElement)bindingExList.get(i);
            QName bindingNS = bindingEx.getElementType();
            
            if (SUPPORTED_PROVIDERS.contains(bindingNS)) 
            {
                return;
            } 
        }
                
        // Every extensibility element has an unsupported type, for example a binding that has only
        // an HTTP binding element.
        throw new WSDLHelperException("port-not-supported", new Object[] {m_binding.getQName()});
    }
    
    /**
     * Return true if the stored service represents a SOAP binding.
     * @return true if SOAP
     */
    boolean isSOAPBinding()
    {
        return m_bindingType == SOAP_BINDING;
    }
    
    /**
     * Return true if the stored service represents an ESB binding.
     * @return true if ESB
     */
    boolean isESBBinding()
    {
        return m_bindingType == ESB_BINDING;
    }
    
    String getPortName()
    {
        // Null when this instance was built from a Binding or a PortType rather than from a Port.
        return m_port == null ? null : m_port.getName();
    }
    
    QName getPortTypeName()
    {
        // Throws a NullPointerException when the binding had no port type.
        return m_portType.getQName();
    }
    
    QName getBindingName()
    {
        return m_binding == null ? null : m_binding.getQName();
    }
   
    String getDisplayName()
    {
        return m_displayName;
    }
    
    List getOperations()
    {
        if (m_portType == null) 
        {
            return new ArrayList();
        }
        
        // The live list from WSDL4J is returned, so callers must not change it.
        return m_portType.getOperations();
    }
    
    List getBindingOperations()
    {
        if (m_binding == null) 
        {
            return new ArrayList();
        }
        
        return m_binding.getBindingOperations();
    }
  
    /**
     * The first recognised element wins. A typed SOAPBinding means SOAP; an unparsed element is
     * matched by QName, so the envelope-namespace variant also counts as SOAP.
     */
    private int computeBindingType()
    {
        if (m_binding != null)
        {
            Iterator elems = m_binding.getExtensibilityElements().iterator();
            while (elems.hasNext())
            {
                Object o = elems.next();
                
                if (o instanceof SOAPBinding)
                {
                    return SOAP_BINDING;
                }
                
                if (o instanceof UnknownExtensibilityElement)
                {
                    QName elType = ((UnknownExtensibilityElement)o).getElementType();
                    
                    if (elType != null)
                    {
                        if (elType.equals(ESB_BINDING_QNAME))
                        {
                            return ESB_BINDING;
                        }
                        if (elType.equals(SOAP_BINDING_QNAME)) 
                        {
                            return SOAP_BINDING;
                        }
                    }
                }
            }
        }
        
        return UNKNOWN_BINDING;
    }
    
    /**
     * Returns null rather than an empty array when nothing matches, and callers test for null.
     * Elements that match keep their document order, so o[0] is the first one.
     */
    private Object [] findExtensibilityElements(final List extElems, QName extType)
    {
        List  list = new ArrayList();
        
        if (extElems != null) 
        {
            for (Iterator iter = extElems.iterator(); iter.hasNext();)
            {
                Object o = iter.next();
                if (o instanceof ExtensibilityElement)
                {
                    ExtensibilityElement e = (ExtensibilityElement)o;
                    // getElementType must not be null here, or a NullPointerException is thrown.
                    if (e.getElementType().equals(extType))
                    {
                        list.add(o);
                    }
                }
            }
        }
        
        return list.isEmpty() ? null : list.toArray();
    }

    /**
     * direction must be "IN", "OUT" or "INOUT"; any other value matches neither part and yields
     * null. For INOUT, input elements come before output elements, so o[0] is taken from the input
     * when it has a match.
     */
    private Object [] findExtensibilityElements(final BindingOperation op, final String direction, QName extType) throws WSDLHelperException
    {
        // XXX do we need to support any headers here ?
        List inElems  = new ArrayList();
        List outElems = new ArrayList();
        
        // A null direction throws a NullPointerException here.
        if (direction.equals("IN") || direction.equals("INOUT"))
        {
            BindingInput i = op.getBindingInput();
            if (i != null) { inElems = i.getExtensibilityElements(); }
        }
        
        if (direction.equals("OUT") || direction.equals("INOUT"))
        {
            BindingOutput o = op.getBindingOutput();
            if (o != null) { outElems = o.getExtensibilityElements(); }
        }
        
        List extElems = new ArrayList();
        extElems.addAll(inElems);
        extElems.addAll(outElems);
        
        return findExtensibilityElements(extElems, extType);
    }
    
    /**
     * Returns the namepsace URI for a given part of an operation,
     * taken from the SOAP header or the SOAP body.
     * 
     * @param targetOp the operation
     * @param part the part of the operation
     * @param direction either IN, OUT or INOUT
     * @param isHeader just get the parts for the header
     * @return the namespace URI, or null if none is found
     * @throws WSDLHelperException
     */
    String getNamespaceURI(Operation targetOp, Part part, final String direction, boolean isHeader) throws WSDLHelperException
    {
        List bindingOps = getBindingOperations();
        
        for (Iterator iter = bindingOps.iterator(); iter.hasNext();)
        {
            BindingOperation op = (BindingOperation)iter.next();
            // Operations are compared by identity, so targetOp must be the same object the binding
            // refers to, not an equal copy.
            if (op.getOperation() == targetOp)
            {
                if (isHeader)
                {
                    Object [] o = findExtensibilityElements(op, direction, SOAPConstants.Q_ELEM_SOAP_HEADER);
                    // Header lookups return at the first binding operation that matches, even when
                    // none of its headers maps to the part.
                    return findNamespaceURIFromHeaders(o, part);
                }
                Object [] o = findExtensibilityElements(op, direction, SOAPConstants.Q_ELEM_SOAP_BODY);
                if (o != null) 
                {
                    // Only the first matching soap:body is used.
                    return ((SOAPBody)o[0]).getNamespaceURI();
                }
                return null;
            }
        }
        
        return null;
    }

    /**
     * A header matches the part when its message and part reference resolve to a message part with
     * the same name as the given part. Headers that reference an unknown message or have no part
     * name are skipped.
     */
    private String findNamespaceURIFromHeaders(Object [] headers, Part part)
    {
        if (headers != null)
        {
            for (int count = 0; count < headers.length; count++)
            {
                SOAPHeader header = (SOAPHeader)headers[count];
                
                String partRef = header.getPart();
                QName messageName = header.getMessage();
                Message message = m_svcHelper.getWSDLHelper().getDefinition().getMessage(messageName);
                Part messagePart = null;
                if (message != null)
                {
                    // An empty part reference is treated the same as a missing one.
                    if ((partRef!= null) && (partRef.length()>0))
                    {
                        messagePart = message.getPart(partRef);
                    }
                }

                if (messagePart != null)
                {
                    if (messagePart.getName().equals(part.getName()))
                    {
                        return header.getNamespaceURI();
                    }
                }
            }
        }
        
        return null;
    }

    
    /**
     * Get the SOAP information about the network call for an operation.
     * 
     * @param       targetOp        The operation that will be called.
     * @return      A SOAPInfo representing the necessary information.
     * @throws      WSDLHelperException If an error occurs.
     */
    SOAPInfo getSOAPInfo(Operation targetOp) throws WSDLHelperException
    {
    	// Returns null when no binding operation matches targetOp and the port has no
    	// soap:address.
    	List bindingOps = getBindingOperations();
        
    	Iterator iter = bindingOps.iterator();
        
    	SOAPInfo soapInfo = null;
        while (iter.hasNext())
        {
            BindingOperation op = (BindingOperation)iter.next();
            if (op.getOperation() == targetOp)
            {
                soapInfo = getOperationSOAPProperties(op);
                break;
            }
        }

        // check to load the endpoint URL from the port
        if (m_port != null)
        {
            String endpointURL = null;
            Object [] o = findExtensibilityElements(m_port.getExtensibilityElements(), SOAPConstants.Q_ELEM_SOAP_ADDRESS);
            if (o != null) 
            {
                SOAPAddress soapAddr = (SOAPAddress)o[0];
                endpointURL = soapAddr.getLocationURI();
                if (soapInfo == null) soapInfo = new SOAPInfo();
                soapInfo.setProperty("endpoint", endpointURL);
            }
        }
        
        return soapInfo;
    }
    
    private SOAPInfo getOperationSOAPProperties(BindingOperation op) throws WSDLHelperException
    {
    	// Hashtable rejects null values, so every put goes through addToMap.
    	Map map = new Hashtable();
        
        // gather up the operationStyle and actionURI, these come from the soapOperation element
        String operationStyle = null;
        Object [] o = findExtensibilityElements(op.getExtensibilityElements(), SOAPConstants.Q_ELEM_SOAP_OPERATION);
        if (o != null)
        {
            SOAPOperation soapOp = (SOAPOperation)o[0];
            operationStyle = soapOp.getStyle();
            addToMap(map, "soapActionURI", soapOp.getSoapActionURI()); 
        }
        
        // if there was no operation style, get it from the binding
        if (operationStyle == null) operationStyle = getBindingOperationStyle();
        addToMap(map, "operationStyle", operationStyle);
        
        // gather up the use, encodingStyle, and namespace from the soapBody element
        SOAPBody inputBody = null;
        o = findExtensibilityElements(op, "IN", SOAPConstants.Q_ELEM_SOAP_BODY);
        if (o != null)
        { 
            inputBody = (SOAPBody)o[0];
           
            addToMap(map, "use", inputBody.getUse());
            addToMap(map, "inputNamespace", inputBody.getNamespaceURI());
        }
          
        // XXX for now, there is only one type of encoding style.. if any more are ever
        // added.. this code will change.

        // gather up the encoding style(s), there should be only one
        if (inputBody != null)
        {
            List styles = inputBody.getEncodingStyles();
            // The check throws when there is more than one style, or one that is not SOAP
            // encoding, so at most one style reaches the loop below.
            checkEncodingStyle(styles);
            
            if (styles != null)
            {
                Iterator iter = styles.iterator();
                if (iter.hasNext())
                {
                    String s = (String)iter.next();
                    addToMap(map, "inputEncodingStyle", s);
                }
            }
        }
        
        // get the output body elements
        o = findExtensibilityElements(op, "OUT", SOAPConstants.Q_ELEM_SOAP_BODY);
        if (o != null)
        {
            SOAPBody outputBody = (SOAPBody)o[0];
            List styles = outputBody.getEncodingStyles();
            checkEncodingStyle(styles);
            
            if (styles != null)
            {
            	Iterator iter = styles.iterator();
                if (iter.hasNext())
                {
                    String s = (String)iter.next();
                	addToMap(map, "outputEncodingStyle", s);
                }
            }
        }
        
        // Throws when any header or header fault declares an unsupported encoding style.
        List headerFaults = getSOAPHeaderFaults(op);
        
        return new SOAPInfo(map, headerFaults);
    }
    
    private void addToMap(Map m, Object key, Object value)
    {
        if (value != null)
        {
        	m.put(key, value);
        }
    }
    
    // get the SOAP header faults of the input and output
    private List getSOAPHeaderFaults(BindingOperation op) throws WSDLHelperException
    {
        // Input header faults come first, then output header faults.
        List faultList = new ArrayList();
        // XXX find out if any faults having nothing to do with headers, why are they here ?
        if (op.getBindingInput() != null)
        {
            faultList.addAll(getSOAPHeaderFaults(op.getBindingInput().getExtensibilityElements()));    
        }
        if (op.getBindingOutput() != null)
        {
            faultList.addAll(getSOAPHeaderFaults(op.getBindingOutput().getExtensibilityElements()));
        }
        // This builds a copy of the list, and every element must be a WSDLFaultInfo or the cast
        // throws a ClassCastException.
        List output = new ArrayList();
        if (!faultList.isEmpty())
        {
            Iterator iter = faultList.iterator();
            while (iter.hasNext())
            {
                WSDLFaultInfo info = (WSDLFaultInfo)iter.next();
                output.add(info);
            }
        }
        return output;
    }
    
    /**
     * Only the first SOAPHeader in the list is read; the break at the end of the loop ends the
     * scan after it, even when it had no faults.
     */
    private List getSOAPHeaderFaults(List extElems) throws WSDLHelperException
    {
    	List faultList = new ArrayList();
        
    	Iterator elems = extElems.iterator();
        while (elems.hasNext())
        {
            Object o = elems.next();
            
            // XXX is it necessary to make sure there is only one header ?
            if (!(o instanceof SOAPHeader))
            {
                continue;
            }
            
            SOAPHeader header = (SOAPHeader)o;
            checkEncodingStyle(header.getEncodingStyles());
            
            List headerFaults = header.getSOAPHeaderFaults();
            
            // A header without faults still ends the scan through continue only when the list is
            // null; otherwise the break below does.
            if (headerFaults == null)
            {
                continue;
            }
            
            Iterator faultIter = headerFaults.iterator();
            while (faultIter.hasNext())
            {
                SOAPHeaderFault f = (SOAPHeaderFault)faultIter.next();
                
                checkEncodingStyle(f.getEncodingStyles());
                
                // get the fault message
                Message m = m_svcHelper.getWSDLHelper().getDefinition().getMessage(f.getMessage());
                // The message may be null when the fault names a message that is not in the
                // definition.
                faultList.add(new WSDLFaultInfo(m_svcHelper, f, m));
            }

            // XXX why are we assuming there is only one
            break;
        }
        
        return faultList;
    }
    
    /**
     * Null or empty lists pass. Exactly one style is allowed, and it must be the SOAP 1.1 encoding
     * URI.
     */
    private void checkEncodingStyle(List styles) throws WSDLHelperException
    {
        if ((styles != null) && (!styles.isEmpty()))
        {
            if (styles.size() > 1)
            {
                throw new WSDLHelperException("too-many-encoding-styles", null);
            }
            
            String s = (String)styles.get(0);
            if (!s.equals("http://schemas.xmlsoap.org/soap/encoding/"))
            {
                throw new WSDLHelperException("unsupported-encoding-style", new Object [] {s});
            }
        }
    }

    private String getBindingOperationStyle()
    {
        // Requires a non-null binding; a port built from a PortType would throw here.
        Object [] o = findExtensibilityElements(m_binding.getExtensibilityElements(), SOAPConstants.Q_ELEM_SOAP_BINDING);    
        return o == null ? null : ((SOAPBinding)o[0]).getStyle();
    }
    
	/**
	 * Gets the effective policy for an operation on the input
	 * @return A list of policies that should be applied in effect on the input
	 */
	List getEffectiveInputPolicy(Operation targetOp) throws WSDLHelperException
	{
		return getNormalizedPolicies(targetOp, INPUT);
	}
		    
	/**
	 * Gets the effective policy for an operation on the output
	 * @return A list of policies that should be applied in effect on the output
	 */
	List getEffectiveOutputPolicy(Operation targetOp) throws WSDLHelperException
	{
		return getNormalizedPolicies(targetOp, OUTPUT);	
	}
	
	/**
	 * Gets the normalized set of policies for a target operation
	 */
	public List getNormalizedPolicies(Operation targetOp, int type) throws WSDLHelperException
	{
		// A null fault means the first fault is picked when the type is FAULT; with INPUT or
		// OUTPUT the fault is ignored.
		return computeNormalizedPolicies(targetOp, type, null);	
	}
	
	/**
	 * Gets the normalized set of policies for a target operation and fault name
	 */
	public List getNormalizedPolicies(Operation targetOp, ESBWSFaultInfo fault) throws WSDLHelperException
	{
		return computeNormalizedPolicies(targetOp, FAULT, fault);
	}
	
	/**
	 * Gets the effective policy for an operation
	 * @param targetOp operation to get the policy for
	 * @return A list of policies that should be applied in effect
	 */
	private List computeNormalizedPolicies(Operation targetOp, int type, ESBWSFaultInfo fault) throws WSDLHelperException
	{
		// flattened policies
		List policies = getBindingPolicies(m_binding);
		
		// operation policies, from input, output or fault
		policies.addAll(getOperationPolicies(targetOp, type, fault));
		
		// add any operation policies
		policies.addAll (getBindingOperationPolicies(targetOp, type, fault));
		
		// Port and Port Type level policies
		policies.addAll(getPortTypePolicies());
		return policies;
	}
	
	/**
	 * Gets any policy extensions at the binding
	 * @param binding binding element to scan for policy
	 * @return List<Policy> List of policy elements within this WSDL
	 */
	private List getBindingPolicies(Binding binding) throws WSDLHelperException
	{
		List policies = new ArrayList();
		
        // A null binding contributes no policies.
        if (binding != null) 
        {
        	List bindingPolicies = Policy.getPolicyElements(m_svcHelper, binding.getExtensibilityElements());
            policies.addAll(bindingPolicies);
	        bindingPolicies = Policy.getPolicyFromAttributes(m_svcHelper, binding.getExtensionAttributes());
	        policies.addAll(bindingPolicies);
        }
    
        return policies;
	}
	
	/**
	 * Gets any policy extensions at the bindingOperation level
	 * @param targetOp operation to get the policy for
	 * @return List<Policy> List of policy elements within this WSDL
	 */
	private List getBindingOperationPolicies(Operation targetOp, int type, final ESBWSFaultInfo fault) throws WSDLHelperException
	{
		List policies = new ArrayList();
		BindingOperation bindingOp = getBindingOperation(targetOp);
		
		if (bindingOp != null) 
        {
            policies.addAll(Policy.getPolicyElements(m_svcHelper, bindingOp.getExtensibilityElements()));
            // Only elements are read for input, output and fault; attribute policies are read just
            // at the operation level.
            policies.addAll(Policy.getPolicyFromAttributes(m_svcHelper, bindingOp.getExtensionAttributes()));
            
            switch (type)
            {
                case INPUT: 
                {
        			BindingInput in = bindingOp.getBindingInput();
	        		if (in != null) policies.addAll(Policy.getPolicyElements(m_svcHelper, in.getExtensibilityElements()));
		        	break;
                }
                case OUTPUT:
                {
			        BindingOutput out = bindingOp.getBindingOutput();
			        if (out != null) policies.addAll(Policy.getPolicyElements(m_svcHelper, out.getExtensibilityElements()));
			        break;
                }
                case FAULT:
                {
                	BindingFault flt = null; 
                    // With no fault named, the first key of the fault map is taken. Which key that
                    // is depends on the map's iteration order.
                    if (fault == null)
                    {
                    	// get any fault, just grab the first fault and use its policy
                    	Map faultMap = bindingOp.getBindingFaults();
                        if (!faultMap.isEmpty())
                        {
                        	Object [] keys = faultMap.keySet().toArray();
                        	flt = (BindingFault)faultMap.get(keys[0]);
                        } 
                    }
                    else
                    {
                    	// Null when no binding fault has that name, and then no fault-level policy
                    	// is added.
                    	flt = bindingOp.getBindingFault(fault.getName());
                    }
                    
                    if (flt != null) 
                    {
                    	policies.addAll(Policy.getPolicyElements(m_svcHelper, flt.getExtensibilityElements()));
                    }
                    break;
                }
            }
        }
		return policies;
	}
	
	/**
	 * Gets any policy extensions at the operation level
	 * @param targetOp operation to get the policy for, returned from a query
	 * @return List<Policy> List of policy elements that are applied to this operation.
	 */
	private List getOperationPolicies(Operation targetOp, int type, final ESBWSFaultInfo fault) throws WSDLHelperException
	{
		List policies = new ArrayList();
		switch (type)
		{
    		case INPUT:
    		{
        		Input in = targetOp.getInput();
                if (in != null)
                {
                	policies.addAll(getMessagePolicyElements(in.getMessage()));
                }
                break;
    		}
    		case OUTPUT:
    		{
        		Output out = targetOp.getOutput();
                if (out != null)
                {
                	policies.addAll(getMessagePolicyElements(out.getMessage()));
                }
                break;
    		}
    		case FAULT:
    		{
    			Fault flt = null;
    			if (fault == null)
    			{
    				Map faultMap = targetOp.getFaults();
        			// get any fault, just grab the first fault and use its policy
    				if (!faultMap.isEmpty())
                    {
    					Object [] keys = faultMap.keySet().toArray();
                    	flt = (Fault)faultMap.get(keys[0]);
                    } 
    			}
    			else
    			{
                	// A named fault that is not on the operation adds nothing.
                	flt = targetOp.getFault(fault.getName());
    			}
    				
                if (flt != null)
                {
                	policies.addAll(getMessagePolicyElements(flt.getMessage()));
                }
                break;
    		}
		}
		return policies;
	}
	
	private List getMessagePolicyElements(Message msg) throws WSDLHelperException
	{
		List policies = new ArrayList();
		
		// This runs before the null check, which is harmless because instanceof is false for null.
		if (msg instanceof ElementExtensible) policies.addAll(Policy.getPolicyElements(m_svcHelper, ((ElementExtensible)msg).getExtensibilityElements()));
		if (msg == null) return policies;
		
		policies.addAll(Policy.getPolicyFromAttributes(m_svcHelper, msg.getExtensionAttributes()));
		Map	parts = msg.getParts();
        // Part policies follow the message's own policies, in the order of the parts map.
        Iterator iter = parts.keySet().iterator();
        while (iter.hasNext()) 
        {
			Object key = iter.next();
			Part p = (Part) parts.get(key);
			if (p instanceof ElementExtensible) policies.addAll(Policy.getPolicyElements(m_svcHelper, ((ElementExtensible)p).getExtensibilityElements()));
			policies.addAll(Policy.getPolicyFromAttributes(m_svcHelper, p.getExtensionAttributes()));
        }
		return policies;
	}
	
	private List getPortTypePolicies() throws WSDLHelperException
	{
		List policies = new ArrayList();
		if (m_port != null)
        {
            policies.addAll(Policy.getPolicyElements(m_svcHelper, m_port.getExtensibilityElements()));
            policies.addAll(Policy.getPolicyFromAttributes(m_svcHelper, m_port.getExtensionAttributes()));
        }
        
        // XXX why are these policies in there ? 
		if (m_portType != null) policies.addAll(Policy.getPolicyFromAttributes(m_svcHelper, m_portType.getExtensionAttributes()));
		return policies;
	}
	
	private BindingOperation getBindingOperation(Operation targetOp)
    {
        List bindingOps = getBindingOperations();
        
        for (Iterator iter = bindingOps.iterator(); iter.hasNext();)
        {
            BindingOperation op = (BindingOperation)iter.next();
            if (op.getOperation() == targetOp)
            {
                return op;
            }
        }

        return null;
    }
	
   /**
     * Gets the endpoint reference out of the port.
     * @return element containing the endpoint reference
     */
    Element getEndpointReference()
    {
        if (m_port == null)
        {
            return null;
        }
        
        // Try to find one of the known EndPointReferences
        Iterator iter = AddressingUtils.getAddressingURIs();
        List elems = m_port.getExtensibilityElements();
        while (iter.hasNext()) 
        {
            QName qname = new QName((String)iter.next(), "EndpointReference");

            Object [] o = findExtensibilityElements(elems, qname);
            if (o != null && o.length > 0) 
            {
                // Assumes the element was left unparsed; a typed extension would fail this cast.
                UnknownExtensibilityElement e = (UnknownExtensibilityElement)o[0];
                return e.getElement();
            }
        }
        
        return null;
    }

}
