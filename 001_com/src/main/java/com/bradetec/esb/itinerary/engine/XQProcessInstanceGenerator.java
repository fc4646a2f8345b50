/*
 * Builds and restores ESB process instances for the XQ runtime. New top-level and child instances
 * are made as fault-handler or itinerary instances, chosen from the config flag or from the
 * parent's type. Restoring takes the leading bp-header parts off the input message of the token's
 * exchange. It reads the instance properties from the first of those parts and hands the rest to
 * the instance constructor. The package-level getESBProcess and getProcessDefFromPart turn one
 * such part, by index, into an ESBProcess, using either a StAX or a DOM parser as m_staxEnabled
 * selects. When a part is malformed, the stripped parts are put back at the front of the message
 * so it still reads as a business-process message.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.framework.MessageExchange;
import com.bradetec.esb.itinerary.def.Caching;
import com.bradetec.esb.itinerary.def.FaultHandlerSerializer;
import com.bradetec.esb.itinerary.def.MessageMapperSerializer;
import com.bradetec.esb.itinerary.def.Params;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.itinerary.model.EsbStepNode;
import com.bradetec.esb.itinerary.model.ItineraryStartNode;
import com.bradetec.esb.process.def.ProcessResource;
import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.engine.ProcessInstanceGenerator;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.config.AddressUtility;
import com.bradetec.xqimpl.config.ProcessSchemaVersionException;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.SOAPUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;

/**
 * Implementation of the <code>ProcessInstanceGenerator</code> for the XQ platform.
 * Creates and restores itinerary and fault handler process instances.
 *
 */
public class XQProcessInstanceGenerator implements ProcessInstanceGenerator
{

	/**
	 * Chooses the parser in getProcessDefFromPart: true reads the part's text with a StAX reader,
	 * false reads it into a DOM SOAP envelope. It defaults to false here, but
	 * XQProcessInstanceGeneratorFactory sets it on each generator of this type that it makes, and
	 * the factory's own setting starts as true.
	 */
	private boolean m_staxEnabled;
	
	// Passed to retrieved process instances to control whether the
	// first step's node is inserted
	private boolean m_insertFirstStep = true;
	
	private static XQLog s_log = XQLogImpl.getCategoryLog(32768);
	
	/**
	 * @see com.bradetec.esb.process.engine.ProcessInstanceGenerator#hasProcessState(MessageExchange)
	 */
	public boolean hasProcessState(MessageExchange mex) 
	{
		// A message carries process state only when its first part has the exact bp-header content
		// type; isBPMessage covers null and empty messages.
		return isBPMessage(mex.getInputMessage());
	}

	/**
	 * @see com.bradetec.esb.process.engine.ProcessInstanceGenerator#newProcessInstance(com.bradetec.esb.process.model.Token, com.bradetec.esb.process.model.MainProcess, java.lang.Object)
	 */
	public ProcessInstance newProcessInstance(
		Token                   a_token,
		MainProcess             a_resultProcess,
		Object                  a_additionalConfig)			
	{
        // The extra config must be an XQProcessConfig or the cast throws ClassCastException. Fault
        // handler instances receive the token itself, while itinerary instances receive the
        // EsbMessageExchange held as the token's data.
        XQProcessConfig procConfig = (XQProcessConfig)a_additionalConfig;
        if (procConfig.isFaultHandlerProcess())
            return new FaultProcessInstance(this, a_resultProcess, procConfig, a_token);
        else
		    return new XQProcessInstance(this, a_resultProcess, procConfig,
				(EsbMessageExchange)a_token.getData()); 
	}

	/**
	 * @see com.bradetec.esb.process.engine.ProcessInstanceGenerator#newChildProcessInstance(com.bradetec.esb.process.model.Token, com.bradetec.esb.process.model.MainProcess, com.bradetec.esb.process.engine.ProcessInstance, java.lang.Object)
	 */
	public ProcessInstance newChildProcessInstance(
		Token 			        a_token,
		MainProcess 	        a_resultProcess,
		ProcessInstance 		a_parentInst,	
		Object                  a_additionalConfig)
	{
        // Children of a fault handler process are fault handler processes too
        if (a_parentInst instanceof FaultProcessInstance)
            return new FaultProcessInstance(this, (ESBProcess)a_resultProcess,
                    (XQProcessConfig)a_additionalConfig, (XQProcessInstance)a_parentInst);
        else
		    return new XQProcessInstance(this, (ESBProcess)a_resultProcess,
				(XQProcessConfig)a_additionalConfig, (XQProcessInstance)a_parentInst); 
	}

