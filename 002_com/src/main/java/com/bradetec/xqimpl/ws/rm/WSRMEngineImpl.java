package com.bradetec.xqimpl.ws.rm;

import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.esb.ws.rm.IWSRMSequenceContext;
import com.bradetec.esb.ws.rm.IWSReliableInvocation;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.ParameterDirection;
import com.bradetec.xqimpl.script.ParameterMap;
import com.bradetec.xqimpl.script.ParameterValueFactory;
import com.bradetec.xqimpl.script.VariableDirection;
import com.bradetec.xqimpl.script.XMLParameterValue;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationScriptEngine;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationScriptObject;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpression;

import net.sf.saxon.value.Value;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * WS-ReliableMessaging Engine implementation.
 * 
 */
public class WSRMEngineImpl implements IWSRMEngine
{
	 /** Logger for this class*/
    private static XQLog log = XQLogImpl.getCategoryLog(16384);
    
    private static XMLUtils m_xmlUtils;
    
    /** Per-thread cache of script objects */
    private static ThreadLocal m_rmScripts = new ThreadLocal();
    
    /** The scripting engine. */
    private WSInvocationScriptEngine m_scriptEngine = null;
    
    /** Map of endpoint references and corresponding sequences. */
    private SequenceMap m_sequenceMap = null;
    
    /** Default constructor */
	public WSRMEngineImpl()
	{
		// The engine starts with its own script engine; setScriptEngine can replace it afterwards.
		setScriptEngine(new WSInvocationScriptEngine(null));
	}
	
	public void setSequenceMap(SequenceMap map)
	{
		m_sequenceMap = map;	
	}
	
	public SequenceMap getSequenceMap()
	{
		return m_sequenceMap;	
	}

	public final void setScriptEngine(WSInvocationScriptEngine engine)
	{
		m_scriptEngine = engine;		
	}
	
	/**
	 * Gets the next sequence capsule.
	 * 
	 * @param sequence	the sequence
	 * 
	 * @return	the next sequence
	 * 
	 * @throws WSRMException
	 */
	@Override
	public IWSRMSequence incrementSequence(IWSRMSequence sequence) throws WSRMException
	{
		IWSEndpointReference mapKey = getKeyForSequence(sequence);
		
		// The successor capsule replaces the stored one under the same key, so the map always
		// holds the latest number handed out for each endpoint.
		IWSRMSequence nextCapsule = m_sequenceMap.getSequence(mapKey).getNext();
		
		log.logDebug("IncrementSequence(Seq): Next sequence number for id: " + 
									nextCapsule.getSequenceID() + "=" + nextCapsule.getSequenceNumber()); 

		// update map 
		m_sequenceMap.put(mapKey, nextCapsule);
		
		return nextCapsule;	
	}
	
	/**
	 * Finds the endpoint key under which the given sequence is stored.
	 * 
	 * @param sequence	the sequence to look up
	 * @return	the endpoint key for the sequence
	 * @throws WSRMException	if the sequence is not in the map
	 */
	private IWSEndpointReference getKeyForSequence(IWSRMSequence sequence) 
					throws WSRMException
	{
		// This is a linear scan comparing the values with equals, so its cost grows with the
		// number of open sequences. If two keys hold equal sequences, the first one the iteration
		// reaches is returned.
		Collection sequences = m_sequenceMap.keySet();
		Iterator iter = sequences.iterator();
		while (iter.hasNext()) {
			Object keyObj = iter.next();	
			
			Object mapSequence = m_sequenceMap.get(keyObj);
			if (sequence.equals(mapSequence)) {
				return (IWSEndpointReference)keyObj;
			}
		}
		
		throw new WSRMException("Sequence not found: " + sequence);
	}

	/**
	 * Gets the sequence for this endpoint key.
	 * If one does not exist, return null.
	 * 
	 * @param sequenceKey	the endpoint key for the sequence map
	 * 
	 * @return	the sequence if it exists, otherwise null
	 */
	@Override
	public IWSRMSequence getSequence(IWSEndpointReference sequenceKey) 
	{
		return m_sequenceMap.getSequence(sequenceKey);
	}
	
	/**
	 * Creates a new sequence for this endpoint key.
	 * 
	 * @param sequenceKey	the endpoint key for the sequence map
	 * @param offerID		the identifier of an inbound sequence offer
	 * 
	 * @return an new sequence
	 * 
	 * @throws WSRMException
	 */
	@Override
	public IWSRMSequence createSequence(IWSEndpointReference sequenceKey, String offerID) 
				throws WSRMException
	{
		// The offer identifier becomes this sequence's identifier, so no CreateSequence request is
		// sent for it.
		IWSRMSequence sequence = new SequenceCapsule(offerID, sequenceKey.getAddressURL());
			
		m_sequenceMap.putSequence(sequenceKey, sequence);
		
		return sequence;
	}
	
