/*
 * Wraps a WSIF operation and its context message so callers can create input, output and fault
 * messages, keep them in three name-keyed maps, and read or write typed properties. The
 * constructor stores the operation, fetches its context and seeds default properties in init
 * before any caller can read them. Each property setter changes the shared context message and
 * then hands it back to the operation with setContext, so the operation sees the values when it
 * runs later. Message lookups by name fall back to some stored message when the name is absent.
 * The raw request and response are read from the operation's current context.
 */
package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBMessage;
import com.bradetec.xqimpl.invk.ESBMessageContext;
import com.bradetec.xqimpl.invk.ESBReturnParam;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.WSIFOperation;

public class ESBMessageContextImpl implements ESBMessageContext 
{
	/**
	 * Message creation goes through this operation. Its context is read once in the constructor
	 * and written back after every property change.
	 */
	protected WSIFOperation m_wsifOperation;
    /**
     * Context message fetched once from the operation; every typed property read and write in this
     * class goes through this one object.
     */
    protected WSIFMessage m_wsifContext;
    
    /**
     * Messages added by name. A lookup for a missing name falls back to any stored entry; see
     * getInputMessage.
     */
    protected HashMap m_inputMap = new HashMap();
    protected HashMap m_outputMap = new HashMap();
    protected HashMap m_faultMap = new HashMap();
    
    /**
     * Names given at construction. When null, the message factories use the operation's unnamed
     * create methods.
     */
    protected String m_inputName;
    protected String m_outputName;

	
	public ESBMessageContextImpl(WSIFOperation wsifOperation, String inputName, String outputName) throws ESBException 
	{
		super();
		try
		{
		    m_inputName = inputName;
		    m_outputName = outputName;

		    m_wsifOperation = wsifOperation;
		    // Fetched before init so the defaults seeded there land on this context.
		    m_wsifContext  = m_wsifOperation.getContext();
	
		    init();
		}
		catch (Throwable ex)
		{
			// Any failure surfaces as an ESBException, including a null operation and an
			// ESBException already thrown by init, which is wrapped again here.
			throw new ESBException(ex);
		}
	}
	
	/**
	 * Must run after m_wsifContext is set, and ends by pushing the context back to the operation.
	 * These values stand only until a setter replaces them; send and call reset both sync flags
	 * themselves before executing.
	 */
	private void init() throws ESBException
	{
		try
		{
	        // Default ESB request timeout
			m_wsifContext.setLongPart("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout", new Long(90).longValue());
			
			// Default quality of service
        	m_wsifContext.setIntPart("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService", new Integer(1).intValue());
    		
        	// explicitly set deploy property to default value of 1
			m_wsifContext.setIntPart("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER", new Integer(1).intValue());
		
	        // Default request message type
        	m_wsifContext.setIntPart("com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType", new Integer(0).intValue());

        	// Default HTTP request timeout
			m_wsifContext.setLongPart("X-HTTP-RequestTimeout", new Long(60).longValue());
			
			
			// By default the call is not a synchronous request-reply
			m_wsifContext.setBooleanPart("IsSyncRequestReply", Boolean.FALSE.booleanValue());
			// Edge case where the called operation is request-response and 
			// yet the whole facility treats it as async ( with a callback) 
			m_wsifContext.setBooleanPart("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP", Boolean.FALSE.booleanValue());
			
	    	// Set the WSCtx of WSIFOperation
	    	m_wsifOperation.setContext(m_wsifContext);
		}
    	catch(Throwable ex)
    	{
    		throw new ESBException(ex);
    	}
	}

	/**
	 * @see ESBMessageContext#createInputMessage()
	 */
	@Override
	public ESBMessage createInputMessage() throws ESBException
	{
	    WSIFMessage WSIFInput = null;
	    
	    // The returned message carries m_inputName when it is set. When m_inputName is null, the
	    // message is built with the one-argument ESBMessageImpl constructor.
	    if(m_inputName == null)
	    {
	        WSIFInput = m_wsifOperation.createInputMessage();
	    }
	    else
	    {
	        WSIFInput = m_wsifOperation.createInputMessage(m_inputName);
	    }

	    // A null result from the operation becomes an ESBException whose argument is the name,
	    // which may be null.
	    if(WSIFInput == null )
	        throw new ESBException("unable-to-create-input-message", new Object[] {m_inputName} ,3 );
	        
		return m_inputName == null ? new ESBMessageImpl(WSIFInput) :  new ESBMessageImpl(m_inputName,WSIFInput);

	}