	/**
	 * @see com.bradetec.esb.process.engine.ProcessInstanceGenerator#retrieveProcessInstance(com.bradetec.esb.process.model.Token)
	 */
	public ProcessInstance retrieveProcessInstance( Token a_token ) 
	{
		// Retrieve the process instance from the token
		EsbMessageExchange mex = (EsbMessageExchange) a_token.getData();
        // Both are declared outside the try so the InvalidItineraryMessageException handler can
        // tell how far the work got: bpHeader stays null until the header part has been taken off
        // the list.
        List<XQPart> procParts = null;
        XQPart bpHeader = null;
        try {
            procParts = getBPMetadataParts(mex.getInputMessage());
            // Instance properties come from the first stripped part. If the message had no leading
            // bp-header parts the list is empty, get(0) throws IndexOutOfBoundsException, and that
            // is wrapped as an ItineraryException below.
            ProcessInstanceProps procInstProps = ProcessInstanceProps.create(procParts.get(0), a_token); 
            // After this removal procParts holds only the parts that followed the header, in
            // message order. For a message whose first three parts are bp-header parts H, P1, P2,
            // followed by a body part, the instance gets [P1, P2] and the message is left with
            // just the body.
            bpHeader = procParts.remove(0);
            
            if (procInstProps.getFaultHandlerTag())
                return new FaultProcessInstance(this, procParts, procInstProps,
                        a_token, m_insertFirstStep);
            else
                return new XQProcessInstance(this, procParts, procInstProps,
                        a_token, m_insertFirstStep);
        }
        catch(InvalidItineraryMessageException e) {
            // On failure the header parts are put back at the front of the message so it still
            // looks like a business-process message for later handling. Once the bp-header part has
            // been taken off, getProcessDefFromPart has already put the remaining parts back, so
            // only the bp-header part is added here.
            if (bpHeader == null)
                reAddProcessMetadataParts(a_token, procParts);
            else
                reAddProcessMetadataParts(a_token, Collections.singletonList(bpHeader));
            // Rethrow the same exception we got
            throw e;
        }
        catch(EngineException e) {
            // Other engine exceptions pass through unchanged so their type reaches the caller; on
            // this path the stripped parts are not put back on the message.
            throw e;
        }
        catch(Throwable e) {
            // Anything else, including runtime errors while reading the message, is wrapped
            // together with the token.
            throw new ItineraryException(e, "Error creating process instance", a_token);
        }        
	}
	
	/**
	 * Inserts the parts at positions 0, 1, 2 and so on, so they end up ahead of what remains in
	 * the message, in list order. For [A, B] and a message [body], the result is [A, B, body]. A
	 * failed insert is skipped silently, but count has already advanced, so later parts land one
	 * position further on.
	 */
	void reAddProcessMetadataParts(Token a_token, List<XQPart> procParts) {
		// Add all of the parts back to the BP Metadata headers back to the message
        XQMessage msgInput = ((EsbMessageExchange) a_token.getData()).getInputMessage();

        int count = 0;
        for (XQPart part : procParts)
        {
            try {
                msgInput.addPartAt(part, count++);
            } catch (XQMessageException e1) {
            	// ignore
            }
        }
	}

    /**
     * retrieveProcessInstance passes this flag to each instance it restores; the new-instance
     * methods do not use it.
     */
    public void setInsertFirstStep(boolean a_insertFirstStep) {
        m_insertFirstStep = a_insertFirstStep;
    }
    
    public boolean isInsertFirstStep() {
        return m_insertFirstStep;
    }
    
    /**
     * Returns false for a null message, for a message with no parts, or when reading the part
     * count or the first part throws XQMessageException. Otherwise it returns true only if part 0
     * has the bp-header content type.
     */
    public static boolean isBPMessage(XQMessage msg) {
		try {
			if (msg == null || msg.getPartCount() <= 0)
				return false;
			else				
				return isBPPart(msg.getPart(0));
		} catch (XQMessageException e) {
			return false;
		}
    }
    
