package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.FlowTerminationNode;
import com.bradetec.esb.itinerary.model.MergeEndGuard;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.DecisionNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.MergeNode;
import com.bradetec.esb.process.model.impl.DefaultActivityEdge;
import com.bradetec.esb.process.model.impl.DefaultDecisionNode;
import com.bradetec.esb.process.model.impl.DefaultMergeNode;

import java.io.IOException;
import java.io.Writer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Decision {

    public static final String DECISION = "decision";
    public static final String OPTION = "option";
 
    /**
     * Shared by every decision parsed in this JVM, so generated names keep increasing across
     * documents.
     */
    static int count = 0; // static counter for generating names for the
    // decision nodes

    /**
     * This method parses a decision element in the esb process schema
     *
     * @param decisionElem
     *            Element to be parsed
     * @param parentProcess
     *            Decision block's parent Process Model
     * @return ActivityNode[] First element is the decision node. Second
     *         element is the merge node closing the decision block
     */
    static ActivityNode[] parse(org.w3c.dom.Element decisionElem, MainProcess parentProcess) {
        assert (decisionElem.getLocalName().equals(DECISION));
        String name = decisionElem.getAttribute("name");
        // A blank or whitespace-only name counts as missing. The pre-increment makes the first
        // generated name "Decision-1", with merge node "merge.Decision-1".
        if (name == null || "".equals(name.trim()))
            name = "Decision-" + (++count);
        
        DecisionNode decisionNode = new DefaultDecisionNode(name, parentProcess);
        parentProcess.addActivityNode(decisionNode);

        MergeNode mergeNode = new DefaultMergeNode("merge." + name, parentProcess);
        parentProcess.addActivityNode(mergeNode);

        // for each option element in the itinerary definition
        NodeList childNodes = decisionElem.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode instanceof org.w3c.dom.Element) {
                if (!childNode.getLocalName().equals(OPTION))
                    throw new Error("Invalid element in the esb process schema");

                org.w3c.dom.Element optionElem = (org.w3c.dom.Element) childNode;
                ActivityNode lastNode = Itinerary.parseSteps(optionElem, parentProcess, decisionNode);
                // A branch that ends in a FlowTerminationNode gets no edge to the merge node. Only
                // branches that fall through join the merge.
                if (!(lastNode instanceof FlowTerminationNode)) {
                    ActivityEdge edge = new DefaultActivityEdge(lastNode, mergeNode);
                    // Every joining edge carries a MergeEndGuard. Fanout joins its paths with
                    // unguarded edges.
                    edge.setGuard(new MergeEndGuard());
                    parentProcess.addActivityEdge(edge);
                }
            }
        }
        
        // gather the info to return to the calling method
        ActivityNode[] nodes = new ActivityNode[2];
        nodes[0] = decisionNode;
        nodes[1] = mergeNode;

        return nodes;
    }
    
    
    /**
     * This method parses a decision element in the esb process schema
     *
     * @param xsr
     *            XMLStreamReader to be parsed
     * @param parentProcess
     *            Decision block's parent Process Model
     * @return ActivityNode[] First element is the decision node. Second
     *         element is the merge node closing the decision block
     */
    static ActivityNode[] parse(XMLStreamReader xsr, MainProcess parentProcess) throws XMLStreamException {
        String name = xsr.getAttributeValue(null, "name");
        if (name == null || "".equals(name.trim()))
            name = "Decision-" + (++count);
        

        DecisionNode decisionNode = new DefaultDecisionNode(name, parentProcess);
        parentProcess.addActivityNode(decisionNode);

        MergeNode mergeNode = new DefaultMergeNode("merge." + name, parentProcess);
        parentProcess.addActivityNode(mergeNode);
        
        while ( xsr.hasNext() ) {
        	int eventType = xsr.next();
        
	        // parseSteps consumes the option's content. Other end tags are ignored until the
	        // decision end tag stops the loop.
	        if (eventType == XMLStreamConstants.START_ELEMENT) { 
	        	String stepElemName = xsr.getLocalName();
	        	
				if (stepElemName.equals(OPTION)) {
					ActivityNode lastNode = Itinerary.parseSteps(xsr, parentProcess, decisionNode);
	                if (!(lastNode instanceof FlowTerminationNode)) {
	                    ActivityEdge edge = new DefaultActivityEdge(lastNode, mergeNode);
	                    edge.setGuard(new MergeEndGuard());
	                    parentProcess.addActivityEdge(edge);
	                }
				}
	        	else {
					throw new Error("Invalid element in the esb process schema");					
				}
	        } else if (eventType == XMLStreamConstants.END_ELEMENT) {
	            String stepElemName = xsr.getLocalName();
	            if(stepElemName.equals(DECISION))
	            	break;
	        }
        }
        
        // gather the info to return to the calling method
        ActivityNode[] nodes = new ActivityNode[2];
        nodes[0] = decisionNode;
        nodes[1] = mergeNode;

        return nodes;
    }

    /**
     * Each outgoing edge is written as one option. The returned merge node comes from the last
     * branch that reached one, or is null when no branch did.
     */
    public static MergeNode serialize(DecisionNode node, Writer writer) throws IOException {
        MergeNode mergeResultNode = null;

        // open the decision elem
        writer.write("<xq:decision");
        Common.marshallAttribute("name", node.getId(), writer);
        writer.write(">");

        ActivityEdge[] edges = node.getOutgoingEdges();
        for (int i = 0; i < edges.length; i++) {
            // open the option element and serialize each of the steps
            writer.write("<xq:option>");
            MergeNode mergeNode = serializeBranch(edges[i], writer);
            if (mergeNode != null) {
                mergeResultNode = mergeNode;
            }
            writer.write("</xq:option>");
        }
        writer.write("</xq:decision>");

        return mergeResultNode;

    }

    /**
     * Follows only the first outgoing edge of each node. The merge node that ends the branch is
     * returned but not written.
     */
    static MergeNode serializeBranch(ActivityEdge edge, Writer writer) throws IOException {
        ActivityNode node = null;
        while(edge != null) {
            node = edge.getDestination();
            assert(node != null);

            if (node instanceof MergeNode) {
                return (MergeNode) node;
            }
            // Continues from the node the marshaller returns, not the one passed in. A null return
            // ends the branch.
            node = XQProcess.marshallActivityNode(node, writer);
            edge = null;
            ActivityEdge[] edges = null;
            if (node != null) {
                edges = node.getOutgoingEdges();
            }
            if (edges != null && edges.length > 0) {
                edge = edges[0]; // follow the branch through the first outgoing edge
            }

        }
        
        return null;
        
    }
}
