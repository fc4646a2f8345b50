/*
 * Models a branched itinerary step of type decision or fan-out, whose branches are itineraries
 * parsed from the child elements of an XML element. Each branch is indexed by the address of its
 * first step. It is also indexed by that step's name when the name is non-blank. The type comes
 * either as a string or as the integer 1 or 2. initFromXML fills both maps and sets the
 * initialized flag.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class XQBranchedStepConfig implements IStepXMLConfig {
    protected String m_name;
    protected Map m_itinerariesByAddress;
    protected Map m_itinerariesByName;
    protected String m_type;
    protected int m_stepType;
    private boolean m_initialized;
    private Element m_element;
    
    protected static final String DECISION = "decision";
    protected static final String FANOUT = "fanout";
    /**
     * Index 0 is decision and index 1 is fanout. The int constructor subtracts one, so 1 maps to
     * decision and 2 to fanout.
     */
    protected static String branchTypes[] = new String[]{DECISION, FANOUT};

    /**
     * The type string is stored unchecked, and m_stepType stays 0, so getType returns 0 for
     * objects built this way.
     */
    public XQBranchedStepConfig(String type, Element element) {
        m_element=element;
        m_itinerariesByAddress = new HashMap();
        m_itinerariesByName = new HashMap();
        
        m_type = type;
    }

    public XQBranchedStepConfig(int StepType, Element element) {
        m_element = element;
        m_itinerariesByAddress = new HashMap();
        m_itinerariesByName = new HashMap();
        // Rejecting other values here keeps the branchTypes lookup below in range; 3 would
        // otherwise index past the array.
        if(StepType!=2 && StepType!=1) {
            throw new IllegalArgumentException("Unsupported branch type "+StepType);
        }
        m_stepType = StepType;
        m_type = branchTypes[StepType-1];
    }
    
    /**
     * Iterates HashMap values, so branch order is unspecified and not the document order.
     */
    public Iterator branches() {
        return m_itinerariesByAddress.values().iterator();
    }

    public Iterator addresses() {
        return m_itinerariesByAddress.keySet().iterator();
    }
    
    public XQItineraryConfig getItinerary(XQAddress address) {
        return (XQItineraryConfig) m_itinerariesByAddress.get(address);
    }

    public XQItineraryConfig getItinerary(String name) {
        return (XQItineraryConfig) m_itinerariesByName.get(name);
    }

    public String getBranchType() {
        return m_type;
    }

   
    /**
     * The maps are not cleared, so a second call adds to the existing entries. An entry with the
     * same address or name replaces the earlier one.
     */
    public void initFromXML(Element element) {
        m_element = element;
        m_name = element.getAttribute("name");
        // Every immediate child element is treated as one branch.
        List branchList = DOMUtils.getImmediateChildElements(element);
        Iterator branches = branchList.iterator();
        while (branches.hasNext()) {
            Element branch = (Element) branches.next();
            initBranch(branch);
        }
        m_initialized = true;
    }

    private void initBranch(Element branch) {
        XQItineraryConfig itinerary = new XQItineraryConfig();
        
        itinerary.initFromXML(branch);
        // A branch whose itinerary has no first step is skipped and appears in neither map. The
        // cast requires the first step to be an XQStepConfig.
        XQStepConfig step = (XQStepConfig) itinerary.getFirstStep();
        if (step == null) {
            //ToDo: throw error or log
            return;
        }
        // Lookups depend on XQAddress equality, and a later branch with an equal address replaces
        // the earlier one.
        m_itinerariesByAddress.put(step.getAddress(),itinerary);
        String name = step.getName();
        // Blank or whitespace-only names are not indexed. Other names are stored untrimmed, so
        // getItinerary(String) needs the exact string.
        if (name != null && name.trim().length() != 0) {
            
            m_itinerariesByName.put(name, itinerary);
        }
    }

    public boolean branchExists(XQAddress address) {
        return m_itinerariesByAddress.containsKey(address);
    }

    public String getName() {
        return m_name;
    }

    public int getType() {
        return m_stepType;
    }

    public Element getElement() {
        return m_element;
    }

    public boolean isInitialized() {
        return m_initialized;
    }
}