    static List<XQPart> getBPMetadataParts(XQMessage a_msg)
    throws XQMessageException
    {
        // The content type must match this string exactly, including the version parameter and its
        // spacing, because isPartOfType compares with equals.
        return getProcessMetadataParts(a_msg, "application/x-sonicxq-bpheader; version=2.0");
    }
    
    /**
     * Takes the run of leading parts with the given content type off the message and returns them
     * in their original order. Parts of that type that come after a non-matching part stay in the
     * message. Example: parts [H, H, body, H] yield [H, H] and leave [body, H].
     */
    static List<XQPart> getProcessMetadataParts(XQMessage a_msg, String a_desiredContentType)
    throws XQMessageException 
    {
        // Extract off all of the Process headers
        XQPart nextPart = a_msg.getPart(0);
        List<XQPart> processHeaders = new ArrayList<XQPart>();
        while( nextPart != null && isPartOfType(nextPart, a_desiredContentType) ) {
            processHeaders.add(nextPart);
            
            // Remove the part
            a_msg.removePart(0);
            
            // Move to next part
            nextPart = null;
            // The count is checked before part 0 is read again, so the loop ends cleanly once
            // every part has been removed.
            if ( a_msg.getPartCount() > 0 )
                nextPart = a_msg.getPart(0);
        }     
        
        return processHeaders;  
	}    
    
    private static boolean isBPPart(XQPart part) {
    	return isPartOfType(part, "application/x-sonicxq-bpheader; version=2.0");
    }
    
    /**
     * A null part or a null content type gives false; otherwise the comparison is exact and
     * case-sensitive.
     */
    private static boolean isPartOfType(XQPart part, String desiredContentType) {
        if ( part != null ) {
            String contentType = part.getContentType();
            return desiredContentType.equals(contentType);
        }
        return false;
    }
	
    /**
     * Rebuilds the process held in procParts at index. When an endpoint for the topmost step is
     * given, a step node is made first so the parser can attach params, message mapping, step
     * fault handler and caching to it. Afterwards that node is given the new process as its parent
     * and inserted into the instance. On return procParts is one element shorter, because
     * getProcessDefFromPart removes the part it read.
     */
    ESBProcess getESBProcess( XQProcessInstance a_procInst, Token a_token,
        XQAddress topMostStepEndpointRef, List<XQPart> procParts, int index )
    	throws Throwable
    {
		// If this is a Sub Process then we will need to associate
		// its currently executing node with the entered process
		EsbStepNode topmostNode = null;
		if ( topMostStepEndpointRef != null )
		{
			// The step name is read from the instance properties, so they must already be present
			// on a_procInst when this runs.
			ProcessInstanceProps processProps = a_procInst.getProcessInstanceProperties();
			topmostNode = createCurrentStepNode(
					processProps.getCurrentProcessStepName(),
					topMostStepEndpointRef);
		}
        
        // Retrieve the first Process definition
        ESBProcess currentProcess = getProcessDefFromPart(procParts, index,
                a_token, a_procInst, topmostNode);
        
		// If we have a top most node then set its process as the newly created
		// one and reset it in the ProcessInstance
		if ( topmostNode != null )
		{
			// The parent can only be set now, after parsing has created the process; the node is
			// then registered with the instance under that process.
			topmostNode.setParent(currentProcess);
            a_procInst.insertNewNode(currentProcess, topmostNode);
		}
        return currentProcess;
    }
    