	/**
	 * Creates a new sequence for this endpoint key.
	 * 
	 * @param sequenceKey	the endpoint key for the sequence map
	 * 
	 * @return an new sequence
	 * 
	 * @throws WSRMException
	 */
	@Override
	public IWSRMSequence createSequence(IWSEndpointReference sequenceKey, 
			IWSReliableInvocation targetInvocation, Map runtimeParams) throws WSRMException
	{
		// This sends a CreateSequence request over the network before anything is stored; if it
		// fails, the map is left unchanged.
		String id = createSequenceIdentifier(targetInvocation, runtimeParams);
		
		IWSRMSequence sequence = 
			new SequenceCapsule(id, targetInvocation, runtimeParams);
		
		m_sequenceMap.putSequence(sequenceKey, sequence);
		
		return sequence;
	}

	/**
	 * Sends a CreateSequence request to the target and returns the
	 * identifier from the response.
	 * 
	 * @param targetInvocation	the invocation to create the sequence for
	 * @param runtimeParams		additional runtime parameters, may be null
	 * @return	the sequence identifier
	 * @throws WSRMException
	 */
	public String createSequenceIdentifier(IWSReliableInvocation targetInvocation,
													Map runtimeParams) throws WSRMException
	{
		log.logDebug("Creating sequence identifier for invocation: " + 
				          targetInvocation.getSOAPEndpointURL());
		try {
			
			RMScriptCommand rc = getRMScriptFromCache(
					"com/bradetec/xqimpl/ws/rm/CreateSequence_ScriptCommand.xml");
			// The script object is not used here; only the command is reconfigured before
			// execution.
			rc.getScript();
			WSInvocationScriptObject.WSInvocationScriptCommand scriptCmd = rc.getCommand();

			// The cached command is reused on this thread, so the policy and endpoint URL must be
			// set on every call to replace the values left by the previous invocation.
			scriptCmd.getScriptCommand().setEffectivePolicy(targetInvocation.getEffectivePolicy());
			scriptCmd.getScriptCommand().setResponsePolicy(targetInvocation.getResponsePolicy());
			
			scriptCmd.getScriptCommand().setSOAPEndpointURL(targetInvocation.getSOAPEndpointURL());
			
			ParameterValueFactory pvf = new ParameterValueFactory(false);
			List parameters = new ArrayList();
			IParameterValue p;
			String msgBody =
				generateCreateSequenceRequestBody(targetInvocation);
			p = pvf.createParameterValue("create", "xsd:anyType", msgBody);
			p.setDisplayType("xsd:anyType");
			p.setDirection(ParameterDirection.IN);
			parameters.add(p);

			// The OUT parameters only reserve result slots; the "<dummy/>" placeholder is replaced
			// by the execution results.
			p = pvf.createParameterValue(
				"createResponse",
				"xsd:anyType",
				"<dummy/>");
			p.setDirection(ParameterDirection.OUT);
			p.setDisplayType("xsd:anyType");
			parameters.add(p);
			
			p = pvf.createParameterValue(
				"RawSoapResponse",
				"xsd:anyType",
				"<dummy/>");
			p.setDirection(ParameterDirection.OUT);
			p.setDisplayType("xsd:anyType");
			parameters.add(p);

			p = pvf.createParameterValue(
				"RawSoapRequest",
				"xsd:anyType",
				"<dummy/>");
			p.setDirection(ParameterDirection.OUT);
			p.setDisplayType("xsd:anyType");
			parameters.add(p);

			Map parameterConstants = new HashMap();
			// Runtime parameters are copied first so that the fixed SOAP action, reply and policy
			// entries below override any caller values with the same keys.
			if (runtimeParams != null) {
				parameterConstants.putAll(runtimeParams);
			}
			parameterConstants.put(WSRMConstants.SOAP_ACTION, WSRMConstants.CREATE_SEQUENCE_SOAPACTION);
			parameterConstants.put("X-HTTP-ReplyAsSOAP", Boolean.TRUE);
			
			String policy = targetInvocation.getEffectivePolicy();
			parameterConstants.put("X-WS-MessagePolicy", policy);

			// use the default fault destination unless one was supplied
			if (!parameterConstants.containsKey("X-WS-SequenceFaultDestination")) {
				parameterConstants.put("X-WS-SequenceFaultDestination", "SonicESB.AsynchronousWSFault");
			}
			
			List results = scriptCmd.execute(parameters, parameterConstants);
			
			if (results ==null || results.isEmpty()) {
				throw new WSRMException("CreateSequence command returned no results.");	
			}
			
			// Only the first result is read; it holds the createResponse body, which must carry
			// the wsrm:CreateSequenceResponse/wsrm:Identifier element matched below.
			final int RESULT_INDEX = 0;
			
			String resultXML = ((XMLParameterValue)results.get(RESULT_INDEX)).getAsString();
				
            if (log.isDebugLoggingEnabled()) {
            	log.logDebug(resultXML);	
            }
			
            XMLUtils u = WSRMEngineImpl.getXMLUtils();
            String id = null;
            
			final String RESULT_XPATH = "/wsrm:CreateSequenceResponse/wsrm:Identifier";

			XPathExpression expr = u.retrieveExpression(RESULT_XPATH);

			// The compiled XPath expression is shared through the cached XMLUtils and may be used
			// by other threads, so evaluation is serialized on the expression object itself.
			synchronized(expr) {
				Value v  = u.computeXPath(resultXML, expr);
				id = v.toString();
			}
			
			log.logDebug("Created sequence identifier: " + id + " for invocation: " +
					           targetInvocation.getSOAPEndpointURL());
			
			return id;
		} catch( WSRMException e1) {
			throw e1;
		} catch( Exception e2) {
			throw new WSRMException(e2);	
		}
	}
	
