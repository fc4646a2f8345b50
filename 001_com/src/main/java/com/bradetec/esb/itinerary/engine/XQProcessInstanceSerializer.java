/*
 * Rebuilds the process-state header parts of an ESB message as a token leaves a step. serialize
 * records the step name and removes the message's existing bpheader parts. It then inserts new
 * parts at the front: the instance properties, the current process metadata, one part per ancestor
 * process and, for a fault process, the original process's headers with a faultheader content
 * type. Each metadata part is produced by setting the instance fields and then letting
 * SOAPUtils.writeSOAPEnvelope call back into writeBody, so those fields act as per-part state
 * shared between addProcessMetadataPart and writeBody.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.def.XQProcess;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.engine.ProcessInstanceSerializer;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.config.AddressUtility;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.util.BodyBuilder;
import com.bradetec.xqimpl.util.SOAPUtils;
import com.bradetec.xqimpl.util.SystemData;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;

@SuppressWarnings("deprecation")
public class XQProcessInstanceSerializer implements ProcessInstanceSerializer, BodyBuilder
{
	/**
	 * Reset to the empty string on every addProcessMetadataPart call, so trackingDetails is
	 * written with an empty trackingId.
	 */
	private String               m_trackingId;
	/**
	 * Set per metadata part by addProcessMetadataPart and read by writeBody, together with the
	 * config and flags below.
	 */
	private XQProcessInstance    m_procInst;
	private XQProcessConfig      m_procConfig;
	private boolean m_isCurrentProcInst;
        /**
         * Set by setIncludeCurrentStep or switched on by addProcessMetadataPart; nothing here
         * switches it off, so once true it applies to every later part this instance writes.
         */
        private boolean m_includeCurrentStep;

	public void serialize(ActivityNode node, Token token) throws java.io.IOException, XQMessageException 
	{
		assert(node != null);
		assert(node.getParentProcess() instanceof ESBProcess);
		
		// The token's process instance and data must be an XQProcessInstance and an
		// EsbMessageExchange, otherwise these casts throw ClassCastException.
		XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
		
		// set step name on the process instance properties
		ProcessInstanceProps processProps = procInst.getProcessInstanceProperties();
		processProps.setStepName(node.getDisplayName(), procInst);

		XQMessage msg = ((EsbMessageExchange)token.getData()).getInputMessage();
		
		// Stripping before inserting keeps repeated serialization of the same message from piling
		// up stale bpheader parts; faultheader parts are not removed.
		stripProcessState(msg);
				
		serializeProcessContents(msg, procInst, token);
	}

    public void setIncludeCurrentStep( boolean includeCurrentStep )
    {
       m_includeCurrentStep = includeCurrentStep ;
    }
        
	/**
	 * Example: a message holding only a body part gets the props at index 0, the current process
	 * at 1, a parent at 2 and a grandparent at 3, which pushes the body to index 4.
	 */
	private void serializeProcessContents(XQMessage originalMsg, XQProcessInstance procInst, Token token) throws XQMessageException, IOException
	{				
		// Starts at -1 so the first insertion lands at index 0; each helper returns the last index
		// it used and the next helper continues from there.
		int partIndex = -1;
		
		partIndex = addProcessProps(procInst.getProcessInstanceProperties(), originalMsg, "Itinerary.ProcessProps", "application/x-sonicxq-bpheader; version=2.0", partIndex);
	
		partIndex = addProcessMetadataPart(originalMsg, procInst, partIndex, "Itinerary.CurrentProcess", true, false, "application/x-sonicxq-bpheader; version=2.0");

		partIndex = addParentProcessMetadataParts(originalMsg, procInst, partIndex, token, "Itinerary.ParentProcess-", "application/x-sonicxq-bpheader; version=2.0");

		addFaultHandlingMetadataParts(originalMsg, procInst, partIndex, token);
	}
	
	/**
	 * Unlike the metadata helpers, this always inserts at partIndex + 1, even when partIndex is
	 * negative.
	 */
	private int addProcessProps(ProcessInstanceProps processProps, XQMessage msg, String cid, String contentType, int partIndex) throws XQMessageException, IOException
	{
		String processPropsStr = processProps.getContentsAsString();
		XQPart propsPart = msg.createPart(processPropsStr, contentType);		
		propsPart.setContentId(cid);
		partIndex++;
		msg.addPartAt(propsPart, partIndex);
		
		return partIndex;
	}

	/**
	 * Walks up while the instance is a subprocess and gives each parent the content ID prefix +
	 * the index before insertion. For example, with partIndex 1 the first parent becomes
	 * "Itinerary.ParentProcess-1" at index 2.
	 */
	private int addParentProcessMetadataParts(XQMessage msg, XQProcessInstance procInstParam, int partIndex, Token token, String prefix, String contentType) throws IOException, XQMessageException
	{
		XQProcessInstance procInst = procInstParam;
		
		// go up the parents and store their process metadata and process metadata parts at the top of the list 
		// loop until the last process instance in the chain is reached
		while (procInst != null && procInst.isSubProcess() )
		{
			XQProcessInstance parentInst =  procInst.getParentProcessInstance(token, false);
			// When the parent cannot be resolved from the token, the parent metadata parts stored
			// on the instance are copied instead and the walk ends.
			if( parentInst == null )
			{
				partIndex = copyParentProcessMetadataParts(msg, procInst, partIndex, prefix, contentType);
				break;
			}
			
			partIndex = addProcessMetadataPart(msg, parentInst, partIndex, prefix + partIndex, false, true, contentType);
			procInst = parentInst;
		}
		return partIndex;
	}

	/**
	 * Runs only for a FaultProcessInstance and repeats the header layout for the original process,
	 * using the faultheader content type and "Orig." content IDs after the fault process's own
	 * parts.
	 */
	private void addFaultHandlingMetadataParts(XQMessage originalMsg, XQProcessInstance procInst, int partIndex, Token token) throws ItineraryException, XQMessageException, IOException
	{
		// if this is a fault process			
		if (procInst instanceof FaultProcessInstance)
		{	
			FaultProcessInstance fhProcInst = (FaultProcessInstance) procInst;
			ProcessInstanceProps origProcProps = fhProcInst.getOriginalProcessInstanceProps();
			XQProcessInstance origProcInst = fhProcInst.getOriginalProcessInstance();
	
			// Both the original instance and its properties are required; either one missing
			// raises ItineraryException carrying the token.
			if(origProcInst == null)
				throw new ItineraryException("Cannot find process instance properties of the original process in the message", token);
				
			if(origProcProps == null)
				throw new ItineraryException("Cannot find process instance properties of the original process in the message", token);
	
			partIndex = addProcessProps(origProcProps, originalMsg, "Orig.Itinerary.ProcessProps", "application/x-sonicxq-faultheader; version=2.0", partIndex);
	
			partIndex = addProcessMetadataPart(originalMsg, origProcInst, partIndex, "Orig.Itinerary.CurrentProcess", false, true, "application/x-sonicxq-faultheader; version=2.0");

			partIndex = addParentProcessMetadataParts(originalMsg, origProcInst, partIndex, token, "Orig.Itinerary.ParentProcess-", "application/x-sonicxq-faultheader; version=2.0");
	
			// save the original RMEMessage			
			RMEMessage rmeMsg = fhProcInst.getOriginalRMEMsg();
			// The rejected-message part goes directly after the last original-process header part.
			if (rmeMsg != null)
			{
				partIndex++;
				rmeMsg.addRMEPart(originalMsg, partIndex, "application/x-sonicxq-faultheader; version=2.0",  "Orig.RMEMessage");
			}
		}
	}

	private int addProcessMetadataPart(XQMessage msg, XQProcessInstance procInst, int partIndex, String contentID, boolean isCurrentProcInst, boolean includeCurrentStep, String contentType) throws IOException, XQMessageException
	{
		
		// These fields must be set before writeSOAPEnvelope below, because writeBody reads them
		// instead of taking parameters.
		m_procConfig = procInst.getProcessConfig();		
		m_procInst   = procInst;		
		m_isCurrentProcInst   = isCurrentProcInst;
		m_trackingId = "";
                float pmv =  procInst.getProcessConfig().getProcessModelVersionAsFloat(); 
                
                // Any subprocess should include Current Step data
                if ( !m_includeCurrentStep && includeCurrentStep && pmv >= 2.0f )
                {
                   m_includeCurrentStep = includeCurrentStep ;
                }        

		// write out the process instance contents	
		StringWriter sw = new StringWriter();		
		// writeSOAPEnvelope calls back into writeBody on this object to produce the envelope body.
		SOAPUtils.writeSOAPEnvelope( sw, this );
		sw.flush();
		String processMetadata = sw.getBuffer().toString();			
		sw.close();
		
		XQPart part = msg.createPart(processMetadata, contentType);
		part.setContentId(contentID);

		// A negative index appends the part at the end; otherwise it is inserted after the
		// previous header part.
		if( partIndex < 0 )
		{
			msg.addPart(part);
		}
		else
		{
			partIndex++;
			msg.addPartAt(part, partIndex);
		}		
		
		return partIndex;
	}
	
	/**
	 * Re-inserts parent metadata parts already stored on the instance, numbering them from the
	 * current index like addParentProcessMetadataParts.
	 */
	private static int copyParentProcessMetadataParts(XQMessage msg, XQProcessInstance procInst, int partIndex, String prefix, String contentType) throws XQMessageException 
	{
		List<XQPart> processHeaders = procInst.getParentProcessMetadataParts();
		if (processHeaders == null || processHeaders.isEmpty())
			return partIndex;
			
		for(int i=0; i<processHeaders.size(); i++)		    
		{
			XQPart part =  (XQPart)processHeaders.get(i);
			
			// if the content type of this part differs, re-create it with the requested content type
			if (!contentType.equals(part.getContentType())) 
			{
				XQPart newPart = msg.createPart(part.getContent(), contentType);					
  			    part = newPart;
			}

			part.setContentId(prefix + partIndex);

			if( partIndex < 0 )
			{
				msg.addPart(part);
			}
			else
			{
				partIndex++;
				msg.addPartAt(part, partIndex);
			}			
		}
		
		return partIndex;
	}

	
	
	/**
	 * Removes every part whose content type exactly equals the bpheader type.
	 */
	public static void stripProcessState(XQMessage msg)
	{
		try 
		{
			int currIndex = 0;
			// The index is not advanced after a removal, because the following parts shift down
			// into the freed slot.
			while(currIndex < msg.getPartCount())
			{
				XQPart currPart = msg.getPart(currIndex);
				if (currPart != null && currPart.getContentType() != null &&
					currPart.getContentType().equals("application/x-sonicxq-bpheader; version=2.0"))
				{	msg.removePart(currIndex);				   
				}
				else currIndex++;
			}
		} 
		
		catch (XQMessageException e) 
		{
			// On XQMessageException, stripping stops silently; parts removed so far stay removed.
			return;
		}
	}

	/**
	 * Writes the xq:process element for the process last set by addProcessMetadataPart. It writes
	 * attributes, quality of service, optional tracking and endpoint addresses, time-to-live and
	 * timestamp when positive, the active node through XQProcess.serialize, then the exit
	 * endpoints.
	 */
	public void writeBody(Writer sink) throws IOException 
	{
		
		XQProcessConfig config = m_procConfig;
		sink.write("<xq:process");
		marshallAttribute("xmlns:xq", "http://www.bradetec.com/sonicxq", sink);
		marshallAttribute("name", config.getName(), sink);
		marshallAttribute("processModelVersion", config.getProcessModelVersion(), sink);
		marshallAttribute("processType", config.getProcessType(), sink);				    		
		// Only the description is XML-escaped; the other attribute values are written exactly as
		// returned by the config.
		marshallEscapedAttribute("description", config.getDescription(), sink);
		
		sink.write(">");
		// Falls back to "\n" when SystemData supplies no separator.
		sink.write(SystemData.getLineSeparator() == null ? "\n" : SystemData.getLineSeparator());
		
		String qos = config.getQOS();
		marshallElement("qualityOfService", qos, sink);		
		
		XQTrackingDetailsConfig details = config.getTrackingDetails();
		// A tracking level of zero or below omits the trackingDetails element entirely.
		if (details != null && details.getTrackingLevel() > 0)
			marshallTrackingDetails(details, sink);
			
		XQAddress fault = config.getFaultEndpoint();
		if (fault != null)		
			marshallAddress(fault, "faultEndpoint", sink);
		
		XQAddress rme = config.getRejectedMessageEndpoint();
		if (rme != null)
			marshallAddress(rme, "rejectEndpoint", sink);
			
		XQAddress fh = config.getFaultHandler();
		if (fh != null)		
			marshallAddress(fh, "faultHandler", sink);
                
        // Marshall the Time-to-Live, if defined
        long ttl = config.getTimeToLive();
        if ( ttl > 0 )
           marshallElement( "timeToLive", Long.toString( ttl ), sink);
		
        // Marshall the Start Time of the process instance
        long timestamp = m_procInst.getTimestamp();
        if ( timestamp > 0 )
           marshallElement( "timestamp", Long.toString( timestamp ), sink);			   
		
		// The two flags let XQProcess decide how much of the current step to include for this
		// part.
		XQProcess.serialize(false, m_procInst.getActiveEsbNode(null), sink, m_isCurrentProcInst, m_includeCurrentStep);
		
		if (config.hasExitEndpoints())
			marshallExitEndpoints(config.getExitEndpoints(), sink);
		
		sink.write("</xq:process>");				
	}
	
	/**
	 * A null set writes nothing; an empty set still writes an empty exitEndpoint_list element, and
	 * entries follow the set's iteration order.
	 */
	private void marshallExitEndpoints(Set<XQAddress> exitSet, Writer sink) throws IOException
	{
		if (exitSet == null)
			return;			
			
		marshallOpenElement("exitEndpoint_list", sink);
			
		Iterator<XQAddress> exits = exitSet.iterator();
		while (exits.hasNext())
		{
			marshallAddress(exits.next(), "exitEndpoint", sink);
		}
		
		marshallCloseElement("exitEndpoint_list", sink);
	}
	
	private void marshallTrackingDetails(XQTrackingDetailsConfig details, Writer sink) throws IOException 
	{
		sink.write("<");
		sink.write("trackingDetails");
		marshallAttribute("trackingLevel", Integer.toString(details.getTrackingLevel()), sink);
		marshallAttribute("trackingId", m_trackingId, sink);				    				
		sink.write(">");    	
		XQAddress eventEndpoint = details.getEventEndpoint();  	
		marshallAddress(eventEndpoint, "eventEndpoint", sink);
		sink.write("</");
		sink.write("trackingDetails");
		sink.write(">");				
	}
	
	private void marshallAddress(XQAddress address, String tagName, Writer sink) throws IOException 
	{
		sink.write("<");
		sink.write(tagName);
		// Writes a self-closing tag whose type is converted by AddressUtility and whose
		// endpoint_ref is the address name.
		marshallAttribute("type", AddressUtility.getAddressTypeAsString( address.getType() ), sink);				    				
		marshallAttribute("endpoint_ref", address.getName(), sink);
		sink.write("/>");						
	}			
		
	/**
	 * The value is written unescaped between the tags.
	 */
	private void marshallElement(String element, String value, Writer sink) throws IOException
	{
		marshallOpenElement(element, sink);
		sink.write(value);
		marshallCloseElement(element, sink);
	}
	
	private void marshallOpenElement(String element, Writer sink) throws IOException 
	{
		sink.write('<');
		sink.write(element);
		sink.write('>');							
	}
	
	private void marshallCloseElement(String element, Writer sink) throws IOException 
	{
		sink.write("</");
		sink.write(element);
		sink.write('>');							
	}

	/**
	 * A null value omits the attribute completely instead of writing an empty one.
	 */
	private void marshallAttribute(String attribute, String value, Writer sink) throws IOException
	{
		if (value != null)
		{
			sink.write(" ");
			sink.write(attribute);
			sink.write("=\"");
			sink.write(value);
			sink.write("\"");
		}
	}
	
	private void marshallEscapedAttribute(String attribute, String value, Writer sink) throws IOException
	{
		if (value != null)
		{
			sink.write(" ");
			sink.write(attribute);
			sink.write("=\"");
			sink.write(StringEscapeUtils.escapeXml(value));
			sink.write("\"");
		}
	}		
	
}
