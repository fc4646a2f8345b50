/*
 * Builds activity nodes of a process model from step-like XML elements and writes them back out.
 * There are two parse methods, one driven by a StAX reader and one by a DOM element. Each picks a
 * node class from the element name, and for step also from the endpoint address. It then gives the
 * node a display name and an id, and hands any params, messageMapping, faultHandler and caching
 * children to Params, MessageMapperSerializer, FaultHandlerSerializer and Caching. Finally it adds
 * the node to the parent process. Both parse methods share the static count that numbers unnamed
 * steps and forms node ids. The serialize methods write xq:step, xq:transform or a caller-named
 * element with the same child blocks in a fixed order.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.DynamicAddressStepNode;
import com.bradetec.esb.itinerary.model.EsbNode;
import com.bradetec.esb.itinerary.model.EsbStepNode;
import com.bradetec.esb.itinerary.model.FaultNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.MappingCapable;
import com.bradetec.esb.itinerary.model.OldTerminateStepNode;
import com.bradetec.esb.itinerary.model.RejectStepNode;
import com.bradetec.esb.itinerary.model.ResubmitNode;
import com.bradetec.esb.itinerary.model.RethrowNode;
import com.bradetec.esb.itinerary.model.TerminateStepNode;
import com.bradetec.esb.itinerary.model.TransformationStepNode;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;

import java.io.IOException;
import java.io.Writer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Creates steps of all flavors and their associated helper objects from various 
 * types of element structures.
 *
 */
public class Step 
{
	// Names of the XML elements which can be part of a process
	public static final String START    = "start";
    public static final String STEP     = "step";
    public static final String FAULT    = "fault";
    public static final String THROW    = "throw";
    public static final String EXIT     = "exit";
    public static final String TERMINATE = "terminate";
    public static final String RESUBMIT = "resubmit";
    public static final String RETHROW  = "rethrow";
    public static final String CUSTOM	= "custom";
    public static final String TRANSFORM	= "transform";
    
    // FOR Step
    public static final String NAME            	= "name";
    public static final String TYPE            	= "type";
    public static final String ENDPOINT_REF            = "endpoint_ref";
    /**
     * Incremented once per call of either parse method and shared by both. It supplies default
     * names such as Step-3 and the suffix of ids from getStepId. Shown code only increments it, so
     * ids depend on how many steps have been parsed since the class was loaded.
     */
    static int count = 0;
    private final static String REPLY_TO = "REPLY_TO";
	
