package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.itinerary.model.EsbNode;
import com.bradetec.esb.itinerary.model.EsbStepNode;
import com.bradetec.esb.itinerary.model.FlowTerminationNode;
import com.bradetec.esb.itinerary.model.MappingCapable;
import com.bradetec.esb.itinerary.model.TransformationStepNode;
import com.bradetec.esb.process.def.ProcessResource;
import com.bradetec.esb.process.engine.ProcessEngineActionManager;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.DecisionNode;
import com.bradetec.esb.process.model.ExecutableNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.ForkNode;
import com.bradetec.esb.process.model.MergeNode;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.xqimpl.service.XQContainer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;

/**
 * Builds an ESBProcess model from an itinerary XML resource and writes a process instance's
 * remaining route back out as itinerary XML.
 */
public class XQProcess
{
    public static final String PROCESS = "process";
    public static final String NAME = "name";
    public static final String QOS = "qualityOfService";
    public static final String TTL = "timeToLive";
    public static final String EXIT_EP_LIST = "exitEndpoint_list";
    public static final String EXIT_EP = "exitEndpoint";
    public static final String ENDPOINT_REF = "endpoint_ref";
    public static final String FAULT_EP = "faultEndpoint";
    public static final String RME_EP = "rejectEndpoint";
    public static final String ENTRY_REF = "entry_ref";
    public static final String TYPE = "type";

    /**
     * Accepts a DOM-backed resource, a StAX-backed resource, or any resource that offers an input
     * stream. Whichever form is used, the result has the itinerary engine as its rejected-token
     * handler and carries the engine's entry and exit action lists.
     */
    public static ESBProcess parse(ProcessResource esbpResource) throws IOException, XMLStreamException 
    {
        ESBProcess  process = null;
        // get the itinerary engine
        ItineraryEngine itinEngine = (ItineraryEngine) XQContainer.getProcessEngine();

        // the XML may come as a DOM Element or as a stream;
        // check for the DOM form first.
        if (esbpResource instanceof ESBProcessXmlResource) {
            Element processRootElem = ((ESBProcessXmlResource)esbpResource).getRootElement();
            
            // create an ESBProcess
            process = new ESBProcess(esbpResource.getName(), esbpResource.getLocation());
            
            // this ESB engine will handle rejected/unhandled tokens:
            process.registerRejectedTokenHandler(itinEngine);
            
            // now parse the XML & complete building out the ESBProcess's model
            Itinerary.parse(process, processRootElem);
        } else {
            // ok, it's an XML stream, not a doc
            XMLStreamReader xsr = null;
            // Only used when no DOM is given. A resource that already holds a reader is parsed
            // directly, with no new stream opened.
            if (esbpResource instanceof ESBProcessXmlStreamResource) {
                xsr = ((ESBProcessXmlStreamResource)esbpResource).getXMLStreamReader();
            } else {
                // OK, XMLStreamReader isn't available; 
                // let's try pulling the stream and creating a parser to parse it out.
                InputStream resourceInput = esbpResource.getInputStream();
                // Without a DOM, a reader or a stream there is nothing to parse, so the build
                // fails here rather than in the StAX factory.
                if (resourceInput == null) {
                    throw new ProcessModelException("Error creating process " + esbpResource.getName() + " using STAX");
                }
                
                // OK, let's parse the itinerary script to create the ProcessModel
                XMLInputFactory xif =  XMLInputFactory.newInstance();
                xsr = xif.createXMLStreamReader(resourceInput);
            }

            // create an ESBProcess
            process = new ESBProcess(esbpResource.getName(), esbpResource.getLocation());
            
            // this ESB engine will handle rejected/unhandled tokens:
            process.registerRejectedTokenHandler(itinEngine);
            
            // now parse the XML & complete building out the ESBProcess's model
            Itinerary.parse(process, xsr);        
        }

        // now both flavors of parse add the action handler:
        ProcessEngineActionManager actionMgr = itinEngine.getProcessEngineActionManager();
        // These lists are set after parsing in both branches, so a process built from either form
        // gets the same node and process hooks.
        process.setGlobalOnEntryAction(actionMgr.getActivityNodeEntryActionList());
        process.setGlobalOnExitAction(actionMgr.getActivityNodeExitActionList());
        process.setOnEntryAction(actionMgr.getProcessEntryActionList());
        process.setOnExitAction(actionMgr.getProcessExitActionList());        
        
        return process;
    }

