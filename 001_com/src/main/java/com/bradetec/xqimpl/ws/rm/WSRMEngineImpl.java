/*
 * Keeps a map from endpoint references to WS-RM sequences and runs the remote CreateSequence and
 * TerminateSequence exchanges by executing XML web-service scripts loaded from the classpath.
 * Creating a sequence first sends a CreateSequence request, reads the returned Identifier with an
 * XPath, and only then stores a capsule under the key. Terminating sends a TerminateSequence
 * carrying the sequence's group ID and number, and the map entry is removed afterwards. Scripts
 * are parsed once per thread and then reused, so every caller sets the policy and endpoint URL on
 * the command before each run. Sequence-to-key lookups scan the whole map.
 */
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

import net.sf.saxon.value.SequenceExtent;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class WSRMEngineImpl implements IWSRMEngine
{

    private static XQLog log = XQLogImpl.getCategoryLog(16384);
    /**
     * Set by the factory after construction; every IWSRMEngine method below dereferences it, so
     * calling them before setSequenceMap fails.
     */
    private SequenceMap m_sequenceMap = null;
    /**
     * Used only by createScript to build new script objects; a script it creates is cached per
     * thread and reused even by other engine instances on that thread.
     */
    private WSInvocationScriptEngine m_scriptEngine = null;
    /**
     * Shared by all instances and built lazily by getXMLUtils, which binds the namespace prefixes
     * the XPath in createSequenceIdentifier needs.
     */
    private static XMLUtils m_xmlUtils;
    // per-thread cache of loaded RM scripts, keyed by resource path
    private static ThreadLocal m_rmScripts = new ThreadLocal();
    

    public WSRMEngineImpl()
    {
        super();
        setScriptEngine(new WSInvocationScriptEngine(null));
    }

    public void setSequenceMap(SequenceMap seqMap)
    {
        m_sequenceMap = seqMap;
    }
  
    
    public SequenceMap getSequenceMap() {
    	return m_sequenceMap;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it and run
     * before its own fields are set.
     */
    public final void setScriptEngine(WSInvocationScriptEngine se)
    {
        m_scriptEngine = se;
    }

    // ----------- IWSRMEngine implementation ----------------------------

    /**
     * Invoked to get the next usable sequence identifier
     * @throws WSRMException 
     */
    @Override
    public IWSRMSequence incrementSequence(IWSRMSequence seq)
        throws WSRMException
    {

        // Iterate through the map and when found the equal sequence, get its key
        IWSEndpointReference mapKey = getKeyForSequence(seq);
        // Reads the stored sequence for the key rather than using the caller's object, then puts
        // the advanced one back so the next lookup for that key returns it.
        IWSRMSequence nextSeq = m_sequenceMap.getSequence(mapKey).getNext();
            log.logDebug("IncrementSequence(Seq): Next sequence number for id: "
                + nextSeq.getSequenceID()
                + "="
                + nextSeq.getSequenceNumber());

        // Put the new sequence into the map
        m_sequenceMap.put(mapKey, nextSeq);

        return nextSeq;
    }
    
    
    /**
     * Reverse lookup: walks every key and returns the first whose stored value equals the given
     * sequence, so the cost grows with the map size.
     */
    private IWSEndpointReference getKeyForSequence(IWSRMSequence seq)
        throws WSRMException
    {

        Collection sequences = m_sequenceMap.keySet();
        Iterator iter = sequences.iterator();
        while (iter.hasNext())
        {
            Object keyObj = iter.next();

            Object obj = m_sequenceMap.get(keyObj);

            // Compares with equals, so an equal but distinct sequence object still matches its
            // stored entry.
            if (seq.equals(obj))
            {

                return (IWSEndpointReference)keyObj;

            }
        }

        // Reached when no entry matches, for example after the sequence was already removed;
        // incrementSequence, terminateSequence and removeSequence all propagate this.
        throw new WSRMException("Sequence not found: " + seq);
    }

    @Override
    public IWSRMSequence getSequence(IWSEndpointReference seqKey)
    {
        IWSRMSequence seq = m_sequenceMap.getSequence(seqKey);
        return seq;
    }
    
    @Override
    public IWSRMSequence createSequence(IWSEndpointReference seqKey, String seqID)
        throws WSRMException
    {
        // Builds the capsule locally from the given ID and the key's address URL with no remote
        // call, unlike the overload that takes an invocation.
        IWSRMSequence seq = new SequenceCapsule(seqID,seqKey.getAddressURL());
        m_sequenceMap.putSequence(seqKey, seq);

        return seq;
    }
	
	@Override
	public IWSRMSequence createSequence(IWSEndpointReference seqKey, IWSReliableInvocation msg, Map seqRuntimeParams) throws WSRMException {
		IWSRMSequence seq = null;
		// The remote CreateSequence exchange runs first; if it throws, nothing is put into the
		// map.
		String id = createSequenceIdentifier(msg, seqRuntimeParams);
		// Create a new sequence capsule.
       seq = new SequenceCapsule(id, msg, seqRuntimeParams);
		// And add the sequence to the sequence map.
		m_sequenceMap.putSequence(seqKey, seq);                                                         
		return seq;
	}    
        
	/**
	 * Sends a CreateSequence request through the cached script and returns the wsrm:Identifier
	 * text from the response. Any non-WSRM exception is wrapped, so callers only have to handle
	 * WSRMException.
	 */
	public String createSequenceIdentifier(IWSReliableInvocation msg, Map seqRuntimeParams) throws WSRMException {
		log.logDebug("Creating sequence identifier for invocation: " + msg.getSOAPEndpointURL());
		RMScriptCommand rc = null;
		try {
			// Load the createSequence script.
			rc = getRMScriptFromCache("com/bradetec/xqimpl/ws/rm/CreateSequence_ScriptCommand.xml");
			rc.getScript();
			WSInvocationScriptObject.WSInvocationScriptCommand scriptCmd = rc.getCommand();        

			// These setters must run on every call because the command object is cached per thread
			// and still holds the previous invocation's policy and URL.
			scriptCmd.getScriptCommand().setEffectivePolicy(msg.getEffectivePolicy());
			scriptCmd.getScriptCommand().setResponsePolicy(msg.getResponsePolicy());
			scriptCmd.getScriptCommand().setSOAPEndpointURL(msg.getSOAPEndpointURL());
			// Script arguments: raw CreateSequence request xml 
			ParameterValueFactory pvf = new ParameterValueFactory(false);
			List parameters = new ArrayList();
			String msgBody = generateCreateSequenceRequestBody(msg);
			// The only IN argument carries the generated CreateSequence XML; the three OUT
			// arguments that follow use placeholder XML the script replaces.
			IParameterValue p = pvf.createParameterValue("create", "xsd:anyType", msgBody);
			p.setDisplayType("xsd:anyType");
			p.setDirection(ParameterDirection.IN);
			parameters.add(p);
			
       // script return arguments
      p = pvf.createParameterValue("createResponse", "xsd:anyType", "<dummy/>");
      // Marks the placeholder as OUT with type xsd:anyType and appends it, keeping the argument
      // order create, createResponse, RawSoapResponse, RawSoapRequest.
      populateDirectionDisplayTypeAddToParameters(p, parameters);

      p = pvf.createParameterValue("RawSoapResponse", "xsd:anyType", "<dummy/>");
      populateDirectionDisplayTypeAddToParameters(p, parameters);
      
      p = pvf.createParameterValue("RawSoapRequest", "xsd:anyType", "<dummy/>");
      populateDirectionDisplayTypeAddToParameters(p, parameters);
      
      // Map of constants.
      Map parameterConstants = new HashMap();
      // Runtime parameters are copied first so the fixed entries put afterwards override any
      // caller value for the same keys; the fault destination is the exception, defaulted only
      // when absent.
      if (seqRuntimeParams != null)
          parameterConstants.putAll(seqRuntimeParams);
      parameterConstants.put(WSRMConstants.SOAP_ACTION, WSRMConstants.CREATE_SEQUENCE_SOAPACTION);
      // Request the reply as SOAP.
      parameterConstants.put("X-HTTP-ReplyAsSOAP", Boolean.TRUE);
      String policy = msg.getEffectivePolicy();
      parameterConstants.put(WSRMConstants.WS_MessagePolicy, policy);
      // Default the sequence fault destination if none was given.
      if (!parameterConstants.containsKey(WSRMConstants.WS_FaultDestination))
      {
         parameterConstants.put(WSRMConstants.WS_FaultDestination,WSRMConstants.DEFAULT_FAULT_DESTINATION);
      }
      // Execute script with arguments.
      List results = scriptCmd.execute(parameters, parameterConstants);
      // An empty result list would make the get(0) below fail, so it is rejected with a clear
      // message instead.
      if (results == null || results.isEmpty())
          throw new WSRMException("CreateSequence command returned no results.");
			// The script returns the SOAP response in the script parameter
			final int RESULT_INDEX = 0; // index of the SOAP response argument  
			// The first result is cast to XMLParameterValue; a result of another type ends in a
			// ClassCastException, which the generic catch wraps.
			String resultXML = ((XMLParameterValue)results.get(RESULT_INDEX)).getAsString();
			if (log.isDebugLoggingEnabled())
				log.logDebug(resultXML);                          
			XMLUtils xmlUtils = getXMLUtils();
			// Evaluate an XPath expression against the result to extract the sequence identifier. 
			String id = null;
			final String RESULT_XPATH = "/wsrm:CreateSequenceResponse/wsrm:Identifier";
			// The wsrm prefix resolves because getXMLUtils registered it against the WSRM
			// namespace constant.
			XPathExpression expr = xmlUtils.retrieveExpression(RESULT_XPATH);
		    // The shared expression is not evaluated concurrently.
		    synchronized (expr)
		    {
		        SequenceExtent extent = xmlUtils.computeXPath(resultXML,expr);
		        id = extent.getStringValue();
		    }
			WSRMEngineImpl.log.logDebug( "Created sequence identifier: " + id + " for invocation: " + msg.getSOAPEndpointURL());
			return id;
		} catch (com.bradetec.esb.ws.rm.WSRMException e1) {
            throw e1;
			} catch (Exception e2) {
				// Wrapping keeps the original exception as the cause, unlike getResourceAsElement,
				// which keeps only the resource name.
				throw new com.bradetec.esb.ws.rm.WSRMException(e2);
      		}
   }	

  
    
    // see terminateSequence
    private boolean terminateSequenceInternal(
        IWSEndpointReference seqKey,
        IWSRMSequenceContext context)
        throws WSRMException
    {
        // Returns true after sending TerminateSequence, or false when the stored sequence belongs
        // to another context; a stored null context matches any context. Throws if the key has no
        // sequence.
        log.logDebug("Terminating sequence for key: " + seqKey);

        // Lookup sequence
        IWSRMSequence seq = m_sequenceMap.getSequence(seqKey);
        if (seq == null)
        {
            throw new WSRMException(
                "Sequence not found for key: " + seqKey.toString());
        }

        // Ensure the sequence context matches
		if (seq.getSequenceContext() != null 
		    && !seq.getSequenceContext().equals(context))
		{
		    // Returning false tells terminateAllSequences to leave this entry in the map.
		    return false;
        }

        // The terminate message is built from the sequence returned by getNext, so it carries that
        // sequence's number rather than the stored one.
        seq = seq.getNext();
        terminateSequenceInternal(seqKey, seq);
        return true;
    }

    @Override
    public void terminateSequence(IWSRMSequence seq) throws WSRMException
    {

        // Iterate through the map and when found the equal sequence, get its key
        IWSEndpointReference mapKey = getKeyForSequence(seq);
        // Uses the stored sequence for the found key, so the terminate message reflects the map's
        // state, not the caller's copy.
        IWSRMSequence mapSeq = m_sequenceMap.getSequence(mapKey);
        
        terminateSequenceInternal(mapKey, mapSeq);
        // Runs only if termination did not throw; on failure the entry stays in the map.
        m_sequenceMap.remove(mapKey);
    }
    
    
    @Override
    public void removeSequence(IWSRMSequence seq) throws WSRMException
    {
        log.logDebug("removeSequence: Sequence=" + seq);

        // Get the key for the sequence to terminate.
        IWSEndpointReference seqKey = getKeyForSequence(seq);
        // Drops the entry without sending any TerminateSequence message to the remote endpoint.
        m_sequenceMap.remove(seqKey);
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("After removeSequence: map=" + serialize());
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the namespace URIs are read
     * once, on the first call.
     */
    private static synchronized XMLUtils getXMLUtils() throws Exception
    {
    	if (m_xmlUtils != null) 
    		return m_xmlUtils;
		boolean cacheEnabled = true;
		Hashtable nspaces = new Hashtable();
		nspaces.put("soapenv", WSRMConstants.NAMESPACEURI_SOAP_ENVELOPE);
		nspaces.put("wsrm", WSRMConstants.NAMESPACEURI_WSRM_FEB2005);
		nspaces.put("wsa", WSRMConstants.NAMESPACEURI_WSA_AUG2004);  
		m_xmlUtils = new XMLUtils(nspaces, cacheEnabled); 
		return m_xmlUtils;
	}
    
    // see terminateSequence
    private void terminateSequenceInternal(
        IWSEndpointReference seqKey,
        IWSRMSequence seq)
        throws WSRMException
    {

            // Sends TerminateSequence for one sequence; a non-null key supplies the target URL,
            // otherwise the sequence's own RM endpoint URL is used.
            log.logDebug(
                "Terminating sequence: id="
                    + seq.getSequenceID() + "number=" + seq.getSequenceNumber() + " targetURL=" + seq.getRMEndpointURL());

       	RMScriptCommand rc = null;
        try
        {
            //Load the terminate sequence script.
            rc = getRMScriptFromCache("com/bradetec/xqimpl/ws/rm/TerminateSequence_ScriptCommand.xml");
            WSInvocationScriptObject script = rc.getScript();
			WSInvocationScriptObject.WSInvocationScriptCommand scriptCmd = rc.getCommand();
            
            // Set policy and target url
            scriptCmd.getScriptCommand().setEffectivePolicy(seq.getPolicy());
            if (seqKey != null) {
            	scriptCmd.getScriptCommand().setSOAPEndpointURL(seqKey.getAddressURL()); 
            } else{
                scriptCmd.getScriptCommand().setSOAPEndpointURL(seq.getRMEndpointURL());  
            } 
            
			// Register the RawSoapRequest output parameter on the script.
			ParameterMap pMap = new ParameterMap(null, script);
			// The script is given an OUT parameter map declaring RawSoapRequest so it can return
			// the generated request as its single result.
			pMap.add("RawSoapRequest", VariableDirection.OUT, null);
			script.setParameterMap(pMap);
			scriptCmd.setScriptObject(script);
            
            // Script arguments: raw terminate sequence request
            ParameterValueFactory pvf = new ParameterValueFactory(false);
            List parameters = new ArrayList();
            
            // Only one OUT argument is passed, which is why exactly one result is expected further
            // down.
            IParameterValue p = pvf.createParameterValue("RawSoapRequest", "xsd:anyType", "<dummy/>");

			populateDirectionDisplayTypeAddToParameters(p,parameters);
            
            // Map of constants.
            Map parameterConstants = new HashMap();
            // Runtime parameters go in first so the group, last-message and policy entries set
            // below override them.
            Map seqRuntimeParams = seq.getRuntimeParameters();
            if (seqRuntimeParams != null)
                parameterConstants.putAll(seqRuntimeParams);
            // Request the reply as SOAP.
            parameterConstants.put("X-HTTP-ReplyAsSOAP", Boolean.TRUE);
   			// Example: sequence ID urn:a with number 5 gives JMSXGroupID urn:a, JMSXGroupSeq "5"
   			// and the last-message flag "true", marking this message as the last in the group.
   			parameterConstants.put(WSRMConstants.GROUP_ID, seq.getSequenceID());
			parameterConstants.put(WSRMConstants.GROUP_SEQ, new Integer(seq.getSequenceNumber()).toString());
			parameterConstants.put(WSRMConstants.LAST_MESSAGE_IN_GROUP, "true");
            
            parameterConstants.put(WSRMConstants.WS_MessagePolicy, seq.getPolicy());
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug("terminateSequenceInternal: using policy from sequence=" + seq.getPolicy());
				log.logDebug("terminateSequenceInternal: url=" + seq.getRMEndpointURL() );
				log.logDebug("terminateSequenceInternal:  id=" + seq.getSequenceID() );
				log.logDebug("terminateSequenceInternal: num=" + seq.getSequenceNumber());
            }
            
            List results = scriptCmd.execute(parameters, parameterConstants);
            if (results == null) 
            	throw new WSRMException("No results from TerminateSequence");
            // Any count other than one (the RawSoapRequest output) is treated as an error rather
            // than read.
            if (results.size() != 1)
            	throw new WSRMException("Unexpected results from TerminateSequence, result size=" + results.size() );
                                        

				XMLParameterValue xmlval = (XMLParameterValue) results.get(0);
				log.logDebug("terminateSequenceInternal: RawSoapRequest=" + xmlval.getAsString() );
        }
        catch (WSRMException e1)
        {
            throw e1;
        }
        catch (Exception e2)
        {
            throw new com.bradetec.esb.ws.rm.WSRMException(e2);
        }
    }
    
    
	/**
	 * Shared by the OUT arguments of both scripts; also appends to the list, so argument order
	 * follows call order.
	 */
	private void populateDirectionDisplayTypeAddToParameters(IParameterValue p, List parameters) {
		p.setDirection(ParameterDirection.OUT);
		p.setDisplayType("xsd:anyType");
		parameters.add(p);
	}


    
    @Override
    public void terminateAllSequences(IWSRMSequenceContext context)
        throws WSRMException
    {
            log.logDebug("TerminateAllSequences for context: "
                + context.toString());          

        // Get the key set then iterate, removing each sequence that was terminated.
        Collection keys = m_sequenceMap.keySet();
        // Entries are removed through the iterator while walking the key set; an exception from
        // any sequence stops the loop, and later keys are left in the map.
        for (Iterator iter = keys.iterator(); iter.hasNext();)
        {
            IWSEndpointReference key = (IWSEndpointReference)iter.next();
               log.logDebug("Terminating Sequence for key="+key); 
            // Removes the entry only when the sequence matched the context and was terminated.
            if (terminateSequenceInternal(key, context)){
                iter.remove();
            }
        }

            log.logDebug("TerminateAllSequences: done");        
    }

		/**
		 * Builds the CreateSequence body as a string. The wsa prefix uses the invocation's
		 * addressing namespace, or the August 2004 namespace when that is null.
		 */
		public static String generateCreateSequenceRequestBody(IWSReliableInvocation msg){
		    String wsaURI = msg.getWSANamespace();
		    if (wsaURI == null) {
		        wsaURI = WSRMConstants.NAMESPACEURI_WSA_AUG2004;
		    }
			String xml = "<wsrm:CreateSequence  xmlns:wsrm=\""
		            +WSRMConstants.NAMESPACEURI_WSRM_FEB2005+
		            "\"  xmlns:wsa=\"" +wsaURI+ "\">";
			// Only request-response invocations offer a sequence for the responses.
			if (msg.isRequestResponse()) {
				// A request-response invocation adds an Offer whose Identifier is
				// REQUEST_SYSTEM_ASSIGNED; one-way invocations send an empty CreateSequence
				// element.
				xml = xml
		            +"   <wsrm:Offer>"
		            +"     <wsrm:Identifier>" +WSRMConstants.REQUEST_SYSTEM_ASSIGNED+"</wsrm:Identifier>"
		            +"   </wsrm:Offer>";
			}
			xml = xml +"</wsrm:CreateSequence>";

		        return xml;
		}
		
        
        private Element getResourceAsElement(String resName) 
        	throws WSRMException {
        		
            try {
                // Resolves the name against the class loader, so the script XML must be on the
                // classpath under this exact path.
                InputStream inStream = getClass().getClassLoader().getResourceAsStream(resName);     
                InputSource inSource = new InputSource(inStream);
				Element doc = DOMUtils.getDocumentBuilder().parse(inSource)
		        	.getDocumentElement();
                return doc;
				} catch (Exception e) {
		        	// Any failure to find or parse the resource becomes this exception; the
		        	// original cause is not attached.
		        	throw new com.bradetec.esb.ws.rm.WSRMException("Error retrieving resource:" + resName);   
      			}
        }


    @Override
    public String serialize()
    {

        // Output is exactly the sequence map's own serialization; the builder adds nothing else.
        StringBuilder buff = new StringBuilder();

        buff.append(m_sequenceMap.serialize());

        return buff.toString();
    }

 

	/**
	 * Each thread has its own name-to-command HashMap, so it needs no locking, and a command is
	 * built only on a thread's first request for that name.
	 */
	private RMScriptCommand getRMScriptFromCache(String name) throws Exception {
		
		// get thread local storage
		HashMap scriptMap =  (HashMap) m_rmScripts.get();
		// The map is created lazily the first time each thread asks for a script.
		if (scriptMap == null) {
			scriptMap = new HashMap();
			m_rmScripts.set(scriptMap);
		}

		// first try from the cache
		RMScriptCommand script = (RMScriptCommand) scriptMap.get(name);
		// On a cache miss the resource is parsed and a new command is built; later calls on the
		// same thread return this same object.
		if (script == null) {
			// create the script
			script = createScript(name);
			//  add it to the map
			scriptMap.put(name, script);
		}           

		return script;
	}

    /**
     * Parses the resource into a DOM element and has the script engine turn it into a script
     * object plus its command, returned together as one RMScriptCommand.
     */
    public RMScriptCommand createScript(String resName)
        throws Exception
    {
        Element doc = getResourceAsElement(resName);
        WSInvocationScriptObject script = (WSInvocationScriptObject) m_scriptEngine.createScriptObject();
        WSInvocationScriptObject.WSInvocationScriptCommand scriptCmd = 
            (WSInvocationScriptObject.WSInvocationScriptCommand) script.createScriptCommand(doc);
        return new RMScriptCommand(script, scriptCmd);
    }

}