    /*
     * parse the given xml into an array of ActivityNodes.
     */
	public static ActivityNode[] parse (XMLStreamReader xsr, MainProcess parentProcess) 
		throws XMLStreamException 
	{
		// Expects the reader on the step's start element, and all attributes are read before any
		// call to next moves it. A blank or whitespace-only name is replaced; for example, the
		// third parse overall gives the name Step-3 and the id Step-3.3.
		String stepName = xsr.getAttributeValue(null, NAME);
		count++;
		if(stepName == null || "".equals(stepName.trim()))
		{
			stepName = "Step-"+count;
		}
		
		ActivityNode esbStepNode = null;
	
		// Get the elements name. to know which element we are dealing with.
		String stepElemLocalName = xsr.getLocalName();
		
		// For step, the address built from endpoint_ref and type decides the class. An expression
		// address gives a DynamicAddressStepNode, a terminate-service address gives an
		// OldTerminateStepNode, and anything else gives an EsbStepNode. The address is then set on
		// the node in all three cases.
		if (stepElemLocalName.equals(STEP))
		{
			String destinationName = xsr.getAttributeValue(null, ENDPOINT_REF);
			String destinationType = null;
			// A step whose endpoint_ref is REPLY_TO gets REPLY_TO as its type, and its type
			// attribute is ignored. A step with no endpoint_ref attribute gets an empty name,
			// as in the DOM path.
			if (destinationName == null) {
				destinationName = "";
			}
			if (destinationName.equals(Step.REPLY_TO)) {
				destinationType = Step.REPLY_TO;
			} else {
				destinationType = xsr.getAttributeValue(null, TYPE );
			}
			XQAbstractAddressImpl endpointRef = new XQAbstractAddressImpl(destinationName, destinationType, stepName);
			if(DynamicAddressStepNode.isExpressionAddress(endpointRef))
			{
				esbStepNode = new DynamicAddressStepNode(getStepId(stepName), parentProcess);
			}
			else if (OldTerminateStepNode.isTerminateStepService(endpointRef))
			{
				esbStepNode = new OldTerminateStepNode(getStepId(stepName), stepName, parentProcess);
			}
			else
			{
				esbStepNode = new EsbStepNode(getStepId(stepName), parentProcess);
			}
			((EsbNode)esbStepNode).setEndpointRef(endpointRef);
		}
		else if (stepElemLocalName.equals(FAULT))
		{
			esbStepNode = new FaultNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(THROW))
		{
			esbStepNode = new RejectStepNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(EXIT))
		{
			esbStepNode = new ItineraryEndNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(TERMINATE))
		{
			esbStepNode = new TerminateStepNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(RESUBMIT))
		{
			esbStepNode = new ResubmitNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(RETHROW))
		{
			esbStepNode = new RethrowNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(CUSTOM))
		{
			// custom steps create no node
		}
		else if (stepElemLocalName.equals(START))
		{
			// start elements create no node
		}
		else if (stepElemLocalName.equals(TRANSFORM))
		{
			esbStepNode = new TransformationStepNode(getStepId(stepName), stepName, parentProcess);
		}
		
		// custom, start and any unrecognised name leave the node null and end parsing with
		// ProcessModelException; count has already been incremented by then and nothing has been
		// added to the process.
		if(null == esbStepNode)
			throw new ProcessModelException("Invalid element in the esb process model named '"+stepElemLocalName+"'");
		
		esbStepNode.setDisplayName(stepName);
		
		// Walks the events after the start element and matches children by local name at any
		// depth, since no nesting level is tracked. Params.parse returns with the reader on the
		// params end event, so the following next moves past it.
		while (xsr.hasNext()) {
			int eventType = xsr.next();
			if (eventType == XMLStreamConstants.START_ELEMENT) {
				String stepChildElemName = xsr.getLocalName();
				if( stepChildElemName.equals(com.bradetec.esb.itinerary.def.Params.PARAMS))
				{
					XQParameters params = com.bradetec.esb.itinerary.def.Params.parse(xsr, stepChildElemName);
					if(esbStepNode instanceof EsbNode)
					{
						((EsbNode)esbStepNode).setXQParameters(params);
					}
					continue;
				}
				if( stepChildElemName.equals("messageMapping"))
				{
					// A node that is not MappingCapable does not hand the messageMapping element
					// to a parser, so this loop walks its inner events itself.
					if(esbStepNode instanceof MappingCapable)
					{
						MessageMapper msgMapper = MessageMapperSerializer.parse(xsr);
						((MappingCapable)esbStepNode).setMessageMapper(msgMapper);
					}
					continue;
				}
				if( stepChildElemName.equals("faultHandler"))
				{
					if(esbStepNode instanceof ExecutableNode)
					{
						FaultHandlerSerializer.parse((ExecutableNode)esbStepNode, xsr);
					}
					continue;
				}
				// caching is read only into EsbStepNode instances; for any other node the element
				// is passed over.
				if("caching".equals(stepChildElemName) && esbStepNode instanceof EsbStepNode) 
				{
					Caching.parse(xsr, (EsbStepNode)esbStepNode);
				}
			}
			else if (eventType == XMLStreamConstants.END_ELEMENT) 
			{
				String stepChildElemName = xsr.getLocalName();
				// The loop ends on the end event of any node-kind element, not only the one that
				// was opened. custom and start are absent here because they never get past the
				// null check.
				if (stepChildElemName.equals(STEP) || stepChildElemName.equals(FAULT) || stepChildElemName.equals(THROW) 
						|| stepChildElemName.equals(EXIT) || stepChildElemName.equals(TERMINATE) 
						|| stepChildElemName.equals(RESUBMIT) || stepChildElemName.equals(RETHROW) 
						|| stepChildElemName.equals(TRANSFORM)) 
				{
					break;
				}
			}
		}
		
		// The node is added to the parent process here, before the array is returned.
		parentProcess.addActivityNode(esbStepNode);
		
		// Both slots hold the same node, so a caller reading element 0 and element 1 gets this
		// single node for each.
		ActivityNode[] nodes = new ActivityNode[2];
		nodes[0] = esbStepNode;
		nodes[1] = esbStepNode;
		
		return nodes;
	}
	
	/**
	 * Forms the id from the name and the current count; for example, a step named Load parsed as
	 * the fifth step overall gets Load.5. It must run after count has been incremented for that
	 * step.
	 */
	private static String getStepId(String stepName) {
		return stepName+"."+count;
	}

