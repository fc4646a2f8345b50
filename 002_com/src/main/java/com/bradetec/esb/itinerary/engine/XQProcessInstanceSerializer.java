/*
 * Writes a suspended process instance into the input message as extra MIME-style parts so a later
 * hop can rebuild it. serialize first records the step name in the instance properties and removes
 * any earlier bpheader parts, then adds the properties part, the current process metadata,
 * metadata for each parent process, and for fault-handler instances the original process's
 * properties, metadata, parents and rejected message. Every add step takes and returns partIndex,
 * starting at -1, so the parts land in consecutive positions from index 0. Metadata parts are
 * produced by SOAPUtils.writeSOAPEnvelope calling back writeBody, which reads the process
 * instance, config and flags that addProcessMetadataPart stores in fields just before the call, so
 * those fields are shared state between the two methods.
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

import org.apache.commons.lang.StringEscapeUtils;

public class XQProcessInstanceSerializer implements ProcessInstanceSerializer, BodyBuilder
{
    /**
     * Reset to an empty string for every metadata part; written as the trackingId attribute.
     */
    private String m_trackingId;
    private XQProcessInstance m_procInst;
    private XQProcessConfig m_procConfig;
    private boolean m_isCurrentProcInst;
    /**
     * Once set true it stays true for later parts written by this serializer, whether set through
     * the setter or by addProcessMetadataPart.
     */
    private boolean m_includeCurrentStep;
    
    public XQProcessInstanceSerializer()
    {
    }

    
    /** 
     * Marshalls process instance information (meta-data and properties)
     * into the input message of the message exchange. 
     *   
     * @param node the activity node to which the process instance is 
     *        suspended.
     * @param token the current token carrying the message exchange
	 * 
     * @throws IOException if the process metadata cannot be written
     * @throws XQMessageException if message parts cannot be created or added
     */
    public void serialize(ActivityNode node, Token token)
           throws IOException, XQMessageException
    {
        // These checks run only when assertions are enabled; the cast to ESBProcess elsewhere
        // depends on the second one.
        assert node != null;
        assert node.getParentProcess() instanceof ESBProcess;

        // last activity that will be executed
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance(); 
        
        // set the step name
        ProcessInstanceProps processProps = procInst.getProcessInstanceProperties();
        // The step name is stored before serializeProcessContents writes the properties, so the
        // props part records the node being suspended at.
        processProps.setStepName(node.getDisplayName(), procInst);
        
        // get input message from ESB message exchange
        XQMessage msg = ((EsbMessageExchange)token.getData()).getInputMessage();

        // strip message of orchestration headers
        stripProcessState(msg);

        // attach process metadata to message parts.  
        serializeProcessContents(msg, procInst, token);
    }


    public void setIncludeCurrentStep(boolean includeCurrentStep)
    {
        m_includeCurrentStep = includeCurrentStep;
    }


    // ----------------------------------------------- private members
    
    /**
     * Marshalls message and process instance meta-data (process model, 
     * and attached process instance properties) to message parts.
     * 
     * @param originalMsg Origin part 
     * @param procInst process instance information attached to the router request
     * @param token The current token from the message exchange.
     * 
     * @throws XQMessageException if error occurs when creating part or adding part 
     *         to JMS message.
     * @throws IOException if the process metadata cannot be written
     */
    private void serializeProcessContents(XQMessage originalMsg, 
                                          XQProcessInstance procInst, 
                                          Token token)
        throws XQMessageException, IOException
    {
        // add current process state as message parts
        int partIndex = -1;
        // From -1, addProcessProps inserts at index 0 and returns 0; the current-process metadata
        // then goes to index 1 and parents start at 2.
        partIndex = addProcessProps(procInst.getProcessInstanceProperties(), originalMsg, 
                "Itinerary.ProcessProps", "application/x-sonicxq-bpheader; version=2.0", partIndex);
        partIndex = addProcessMetadataPart(originalMsg, procInst, partIndex, 
                "Itinerary.CurrentProcess", true, false, "application/x-sonicxq-bpheader; version=2.0");
        partIndex = addParentProcessMetadataParts(originalMsg, procInst, partIndex, token, 
                "Itinerary.ParentProcess-", "application/x-sonicxq-bpheader; version=2.0");
        addFaultHandlingMetadataParts(originalMsg, procInst, partIndex, token);
    }


    private int addProcessProps(ProcessInstanceProps processProps, XQMessage msg, 
            String cid, String contentType, int partIndex)
        throws XQMessageException, IOException
    {
        String processPropsStr = processProps.getContentsAsString();
        XQPart propsPart = msg.createPart(processPropsStr, contentType);
        propsPart.setContentId(cid);
        partIndex++;
        msg.addPartAt(propsPart, partIndex);
        return partIndex;
    }


    /**
     * Climbs the chain only while the instance says it is a subprocess; create=false means only
     * parent instances already built in memory are used.
     */
    private int addParentProcessMetadataParts(XQMessage msg, XQProcessInstance procInst, int partIndex, 
            Token token, String prefix, String contentType)
        throws IOException, XQMessageException
    {
        // add parents of current process
        while (procInst != null && procInst.isSubProcess())
        {
            XQProcessInstance parentInst = procInst.getParentProcessInstance(token, false);
            if (parentInst == null)
            {
                // When no parent instance exists, the parent parts kept on the instance from an
                // earlier message are copied instead, and the climb stops since they already cover
                // the rest of the chain.
                partIndex = copyParentProcessMetadataParts(msg, procInst, partIndex, prefix, contentType);
                break;
            }
            else
            {
                // The content id uses the index before the insert, so with partIndex 1 the first
                // parent is named "Itinerary.ParentProcess-1" and placed at index 2, the next "-2"
                // at index 3.
                partIndex = addProcessMetadataPart(msg, parentInst, 
                        partIndex, prefix + partIndex, false, true, contentType);                    
            }
                
            procInst = parentInst;
        }
        return partIndex;
    }


    private void addFaultHandlingMetadataParts(XQMessage originalMsg, XQProcessInstance procInst, 
            int partIndex, Token token)
        throws ItineraryException, XQMessageException, IOException
    {
        // Only fault-handler instances get the extra parts; for others this method adds nothing.
        if (procInst instanceof com.bradetec.esb.itinerary.engine.FaultProcessInstance)
        {
            // if this is fault handler process, attach fault handler process metadata
            FaultProcessInstance fhProcInst = (FaultProcessInstance)procInst;
            ProcessInstanceProps origProcProps = fhProcInst.getOriginalProcessInstanceProps();
            XQProcessInstance origProcInst = fhProcInst.getOriginalProcessInstance();
            
            // Both the original instance and its properties are needed, because the original's
            // metadata and parent chain are written alongside its properties.
            if (origProcInst == null)
                throw new ItineraryException("Cannot find process instance properties of the original process in the message", token);
            if (origProcProps == null)
                throw new ItineraryException("Cannot find process instance properties of the original process in the message", token);

            // These parts use the faultheader content type, so stripProcessState, which matches
            // only the bpheader type, leaves them in place on later hops.
            partIndex = addProcessProps(origProcProps, originalMsg, 
                    "Orig.Itinerary.ProcessProps", "application/x-sonicxq-faultheader; version=2.0", partIndex);
            partIndex = addProcessMetadataPart(originalMsg, origProcInst, partIndex, "Orig.Itinerary.CurrentProcess", false, 
                    true, "application/x-sonicxq-faultheader; version=2.0");
            partIndex = addParentProcessMetadataParts(originalMsg, origProcInst, partIndex, token,
                    "Orig.Itinerary.ParentProcess-", "application/x-sonicxq-faultheader; version=2.0");
            
            // attach the original rejected message, if any
            RMEMessage rmeMsg = fhProcInst.getOriginalRMEMsg();
            if (rmeMsg != null)
            {
                // Incremented here because addRMEPart does not return an index.
                partIndex++;
                rmeMsg.addRMEPart(originalMsg, partIndex,
                        "application/x-sonicxq-faultheader; version=2.0", "Orig.RMEMessage");
            }
        }
    }


    private int addProcessMetadataPart(XQMessage msg, XQProcessInstance procInst, 
            int partIndex, String contentID, boolean isCurrentProcInst, 
            boolean includeCurrentStep, String contentType)
        throws IOException, XQMessageException
    {
        // These fields are what writeBody reads during the writeSOAPEnvelope call below.
        m_procConfig = procInst.getProcessConfig();
        m_procInst = procInst;
        m_isCurrentProcInst = isCurrentProcInst;
        m_trackingId = "";
        float pmv = procInst.getProcessConfig().getProcessModelVersionAsFloat();
        // Only switches the flag on, never off, and only for process model version 2.0 or later;
        // e.g. a parent with version 1.0 leaves it false.
        if (!m_includeCurrentStep && includeCurrentStep && pmv >= 2.0f)
            m_includeCurrentStep = includeCurrentStep;

        // write process meta-data as a SOAP message.
        StringWriter sw = new StringWriter();
        // Passes this serializer as the BodyBuilder, so the envelope body comes from writeBody
        // using the fields just set.
        SOAPUtils.writeSOAPEnvelope(sw, this);
        
        sw.flush();
        String processMetadata = sw.getBuffer().toString();
        sw.close();

        XQPart part = msg.createPart(processMetadata, contentType);
        part.setContentId(contentID);
        // A negative index appends the part and keeps the index at -1; otherwise the part goes
        // right after the previous one.
        if (partIndex < 0)
            msg.addPart(part);
        else {
            partIndex++;
            msg.addPartAt(part, partIndex);
        }
        return partIndex;
    }

    
    private static int copyParentProcessMetadataParts(XQMessage msg, 
            XQProcessInstance procInst, int partIndex, String prefix, String contentType)
        throws XQMessageException
    {
        // Parts the instance kept from a previous message, one per ancestor process.
        List<XQPart> processHeaders = procInst.getParentProcessMetadataParts();
        if (processHeaders != null && processHeaders.size() > 0)
        {
            for (int i = 0; i < processHeaders.size(); i++)
            {
                XQPart part = processHeaders.get(i);
                // Parts whose content type differs, for example bpheader parts copied into the
                // fault-handler chain, are recreated with the requested type so stripping and
                // lookup treat them consistently.
                if (!contentType.equals(part.getContentType()))
                {
                    // recreate the part with the requested content type
                    XQPart newPart = msg.createPart(part.getContent(), contentType);
                    part = newPart;
                }
                // Content ids are renumbered from the current index, matching the naming
                // addParentProcessMetadataParts uses for live parents.
                part.setContentId(prefix + partIndex);

                if (partIndex < 0)
                    msg.addPart(part);
                else
                {
                    partIndex++;
                    msg.addPartAt(part, partIndex);
                }
            }
        }
        return partIndex;
    }
    
    
    /**
     * Removes every part with the bpheader content type so serializing again does not pile up
     * stale process state.
     */
    public static void stripProcessState(XQMessage msg)
    {
        try {
            int currIndex = 0;
            // The index advances only when nothing was removed, because removing a part shifts the
            // following parts down one place.
            while (currIndex < msg.getPartCount())
            {
                XQPart currPart = msg.getPart(currIndex);
                if (currPart != null && currPart.getContentType() != null
                        && currPart.getContentType().equals("application/x-sonicxq-bpheader; version=2.0"))
                    msg.removePart(currIndex);
                else
                    currIndex++;
            }
        }
        catch (XQMessageException e)
        {
            // stop stripping if the parts cannot be accessed
        }
    }


    // --------------------------------------------------------- BodyBuilder Implementation
    public void writeBody(Writer sink) throws IOException
    {
        // marshalls the process model as an XML document.
        XQProcessConfig config = m_procConfig;
        
        // Config values other than description are written without XML escaping; null values drop
        // the attribute entirely.
        sink.write("<xq:process");
        marshallAttribute("xmlns:xq", "http://www.bradetec.com/sonicxq", sink);
        marshallAttribute("name", config.getName(), sink);
        marshallAttribute("processModelVersion", config.getProcessModelVersion(), sink);
        marshallAttribute("processType", config.getProcessType(), sink);
        marshallEscapedAttribute("description", config.getDescription(), sink);
        sink.write(">");
        // Falls back to "\n" when no system line separator is available.
        sink.write(SystemData.getLineSeparator() != null ? SystemData.getLineSeparator() : "\n");
        
        String qos = config.getQOS();
        marshallElement("qualityOfService", qos, sink);
        
        XQTrackingDetailsConfig details = config.getTrackingDetails();
        // Tracking details are written only for a positive tracking level.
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
        
        long ttl = config.getTimeToLive();
        // A non-positive time to live or timestamp omits the element.
        if (ttl > 0)
            marshallElement("timeToLive", Long.toString(ttl), sink);
        
        long timestamp = m_procInst.getTimestamp();
        if (timestamp > 0)
            marshallElement("timestamp", Long.toString(timestamp), sink);
        
        // Writes the process model from the active node, with m_isCurrentProcInst and
        // m_includeCurrentStep controlling how the current step is written.
        XQProcess.serialize(false, m_procInst.getActiveEsbNode(null), sink, m_isCurrentProcInst, m_includeCurrentStep);
        
        if (config.hasExitEndpoints())
            marshallExitEndpoints(config.getExitEndpoints(), sink);
        
        sink.write("</xq:process>");
    }

    // ----------------------------------------------- private methods
    
    private void marshallExitEndpoints(Set<XQAddress> exitSet, Writer sink) throws IOException
    {
        // A null set writes no list element at all.
        if (exitSet == null) return;
        
        marshallOpenElement("exitEndpoint_list", sink);    
        Iterator<XQAddress> exits = exitSet.iterator();
        while (exits.hasNext())
        {
            XQAddress address = exits.next();
            marshallAddress(address, "exitEndpoint", sink);
        }
        marshallCloseElement("exitEndpoint_list", sink);
    }


    private void marshallTrackingDetails(XQTrackingDetailsConfig details, Writer sink) throws IOException
    {
        String element = "trackingDetails";
        
        sink.write('<');
        sink.write(element);
        
        marshallAttribute("trackingLevel", Integer.toString(details.getTrackingLevel()), sink);
        // m_trackingId is an empty string here, so this writes trackingId="" rather than omitting
        // it.
        marshallAttribute("trackingId", m_trackingId, sink);
        
        sink.write('>');
        
        XQAddress eventEndpoint = details.getEventEndpoint();
        marshallAddress(eventEndpoint, "eventEndpoint", sink);
        
        sink.write("</");
        sink.write(element);
        sink.write('>');
    }

    private void marshallAddress(XQAddress address, String tagName, Writer sink) throws IOException
    {
        sink.write('<');
        sink.write(tagName);
        
        // The address type is written as its string form, and the address name as endpoint_ref.
        marshallAttribute("type", AddressUtility.getAddressTypeAsString(address.getType()), sink);
        marshallAttribute("endpoint_ref", address.getName(), sink);
        
        sink.write("/>");
    }

    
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
    
    
    private void marshallAttribute(String attribute, String value, Writer sink) throws IOException
    {
        // A null value writes nothing, not even the attribute name.
        if (value != null)
        {
            sink.write(' ');
            sink.write(attribute);
            sink.write("=\"");
            sink.write(value);
            sink.write('"');
        }
    }

    
    private void marshallEscapedAttribute(String attribute, String value, Writer sink) throws IOException
    {
        if (value != null)
        {
            sink.write(' ');
            sink.write(attribute);
            sink.write("=\"");
            // Escapes the value for XML, unlike marshallAttribute, because descriptions are free
            // text.
            StringEscapeUtils.escapeXml(sink, value);
            sink.write('"');
        }
    }
}