	private boolean terminateSequenceInternal(IWSEndpointReference sequenceKey, IWSRMSequenceContext context) throws WSRMException
	{		
		log.logDebug("Terminating sequence for key: " + sequenceKey);
		
		IWSRMSequence sequence = m_sequenceMap.getSequence(sequenceKey);
		
		if(sequence == null)
		{
			throw new WSRMException("Sequence not found for key: " + sequenceKey.toString());
		}
	
		// A sequence with no context is terminated for any caller; one with a context is
		// terminated only when the given context matches it, and false tells the caller to leave
		// it in the map.
		if(sequence.getSequenceContext() != null) {
				if(!sequence.getSequenceContext().equals(context)){
			return false;
		}
		}
		
		// TerminateSequence is sent with the message number after the last one used, so the
		// terminate message takes its own slot in the sequence instead of reusing a number already
		// sent.
		sequence = sequence.getNext();

		// send TerminateSequence using the next message number
		terminateSequenceInternal(sequenceKey, sequence);
			
		return true;
	}
	
	
	
	/**
	 * Terminates the sequence for the given sequence capsule.
	 * 
	 * @param sequence 
	 * 
	 * @throws WSRMException
	 */
	@Override
	public void terminateSequence(IWSRMSequence sequence) throws WSRMException
	{
		 IWSEndpointReference mapKey = getKeyForSequence(sequence);
		 IWSRMSequence mapSequence = m_sequenceMap.getSequence(mapKey);
		
		 // The TerminateSequence message is sent before the entry is removed, so if sending
		 // throws, the sequence stays in the map and can be terminated again.
		 terminateSequenceInternal(mapKey, mapSequence);
		 
		m_sequenceMap.remove(mapKey);
	}
	
	
	/**
	 * Removes a sequence based upon the given sequence capsule.
	 * No TerminateSequence message is sent.
	 * 
	 * @param sequence	the sequence to remove
	 * 
	 */
	@Override
	public void removeSequence(IWSRMSequence sequence) throws WSRMException
	{
		// Only the map entry is dropped; the remote endpoint is not notified.
		log.logDebug("removeSequence: Sequence=" + sequence);

    	IWSEndpointReference sequenceKey = getKeyForSequence(sequence);
    	
    	m_sequenceMap.remove(sequenceKey);    
        
        if (log.isDebugLoggingEnabled()) {
        	log.logDebug("After removeSequence: map=" + serialize());	
        }
	}
	