	/**
	 * DOM counterpart of the stream parse, with the same naming, id and class selection. Children
	 * are read only one level deep, non-element nodes are skipped, and no end-element scan is
	 * needed.
	 */
	public static ActivityNode[] parse (Element stepElem, MainProcess parentProcess) 
	{
		
		String stepElemLocalName = stepElem.getLocalName();
		// With assertions enabled, only step elements are accepted here; the branches for the
		// other names are reached only when assertions are off.
		assert (stepElemLocalName.equals(STEP));
		
		// Get the name of the step
		String stepName = stepElem.getAttribute(NAME);
		
		count++;
		if(stepName == null || "".equals(stepName.trim()))
		{
			stepName = "Step-"+count;
		}
		
		ActivityNode esbStepNode = null;
	
		if (stepElemLocalName.equals(STEP))
		{
			// getAttribute returns an empty string, not null, for a missing attribute, which the
			// StAX path matches.
			String destinationName = stepElem.getAttribute(ENDPOINT_REF);
			String destinationType = null;
			if (destinationName.equals(Step.REPLY_TO)) {
				destinationType = Step.REPLY_TO;
			} else {
				destinationType = stepElem.getAttribute(TYPE);
			}
			XQAbstractAddressImpl endpointRef = new XQAbstractAddressImpl(destinationName, destinationType, stepName);
			if(DynamicAddressStepNode.isExpressionAddress(endpointRef))
			{
				esbStepNode = new DynamicAddressStepNode(getStepId(stepName), parentProcess);
			}
			else if (OldTerminateStepNode.isTerminateStepService(endpointRef))
			{
				esbStepNode = new OldTerminateStepNode(getStepId(stepName), stepName, parentProcess);
			}
			else
				esbStepNode = new EsbStepNode(getStepId(stepName), parentProcess);
			
			((EsbNode)esbStepNode).setEndpointRef(endpointRef);
		}
		else if (stepElemLocalName.equals(FAULT))
			esbStepNode = new FaultNode(getStepId(stepName), stepName, parentProcess);
		else if (stepElemLocalName.equals(THROW))
		{
			esbStepNode = new RejectStepNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(EXIT))
		{
			esbStepNode = new ItineraryEndNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(TERMINATE))
		{
			esbStepNode = new TerminateStepNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(RESUBMIT))
		{
			esbStepNode = new ResubmitNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(RETHROW))
		{
			esbStepNode = new RethrowNode(getStepId(stepName), stepName, parentProcess);
		}
		else if (stepElemLocalName.equals(CUSTOM))
		{
			// custom steps create no node
		}
		else if (stepElemLocalName.equals(START))
		{
			// start elements create no node
		}
		else if (stepElemLocalName.equals(TRANSFORM))
		{
			esbStepNode = new TransformationStepNode(getStepId(stepName), stepName, parentProcess);
		}
		
		if(null == esbStepNode)
			throw new ProcessModelException("Invalid element in the esb process model named '"+stepElemLocalName+"'");
		
        esbStepNode.setDisplayName(stepName);
		
		// Only direct children are inspected, and each recognised one is passed to its parser as
		// an Element. params goes to Params.parse(Element), which never returns null.
		NodeList childNodes = stepElem.getChildNodes();
		
		for (int i=0; i < childNodes.getLength(); i++) {
			if (childNodes.item(i) instanceof Element)
			{
				Element stepChildElem = (Element) childNodes.item(i);
				String stepChildElemName = stepChildElem.getLocalName();
				
				if( stepChildElemName.equals(com.bradetec.esb.itinerary.def.Params.PARAMS))
				{
					XQParameters params = com.bradetec.esb.itinerary.def.Params.parse(stepChildElem);
					if(esbStepNode instanceof EsbNode)
					{
						((EsbNode)esbStepNode).setXQParameters(params);
					}
				}
				else if( stepChildElemName.equals("messageMapping"))
				{
					if(esbStepNode instanceof MappingCapable)
					{
						MessageMapper msgMapper = MessageMapperSerializer.parse(stepChildElem);
						((MappingCapable)esbStepNode).setMessageMapper(msgMapper);
					}
				}
				else if( stepChildElemName.equals("faultHandler"))
				{
					if(esbStepNode instanceof ExecutableNode)
					{
						FaultHandlerSerializer.parse((ExecutableNode)esbStepNode, stepChildElem);
					}
				}
				else if("caching".equals(stepChildElemName) && esbStepNode instanceof EsbStepNode) 
                {
                    Caching.parse(stepChildElem, (EsbStepNode)esbStepNode);
                }
			}
		}
		
		// As in the stream parse, the node joins the parent process before both array slots are
		// filled with it.
		parentProcess.addActivityNode(esbStepNode);
		
		ActivityNode[] nodes = new ActivityNode[2];
		nodes[0] = esbStepNode;
		nodes[1] = esbStepNode;
		
		return nodes;
	}
	

