package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.FlowTerminationNode;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.ForkNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.MergeNode;
import com.bradetec.esb.process.model.impl.DefaultActivityEdge;
import com.bradetec.esb.process.model.impl.DefaultForkNode;
import com.bradetec.esb.process.model.impl.DefaultMergeNode;

import java.io.IOException;
import java.io.Writer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Fanout {

    public static final String FANOUT = "fanout";
    public static final String PATH = "path";

    /**
     * Shared by every fanout parsed in this JVM. The first generated name is "Fanout-1", with
     * merge node "merge.Fanout-1".
     */
    static int count = 0; // static counter for generating names for the fanout nodes

    /**
     * This method parses a fanout element in the esb process schema
     *
     * @param fanoutElem
     *            Element to be parsed
     * @param parentProcess
     *            Fanout block's parent Process Model
     * @return ActivityNode[] First element is the fork node.
     *         Second element is the merge node closing the fanout block
     */
    public static ActivityNode[] parse(org.w3c.dom.Element fanoutElem, MainProcess parentProcess) {
        assert (fanoutElem.getLocalName().equals(FANOUT));

        // look for a 'name' attribute; otherwise generate a name
        String name = fanoutElem.getAttribute("name");
        // A blank or whitespace-only name counts as missing and is replaced by a generated one.
        if (name == null || "".equals(name.trim()))
            name = "Fanout-" + (++count);

        ForkNode forkNode = new DefaultForkNode(name, parentProcess);
        parentProcess.addActivityNode(forkNode);

        MergeNode mergeNode = new DefaultMergeNode("merge." + name, parentProcess);
        parentProcess.addActivityNode(mergeNode);

        // for each path element in the itinerary definition
        NodeList childNodes = fanoutElem.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            // Text and comment nodes are skipped. Any element other than path throws an Error
            // rather than an exception.
            if (childNode instanceof org.w3c.dom.Element) {
                if (!PATH.equals(childNode.getLocalName()))
                    throw new Error("Invalid element in the esb process schema");

                org.w3c.dom.Element pathElem = (org.w3c.dom.Element) childNode;
                ActivityNode lastNode = Itinerary.parseSteps(pathElem, parentProcess, forkNode);
                // A path ending in a FlowTerminationNode gets no edge to the merge node. Unlike
                // decision options, joining edges carry no guard.
                if (!(lastNode instanceof FlowTerminationNode)) {
                    ActivityEdge edge = new DefaultActivityEdge(lastNode, mergeNode);
                    parentProcess.addActivityEdge(edge);
                }
            }
        }

        // gather the info to return to the calling method
        ActivityNode[] nodes = new ActivityNode[2];
        nodes[0] = forkNode;
        nodes[1] = mergeNode;

        return nodes;
    }

    /**
     * This method parses a fanout element in the esb process schema
     *
     * @param xsr
     *            XMLStreamReader to be parsed
     * @param parentProcess
     *            Fanout block's parent Process Model
     * @return ActivityNode[] First element is the fork node. Second
     *         element is the merge node closing the fanout block
     * @throws XMLStreamException
     */
    public static ActivityNode[] parse(XMLStreamReader xsr, MainProcess parentProcess) throws XMLStreamException {

        // look for a 'name' attribute; otherwise generate a name
        String name = xsr.getAttributeValue(null, "name");
        if (name == null || "".equals(name.trim()))
            name = "Fanout-" + (++count);

        ForkNode forkNode = new DefaultForkNode(name, parentProcess);
        parentProcess.addActivityNode(forkNode);

        MergeNode mergeNode = new DefaultMergeNode("merge." + name, parentProcess);
        parentProcess.addActivityNode(mergeNode);

        // for each path element in the itinerary definition
        while (xsr.hasNext()) {
            int eventType = xsr.next();

            // parseSteps consumes each path's content. Other end tags are ignored until the fanout
            // end tag stops the loop.
            if (eventType == XMLStreamConstants.START_ELEMENT) {
                String stepElemName = xsr.getLocalName();

                if (PATH.equals(stepElemName)) {
                    ActivityNode lastNode = Itinerary.parseSteps(xsr, parentProcess, forkNode);
                    if (!(lastNode instanceof FlowTerminationNode)) {
                        ActivityEdge edge = new DefaultActivityEdge(lastNode, mergeNode);
                        parentProcess.addActivityEdge(edge);
                    }
                } else {
                    throw new Error("Invalid element in the esb process schema");
                }
            } else if (eventType == XMLStreamConstants.END_ELEMENT) {
                String stepElemName = xsr.getLocalName();
                if (FANOUT.equals(stepElemName))
                    break;
            }
        }

        // gather the info to return to the calling method
        ActivityNode[] nodes = new ActivityNode[2];
        nodes[0] = forkNode;
        nodes[1] = mergeNode;

        return nodes;
    }

    /**
     * Each outgoing edge of the fork is written as one path. The returned merge node is the one
     * reached by the last branch that reached any; it is null if every path terminated.
     */
    public static MergeNode serialize(ForkNode node, Writer writer) throws IOException {
        MergeNode mergeResultNode = null;

        // open the fanout elem
        writer.write("<xq:fanout");
        Common.marshallAttribute("name", node.getId(), writer);
        writer.write(">");

        ActivityEdge[] edges = node.getOutgoingEdges();
        for (int i = 0; i < edges.length; i++) {
            // open the path element and serialize each of the steps
            writer.write("<xq:path>");
            MergeNode mergeNode = serializeBranch(edges[i], writer);
            if (mergeNode != null) {
                mergeResultNode = mergeNode;
            }
            writer.write("</xq:path>");
        }
        writer.write("</xq:fanout>");

        return mergeResultNode;

    }

    /**
     * Walks a path through the first outgoing edge of each node. It stops at the merge node
     * without writing it, and returns null if the path ends first.
     */
    static MergeNode serializeBranch(ActivityEdge edge, Writer writer) throws IOException {
        ActivityNode node = null;
        while (edge != null) {
            node = edge.getDestination();
            assert (node != null);

            if (node instanceof MergeNode) {
                return (MergeNode) node;
            }
            // Continues from the node the marshaller returns, so a nested block is written whole
            // before the walk goes on.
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