	/**
	 * @see ESBMessageContext#createInputMessage(String)
	 */
	@Override
	public ESBMessage createInputMessage(String name) throws ESBException
	{
		WSIFMessage WSIFInput = null;
		
		// The name is chosen in this order: the argument, then the constructor's input name, then
		// the operation's default input. The message is labeled with the argument, so a null
		// argument gives a null name even when m_inputName chose the message.
		if(name != null)
		{
			WSIFInput = m_wsifOperation.createInputMessage(name);
		}
	    else if(m_inputName != null)
	    {
	    	WSIFInput = m_wsifOperation.createInputMessage(m_inputName);
	    }
		else
		{
			WSIFInput = m_wsifOperation.createInputMessage();
		}
			
	    if(WSIFInput == null )
	        throw new ESBException("unable-to-create-input-message", new Object[] {name} ,3 );

		return new ESBMessageImpl(name, WSIFInput);
	}

	/**
	 * @see ESBMessageContext#createOutputMessage()
	 */
	@Override
	public ESBMessage createOutputMessage() throws ESBException
	{
	    WSIFMessage WSIFOutput = null;
	    
	    // Unlike createInputMessage, the null-name case still uses the two-argument ESBMessageImpl
	    // constructor, with a null name.
	    if(m_outputName == null)
	    {
	        WSIFOutput = m_wsifOperation.createOutputMessage();
	    }
	    else
	    {
	        WSIFOutput = m_wsifOperation.createOutputMessage(m_outputName);
	    }

	    if(WSIFOutput == null )
	        throw new ESBException("unable-to-create-output-message", new Object[] {m_outputName} ,3 );
	        
		return new ESBMessageImpl(m_outputName, WSIFOutput);
	}

	/**
	 * @see ESBMessageContext#createOutputMessage(String)
	 */
	@Override
	public ESBMessage createOutputMessage(String name) throws ESBException
	{
		WSIFMessage WSIFOutput = null;
		
		// Same resolution order as createInputMessage(String), and the result is again labeled
		// with the argument.
		if(name != null)
		{
			WSIFOutput = m_wsifOperation.createOutputMessage(name);
		}
	    else if(m_outputName != null)
	    {
	    	WSIFOutput = m_wsifOperation.createOutputMessage(m_outputName);
	    }
		else
		{
			WSIFOutput = m_wsifOperation.createOutputMessage();
		}
			
	    if(WSIFOutput == null )
	        throw new ESBException("unable-to-create-output-message", new Object[] {name} ,3 );

	    return new ESBMessageImpl(name, WSIFOutput);
	}
	

	public ESBMessage createFaultMessage() throws ESBException
	{
		// Always asks for the operation's default fault message, and the result is labeled with a
		// null name.
		WSIFMessage WSIFFault = m_wsifOperation.createFaultMessage();
		   
		// The error argument is an empty string because no name applies here.
		if(WSIFFault == null )
		    throw new ESBException("unable-to-create-fault-message", new Object[] {""} ,3 );
		        
	    
		return new ESBMessageImpl(null, WSIFFault);
	}

	public ESBMessage createFaultMessage(String name) throws ESBException
	{
		WSIFMessage WSIFFault = null;
		// A null name falls back to the operation's default fault message; unlike input and
		// output, no stored name is consulted.
		if(name != null)
		{
		    WSIFFault = m_wsifOperation.createFaultMessage(name);
		}
		else
		{
		    WSIFFault = m_wsifOperation.createFaultMessage();
		}
		   
		if(WSIFFault == null )
		    throw new ESBException("unable-to-create-fault-message", new Object[] {name} ,3 );
		 
		return new ESBMessageImpl(name, WSIFFault);
	}
	
	/**
	 * @see ESBMessageContext#addInputMessage(String, ESBMessage)
	 */
    @Override
    public void addInputMessage(String name, ESBMessage message) throws ESBException
    {
			// put replaces any message already stored under the same name. HashMap also accepts
			// null as a key.
			m_inputMap.put(name, message);
    }
    
	/**
	 * @see ESBMessageContext#getInputMessage(String)
	 */
    @Override
    public ESBMessage getInputMessage(String name)
    {
    	ESBMessage input = null;

    	// Looks up the exact name first. If that gives null and the map is not empty, it returns
    	// the first value in iteration order, which HashMap does not fix, so with several messages
    	// the one returned can vary. Example: a map holding only "req" answers
    	// getInputMessage("other") with the "req" message, and an empty map gives null.
    	input = (ESBMessage)m_inputMap.get(name);
    	    	
    	if(input == null && m_inputMap.values().iterator().hasNext())
    	{
    		input = (ESBMessage)m_inputMap.values().iterator().next();
    	}
    	 
        return input;
    }

    /**
     * @see ESBMessageContext#removeInputMessage(String)
     */
    @Override
    public void removeInputMessage(String name)
    {
    	m_inputMap.remove(name);
    }
    