    /**
     * Writes an xq:step with a name attribute, plus type and endpoint_ref when the node has an
     * address. These are followed by params, messageMapping, fault handlers and whatever
     * Caching.serialize writes, in that order. Params and mapping blocks appear only when present.
     */
    public static void serialize(EsbStepNode node, Writer writer) throws IOException
    {
        writer.write("<xq:" + STEP );
        Common.marshallAttribute(NAME, node.getDisplayName(), writer);
        XQAbstractAddressImpl address = (XQAbstractAddressImpl)node.getEndpointRef(null);
        if(address != null)
        {
	        Common.marshallAttribute(TYPE, address.getTypeAsString(), writer);
	        Common.marshallAttribute(ENDPOINT_REF, address.getName(), writer);
        }
        writer.write(">");

        Params.serialize(node.getXQParameters(), writer);
        
        MessageMapper msgMapper = null;                       
        if((msgMapper = node.getMessageMapper()) != null)
        {
            MessageMapperSerializer.marshall(msgMapper, writer);
        }
        
        FaultHandler fh = null;
        // getScope is used without a null check, so the node must have a scope when it is
        // serialized.
        if((fh = node.getScope().getFaultHandlers()) != null)
        {
            FaultHandlerSerializer.marshallFHStep(fh, writer, false);
        }
       
        if( node instanceof EsbStepNode ){
	        EsbStepNode esbStepNode = node;
	        Caching.serialize(esbStepNode, writer);
        }
        
        Common.marshallCloseElement("xq:" + STEP, writer);
    }
    
    /**
     * Same layout as serialize, but under xq:transform and without a params block, so parameters
     * held by a transform node are not written.
     */
    public static void serializeTransformStep( TransformationStepNode node, Writer writer) throws IOException
    {
        writer.write("<xq:" + TRANSFORM );
        Common.marshallAttribute(NAME, node.getDisplayName(), writer);
        XQAbstractAddressImpl address = (XQAbstractAddressImpl)node.getEndpointRef(null);
        if(address != null)
        {
	        Common.marshallAttribute(TYPE, address.getTypeAsString(), writer);
	        Common.marshallAttribute(ENDPOINT_REF, address.getName(), writer);
        }
        writer.write(">");

        MessageMapper msgMapper = null;                       
        if((msgMapper = node.getMessageMapper()) != null)
        {
            MessageMapperSerializer.marshall(msgMapper, writer);
        }
        
        FaultHandler fh = null;
        if((fh = node.getScope().getFaultHandlers()) != null)
        {
            FaultHandlerSerializer.marshallFHStep(fh, writer, false);
        }
        
        if( node instanceof EsbStepNode ){
	        EsbStepNode esbStepNode = (EsbStepNode)node;
	        Caching.serialize(esbStepNode, writer);
        }
        
        Common.marshallCloseElement("xq:" + TRANSFORM, writer);
    }
    
    /**
     * Writes a caller-chosen element name with only a name attribute. Each child block depends on
     * the node's type: params for EsbNode, message mapping for MappingCapable and fault handlers
     * for ExecutableNode. Any ActivityNode can therefore be passed.
     */
    public static void serializeFlowTermination( ActivityNode node, Writer writer, String stepName) throws IOException
    {
        writer.write("<xq:" + stepName );
        Common.marshallAttribute(NAME, node.getDisplayName(), writer);
        writer.write(">");

        if(node instanceof EsbNode)
        	Params.serialize(((EsbNode)node).getXQParameters(), writer);
        
        MessageMapper msgMapper = null;                       
        if( node instanceof MappingCapable && (msgMapper = ((MappingCapable)node).getMessageMapper()) != null)
        {
            MessageMapperSerializer.marshall(msgMapper, writer);
        }
        
        FaultHandler fh = null;
        if(node instanceof ExecutableNode && (fh = ((ExecutableNode)node).getScope().getFaultHandlers()) != null)
        {
            FaultHandlerSerializer.marshallFHStep(fh, writer, false);
        }
       
        Common.marshallCloseElement("xq:" + stepName, writer);
    }
}
