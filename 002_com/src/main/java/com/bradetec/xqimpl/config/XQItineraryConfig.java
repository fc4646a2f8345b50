package com.bradetec.xqimpl.config;

import com.bradetec.xqimpl.util.DOMUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An itinerary is a sequence of steps processed by a managed XQ container.
 * 
 * @see IStepConfig
 */
public class XQItineraryConfig implements IStepConfig 
{
	/**
     * The first step in this itinerary.
     */
	protected IStepXMLConfig m_first;
	
	/**
     * The xml structure the itinerary is initialized from
     */
	protected Element m_element;
	
	/**
     * Steps of this itinerary, keyed by step name.
     */
	private Map m_namedSteps = new HashMap();
	
	/**
     * Internal flag to track whether the steps map was initialized.
     */
	private boolean m_stepsInitialized;
	
	/**
	 * Defines the type of this configuration.
	 */
	protected static final String TYPE = "itinerary";
	
	
	/**
	 * A factory for creating steps.
	 */
	protected static StepXMLConfigFactory s_stepFactory = new StepXMLConfigFactory();
	

    /**
     * Constructor.
     */
	public XQItineraryConfig ( ) {
	}
	

    /**
     * Protected copy constuctor taking a XQItinerary that will be deep copied.
     * 
     * @param other An XQItineraryConfig from which to derive values to copy to this one.
     */
	protected XQItineraryConfig(XQItineraryConfig other) {
		// The element is deep-cloned, so later edits to either itinerary's DOM do not affect the
		// other.
		initFromXML((Element)DOMUtils.cloneNode(other.m_element, true));
	}
	
	
    /**
     * Returns the element this itinerary was initialized from.
     * 
     * @return An Element with which this object was initialized.
     */
	public Element getElement() {
		return m_element;
	}
	
	
    /**
     * Returns the first step in this itinerary.
     * @return The first step.
     */
	public IStepConfig getFirstStep() {
		return m_first;
	}
	
	
    /**
     * Determines if this itinerary is empty.
     * 
     * @return True if this itinerary is empty; otherwise, false.
     */
	public boolean isEmpty() {
		return m_first == null;
	}
	
	
    /**
     * Returns the name of this itinerary, which is "itinerary".
     * Convenience methods permit writing code that does not need to 
     * distinguish between steps and itineraries.
     * 
     * @return The name of this itinerary, which is always "itinerary"
     */
	@Override
	public String getName() {
		return TYPE;
	}
	
	
	/**
	 * Retrieve a named IStepConfig
	 * @return stepConfig
	 */
	public IStepConfig getNamedStep( String stepName ) {
		// A null step name means the first step.
		if ( stepName == null ) {
			return getFirstStep();
		}
		
		// Named steps are indexed lazily on the first lookup; after that the map is not rebuilt,
		// even if the DOM changes.
		initStepsIfNecessary( true );
		
		IStepXMLConfig step = (IStepXMLConfig)m_namedSteps.get ( stepName );
		if ( step != null ) {
			// Steps found by the index are created uninitialized, so each one is parsed from its
			// element the first time it is requested.
			if ( step.isInitialized() == false ) {
				step.initFromXML(step.getElement());
			}
		}
		return step;
	}