    /**
     * Writes an itinerary root element, then the current step if asked, then every step after it.
     * When isCurrentProcInst is true and the current node is an EsbNode, it then writes that
     * node's parameters, message mapper, fault handler and caching after the closing root tag. A
     * null currentNode yields an empty itinerary element.
     */
    public static void serialize(boolean includeXQPrefixInRoot, ActivityNode currentNode, 
                                 Writer writer, boolean isCurrentProcInst, boolean includeCurrentStep) 
    		throws IOException 
    {
        // marshall the root element:
        //   <xq:itinerary> or <itinerary>?
        if (includeXQPrefixInRoot) {
            writer.append("<xq:itinerary");
            // The prefixed root must declare the xq namespace itself, so its start tag is left
            // open for the attribute and closed by hand.
            Common.marshallAttribute("xmlns:xq", "http://www.bradetec.com/sonicxq", writer);
            // finish this start tag that was opened up for the namespace def
            writer.append(">");
        } else {
            // finish this start tag
            Common.marshallOpenElement("itinerary", writer);                    	
        }
        
        // now add the pending steps (maintaining the current/placeholder node...)
        //  if current node is null, just serialize (empty) itinerary
        if (currentNode != null) {
        	// if the current step is to be included, let's do so first
        	if (includeCurrentStep) {
        		// for now, only marshall out the Steps
        		// (for all other activity nodes, just move forward to serializing pending steps and substeps)
        		if (currentNode instanceof EsbNode) {
        			// marshall out this step, then fall through to serialize any pending steps/substeps
        			marshallActivityNode(currentNode, writer);
        		}
        	}
	        // In the current instance, a non-step current node such as a fork has no pending steps
	        // to write from here. Other instances are written from whatever node they hold.
	        if ((currentNode instanceof EsbNode) || !isCurrentProcInst) {
	            writePendingSteps(currentNode, writer);
	        }
        }
        
        // marshall the close root element:
        //   </xq:itinerary> or </itinerary>?
        if (includeXQPrefixInRoot) {
            Common.marshallCloseElement("xq:itinerary", writer);
        } else {
            Common.marshallCloseElement("itinerary", writer);
        }

        // These settings belong to the step now running, so they go after the itinerary and only
        // for the current instance's EsbNode.
        if (isCurrentProcInst && currentNode != null && currentNode instanceof EsbNode) {
        	// add the on-targetnode settings
        	
        	// add the target node XQParams
        	Params.serialize(((EsbNode)currentNode).getXQParameters(), writer);
            
            // add the MM
            MessageMapper msgMapper = null;
            if ((currentNode instanceof MappingCapable) && 
                (msgMapper = ((MappingCapable)currentNode).getMessageMapper()) != null) {
            	MessageMapperSerializer.marshall(msgMapper, writer);
            }
            
            // add the FH
            FaultHandler fh = null;
            // Assumes getScope() is non-null for any ExecutableNode reached here.
            if (currentNode instanceof ExecutableNode && 
                (fh = ((ExecutableNode)currentNode).getScope().getFaultHandlers()) != null)
                 {
            	FaultHandlerSerializer.marshallFHStep(fh, writer, true);
            }
            
            if (currentNode instanceof EsbStepNode) {
                Caching.serialize((EsbStepNode)currentNode, writer);
            }
        }        
    }
 
    /**
     * Follows only the first outgoing edge of each node, which treats the flow as a single chain.
     * A block node such as a fanout returns the node where its block ends, and the walk continues
     * from there. The walk stops at a FlowTerminationNode or a null node. A node with no outgoing
     * edge throws ArrayIndexOutOfBoundsException.
     */
    static void writePendingSteps(ActivityNode startNode, Writer writer) throws IOException {
        // we can assume linear, series flow
        // hence, it makes sense to directly follow the first outgoing edge of each node
        ActivityNode currentNode = startNode;
        ActivityEdge edge;
        while (currentNode != null && 
               !(currentNode instanceof FlowTerminationNode)) {
            edge = currentNode.getOutgoingEdges()[0];
            currentNode = edge.getDestination();
            currentNode = marshallActivityNode(currentNode, writer);
        }
    }

    /**
     * Marshalls this activity node to this writer.
     * @param node node to marshall 
     * @param writer writer to write to
     * @return destination node - in case marshalling was phrased as a block of activity nodes
     * (e.g. a Fanout)
     */
    static ActivityNode marshallActivityNode
    (
        ActivityNode node,
        Writer writer
    ) 
    	throws IOException 
    {
        // look up the runtime type of this activity node
        if (!(node instanceof FlowTerminationNode) ||
        	!FlowTermination.serialize(node, writer))
        {
            // Transformation steps are tested before EsbNode so that they get their own
            // serializer.
            if (node instanceof TransformationStepNode) {
                Step.serializeTransformStep((TransformationStepNode)node, writer);
            } else if (node instanceof EsbNode) {
                // a regular <step>:                
                Step.serialize((EsbStepNode)node, writer);
            } else if (node instanceof MergeNode) {
                // merge nodes write nothing
            } else if (node instanceof ForkNode) {
                // fan-out could be either a <fanout> or a <conditional_split>;
                // it's up to the marshalling method to figure that out:
                return Fanout.serialize((ForkNode)node, writer);
            } else if (node instanceof DecisionNode){
                return Decision.serialize((DecisionNode)node, writer);
            }
        }
		// Nodes with no block structure, including merges and handled terminations, return
		// themselves, so the caller simply advances one edge.
		return node;
    }
    
}
