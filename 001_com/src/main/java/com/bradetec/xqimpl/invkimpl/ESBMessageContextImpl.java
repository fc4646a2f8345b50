/*
 * Wraps a WSIF operation's context as a property store and keeps three name-keyed maps of input,
 * output and fault messages. The constructor reads the operation's context once, and init seeds it
 * with default parts. Every setter changes that cached context and writes it back with setContext,
 * while getters read the cached object. Message factory methods ask the operation for a WSIF
 * message by explicit name, by the configured input or output name, or as the default, and throw
 * ESBException when none comes back.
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

/**
 * ESBMessageContext for web service invoker
 *
 */
public class ESBMessageContextImpl implements ESBMessageContext {

	protected WSIFOperation m_wsifOperation;
	/**
	 * Context read once in the constructor; all property getters and setters use this object, not
	 * a fresh getContext call.
	 */
	protected WSIFMessage  m_wsifContext;
	/**
	 * Configured input message name; null means the operation's unnamed default input.
	 */
	protected String m_inputName;
	protected String m_outputName;
	/**
	 * Messages keyed by name; a repeated name replaces the earlier message, and HashMap also
	 * accepts a null name.
	 */
	protected HashMap m_inputMap = new HashMap();
	protected HashMap m_outputMap = new HashMap();
	protected HashMap m_faultMap = new HashMap();
	
	/**
	 * Any failure, including a null operation, is wrapped as ESBException.
	 */
	public ESBMessageContextImpl(WSIFOperation wsifOperation, String inputName, String outputName) throws ESBException
    {
        try {
			m_inputName = inputName;
			m_outputName = outputName;
			m_wsifOperation = wsifOperation;
		    m_wsifContext = m_wsifOperation.getContext();
		    // init must run after m_wsifContext is set, since it writes into that object.
		    init();
        } catch(Throwable ex) {
            throw new ESBException(ex);
        }
    }
	