    /**
     * @see ESBMessageContext#getInputMessages()
     */
    @Override
    public Iterator getInputMessages()
    {
    	// The iterator is a live view of the map's values; changing the map other than through
    	// this iterator while iterating makes the next step throw ConcurrentModificationException.
    	return m_inputMap.values().iterator();
    }

    /**
     * @see ESBMessageContext#addOutputMessage(String, ESBMessage)
     */
    @Override
    public void addOutputMessage(String name, ESBMessage message) throws ESBException
    {
			m_outputMap.put(name, message);
    }
       
    /**
     * @see ESBMessageContext#getOutputMessage(String)
     */
    @Override
    public ESBMessage getOutputMessage(String name)
	{
		ESBMessage output = null;

		// Same exact-then-any fallback as getInputMessage.
		output = (ESBMessage)m_outputMap.get(name);
    	    	
		if(output == null && m_outputMap.values().iterator().hasNext())
		{
			output = (ESBMessage)m_outputMap.values().iterator().next();
		}
    	 
		return output;
	}

	/**
	 * @see ESBMessageContext#removeOutputMessage(String)
	 */
    @Override
    public void removeOutputMessage(String name)
    {
    	    m_outputMap.remove(name);
    }
    
    /**
     * @see ESBMessageContext#getOutputMessages()
     */
    @Override
    public Iterator getOutputMessages()
    {
        return m_outputMap.values().iterator();
    }

    public void addFaultMessage(String name, ESBMessage message) throws ESBException
    {
         // Same replace-on-duplicate rule as the input and output maps.
         m_faultMap.put(name, message);
    }
    
    public ESBMessage getFaultMessage(String name)
    {
		ESBMessage fault = null;
		
		// Same exact-then-any fallback as getInputMessage.
		fault = (ESBMessage)m_faultMap.get(name);
		
		if(fault == null && m_faultMap.values().iterator().hasNext())
		{
			fault = (ESBMessage)m_faultMap.values().iterator().next();
		}
		
		return fault;
    }

    public void removeFaultMessage(String name) 
    {
    		m_faultMap.remove(name);
    }
    
    public Iterator getFaultMessages()
    {
        return m_faultMap.values().iterator();
    }
    

	/**
	 * @see ESBMessageContext#getProperty(String)
	 */
	@Override
	public Object getProperty(String key) throws ESBException
	{
		try
		{
			// Strings set for recognized keys were converted by setProperty, so for those keys
			// this returns a Long, Integer or Boolean, not the string.
			return m_wsifContext.getObjectPart(key);
		}
		catch(Throwable ex)
		{
			throw new ESBException(ex);
		}				
	}

	/**
	 *@see ESBMessageContext#setProperty(String, Object)
	 */
	@Override
	public void setProperty(String key, Object value) throws ESBException
	{
		
		try
		{
			// Only String values are converted, and each is trimmed before parsing.
			if(value != null && value instanceof java.lang.String)
			{
				String stringPropValue = (String)value;
				stringPropValue = stringPropValue.trim();
				
				// Example: setProperty("X-HTTP-RequestTimeout", " 120 ") stores Long 120. The
				// value "abc" throws NumberFormatException, which is wrapped below as
				// ESBException, and nothing is stored.
				if(key.equals("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout") || key.equals("X-HTTP-RequestTimeout"))
				{					
				    m_wsifContext.setObjectPart(key, new Long(stringPropValue));	
				}
				else if(key.equals("X-HTTP-Retries") 
					    ||
						key.equals("X-HTTP-RetryInterval")) 
				{
					m_wsifContext.setObjectPart(key, new Integer(stringPropValue));	
				}
				else if (key.equals("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService")
						 ||
						 key.equals("com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType")
						 ||
						 key.equals("JMSXGroupSeq"))
				{
					m_wsifContext.setObjectPart(key, new Integer(stringPropValue));	
				}
				else if (key.equals("X-HTTP-ReplyAsSOAP") 
						 ||
						 key.equals("IsSyncRequestReply") 
						 ||
						 key.equals("load_external_dtds") 
						 ||
						 key.equals("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP") 
						 ||
						 key.equals("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest")
						 ||
						 key.equals("JMS_SonicMQ_lastMessageInGroup")
						 ||
						 key.equals("UseReplyTo")
						 ||
						 key.equals("AsyncReplyTo")
						 ||
						 key.equals("AutoGenerateGroupID")
						)
				{
					// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or
					// "1" are stored as false.
					m_wsifContext.setObjectPart(key, Boolean.valueOf(stringPropValue));						
				}
				else
				{
					// An unrecognized key keeps the original untrimmed string.
					m_wsifContext.setObjectPart(key, value);	
				}
			}
			else
			{
				m_wsifContext.setObjectPart(key, value);
			}

    	    // The changed context is pushed back to the operation, as every setter here does.
    	    m_wsifOperation.setContext(m_wsifContext);
		}
		catch(Throwable ex)
		{
			throw new ESBException(ex);
		}
	}
	