    /**
     * Throws InvalidItineraryMessageException when the part content is not a String or when
     * parsing it fails in any way. Before throwing, every part still in procParts, including this
     * one, is put back at the front of the input message. In every outcome the finally block
     * removes the part at index from procParts.
     */
    ESBProcess getProcessDefFromPart( List<XQPart> procParts, int index,
            Token a_token, XQProcessInstance a_procInst, EsbStepNode topmostNode)
        throws Throwable
    {
        XQPart part = procParts.get(index);
        Object partContent = part.getContent();
        ESBProcess process;
        try {
            
            // Ensure the part is of the correct type
            if (!(partContent instanceof String))
            {
                // Add all of the parts back to the BP Metadata headers back to the message
                reAddProcessMetadataParts(a_token, procParts);
                
                // This throw is outside the inner try, so it is not wrapped again; the finally
                // block still removes the part.
                throw new InvalidItineraryMessageException("The "
                    + "process metadata part[" + part.getContentId() 
                    + "] should of type String", a_token);
            }
            
            String processDefContents = (String) part.getContent();
            ESBProcess esbProc = null;
            try {
                // Retrieve the actual process of work to do; It will create
                // a new process and the currently executing node will
                // be created for it. The currently executing node must
                // be inserted
                if (m_staxEnabled) {
                    // Both parsers fill in the topmost node, the instance's config and its
                    // timestamp. Afterwards the initial node is cast to ItineraryStartNode and
                    // flagged as a continuation. If the text had no itinerary element the
                    // definition is null, so that call fails and is reported through the catch
                    // below like any parse error.
                    esbProc = getESBProcess(a_procInst, processDefContents, 
                        topmostNode);
                } else {
                    // Convert the XML String into a DOM doc and inspect its contents
	                Element soapEnvelope = SOAPUtils.readSOAPEnvelope(processDefContents);
	                // Only the first process element in that namespace is used; if there is none,
	                // item(0) is null and reading its attributes fails into the catch below.
	                Element processElement = (Element)soapEnvelope.getElementsByTagNameNS(
	                    "http://www.bradetec.com/sonicxq", "process").item(0);
	                esbProc = getESBProcess(a_procInst, processElement, topmostNode);
                }
                ((ItineraryStartNode)esbProc.getInitialNode()).setContinuation(true);
                process = esbProc;
            }
            catch( Throwable e ) {
                // The message quotes the underlying error, the part's content id and the full part
                // text, so the bad itinerary can be located.
                StringBuffer errorMsg = new StringBuffer();
                errorMsg.append("Error ");
                errorMsg.append("`");
                errorMsg.append(e.getMessage());
                errorMsg.append("`");
                errorMsg.append(" while creating a process definition from part[");
                errorMsg.append(part.getContentId());
                errorMsg.append("] contents `");
                errorMsg.append(processDefContents);
                errorMsg.append("`");
                
                // Add all of the parts back to the BP Metadata headers back to the message
                reAddProcessMetadataParts(a_token, procParts);
                        
                // Rethrow the exception wrapped in an invalid itinerary exception
                InvalidItineraryMessageException iime = 
                    new InvalidItineraryMessageException(e, errorMsg.toString(), a_token);
                // A schema version failure carries the process name, which is copied onto the
                // wrapper so callers can report which process was rejected.
                if (e instanceof ProcessSchemaVersionException)
                    iime.setProcessName(((ProcessSchemaVersionException)e).getProcessName());
                throw iime;
            }
        } 
        finally {
            // Runs on success and on failure alike. On failure the parts were already put back on
            // the message before this removal, so shrinking the list does not drop them from the
            // message.
            procParts.remove(index);
        }
        return process;
    }
	
	/**
     * Creates the current step node and sets the node's endpoint reference in
     * such a way as if the service had visited the service once before. 
     * 
     * This way the current node can always be asked which service to go to
     * next for its current step.
	 * 
	 * @param a_stepName	Name of the topmost process step
	 * @param a_endpointRef	The endpoint of the service of the topmost node
	 * @return	The newly created esb step node
	 */
	private static EsbStepNode createCurrentStepNode(String a_stepName, 
	    XQAddress a_endpointRef) 
	{
		// Creates the current step node for the topmost process
		EsbStepNode currentNode = new EsbStepNode(a_stepName, null);
        currentNode.setEndpointRef(a_endpointRef);
        
		return currentNode;
	}
	