	/**
     * Defines this type of configuration as ITINERARY 
     */
	@Override
	public int getType() {
		return 3;
	}
	
	
    /**
     * Initializes this itinerary with the specified Element configuration
     * data. This is called only once, during creation, so there is no 
     * clear method.
     * 
     * @param element The configuration definition for the itinerary
     */
	public final void initFromXML(Element element) {
		m_element = element;
		// Only the first child element becomes a step, and it is initialized at once; an itinerary
		// with no child elements is empty (m_first null).
		Element firstStepElem = DOMUtils.getFirstChildElement(m_element);
		if (firstStepElem == null) {
			m_first = null;
		}

		else{
			// only initialize the first step
			m_first = (IStepXMLConfig) s_stepFactory.createStepConfig(firstStepElem, true);
			// need to store our first step...
			m_namedSteps.put(m_first.getName(), m_first);
			// all other steps are initialized on demand
		}
	}
	
	
	/**
	 * Returns a new itinerary composed of all but the first step of this Itinerary.
     * 
     * @return A copy of this itinerary with the first step subtracted.
	 */
	public XQItineraryConfig cdr() {
		
		XQItineraryConfig itinerary = null;
		
		if (true == hasCdr())
		{
			itinerary = new XQItineraryConfig();
			
			// we are going to muck about with the element of our new itin
			itinerary.initFromXML((Element)DOMUtils.cloneNode(m_element, true));
						
			// first, remove the first step element
			itinerary.m_element.removeChild(itinerary.m_first.getElement());
			
			// now, remove all empty nodes to the left of the 'first' pointer to avoid listing them
			Node child = itinerary.m_element.getFirstChild();
			// Text and other non-element nodes before the next step are removed, so that the next
			// initFromXML picks the real next step.
			while ((null != child) && (Node.ELEMENT_NODE != child.getNodeType()))
			{
				itinerary.m_element.removeChild(child);
				child = itinerary.m_element.getFirstChild();
			}
			
			if (null == child)
			{
				//return null if there are no more legitimate children
				itinerary = null;
			}
			else
			{
				// Re-initializing makes the former second step the new head.
				itinerary.initFromXML(itinerary.m_element);
			}
		}
		
		return itinerary;
	}
	

    /**
     * Determines whether this itinerary has a sub-itinerary, that is, whether
     * it has more than one step.
     * 
     * @return true if this itinerary has more than
     * one step; Otherwise, false.
     */
	public boolean hasCdr() {
		// This tests for any next sibling node, including whitespace text, so it may be true when
		// no further step element exists; cdr then returns null. It also needs a non-empty
		// itinerary.
		return ( m_first.getElement().getNextSibling() != null );
	}


    /**
     * Returns a new object referring to a deep copy of this itinerary.
     * 
     * @return A new object referring to a clone of this itinerary.
     * 
     * @see cdr()
     */
	@Override
	public Object clone() {
		return new XQItineraryConfig(this);
	}


	/**
     * Appends the specified itinerary to this itinerary.
     * @param itinerary The itinerary to be appended.
     */
	public void concat ( XQItineraryConfig itinerary ) {
		// Recorded before appending so that only a formerly empty itinerary needs its head step
		// parsed afterwards.
		boolean wasEmpty = (DOMUtils.getFirstChildElement(m_element) == null);
		
		// add the steps in the ivar element
		Document doc = m_element.getOwnerDocument();
		Document itinDoc = itinerary.m_element.getOwnerDocument();
		boolean sameDoc = (doc == itinDoc);
		Node node = itinerary.m_element.getFirstChild();
		boolean addedNodes = false;
		while (node != null)
		{
			// get the next node before we move this one
			Node next = node.getNextSibling();
			if (node.getNodeType() == Node.ELEMENT_NODE)
			{
				Node step = null;
				// Nodes from the same document are moved, which empties the source itinerary;
				// nodes from another document are imported as copies, so the source is left as it
				// was.
				if ( sameDoc ) {
					// remove this node from itin's dom tree
					itinerary.m_element.removeChild(node);
					step = node;
				}
				else {
					// hierarchies are different, need to import the node
					step = doc.importNode ( node, true );
				}
				m_element.appendChild ( step );
				addedNodes = true;
			}
			node = next;
		}
		if ( wasEmpty && addedNodes == true ){
			// this was an empty itinerary before, now we need to
			// parse the step information
			initFromXML ( m_element );
		}
	}
	