	/**
	 * This method is synchronized so the lazy initialization runs once and all threads share one
	 * XMLUtils instance. The prefixes bound here must match those used in RESULT_XPATH.
	 */
	private static synchronized XMLUtils getXMLUtils() throws Exception {
			if (m_xmlUtils != null) {
				return m_xmlUtils;	
			}
			boolean cacheEnabled = true;
            Hashtable nspaces = new Hashtable();
            nspaces.put("soapenv", WSRMConstants.NAMESPACEURI_SOAP_ENVELOPE);
            nspaces.put("wsrm", WSRMConstants.NAMESPACEURI_WSRM_FEB2005);
            nspaces.put("wsa", WSRMConstants.NAMESPACEURI_WSA_AUG2004);
			m_xmlUtils = new XMLUtils(nspaces, cacheEnabled);
			return m_xmlUtils;
	}

	/**
	 * Terminates the given sequence capsule.
	 * 
	 * @param sequenceKey	the endpoint key, may be null
	 * @param sequence		the sequence to terminate
	 * @throws WSRMException
	 */
	private void terminateSequenceInternal(IWSEndpointReference sequenceKey, IWSRMSequence sequence) throws WSRMException
	{
		log.logDebug("Terminating sequence: id=" + sequence.getSequenceID() + 
			"number=" + sequence.getSequenceNumber() + 
			" targetURL=" +	sequence.getRMEndpointURL());
		
		try {
			RMScriptCommand rc = getRMScriptFromCache(
					"com/bradetec/xqimpl/ws/rm/TerminateSequence_ScriptCommand.xml");
			
			WSInvocationScriptObject scriptObj = rc.getScript();
			
			WSInvocationScriptObject.WSInvocationScriptCommand scriptCmd = rc.getCommand();
			
			scriptCmd.getScriptCommand().setEffectivePolicy(sequence.getPolicy());
			
			// With a key, the message goes to the key's address; without one, it goes to the RM
			// endpoint URL recorded in the sequence.
			if (sequenceKey != null) {
				scriptCmd.getScriptCommand().setSOAPEndpointURL(sequenceKey.getAddressURL());
			} else {
				scriptCmd.getScriptCommand().setSOAPEndpointURL(sequence.getRMEndpointURL());
			}

			// A fresh parameter map with the single RawSoapRequest OUT variable is set on each
			// call, so the one-element results check below matches it.
			ParameterMap paramMap = 
				new ParameterMap(null, scriptObj); 
			
			paramMap.add("RawSoapRequest", VariableDirection.OUT, null);
			
			scriptObj.setParameterMap(paramMap);
			scriptCmd.setScriptObject(scriptObj);
			
			ParameterValueFactory pvf = new ParameterValueFactory(false);
			List parameters = new ArrayList();

			IParameterValue p = pvf.createParameterValue(
				"RawSoapRequest",
				"xsd:anyType",
				"<dummy/>");
			p.setDirection(ParameterDirection.OUT);
			p.setDisplayType("xsd:anyType");
			parameters.add(p);
			
			Map parameterConstants = new HashMap();
			
			Map runtimeParams = sequence.getRuntimeParameters();
			if (runtimeParams != null)
			{
				parameterConstants.putAll(runtimeParams);
			}
			parameterConstants.put("X-HTTP-ReplyAsSOAP", Boolean.TRUE);
			// The JMS group properties tie the terminate message to the sequence's group, and
			// lastMessageInGroup marks it as the final message of that group.
			parameterConstants.put("JMSXGroupID", sequence.getSequenceID());
			// The sequence number is sent as a String, for example 5 becomes "5".
			parameterConstants.put("JMSXGroupSeq", 
										new Integer(sequence.getSequenceNumber()).toString());
			parameterConstants.put("JMS_SonicMQ_lastMessageInGroup", "true");
			parameterConstants.put("X-WS-MessagePolicy", sequence.getPolicy());
			
			if (log.isDebugLoggingEnabled()){
				log.logDebug("terminateSequenceInternal: using policy from sequence=" + 
							sequence.getPolicy());
				log.logDebug("terminateSequenceInternal: url=" + 
						sequence.getRMEndpointURL());
				log.logDebug("terminateSequenceInternal:  id=" + 
						sequence.getSequenceID());
				log.logDebug("terminateSequenceInternal: num=" + 
						sequence.getSequenceNumber());
			}

			List results = scriptCmd.execute(parameters, parameterConstants);
			
			if (results == null){
				throw new WSRMException("No results from TerminateSequence");
			}
			// Exactly one result is expected, matching the single RawSoapRequest OUT parameter.
			if (results.size() != 1){
				throw new WSRMException("Unexpected results from TerminateSequence, result size=" +
						                results.size());
		  	}
			
			log.logDebug("terminateSequenceInternal: RawSoapRequest=" +
					        ((XMLParameterValue)results.get(0)).getAsString()); 
		} catch( WSRMException e1) {
			throw e1;
		} catch( Exception e2) {
			throw new WSRMException(e2);	
		}
	}
	