	private void init() throws ESBException
	{
		try
		{
			// Seeds default parts, several under keys that setProperty recognises, so later setter
			// calls overwrite them.
			m_wsifContext.setLongPart("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout", 90L);
			m_wsifContext.setIntPart("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService", 1);
			m_wsifContext.setIntPart("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER", 1);
			m_wsifContext.setIntPart("com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType", 0);
			m_wsifContext.setLongPart("X-HTTP-RequestTimeout", 60L);
			m_wsifContext.setBooleanPart("IsSyncRequestReply", false);
			m_wsifContext.setBooleanPart("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP", false);
			// Writes the seeded context back so the operation holds the defaults.
			m_wsifOperation.setContext(m_wsifContext);
		}
		catch(Throwable ex)
		{
			throw new ESBException(ex);
		}
	}
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#createInputMessage()
	 */
	public ESBMessage createInputMessage() throws ESBException
	{
		WSIFMessage WSIFInput = null;
		
		if(m_inputName == null)
			WSIFInput = m_wsifOperation.createInputMessage();
		else
			WSIFInput = m_wsifOperation.createInputMessage(m_inputName);
		
		checkInput(WSIFInput, m_inputName);
		
		// With no configured name the message is built without a name; otherwise it carries the
		// configured name.
		return (m_inputName==null)? (new ESBMessageImpl(WSIFInput)) : (new ESBMessageImpl(m_inputName, WSIFInput));
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#createInputMessage(String)
	 */
	public ESBMessage createInputMessage(String name) throws ESBException
	{
		WSIFMessage WSIFInput = null;
				
		// An explicit name wins, then the configured input name, then the operation's default
		// input.
		if(name!=null)
			WSIFInput = m_wsifOperation.createInputMessage(name);
		else
		{
			if(m_inputName!=null)
				WSIFInput = m_wsifOperation.createInputMessage(m_inputName);
			else
				WSIFInput = m_wsifOperation.createInputMessage();
		}
		
		checkInput(WSIFInput, name);

		// The returned message carries the name argument as given, even when it is null and the
		// configured name was used to create it.
		return new ESBMessageImpl(name, WSIFInput);
	}
	
	private void checkInput(WSIFMessage WSIFInput, String name)
			throws ESBException {
		// The error argument is the name that was asked for, which may be null.
		if(WSIFInput == null)
			throw new ESBException("unable-to-create-input-message", new Object[]{name}, 3);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#createOutputMessage()
	 */
	public ESBMessage createOutputMessage() throws ESBException
	{
		WSIFMessage WSIFOutput = null;
		
		if(m_outputName == null)
			WSIFOutput = m_wsifOperation.createOutputMessage();
		else
			WSIFOutput = m_wsifOperation.createOutputMessage(m_outputName);
		
		checkOutput(WSIFOutput, m_outputName);
		// Unlike createInputMessage(), the name form is always used, passing null when no output
		// name is configured.
		return new ESBMessageImpl(m_outputName, WSIFOutput);	
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#createOutputMessage(java.lang.String)
	 */
	public ESBMessage createOutputMessage(String name) throws ESBException
	{
		WSIFMessage WSIFOutput = null;
		
		if(name!=null)
			WSIFOutput = m_wsifOperation.createOutputMessage(name);
		else
		{
			if(m_outputName!=null)
				WSIFOutput = m_wsifOperation.createOutputMessage(m_outputName);
			else
				WSIFOutput = m_wsifOperation.createOutputMessage();	
		}
		
		checkOutput(WSIFOutput, name);
		return new ESBMessageImpl(name, WSIFOutput);
	}
	
	private void checkOutput(WSIFMessage WSIFOutput, String name)
			throws ESBException {
		if(WSIFOutput == null)
			throw new ESBException("unable-to-create-output-message", new Object[]{name}, 3);
	}
	
	/**
	 * @return ESBMessage Message Object
	 * @throws ESBException 
	 */
	public ESBMessage createFaultMessage() throws ESBException
	{
		WSIFMessage WSIFFault = m_wsifOperation.createFaultMessage();
		
		// The default fault message has no name, so the error reports an empty string argument.
		if(WSIFFault == null)
			throw new ESBException("unable-to-create-fault-message", new Object[]{""}, 3);
		return new ESBMessageImpl(null, WSIFFault);
	}
	
	/**
	 * @param name Fault Message Name
	 * @return ESBMessage Fault Object
	 */
	public ESBMessage createFaultMessage(String name) throws ESBException
	{
		WSIFMessage WSIFFault = null;
		
		// A null name falls back to the operation's default fault message; no fault name is
		// configured here.
		if(name!=null)
			WSIFFault = m_wsifOperation.createFaultMessage(name);
		else
			WSIFFault = m_wsifOperation.createFaultMessage();
		
		if(WSIFFault == null)
			throw new ESBException("unable-to-create-fault-message", new Object[]{name}, 3);
		return new ESBMessageImpl(name, WSIFFault);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#addInputMessage(java.lang.String, com.bradetec.xqimpl.invk.ESBMessage)
	 */
	public void addInputMessage(String name, ESBMessage message) throws ESBException
	{
		// Storing a null message under a name makes later lookups of that name fall back to
		// another stored message.
		m_inputMap.put(name, message);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getInputMessage(java.lang.String)
	 */
	public ESBMessage getInputMessage(String name)
	{
		return retrieveESBMessage(m_inputMap, name);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#removeInputMessage(java.lang.String)
	 */
	public void removeInputMessage(String name)
	{
		m_inputMap.remove(name);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getInputMessages()
	 */
	public Iterator getInputMessages()
	{
		// Iteration follows HashMap order, not the order messages were added.
		return m_inputMap.values().iterator();
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#addOutputMessage(java.lang.String, com.bradetec.xqimpl.invk.ESBMessage)
	 */
	public void addOutputMessage(String name, ESBMessage message) throws ESBException
	{
		m_outputMap.put(name, message);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getOutputMessage(java.lang.String)
	 */
	public ESBMessage getOutputMessage(String name)
	{
		return retrieveESBMessage(m_outputMap, name);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#removeOutputMessage(java.lang.String)
	 */
	public void removeOutputMessage(String name)
	{
		m_outputMap.remove(name);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getOutputMessages()
	 */
	public Iterator getOutputMessages()
	{
		return m_outputMap.values().iterator();
	}
	
	/**
	 * @param name Fault Message Name
	 * @param message Fault ESBMessage
	 */
	public void addFaultMessage(String name, ESBMessage message) throws ESBException
	{
		m_faultMap.put(name, message);
	}
	
	/**
	 * @param name Fault Message name
	 * @return ESBMessage Fault ESBMessage Object
	 */
	public ESBMessage getFaultMessage(String name)
	{
		return retrieveESBMessage(m_faultMap, name);
	}
	
	/**
	 * Looks up a message by name, falling back to any message of the map when the name is not found.
	 */
	private ESBMessage retrieveESBMessage(HashMap m_outputMap, String name) {
		// The parameter shadows the field of the same name, so this works on whichever map is
		// passed: input, output or fault. Example: a map holding only "a" asked for "b" returns
		// the message under "a"; an empty map returns null, and with several entries the fallback
		// is whichever comes first in HashMap order.
		ESBMessage output = (ESBMessage)m_outputMap.get(name);
		if(output == null && m_outputMap.values().iterator().hasNext())
			output = (ESBMessage)m_outputMap.values().iterator().next();
		return output;
	}
	
	/**
	 * @param name Fault Message Name
	 */
	public void removeFaultMessage(String name)
	{
		m_faultMap.remove(name);
	}
	
	/**
	 * @return Iterator
	 */
	public Iterator getFaultMessages()
	{
		return m_faultMap.values().iterator();
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getProperty(java.lang.String)
	 */
	public Object getProperty(String key) throws ESBException
	{
		try {
			// Reads the cached context; any failure in the lookup is wrapped as ESBException.
			return m_wsifContext.getObjectPart(key);
		} catch(Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String key, Object value) throws ESBException
	{
		try {
			// String values for known keys are trimmed and converted to the type those keys need;
			// e.g. " 120 " under the ESB request timeout key becomes Long 120. Non-String values,
			// including null, are stored unchanged.
			if (value !=null && value instanceof String) {
				String stringPropValue = (String)value;
				stringPropValue = stringPropValue.trim();
				// A null key with a String value fails here with NullPointerException, which is
				// wrapped like any other failure.
				if (key.equals("com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout")) {
					m_wsifContext.setObjectPart(key,Long.valueOf(stringPropValue));	
				} else if (key.equals("X-HTTP-RequestTimeout")
						|| key.equals("X-HTTP-Retries")
						|| key.equals("X-HTTP-RetryInterval"))
				{
					// HTTP timeout, retries and retry interval are stored as Integer; a
					// non-numeric string throws NumberFormatException, which the catch below turns
					// into ESBException.
					m_wsifContext.setObjectPart(key,Integer.valueOf(stringPropValue));
				} else if (key.equals("com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService")
						|| key.equals("com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType") 
						|| key.equals("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER")
						|| key.equals("JMSXGroupSeq")) {
					m_wsifContext.setObjectPart(key,Integer.valueOf(stringPropValue));
				} else if (key.equals("X-HTTP-ReplyAsSOAP") 
					|| key.equals("IsSyncRequestReply") 
					|| key.equals("load_external_dtds") 
					|| key.equals("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP")
					|| key.equals("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest")
					|| key.equals("JMS_SonicMQ_lastMessageInGroup")
					|| key.equals("UseReplyTo") 
					|| key.equals("AsyncReplyTo")
					|| key.equals("AutoGenerateGroupID")){
					// Boolean.valueOf never fails: "true" in any letter case gives true and any
					// other text gives false.
					m_wsifContext.setObjectPart(key, Boolean.valueOf(stringPropValue));	
				}
				else {
					// Unknown keys keep the original, untrimmed string.
					m_wsifContext.setObjectPart(key, value);
				}
			}
			else{
				m_wsifContext.setObjectPart(key, value);	
			}
			// Every branch ends by writing the context back so the operation sees the new part.
			m_wsifOperation.setContext(m_wsifContext);
			
		}
		catch(Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getIntProperty(java.lang.String)
	 */
	public int getIntProperty(String key) throws ESBException
	{
		try {
			// Typed getters read the cached context directly; any WSIF or other failure becomes
			// ESBException.
			return m_wsifContext.getIntPart(key);
		}
		catch(Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getShortProperty(java.lang.String)
	 */
	public short getShortProperty(String key) throws ESBException
	{
		try {
			return m_wsifContext.getShortPart(key);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getLongProperty(java.lang.String)
	 */
	public long getLongProperty(String key) throws ESBException
	{
		try {
			return m_wsifContext.getLongPart(key);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getBooleanProperty(java.lang.String)
	 */
	public boolean getBooleanProperty(String key) throws ESBException
	{
		try {
			return m_wsifContext.getBooleanPart(key);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getDoubleProperty(java.lang.String)
	 */
	public double getDoubleProperty(String key) throws ESBException
	{
		try {
			return m_wsifContext.getDoublePart(key);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#setBooleanProperty(java.lang.String, boolean)
	 */
	public void setBooleanProperty(String key, boolean value) throws ESBException
	{
		try {
			// Typed setters store the primitive part and write the context back, like setProperty
			// but without string conversion.
			m_wsifContext.setBooleanPart(key, value);
			m_wsifOperation.setContext(m_wsifContext);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#setLongProperty(java.lang.String, long)
	 */
	public void setLongProperty(String key, long value) throws ESBException
	{
		try {
			m_wsifContext.setLongPart(key,value);
			m_wsifOperation.setContext(m_wsifContext);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#setShortProperty(java.lang.String, short)
	 */
	public void setShortProperty(String key, short value) throws ESBException
	{
		try {
			m_wsifContext.setShortPart(key,value);
			m_wsifOperation.setContext(m_wsifContext);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#setDoubleProperty(java.lang.String, double)
	 */
	public void setDoubleProperty(String key, double value) throws ESBException
	{
		try {
			m_wsifContext.setDoublePart(key,value);
			m_wsifOperation.setContext(m_wsifContext);
		} catch (Throwable ex) {
			throw new ESBException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getPropertyNames()
	 */
	public Iterator getPropertyNames()
	{
		// The names include the defaults seeded by init.
		return m_wsifContext.getPartNames();
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.invk.ESBMessageContext#getProperties()
	 */
	public Iterator getProperties()
	{
		return m_wsifContext.getParts();
	}
	
	public ESBReturnParam getRawRequest()
	{
		try {
			// Reads the operation's current context rather than the cached one, so it sees parts
			// placed on the operation's own context. A WSIFException yields null, while a part of
			// another type raises ClassCastException, which is not caught.
			return (ESBReturnParam)m_wsifOperation.getContext().getObjectPart("RawRequest");
		} catch (WSIFException e) {
			return null;
		}
	}
	
	public ESBReturnParam getRawResponse()
	{
		try {
			// Same lookup as getRawRequest, under the RawResponse key.
			return (ESBReturnParam)m_wsifOperation.getContext().getObjectPart("RawResponse");
		} catch (WSIFException e) {
			return null;
		}
	}
}