    /**
     * DOM parser for a process element. It reads the name, description and model version
     * attributes into a fresh XQProcessConfig and walks only the element's immediate children. It
     * returns the definition built from the itinerary child, or null if there is none. Settings
     * meant for the topmost step are collected during the walk and applied after it, so their
     * position among the other children does not matter.
     */
    public static ESBProcess getESBProcess( XQProcessInstance a_procInst,
            Element processElement, EsbStepNode topmostNode) {
	    
        ESBProcess processDef = null;
	    XQProcessConfig processConfig = new XQProcessConfig(XQConfigManager.getInstance(null));
	    
	    String processName = processElement.getAttribute("name");
	    processConfig.setName(processName);
	    String description = processElement.getAttribute("description");
	    processConfig.setDescription(description);
        String processModelVersion = processElement.getAttribute("processModelVersion");
        // The model version is stored only when verification returns true; otherwise the config
        // keeps no version and parsing continues.
        boolean isValid = XQProcessConfig.verifyProcessSchemaVersion(processName, processModelVersion);
        if (isValid)
            processConfig.setProcessModelVersion(processModelVersion);

	    Element paramsElem = null;
	    Element faultHandlerElem = null;
	    Element messageMapperElem = null;
	    Element cachingElem = null;
	    // Zero means no timestamp element has been seen yet; it is also the value stored on the
	    // instance when the process has none.
	    long timestamp = 0;
	    
	    // Loop through all the immediate child elements
	    List childElements = DOMUtils.getImmediateChildElements(processElement);
	    for (int i = 0; i < childElements.size(); ++i) {
	        Element elem = (Element) childElements.get(i);
	        String elemName = elem.getLocalName();
	        
	        if (elemName.equals("qualityOfService")) {
	            // Each config setting is guarded by a null or empty check, so when an element
	            // repeats, a later occurrence is skipped once a value is set.
	            if (processConfig.getQOS() == null)
	                processConfig.setQOS(DOMUtils.getFirstTextChildValue(elem));
	        }
	        else if (elemName.equals("faultEndpoint")) {
	            if (processConfig.getFaultEndpoint() == null)
	                processConfig.setFaultEndpoint(AddressUtility.getAddressFromElement(elem));
	        }
	        else if (elemName.equals("rejectEndpoint")) {
	            if (processConfig.getRejectedMessageEndpoint() == null)
	                processConfig.setRejectedMessageEndpoint(AddressUtility.getAddressFromElement(elem));
	        }
            else if (elemName.equals("faultHandler")) {
                if (processConfig.getFaultHandler() == null)
                    processConfig.setFaultHandler(AddressUtility.getAddressFromElement(elem));
            }
	        else if (elemName.equals("trackingDetails")) {
	            if (processConfig.getTrackingDetails() == null)
	                processConfig.setTrackingDetails(unmarshallTrackingDetails(elem));
	        }
	        else if (elemName.equals("timeToLive")) {
	            // A time-to-live of zero means unset. A non-numeric value throws
	            // NumberFormatException, which reaches getProcessDefFromPart's catch as a parse
	            // error.
	            if (processConfig.getTimeToLive() == 0L) {
	                String timeToLive = DOMUtils.getFirstTextChildValue(elem); 
	                if (timeToLive != null)
	                    processConfig.setTimeToLive(Long.parseLong(timeToLive));
	            }
	        }
            else if (elemName.equals("itinerary")) {
                // Build the process resource
                ProcessResource procRes = XQContainer.getProcessEngine()
                    .getProcessResourceFactory().createProcessResource(processName, null, elem);
                // The definition and the config are attached when the itinerary element is
                // reached. Settings in children after it are therefore added to the config only
                // after setFaultHandler has already run.
                processDef = retrieveProcessDef(a_procInst, procRes, processConfig);
            }
	        else if (elemName.equals("exitEndpoint_list")) {
	            // Exit endpoints are taken from the first list whose parsing gives a non-empty
	            // set; an earlier empty list does not block a later one.
	            if (processConfig.getExitEndpoints() == null || processConfig.getExitEndpoints().size() == 0) {
		            Set<XQAddress> exits = unmarshallExitEndpoints(elem);
					if (exits != null)
		                processConfig.setExitEndpoints(exits);
	        	}
	        }
		    else if (elemName.equals("params")) {
		        // Only the first params element is kept, whereas for message mapping, step fault
		        // handler and caching the last occurrence wins.
		        if (paramsElem == null)
		            paramsElem = elem;
		    }
		    else if (elemName.equals("messageMapping")) {
		        // The last message mapping stanza wins
		        messageMapperElem = elem;
		    }
		    else if (elemName.equals("stepFaultHandler")) {
		        faultHandlerElem = elem;
		    }
		    else if (elemName.equals("timestamp")) {
		        // Only the first non-zero timestamp is used.
		        if (timestamp == 0) {
		            String timestampStr = DOMUtils.getFirstTextChildValue(elem);
		            if (timestampStr != null)
		                timestamp = Long.parseLong(timestampStr);
		        }
		    }
		    else if (elemName.equals("caching")) {
		        cachingElem = elem;
		    }
	    }
	    
	    // Step settings are parsed only when there is a topmost node to hold them; for a process
	    // without one they are ignored.
	    if (topmostNode != null) {
		    if (paramsElem != null) {
		        XQParameters params = Params.parse(paramsElem);
		        topmostNode.setXQParameters(params);
		    }
		   
		     if (messageMapperElem != null) {
		        MessageMapper msgMapper = MessageMapperSerializer.parse(messageMapperElem);
				topmostNode.setMessageMapper(msgMapper);
		    }  
		    
		    if (faultHandlerElem != null) {
		        FaultHandlerSerializer.parse(topmostNode, faultHandlerElem);
            }
		    
		    if (cachingElem != null)
		        Caching.parse(cachingElem, topmostNode);
	    }
	    // Always overwrites the instance timestamp, with 0 when no timestamp element was found.
	    a_procInst.setTimestamp(timestamp);
	    	    
        return processDef;
	}
	