    /**
     * @see ESBMessageContext#getIntProperty(String)
     */
	@Override
	public int getIntProperty(String key) throws ESBException
	{	
		try
		{
			// Each typed getter delegates to the context part getter of the same type, and any
			// exception it raises is wrapped as ESBException.
			return m_wsifContext.getIntPart(key);
		}
		catch(Throwable ex)
		{
			throw new ESBException(ex);
		}
	}
	
    /**
     * @see ESBMessageContext#getShortProperty(String)
     */
	@Override
	public short getShortProperty(String key) throws ESBException
	{	
		try
		{
			return m_wsifContext.getShortPart(key);
		}
		catch(Throwable ex)
		{
			throw new ESBException(ex);
		}
	}
	
    /**
     * @see ESBMessageContext#getLongProperty(String)
     */
	@Override
	public long getLongProperty(String key) throws ESBException
	{
		try
		{
			return m_wsifContext.getLongPart(key);
		}
		catch(Throwable ex)
		{
			throw new ESBException(ex);
		}		
	}
	
	/**
     * @see ESBMessageContext#getBooleanProperty(String)
     */
    @Override
    public boolean getBooleanProperty(String key) throws ESBException
    {
        try
        {
            return m_wsifContext.getBooleanPart(key);
        }
        catch(Throwable ex)
        {
            throw new ESBException(ex);
        }       
    }
        
    /**
     * @see ESBMessageContext#getDoubleProperty(String)
     */
    @Override
    public double getDoubleProperty(String key) throws ESBException
    {
        try
        {
            return m_wsifContext.getDoublePart(key);
        }
        catch(Throwable ex)
        {
            throw new ESBException(ex);
        }
    }
    
    /**
     * @see ESBMessageContext#setBooleanProperty(String, boolean)
     */
    @Override
    public void setBooleanProperty(String key, boolean value) throws ESBException
    {
        try
        {
            // Writes the part and then pushes the context back, the same order used by setProperty
            // and the other typed setters.
            m_wsifContext.setBooleanPart(key, value);
            m_wsifOperation.setContext(m_wsifContext);
        }
        catch(Throwable ex)
        {
            throw new ESBException(ex);
        }       
    }
    
    /**
     * @see ESBMessageContext#setLongProperty(String, long)
     */
    @Override
    public void setLongProperty(String key, long value) throws ESBException
    {
        try
        {
            m_wsifContext.setLongPart(key, value);
            m_wsifOperation.setContext(m_wsifContext);
        }
        catch(Throwable ex)
        {
            throw new ESBException(ex);
        }       
    }
    
    /**
     * @see ESBMessageContext#setShortProperty(String, short)
     */
    @Override
    public void setShortProperty(String key, short value) throws ESBException
    {
        try
        {
            m_wsifContext.setShortPart(key, value);
            m_wsifOperation.setContext(m_wsifContext);
        }
        catch(Throwable ex)
        {
            throw new ESBException(ex);
        }       
    }

    /**
     * @see ESBMessageContext#setDoubleProperty(String, double)
     */
    @Override
    public void setDoubleProperty(String key, double value) throws ESBException
    {
        try
        {
            m_wsifContext.setDoublePart(key, value);
            m_wsifOperation.setContext(m_wsifContext);
        }
        catch(Throwable ex)
        {
            throw new ESBException(ex);
        }       
    }
    

    /**
     * @see ESBMessageContext#getPropertyNames()
     */
   @Override
   public Iterator getPropertyNames()
   {
        // Read live from the context, so the defaults seeded in init appear alongside caller-set
        // properties.
        return m_wsifContext.getPartNames();
   }

   @Override
   public Iterator getProperties()
   {
       return m_wsifContext.getParts();
   }
   
   
   @Override
   public ESBReturnParam getRawRequest()
   {
       try
       {
       		// Reads through m_wsifOperation.getContext() instead of the cached m_wsifContext, and
       		// returns null when that lookup throws WSIFException.
       		return (ESBReturnParam)m_wsifOperation.getContext().getObjectPart("RawRequest");
       }
       catch(WSIFException ex)
       {
       		return null;
       }
   }
   
   @Override
   public ESBReturnParam getRawResponse()
   {       
       try
       {
       		// Same lookup as getRawRequest, for the response part, with null when the lookup
       		// throws WSIFException.
       		return (ESBReturnParam)m_wsifOperation.getContext().getObjectPart("RawResponse");
       }
       catch(WSIFException ex)
       {
       		return null;
       }
   }
   
}