	/**
	 * Terminates all sequences whose context is null or matches the given context.
	 * 
	 * @throws WSRMException
	 */
	@Override
	public void terminateAllSequences(IWSRMSequenceContext context) throws WSRMException
	{
		log.logDebug("TerminateAllSequences for context: " + context.toString());
                
        Iterator iter = m_sequenceMap.keySet().iterator();
        
        while (iter.hasNext())
        {
            IWSEndpointReference key = (IWSEndpointReference)iter.next();
            
            log.logDebug("Terminating Sequence for key=" + key);
            
            // Removal goes through the iterator, so the key set can shrink while it is being
            // walked. Sequences whose context differs are skipped and stay in the map.
            if(terminateSequenceInternal(key, context))
            {
            	//remove TerminateSequence item from iteration list if terminateSequenceInternal found the correct contextID
            	iter.remove();
            }
        }
        
        log.logDebug("TerminateAllSequences: done");
	}
	
	public static String generateCreateSequenceRequestBody(IWSReliableInvocation invocation)
	{
		String wsaURI  = invocation.getWSANamespace();
		// With no WS-Addressing namespace on the invocation, the 2004/08 namespace is used, the
		// same one bound to the "wsa" prefix for XPath.
		if (wsaURI == null)
		{
			wsaURI = WSRMConstants.NAMESPACEURI_WSA_AUG2004;	
		}

		String xml = 
			"<wsrm:CreateSequence " +
				" xmlns:wsrm=\"" + WSRMConstants.NAMESPACEURI_WSRM_FEB2005 + 
						"\"" + 
			        "  xmlns:wsa=\"" + wsaURI + "\">";
		
		// request-response invocations offer an inbound sequence
		if (invocation.isRequestResponse()) {
			// The Offer carries a placeholder identifier for the response sequence.
			xml +=
				"   <wsrm:Offer>" + 
				"     <wsrm:Identifier>REQUEST_SYSTEM_ASSIGNED</wsrm:Identifier>" + 
				"   </wsrm:Offer>";
		}
		
		xml +=
			"</wsrm:CreateSequence>";
		return xml;
	}

    /**
     * Get the resource as an element.
     * 
     * @param resourceName  ie. /com/bradetec/..../xxx.xml
     * 
     * @return the element for the resource..
     * 
     * @throws WSRMException
     */
    private Element getResourceAsElement(String resourceName)
                                                              throws WSRMException
    {
        try
        {                              
            // The path is resolved by the class loader, so it must not begin with a slash.
            InputStream inStream = getClass().getClassLoader().getResourceAsStream(
                                                                                   resourceName);
            InputSource inSource = new InputSource(inStream);
            
            return DOMUtils.getDocumentBuilder().parse(inSource).getDocumentElement();
        }
        catch(Exception e)
        {
            // The cause is dropped; only the resource name is reported.
            throw new WSRMException("Error retrieving resource:" + resourceName);
        }
    }   
	
    /**
     * Serializes the sequence map to a String format
     * for debugging purposes.
     * 
     * @return the serialized format of the sequence map
     */
    @Override
    public String serialize()
    {
    	StringBuilder buff = new StringBuilder();
    	
    	buff.append(m_sequenceMap.serialize());
    	
    	return buff.toString();
    }
    
    private RMScriptCommand getRMScriptFromCache(String path) throws Exception {
		// Each thread keeps its own cache keyed by resource path, so script objects and commands,
		// which are changed before every execute, are never shared between threads.
		HashMap scriptCache = (HashMap) m_rmScripts.get();
		if (scriptCache == null) {
			scriptCache = new HashMap();
			m_rmScripts.set(scriptCache);		
		}
		
		RMScriptCommand script = (RMScriptCommand)scriptCache.get(path);
		if (script == null) {
			script = createScript(path);
			scriptCache.put(path, script);
		} 
		return script;
	}
  
    public RMScriptCommand createScript(String path) throws Exception {
		Element doc = getResourceAsElement(path);
		
		WSInvocationScriptObject scriptObj = 
			(WSInvocationScriptObject)m_scriptEngine.createScriptObject();
	
		WSInvocationScriptObject.WSInvocationScriptCommand scriptCmd = 
			(WSInvocationScriptObject.WSInvocationScriptCommand)scriptObj.createScriptCommand(doc);
		
		return new RMScriptCommand(scriptObj, scriptCmd);
	}
	
}