	/**
	 * Every immediate child is read as an address, whatever its name. A list with no children
	 * gives an empty set, which leaves the caller free to read a later list.
	 */
	private static Set<XQAddress> unmarshallExitEndpoints(Element exitElem) {
        Set<XQAddress> exitSet = null;
	    if (exitElem != null) {
            exitSet = new HashSet<XQAddress>();
            List exitElements = DOMUtils.getImmediateChildElements(exitElem);
            Iterator exits = exitElements.iterator();
            while (exits.hasNext())
                exitSet.add(AddressUtility.getAddressFromElement((Element)exits.next()));
	    }
	    return exitSet;
	}
	
	/**
	 * Consumes events up to the closing exitEndpoint_list tag, so the caller's loop resumes after
	 * the list. Only exitEndpoint elements are read; the result is null when there are none, and
	 * the caller then leaves the config unchanged.
	 */
	private static Set<XQAddress> unmarshallExitEndpoints(XMLStreamReader a_xsr) 
	throws XMLStreamException {
        Set<XQAddress> exitSet = null;
	    while (a_xsr.hasNext()) {
            int eventType = a_xsr.next();            
            if (eventType == XMLStreamReader.START_ELEMENT) {
                String stepElemName = a_xsr.getLocalName();
		        if (stepElemName.equals("exitEndpoint")) {
		        	if (exitSet == null)
                		exitSet = new HashSet<XQAddress>();
				
					exitSet.add(AddressUtility.getAddressFromStream(a_xsr));
				}
		    }
			if ( eventType == XMLStreamReader.END_ELEMENT ) {
				String stepElemName = a_xsr.getLocalName();
				if ( stepElemName.equals("exitEndpoint_list") )
					break;
			}
        }
	    return exitSet;
	}
	
	/**
	 * A missing or non-numeric trackingLevel attribute throws NumberFormatException, which
	 * surfaces as a parse error of the whole part.
	 */
	private static XQTrackingDetailsConfig unmarshallTrackingDetails(Element details) {
		XQTrackingDetailsConfig trackingDetails = new XQTrackingDetailsConfig();

		Element event = DOMUtils.getElementByTagName(details, "eventEndpoint");
		trackingDetails.setEventEndpoint(AddressUtility.getAddressFromElement(event));
		String trackingLevel = details.getAttribute("trackingLevel");
		trackingDetails.setTrackingLevel(Integer.parseInt(trackingLevel));
		String trackingId = details.getAttribute("trackingId");
		trackingDetails.setTrackingId(trackingId);
		
		return trackingDetails;
	}
	