	/**
	 * Writes the current itinerary to the provided writer using the same
	 * XML format that would be used to write the itinerary into a directory
	 * service element.
	 *  
	 * @param writer A writer object to which the XML will be written.
	 */
	public void write(java.io.Writer writer) throws IOException {
		// Writes from the first step onward, element nodes only; this needs a non-empty itinerary.
		for (Node sibling=m_first.getElement(); sibling!=null; sibling=sibling.getNextSibling()) {
			if (sibling.getNodeType() == Node.ELEMENT_NODE) {
				synchronized(this) {
					DOMUtils.serializeNodeToWriter(sibling, writer);
				}
			}
		}
	}
	
	
    /**
     * Writes the specified IStepXMLConfig step and the steps following it
     * (including those after its enclosing path or option) to the provided
     * writer using the same XML format that would be used to write the
     * itinerary into a directory service element. 
     * 
     * @param writer A writer to which the XML will be written.
     * @param fromStep The first element that will be written, along with subsequent elements.
     * 
     * @throws IOException If there was a problem writing the data to the writer.
     */
	public void write(java.io.Writer writer, IStepXMLConfig fromStep) throws IOException {
		// After the sibling loop this walks outward: it moves to the parent, stops at the
		// itinerary root, and passes only through path or option containers; any other parent
		// raises IllegalStateException.
		for (Node innerElem=fromStep.getElement(); innerElem != null; innerElem = innerElem.getParentNode().getNextSibling()) {
			for (Node sibling=innerElem; sibling!=null; sibling=sibling.getNextSibling()) {
				if (sibling.getNodeType() == Node.ELEMENT_NODE) {
					synchronized(this) {
						DOMUtils.serializeNodeToWriter(sibling, writer);
					}
				}
			}
			innerElem = (Element)innerElem.getParentNode();
			if (innerElem==null || "itinerary".equals(innerElem.getLocalName())) {
				break;
			} else if (! ("path".equals(innerElem.getLocalName()) || ("option".equals(innerElem.getLocalName())))) {
				throw new IllegalStateException();
			}
		}
	}
	
	
    /**
     * Writes all but the first step of this itinerary to the provided writer using the same
     * XML format that would be used to write the itinerary into a directory
     * service element. 
     * 
     * @param writer A writer to which the XML will be written.
     * 
     * @throws IOException If there was a problem writing the data to the writer.
     */
	public void writeWithoutHead(java.io.Writer writer) throws IOException {
		// The same as write, but it starts after the head step.
		for (Node sibling=m_first.getElement().getNextSibling(); sibling!=null; sibling=sibling.getNextSibling()) {
			if (sibling.getNodeType() == Node.ELEMENT_NODE) {
				synchronized(this) {
					DOMUtils.serializeNodeToWriter(sibling, writer);
				}
			}
		}
	}



    /**
     * Initializes the map of configuration steps.
     * 
     * @param includeBranches Flag indicating whether to initialize branches.
     */
	private void initStepsIfNecessary(boolean includeBranches) {
		// would like to avoid duplicating "s_stepFactory.createStepConfig"
		// here, but its ok for now...
		//
		if (m_element == null || m_stepsInitialized) {
			return;
		}
		initStepsByType("step");
		if (includeBranches) {
			initStepsByType("fanout");
			initStepsByType("decision");
		}
		m_stepsInitialized = true;
	}
	
	
    /**
     *  Initializes the map of configuration steps by type.
     */
	private void initStepsByType(String stepType) {
		// Only elements in the sonicxq namespace are matched, at any depth, so steps nested inside
		// branches are indexed as well.
		NodeList elements = m_element.getElementsByTagNameNS("http://www.bradetec.com/sonicxq", stepType);
		for (int i=0; i < elements.getLength(); i++) {
			Element element = (Element)elements.item(i);
			String name = element.getAttribute("name").trim();
			// Unnamed steps cannot be looked up by name and are skipped; for a duplicate name the
			// last one in document order wins.
			if (!"".equals(name)) {
				IStepConfig stepConfig = s_stepFactory.createStepConfig(element, false);
				m_namedSteps.put(name, stepConfig);
			}
		}
	}
	
	
	
    /**
     * A Factory class for encapsulating the construction of step
     * configurations given a DOM configuration Element.
     */
	public static class StepXMLConfigFactory {
		
		public IStepConfig createStepConfig(Element stepElem, boolean initialize) {
			IStepXMLConfig stepConfig = null;
			String stepType = stepElem.getLocalName();
			// The local name is matched case-insensitively; any other element name is rejected
			// with IllegalStateException.
			if (stepType.equalsIgnoreCase("step")) {
				stepConfig = new XQStepConfig(stepElem);
			}
			else if (stepType.equalsIgnoreCase("decision")) {
				// decision branch type
				stepConfig  = new XQBranchedStepConfig(1, stepElem);
			}
			else if (stepType.equalsIgnoreCase("fanout")) {
				// fanout branch type
				stepConfig  = new XQBranchedStepConfig(2, stepElem);
			}
			else {
				throw new IllegalStateException(stepType + " is not a valid itinerary element");
			}
			if (initialize) {
				stepConfig.initFromXML(stepElem);
			}
			return stepConfig;
		}
	}
}
