package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.wsdl.Part;

import org.apache.axis.message.addressing.util.AddressingUtils;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.base.WSIFDefaultOperation;
import org.apache.wsif.providers.WSIFDynamicTypeMap;

/**
 * 
 * Base invocation class for ESB. All concrete implementations of WSIFOperation can
 * derive from here. It provides specific implementations especially around
 * propagating headers.
 */
public abstract class BaseEsbWsifOperation extends WSIFDefaultOperation
{
	protected Operation m_portTypeOperation = null;
	protected BindingOperation m_bindingOperation = null;

	// Set from the invocation context in initializeCall()
	protected ESBWSCommand m_scriptCommand = null;

	protected Map m_responseMessageParameters;	//the parameters we got from the invocation
	protected WSIFDynamicTypeMap m_typeMap;

	protected String m_inputEncodingStyle;
	protected String m_inputNamespace;
	protected String m_outputEncodingStyle;
	protected String m_operationStyle;
	protected String m_operationName;
	protected String m_targetNamespace;
	protected boolean    m_faultAsSoap;

	protected BaseWsifPort	m_wsifPort;

    private static XQLog log = XQLogImpl.getCategoryLog(32);

    protected void initializeCall(WSIFMessage context)  throws WSIFException
	{
		// The context must carry the script command; every later step reads SOAP info, names and
		// namespaces from it, so a missing part fails the call here.
		m_scriptCommand = (ESBWSCommand)context.getObjectPart("ScriptCommand");
		if  ( m_scriptCommand == null )
			throw new GeneralWSInvocationException("script-command-not-found", null);
		
		// look on the context for this
		m_faultAsSoap = false;				
		try
		{
			// Optional flag; when absent or unreadable m_faultAsSoap stays false.
			Boolean faultAsSoap = (Boolean)context.getObjectPart("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP");
			if  ( faultAsSoap != null )
				m_faultAsSoap = faultAsSoap.booleanValue();
		}
		catch( WSIFException e )
		{
				// may not exist, not a problem.
		}
        
		// init object data based on the script command
		m_operationStyle = 		m_scriptCommand.getSOAPInfo().getOperationStyle();
		m_inputNamespace = 		m_scriptCommand.getSOAPInfo().getInputNamespace();
		m_inputEncodingStyle = 	m_scriptCommand.getSOAPInfo().getInputEncodingStyle();
		m_outputEncodingStyle = m_scriptCommand.getSOAPInfo().getOutputEncodingStyle();
		m_operationName = 		m_scriptCommand.getOperationName();
		m_targetNamespace = 	m_scriptCommand.getTargetNamespace();
	}

	/////////////////////////////////////////////////////////////////////////
	// Get/Set methods

	 public BindingOperation getBindingOperation()
	 {
		return m_bindingOperation;
	}
    
	public String getOperationStyle()
	{
    	return m_operationStyle;
    }
    
    public String getStyle()
    {
        return m_operationStyle;
    }
    
    public void setPortTypeOperation( Operation portTypeOperation )
	{
		m_portTypeOperation = portTypeOperation;
	}
    
	public void setResponseMessageParameters(Map parameters)
	{
		m_responseMessageParameters = parameters;
	}
    
	public WSIFDynamicTypeMap getTypeMap()
	{
		return m_typeMap;
	}
    
	public void setTypeMap( WSIFDynamicTypeMap typeMap )
	{
        m_typeMap = typeMap;
	}

	public BaseWsifPort getWsifPort()
	{
		return m_wsifPort;
	}

	public void setWsifPort(BaseWsifPort port)
	{
		m_wsifPort = port;
	}
    
    //////////////////////////////////////////////////
	//Constructors
	
	public BaseEsbWsifOperation(BaseWsifPort wsifPort, Operation portTypeoperation, BindingOperation bindingOperation,
			WSIFDynamicTypeMap typeMap)
	{
		super();
		m_wsifPort = wsifPort;
		m_typeMap = typeMap;

		// both the binding operation and the portType operation are kept; either may be null
		m_bindingOperation = bindingOperation;
		m_portTypeOperation = portTypeoperation;

		// Both encoding styles default to SOAP encoding until a subclass or caller assigns another
		// value.
		m_inputEncodingStyle =  "http://schemas.xmlsoap.org/soap/encoding/";	// default; sub classes/callers may override to different values
		m_outputEncodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
	}
	
	
	