	private static XQTrackingDetailsConfig unmarshallTrackingDetails(XMLStreamReader a_xsr)
	throws XMLStreamException {
		XQTrackingDetailsConfig trackingDetails = new XQTrackingDetailsConfig();

		// The attributes must be read while the reader is still on the trackingDetails start tag,
		// before the loop advances it. A missing trackingLevel makes parseInt throw
		// NumberFormatException.
		String trackingLevel = a_xsr.getAttributeValue(null, "trackingLevel");
		trackingDetails.setTrackingLevel(Integer.parseInt(trackingLevel));
		String trackingId = a_xsr.getAttributeValue(null, "trackingId");
		trackingDetails.setTrackingId(trackingId);
		
		while (a_xsr.hasNext()) {
            int eventType = a_xsr.next();            
            if (eventType == XMLStreamReader.START_ELEMENT) {
                String stepElemName = a_xsr.getLocalName();
		        if (stepElemName.equals("eventEndpoint")) {
					trackingDetails.setEventEndpoint(AddressUtility.getAddressFromStream(a_xsr));
				}
		    }
			// Stopping at the closing trackingDetails tag hands the reader back to the caller's
			// loop just past this element.
			if ( eventType == XMLStreamReader.END_ELEMENT ) {
				String stepElemName = a_xsr.getLocalName();
				if ( stepElemName.equals("trackingDetails") )
					break;
			}
        }
		
		return trackingDetails;
	}
	
