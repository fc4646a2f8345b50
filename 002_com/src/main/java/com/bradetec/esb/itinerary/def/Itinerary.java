/*
 * Builds the node-and-edge graph of an ESB process from an itinerary, with the same walk over a
 * StAX reader and over a DOM element. Each parse creates the start node, lets parseSteps chain
 * each step, decision or fanout fragment onto the previous one, and then closes the chain with an
 * end node through addEdge. Fragment parsers return an entry node and an exit node, and addEdge
 * picks the edge class from the node types. After a parse, the static counters of Decision, Fanout
 * and Step are reset to zero, so the next itinerary starts them afresh.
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

public class Itinerary {

    public static final String ITINERARY = "itinerary";

    public static void parse(ESBProcess process,
                             XMLStreamReader xsr)
            throws XMLStreamException {
        // The start node must be the initial node before any edge is added, because addEdge may
        // flag it as an empty process.
        ItineraryStartNode initialNode = new ItineraryStartNode(process);
        process.setInitialNode(initialNode);
        ActivityNode previousNode = parseSteps(xsr, process, initialNode);

        // add final node and edge
        addEdge(process,previousNode,null,true);
        
        // The reset happens only after a parse completes; if parsing throws, these lines are not
        // reached and the counters keep their values.
        Decision.count = 0;
        Fanout.count = 0;
        Step.count = 0;
    }

    /**
     * This method is package-private and stops at a closing itinerary, path or option tag, so it
     * can parse a nested body. It returns the exit node of the last fragment, or startNode itself
     * when the body has no steps.
     */
    static ActivityNode parseSteps(XMLStreamReader xsr,
                                         MainProcess process,
                                         ActivityNode startNode) throws XMLStreamException {
        ActivityNode previousNode = startNode;
        ActivityNode[] nodes = null;

        tokenLoop:
        while (xsr.hasNext()) {
            int eventType = xsr.next();
            switch (eventType) {
                case XMLStreamReader.START_ELEMENT:
                    String stepElemName = xsr.getLocalName();

                    // The itinerary start tag is skipped, so this works whether the reader is
                    // positioned before that tag or on it.
                    if (stepElemName.equals(ITINERARY)) {
                        continue;
                    } else if (stepElemName.equals("step")) {
                        // Each fragment parser receives the reader on its start tag, and the loop
                        // resumes from wherever that parser leaves the reader.
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("decision")) {
                        nodes = Decision.parse(xsr, process);
                    } else if (stepElemName.equals("fanout")) {
                        nodes = Fanout.parse(xsr, process);
                    } else if (stepElemName.equals("fault")) {
                        // fault, throw, exit, terminate, resubmit, rethrow and transform are all
                        // built by Step.parse, the same as step.
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("throw")) {
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("exit")) {
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("terminate")) {
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("resubmit")) {
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("rethrow")) {
                        nodes = Step.parse(xsr, process);
                    } else if (stepElemName.equals("transform")) {
                        nodes = Step.parse(xsr, process);
                    } else {
                        // An unknown element raises an Error rather than an Exception, so handlers
                        // that catch Exception do not stop it.
                        throw new Error("Invalid artifact " + stepElemName + " in ESB process");
                    }

                    // nodes[0] is the fragment's entry and is linked from the previous exit;
                    // nodes[1] is its exit and becomes the source of the next link.
                    ActivityNode currentNode = (ActivityNode) nodes[0];

                    addEdge(process,previousNode,currentNode,false);
                    previousNode = (ActivityNode) nodes[1];
                    break;

                // Other end tags, such as a step's own, are passed over; only these three
                // container tags end the body.
                case XMLStreamReader.END_ELEMENT: {
                    stepElemName = xsr.getLocalName();
                    if (stepElemName.equals(ITINERARY)
                            || stepElemName.equals("path") || stepElemName.equals("option")) {
                        break tokenLoop;
                    }
                }
            }
        }

        return previousNode;
    }

    public static void parse(ESBProcess process,
                             Element rootElem) {
        // This is checked only when assertions are enabled; otherwise the root name is not
        // verified.
        assert rootElem.getLocalName().equals(ITINERARY);

        ItineraryStartNode initialNode = new ItineraryStartNode(process);
        process.setInitialNode(initialNode);
        ActivityNode previousNode = parseSteps(rootElem, process, initialNode);

        // add final node and edge
        addEdge(process,previousNode,null,true);
        
        Decision.count = 0;
        Fanout.count = 0;
        Step.count = 0;
    }

    /**
     * Only direct element children of rootElem are visited, skipping text and comment nodes. No
     * end-tag stop is needed, because the DOM itself bounds the body.
     */
    static ActivityNode parseSteps(Element rootElem,
                                   MainProcess process,
                                   ActivityNode startNode) {
        ActivityNode previousNode = startNode;

        NodeList childNodes = rootElem.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            if (childNodes.item(i) instanceof Element) {
                Element stepElem = (Element) childNodes.item(i);
                String stepElemName = stepElem.getLocalName();
                ActivityNode[] nodes = null;
                if (stepElemName.equals("step")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("decision")) {
                    nodes = Decision.parse(stepElem, process);
                } else if (stepElemName.equals("fanout")) {
                    nodes = Fanout.parse(stepElem, process);
                } else if (stepElemName.equals("fault")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("throw")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("exit")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("terminate")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("resubmit")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("rethrow")) {
                    nodes = Step.parse(stepElem, process);
                } else if (stepElemName.equals("transform")) {
                    nodes = Step.parse(stepElem, process);
                } else {
                    throw new Error("Invalid artifact " + stepElemName + " in ESB process");
                }

                ActivityNode currentNode = (ActivityNode) nodes[0];
                addEdge(process,previousNode,currentNode,false);
                
                previousNode = (ActivityNode) nodes[1];
            }
        }
        return previousNode;
    }

    /**
     * With lastEdge true, currentNode is ignored and the chain is closed. An exit that is already
     * an ItineraryEndNode becomes the end node with no new edge; otherwise a fresh end node is
     * added with a ProcessExitConnector to it. For an empty itinerary, previousNode is the start
     * node, so that connector runs from the start node and the empty flag is set below.
     */
    private static void addEdge(MainProcess process, ActivityNode previousNode, ActivityNode currentNode, boolean lastEdge) {
        ActivityEdge edge = null;
        if (lastEdge) {
            if (previousNode instanceof ItineraryEndNode) {
                ((MainProcess) process).setEndNode((ItineraryEndNode) previousNode);
        
            } else {
                ItineraryEndNode finalNode = new ItineraryEndNode(process);
                process.addActivityNode(finalNode);
                edge = new ProcessExitConnector(previousNode, finalNode);
                ((MainProcess) process).setEndNode(finalNode);
        
            }
        } else {
            // No edge is made from a FlowTerminationNode, so the next fragment's entry gets no
            // incoming edge from it.
            if (!(previousNode instanceof FlowTerminationNode)) {
                // ItineraryEndNode is tested before EsbNode, so an end-node target always gets a
                // ProcessExitConnector; other EsbNode targets get a StepConnector, and everything
                // else gets a DefaultActivityEdge.
                if (currentNode instanceof ItineraryEndNode) {
                    edge = new ProcessExitConnector(previousNode, (ItineraryEndNode) currentNode);
        
                } else if (currentNode instanceof EsbNode) {
                    edge = new StepConnector(previousNode, currentNode);
        
                } else {
                    edge = new DefaultActivityEdge(previousNode, currentNode);
        
                }
            }
        }

        if (edge != null) {
            process.addActivityEdge(edge);
            // An exit connector leaving the start node directly means the itinerary had no steps.
            if (edge instanceof ProcessExitConnector && edge.getSource() instanceof ItineraryStartNode)
                ((ItineraryStartNode)edge.getSource()).setEmptyProcess(true);
        }
    }

}
