/*
 * Builds the node-and-edge graph of an ESB process from its itinerary XML, through one StAX path
 * and one DOM path that accept the same element names. Each path creates a start node and walks
 * the child elements in document order. Step, Decision or Fanout parses each element into a first
 * and last node, and edges chain them so the last node of one element feeds the first node of the
 * next. After the walk, initCounts closes the chain with an end node and clears static counters
 * held by Step, Decision and Fanout. Because those counters are shared static state, one parse
 * should finish before the next one starts.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.itinerary.model.EsbNode;
import com.bradetec.esb.itinerary.model.FlowTerminationNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.ItineraryStartNode;
import com.bradetec.esb.itinerary.model.ProcessExitConnector;
import com.bradetec.esb.itinerary.model.StepConnector;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.impl.DefaultActivityEdge;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Itinerary
{
    public static final String ITINERARY = "itinerary";

    public static void parse(ESBProcess process, XMLStreamReader xsr) throws XMLStreamException
    {
        ItineraryStartNode initialNode = new ItineraryStartNode(process);
        process.setInitialNode(initialNode);

        ActivityNode previousNode = parseSteps(xsr, process, initialNode);

        initCounts(previousNode, process);
    }

    /**
     * Also stops on the end tag of a path or option element, so it can read the sequence inside
     * one branch. It returns the last node chained, or startNode when the sequence is empty, and
     * leaves the reader on that end tag.
     */
    static ActivityNode parseSteps(XMLStreamReader xsr, MainProcess process, 
                                   ActivityNode startNode) throws XMLStreamException
    {
        ActivityNode previousNode = startNode;
        ActivityNode[] nodes = null;
        
        while (xsr.hasNext())
        {
            int eventType = xsr.next();
            if (eventType == XMLStreamReader.START_ELEMENT) 
            {
                String stepElemName = xsr.getLocalName();
                // The opening itinerary element only wraps the steps, so it is skipped instead of
                // being treated as an artifact.
                if (stepElemName.equals(Itinerary.ITINERARY))
                {
                    continue;
                }
                else if (stepElemName.equals("step"))
                {
                    // Each parser gets the reader on the element's start tag and returns an array
                    // whose entries 0 and 1 are the first and last nodes it built.
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("decision"))
                {
                    nodes = Decision.parse(xsr, process);
                }
                else if (stepElemName.equals("fanout"))
                {
                    nodes = Fanout.parse(xsr, process);
                }
                else if (stepElemName.equals("fault"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("throw"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("exit"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("terminate"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("resubmit"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("rethrow"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else if (stepElemName.equals("transform"))
                {
                    nodes = Step.parse(xsr, process);
                }
                else
                {
                    // An unknown element name aborts the parse with an Error, not an Exception, so
                    // catch blocks for Exception do not intercept it.
                    throw new Error("Invalid artifact " + stepElemName + " in ESB process");
                }

                previousNode = retrievePreviousNode(nodes, previousNode, process);
            }
            else if (eventType == XMLStreamReader.END_ELEMENT)
            {
                String stepElemName = xsr.getLocalName();
                // Only these three end tags end the loop; end tags of any other element are passed
                // over.
                if (stepElemName.equals(Itinerary.ITINERARY) 
                    || stepElemName.equals("path")
                    || stepElemName.equals("option"))
                {
                    break;
                }
            }
        }
        
        return previousNode;
    }

    public static void parse(ESBProcess process, Element itineraryRootElem)
    {
        // This check runs only with assertions enabled; otherwise any root element is walked as if
        // it were the itinerary.
        assert (itineraryRootElem.getLocalName().equals(Itinerary.ITINERARY));

        ItineraryStartNode initialNode = new ItineraryStartNode(process);
        process.setInitialNode(initialNode);

        ActivityNode previousNode = parseSteps(itineraryRootElem, process, initialNode);

        initCounts(previousNode, process);
    }

    /**
     * Called once after the walk with the last node chained; a true lastEdge makes addEdge attach
     * or record the end node.
     */
    private static void initCounts(ActivityNode previousNode, ESBProcess process)
    {
        addEdge(process, previousNode, null, true);

        // reset counter after parsing the itinerary
        Decision.count = 0;
        Fanout.count = 0;
        Step.count = 0;
    }

    /**
     * Unlike the StAX version, this walks only the direct children of rootElem and ends at the end
     * of that list, not at a closing tag. Text and comment nodes are skipped by the Element check.
     */
    static ActivityNode parseSteps(Element rootElem, MainProcess process, ActivityNode startNode)
    {
        ActivityNode previousNode = startNode;
        NodeList childNodes = rootElem.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++)
        {
            if (childNodes.item(i) instanceof Element)
            {
                Element stepElem = (Element) childNodes.item(i);
                String stepElemName = stepElem.getLocalName();
                ActivityNode[] nodes = null;
                if (stepElemName.equals("step"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("decision"))
                {
                    nodes = Decision.parse(stepElem, process);
                }
                else if (stepElemName.equals("fanout"))
                {
                    nodes = Fanout.parse(stepElem, process);
                }
                else if (stepElemName.equals("fault"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("throw"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("exit"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("terminate"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("resubmit"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("rethrow"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else if (stepElemName.equals("transform"))
                {
                    nodes = Step.parse(stepElem, process);
                }
                else
                {
                    throw new Error("Invalid artifact " + stepElemName + " in ESB process");
                }

                previousNode = retrievePreviousNode(nodes, previousNode, process);
            }
        }
        return previousNode;
    }

    /**
     * Connects the previous node to the first of the parsed nodes and
     * returns the last of them.
     */
    private static ActivityNode retrievePreviousNode(ActivityNode[] nodes,
                                                     ActivityNode previousNode, MainProcess process)
    {
        ActivityNode currentNode = nodes[0];
        addEdge(process, previousNode, currentNode, false);
        return nodes[1];
    }

    /**
     * With lastEdge true, currentNode is ignored. If the chain already ends in an
     * ItineraryEndNode, that node becomes the process end node and no edge is added; otherwise a
     * new end node is added and linked with a ProcessExitConnector. With lastEdge false, no edge
     * is created out of a FlowTerminationNode, so a node parsed after a flow-terminating one gets
     * no incoming edge from it.
     */
    private static void addEdge(MainProcess process, ActivityNode previousNode,
                                ActivityNode currentNode, boolean lastEdge)
    {
        ActivityEdge edge = null;
        if (lastEdge)
        {
            if (previousNode instanceof ItineraryEndNode)
            {
                process.setEndNode((ItineraryEndNode) previousNode);
            }
            else
            {
                ItineraryEndNode finalNode = new ItineraryEndNode(process);
                process.addActivityNode(finalNode);
                edge = new ProcessExitConnector(previousNode, finalNode);
                process.setEndNode(finalNode);
            }
        }
        else if (!(previousNode instanceof FlowTerminationNode))
        {
            // The edge class follows the target: an end node gets a ProcessExitConnector, an
            // EsbNode gets a StepConnector, and any other node gets a generic edge.
            if (currentNode instanceof ItineraryEndNode)
            {
                edge = new ProcessExitConnector(previousNode, (ItineraryEndNode)currentNode);
            }
            else if (currentNode instanceof EsbNode)
            {
                edge = new StepConnector(previousNode, currentNode);
            }
            else
            {
                edge = new DefaultActivityEdge(previousNode, currentNode);
            }
        }
        
        if (edge != null)
        {
            process.addActivityEdge(edge);
            // An exit connector whose source is the start node means no step came between start
            // and end, for example an itinerary element with no children, so the start node is
            // marked as an empty process.
            if (edge instanceof ProcessExitConnector && edge.getSource() instanceof ItineraryStartNode)
            {
                  ((ItineraryStartNode)edge.getSource()).setEmptyProcess(true);
            }
        }
    }

}