    /**
     * StAX counterpart of the DOM parser, reading the whole text in one pass. It matches elements
     * by local name at any depth, not only among the process element's children, and applies step
     * settings to the topmost node as each element is met. Unlike the DOM version, timestamp and
     * params take the last occurrence, a blank timeToLive is ignored, and the instance timestamp
     * is left untouched when no timestamp element appears.
     */
    public static ESBProcess getESBProcess( XQProcessInstance a_procInst,
            String processDefContents, EsbStepNode topmostNode)
        throws XMLStreamException
    {
        ESBProcess processDef = null;
        XQProcessConfig processConfig = 
        	new XQProcessConfig(XQConfigManager.getInstance(null));
        
        // Parse the process doc attributes
        XMLInputFactory xif = XMLInputFactory.newInstance();
        // DTD support and external entities are switched off before any text is read, so the
        // part's text cannot pull in a DTD or external entities.
        xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        XMLStreamReader xsr = xif.createXMLStreamReader(new StringReader(processDefContents));
        String processName = null;
        
        while (xsr.hasNext()) {
            int eventType = xsr.next();            
            if (eventType == XMLStreamReader.START_ELEMENT) {
                String elemName = xsr.getLocalName();
                // processName is set here and later passed to createProcessResource, so the
                // process element has to come before the itinerary element; otherwise the resource
                // is created with a null name.
                if (elemName.equals("process")) {
                    // Populate XQ Process Config Information
                    processName = xsr.getAttributeValue(null, "name");
                    processConfig.setName(processName);
                    String description = xsr.getAttributeValue(null, "description");
                    processConfig.setDescription(description);
                    String processModelVersion = xsr.getAttributeValue(null, "processModelVersion");
                    boolean isValid = XQProcessConfig.verifyProcessSchemaVersion(processName, processModelVersion);
                    if (isValid)
                        processConfig.setProcessModelVersion(processModelVersion);
                }
        		else if (elemName.equals("qualityOfService")) {
                    // getElementText reads the text and leaves the reader on the end tag, so the
                    // loop carries on after the element.
                    if (processConfig.getQOS() == null)
        			    processConfig.setQOS(xsr.getElementText());
        		}
        		else if ( elemName.equals("faultEndpoint") ) {
                    if (processConfig.getFaultEndpoint() == null)
        			    processConfig.setFaultEndpoint(AddressUtility.getAddressFromStream(xsr));
        		}
        		else if ( elemName.equals("rejectEndpoint") ) {
                    if (processConfig.getRejectedMessageEndpoint() == null)
        			    processConfig.setRejectedMessageEndpoint(AddressUtility.getAddressFromStream(xsr));
        		}
                else if ( elemName.equals("faultHandler") ) {
                    if (processConfig.getFaultHandler() == null)
                        processConfig.setFaultHandler(AddressUtility.getAddressFromStream(xsr));
                }
        		else if ( elemName.equals("trackingDetails") ) {
                    if (processConfig.getTrackingDetails() == null)
        			    processConfig.setTrackingDetails(unmarshallTrackingDetails(xsr));
        		}
        		else if ( elemName.equals("timeToLive") ) {
				    // Zero means unset. Blank text is skipped, and a non-numeric value throws
				    // NumberFormatException.
				    if (processConfig.getTimeToLive() == 0) {
                        String timeToLive = xsr.getElementText();
                        if (timeToLive != null && timeToLive.trim().length() > 0)
        				    processConfig.setTimeToLive(Long.parseLong(timeToLive));
        			}
        		}
                else if ( elemName.equals("itinerary") ) {
                    // Build the process resource
                    ProcessResource procRes = XQContainer.getProcessEngine()
                        .getProcessResourceFactory()
                        .createProcessResource(processName, null, xsr);
        			// Same parser path as the DOM version, but the resource is built from the
        			// reader while it sits on the itinerary start tag.
        			processDef = retrieveProcessDef(a_procInst, procRes, processConfig);
        		}
        		else if ( elemName.equals("exitEndpoint_list") )
        		{
                    if (processConfig.getExitEndpoints() == null || processConfig.getExitEndpoints().size() == 0) {
                		Set<XQAddress> exits = unmarshallExitEndpoints(xsr);
						if (exits != null)
		                    processConfig.setExitEndpoints(exits);
				    }
        		}
        		else if (elemName.equals("params"))
        		{
        		    // Step elements are consumed only when there is a topmost node; otherwise only
        		    // their start tag is passed, and the loop goes on through their contents.
        		    if (topmostNode != null) {
	        		    XQParameters params = Params.parse(xsr, elemName);
	        		    topmostNode.setXQParameters(params);
        		    }
				}
				else if (elemName.equals("messageMapping"))
				{
					if (topmostNode != null) {
	        		    MessageMapper msgMapper = MessageMapperSerializer.parse(xsr);
						topmostNode.setMessageMapper(msgMapper);
						topmostNode.setMessageMapper(msgMapper);
				    }
				} 
        		else if ( elemName.equals("stepFaultHandler") )
        		{
					if (topmostNode != null)
							FaultHandlerSerializer.parse(topmostNode, xsr);
				}
                else if (elemName.equals("timestamp")) {
                        // Every timestamp element overwrites the instance timestamp, so the last
                        // one wins; a non-numeric value throws NumberFormatException.
                        String timestampStr = xsr.getElementText();
                    if (timestampStr != null) {
                        long timestamp = Long.parseLong(timestampStr);
                        a_procInst.setTimestamp(timestamp);
                    }
                }
                else if (elemName.equals("caching"))
                    Caching.parse(xsr, topmostNode);
            }
        }
        return processDef;
    }

    /**
     * Shared by both parsers. The engine's definition parser turns the resource into an
     * ESBProcess, the fault handler settings from the config are pushed onto it, and the config is
     * recorded on the instance.
     */
    private static ESBProcess retrieveProcessDef(XQProcessInstance procInst,
            ProcessResource procRes, XQProcessConfig processConfig) {
        
        // Use the engine's process definition parser to turn the resource into a process object
        ESBProcess processDef = (ESBProcess)XQContainer.getProcessEngine().getParserFactory()
            .getProcessDefParser().parse(procRes);
        
        // Set any fault handler properties on the process and its contained steps
        FaultHandlerSerializer.setFaultHandler(processDef, processConfig);
        
        // Finally set the process config on the process instance for future reference
        procInst.setProcessConfig(processConfig);
        return processDef;
    }

    public void setProcessConfig(XQProcessConfig a_procConfig) {
        // no-op
    }

    /**
     * getProcessDefFromPart reads this on each call, so a change affects every part parsed
     * afterwards by this generator.
     */
    public void setStaxEnabled(boolean a_staxEnabled) {
        m_staxEnabled = a_staxEnabled;
    }

    public boolean isStaxEnabled() {
        return m_staxEnabled;
    }
}