	public BaseEsbWsifOperation(BaseWsifPort wsifPort, BindingOperation bindingOperation, WSIFDynamicTypeMap typeMap)
	{
		// Throws NullPointerException if bindingOperation is null, since its port type operation
		// is read first.
		this(wsifPort,bindingOperation.getOperation(), bindingOperation,typeMap);//portType operation is taken from the binding operation
	}

	public BaseEsbWsifOperation(BaseWsifPort wsifPort, Operation portTypeOperation, WSIFDynamicTypeMap typeMap)
	{
		this(wsifPort, portTypeOperation, null,typeMap);//we only have portTypeOperation, so no binding operation exists
	}

	//////////////////////////////////////////////////////////////
	// Protected implementation methods
	
	protected List getParts( javax.wsdl.Message m, List partNames ) throws WSIFException
	{
		List result = new java.util.ArrayList();

		List parts =null;
		if(m!=null)//in case of messageless operator it can be null (!)
			parts = m.getOrderedParts(null);

		//debugging code
		if(log.isDebugLoggingEnabled())
		{
			if(null!=partNames)
				for (int j=0;j<partNames.size();j++)
					log.logDebug("Message partName="+partNames.get(j));
			if(parts==null)
				log.logDebug("Message parts=null");
			else 
				for (int z=0;z<parts.size();z++)
					log.logDebug("Message part="+((Part)parts.get(z)).getName());
		}
		//End debug code

		if((null!=parts&&!parts.isEmpty())||partNames == null || partNames.isEmpty()) {
			// With no names requested, every part is returned in the message's own order; a null
			// message yields an empty list.
			if ( partNames == null )
			{
				if (parts!=null) 
					result.addAll( parts );
			}
			else
			{
				// if you ask for a set of parts, we want to maintain the order you gave
				// them to us (hence, parts isnt valid)
				Iterator i = partNames.iterator();
				while ( i.hasNext() )
				{
					String partName = (String)i.next();
					// m cannot be null here: a null message with requested names is rejected by
					// the check above.
					javax.wsdl.Part p = m.getPart( partName );
					if ( p == null )
						throw new GeneralWSInvocationException("part-not-found-in-soap-body", new Object[] {partName,m});
					
					// A name repeated in partNames adds its part only once, at its first position;
					// for example, names a, b, a give parts [a, b].
					if ( result.contains(p) == false )//avoid duplicates
						result.add(p);
				}

			}
		}
		else {
			throw new GeneralWSInvocationException("part-not-defined", new Object[] {partNames.get(0),m});
		}
		return result;
	}

	/////////////////////////////////////////////////////////////////////////
	//Public interface methods
	
	
	public javax.wsdl.Definition getDefinition() 
	{
		return m_wsifPort.getDefinition();
    }
    
    public javax.wsdl.Operation getOperation()
    {
    	return getPortTypeOperation();
	}


	public String getInputEncodingStyle()
	{
    	return m_inputEncodingStyle;
    }
    
	public String getInputNamespace()
	{
        return m_inputNamespace;
    }
    
	public String getName()
	{
		return m_operationName;
	}
    
	public String getTargetNamespaceURI()
	{
        return m_targetNamespace;
	}

	protected javax.wsdl.Part getPart(javax.xml.namespace.QName message, String name)
	{
        javax.wsdl.Part p = null;
        javax.wsdl.Definition def = m_wsifPort.getDefinition();
        javax.wsdl.Message m = def.getMessage( message );
        if ( m != null )
        	p = m.getPart( name );
        
        return p;
	}
    
    
    public Operation getPortTypeOperation()
    {
		return m_portTypeOperation;
	}
    
	public String getOutputEncodingStyle()
	{
		return m_outputEncodingStyle;
	}

	protected Map getResponseMessageParameters()
	{
		return m_responseMessageParameters;
	}
	
	public WSIFPort getWSIFPort()
	{
		return m_wsifPort;
	}
	
	/////////////////////////////////////////////////////////////////////////////
	// WSIF methods -- subclasses implement the two-argument worker method

	/**
	 * 
	 * We take care of context retrieval and delegation to the worker method.  It is up to the
	 * subclass to fill out the output message with the response parts.
	 * 
	 * final, force subclass to override the worker method below
	 */
	protected final boolean invokeRequestResponseOperation(WSIFMessage inMsg, WSIFMessage outMsg, WSIFMessage faultMsg) throws WSIFException {
		return invokeRequestResponseOperation(inMsg, outMsg);
	};

	//worker method; outMsg is null for input-only operations
	protected abstract boolean invokeRequestResponseOperation(WSIFMessage inMsg, WSIFMessage outMsg) throws WSIFException;

	/**
	 * Returns the context without cloning it when it is already set.  getContext()
	 * always clones, so it is only called when no context is present yet.
	 * 
	 * @return the current context
	 * @throws WSIFException
	 */
	protected WSIFMessage getContextNoClone() throws WSIFException {
		// Reads the inherited field directly so an existing context is reused as is; getContext()
		// is called only when none is set yet.
		WSIFMessage currentContext = context;
		if ( currentContext != null )
			return currentContext;
    
		return getContext();//force it
	}
	
	@Override
	public void executeInputOnlyOperation(WSIFMessage inMsg) throws WSIFException
	{
		if(null==inMsg)
			throw new IllegalArgumentException("Input message is null");

		// get the context
		WSIFMessage wsifMessage = getContextNoClone();

		initializeCall( wsifMessage );
		// Passes a null outMsg, which tells the worker method the operation is input-only.
		invokeRequestResponseOperation( inMsg,null,null );
	}
	@Override
	final public boolean executeRequestResponseOperation(WSIFMessage inMsg, WSIFMessage outMsg, WSIFMessage faultMsg) throws WSIFException
	{
		//argument checking
		if(null==inMsg)
			throw new IllegalArgumentException("Input message is null");
		if(null==outMsg)
			throw new IllegalArgumentException("Output message is null");

		// Close any previous behaviour
		close();//Unlock this resource

		// Get context and initialize locals
		WSIFMessage wsifMessage = getContextNoClone();
		
		// Must run before the worker, which relies on m_scriptCommand and the fields set from it.
		initializeCall( wsifMessage );//init script command and all data objects from that
		boolean succ=invokeRequestResponseOperation( inMsg, outMsg,null );
		return succ;
	}


    /**
     * Sets the provided exception into the fault message.
     *   
     * @param ex throwable to set into the message
     * @param faultMsg fault message from WSIF that the caller api had; nothing is set when it is null.
     */
	protected void setFaultFromException(Throwable ex, WSIFMessage faultMsg)
    {
        if (faultMsg == null)
        {
            return;
        }
        
        try
        {
            // check to see if we haven't been set.
            if (faultMsg.getName() == null)
            {
                faultMsg.setName("com.bradetec.xqimpl.invk.fault");
            }
            
            // always replace in case more exceptions occurred.
            faultMsg.setObjectPart("com.bradetec.xqimpl.invk.faultException", ex);
            faultMsg.setObjectPart("com.bradetec.xqimpl.invk.faultReason", ex.getLocalizedMessage());
            
            StringWriter writer = new StringWriter();
            // The stack trace is stored as text, so readers of the fault message need no access to
            // the Throwable.
            ex.printStackTrace(new PrintWriter(writer));
            faultMsg.setObjectPart("com.bradetec.xqimpl.invk.faultStackTrace", writer.toString());
        }
        catch (WSIFException e)
        {
            // A failure to fill the fault message is logged and not rethrown, so the original
            // exception is the one that surfaces.
            log.logInformation("Unable to set exception info into faultMessage due to "+ e.getLocalizedMessage());
            log.logError(ex);
        }
    }

	protected void setDestinationContext( BaseEsbWsifJmsDestination dest ) throws WSIFException
	{
		if ( dest == null )
			return;

		Map jmsProps = createDestinationContext();
		setDefaultProps(jmsProps);
		// Properties are set on the destination only when the map has at least one entry.
		if ( jmsProps.size()>0 )
			dest.setProperties( jmsProps );
	}

	/**
	 * 
	 * props (map) is a name/value map created from the message context and port context. Sub classes
	 * add their custom (transport dependent) props to the map.
	 * 
	 * @param props
	 */
	protected abstract void setDefaultProps(Map props);

	public Map createDestinationContext() throws WSIFException
	{

		Map jmsProps = new HashMap();

		// extract all parts from context
		WSIFMessage context = getContextNoClone();

		// Parts whose value cannot be read are skipped. A later put for the same name overwrites
		// an earlier one.
		Iterator i = context.getPartNames();
		while(i.hasNext())
		{
			String partName = (String)i.next();
			Object value =null;
			try
			{
				value = context.getObjectPart(partName);
				if(log.isDebugLoggingEnabled())
				{
					log.logDebug("MessageContext propName="+partName);
					log.logDebug("MessageContext propVal="+value);
				}
				jmsProps.put(partName,value);
			}
			catch ( WSIFException e )
			{
			}
		}

		//port context parts are added as well
		WSIFMessage portContext =getWSIFPort().getContext() ;
		Iterator portIterator =portContext.getPartNames();
		while(portIterator.hasNext())
		{
			String partName = (String)portIterator.next();
			Object value =null;
			try
			{
				value = portContext.getObjectPart(partName);
				if(log.isDebugLoggingEnabled())
				{
					log.logDebug("PortContext propName="+partName);
					log.logDebug("PortContext propVal="+value);
				}
				jmsProps.put(partName,value);
			}
			catch ( WSIFException e )
			{
			}
		}
		return jmsProps;
	}
	
	public void propagateInput(WSIFMessage inMsg, String partName, BaseEsbWsifJmsDestination dest, List axisInputs) throws WSIFException
	{
		Object value=null;

		try
		{
			// When the part is not set, value stays null and null is still forwarded to the
			// destination property or to the body list.
			value = inMsg.getObjectPart(partName);
		}
		catch(WSIFException e)
		{
			//ignore.this means the part is not set
		}
		
		// A mapped part goes to the destination only when dest is given; otherwise it falls back
		// to the body inputs.
		if(inJmsProps.containsKey(partName) && null!=dest)
		{
			// part is mapped to a destination property
			String name = (String)inJmsProps.get(partName);
			dest.setProperty(name,value);
		}
		else
		{	// normal WSIF operation -- put input as body
			axisInputs.add(value);
		}
	}
	
	protected String calculateDefaultAction() 
	{
	    String tns = m_scriptCommand.getTargetNamespace();
	    String wsaNS = m_scriptCommand.getWSANamespace();
	    
	    boolean isW3CWSA = false;
	    if (wsaNS != null) 
	        isW3CWSA = AddressingUtils.isW3CAddressingNamespaceURI(wsaNS);
	    
	    // An empty or missing target namespace becomes "urn:unknown", so the action is never built
	    // from an empty base.
	    if ((tns==null) || tns.length() == 0) 
	        tns = "urn:unknown";
	    
	    String delimiter;
	    if (tns.startsWith("urn:") && isW3CWSA)
	        delimiter = ":";
	    else {
	        delimiter = "/";
	        if (tns.endsWith("/")) {
	            tns = tns.substring(0, tns.length()-1);
	        }
	    }
	        
	    StringBuilder buff = new StringBuilder();
	    buff.append(tns);
	    buff.append(delimiter);
	    buff.append(m_scriptCommand.getPortType().getLocalPart());
	    buff.append(delimiter);
	    
	    // For a fault the action ends "op/Fault", then "/" and the fault message name when one is
	    // given.
	    if (m_scriptCommand.getCommandType() == ESBWSCommand.ESBWS_FAULT) {
	        buff.append(m_scriptCommand.getOperationName());
	        buff.append(delimiter);
	        buff.append("Fault");
	        String faultName = m_scriptCommand.getOperationMessageName();
	        if (faultName != null) {
	            buff.append(delimiter);
	            buff.append(faultName);
	        }
	    } else {
	        // A non-empty message name is used as is. Otherwise the operation name gets "Request"
	        // for an invocation, "Response" for a response, and no suffix for other types.
	        String opName = m_scriptCommand.getOperationMessageName();
	        if (opName != null && opName.length() > 0) {
	            buff.append(opName);
	        } else {
	            buff.append(m_scriptCommand.getOperationName());
	            if (m_scriptCommand.getCommandType() == ESBWSCommand.ESBWS_INVOCATION) {
	                buff.append("Request");
	            } else if (m_scriptCommand.getCommandType() == ESBWSCommand.ESBWS_RESPONSE) {
	                buff.append("Response");
	            }
	        }
	    }
	    return buff.toString();
	}
	
	/**
	 *   Utility method for copying data that applies to ALL operation implementations
	 *   
	 *   @param op target op to copy data
	 */
	public void commonCopy( BaseEsbWsifOperation op )
	{
		op.m_inputEncodingStyle = 	this.m_inputEncodingStyle;
		op.m_inputNamespace = 		this.m_inputNamespace;
		op.m_outputEncodingStyle = 	this.m_outputEncodingStyle;
		op.m_operationStyle = 		this.m_operationStyle;
		op.m_operationName = 		this.m_operationName;
		op.m_targetNamespace = 		this.m_targetNamespace;
		
		// JMS property settings are copied by reference through the getters and setters; encoding
		// styles, namespaces and names are copied field by field.
		op.setInputJmsProperties(this.getInputJmsProperties());
		op.setOutputJmsProperties(this.getOutputJmsProperties());
		op.setInputJmsPropertyValues(this.getInputJmsPropertyValues());	
	}

}
