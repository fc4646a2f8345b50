package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQCloneable;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.config.XQItineraryConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQStepConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;
import com.bradetec.xqimpl.envelope.XQProcessStepRoutingAddressImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XQProcessMsg
{
    private XQProcessProps              m_props;
    
    private XQMessageInternal           m_message;
    
    private XQProcessConfig             m_currentProcess;               // current process being executed
    private XQStepConfig                m_currentStep;
    private String                      m_currentStepName;              // fully qualified name of currently executing step
    private XQProcessConfig             m_nextProcess;                  // where is next step? (in current process or ancestor process)
    private XQItineraryConfig           m_nextItin;                     // itinerary with next step to execute
    private int                         m_ancestorCount = 0;            // how many ancestor processes exist
    private XQProcessConfig             m_topLevelProcess;
    
    private ArrayList                   m_activeProcesses = new ArrayList();
    private ArrayList                   m_exitedProcesses = new ArrayList();
    private ArrayList                   m_nestedHeaders;    // these will be loaded lazily if needed
    
    private final static String         OLD_PROCESS_DEPTH = "JMS_SonicMQ_XQ.BPDepth";
    
    /**
     * Default Constructor, used only internally
     */
    protected XQProcessMsg()
    {
    }
        
    public static XQProcessMsg getProcessState( XQMessage msg ) throws IOException
    {
        XQProcessMsg ps;
        
        if (msg instanceof XQMessageInternal)
        {
            XQMessageInternal msgInt = (XQMessageInternal) msg;
            
            // The parsed state is cached on the message, so the headers are stripped and parsed
            // only once. Later calls get the same instance.
            ps = (XQProcessMsg) msgInt.getSidebandProperty("SonicESB.PROCESS_STATE");
            if ( ps == null )
            {
                ps = new XQProcessMsg();
                ps.initializeFromBPHeaders(msgInt);
                // at this point, we know for sure we have at least one process header, so
                // save this state in the message:
                msgInt.addSidebandProperty("SonicESB.PROCESS_STATE", ps);
            }
        } else {
            // Only XQMessageInternal can hold sideband properties, so any other message type is
            // rejected.
            throw new IllegalArgumentException("Message does not implement XQMessageInternal: " +
                msg.getClass().getName());
        }

        return ps;
    }
    
    private void initializeFromBPHeaders( XQMessageInternal msg )
    {
        boolean isOldBPMsg = isOldBPMessage(msg);
        boolean isNewBPMsg = isBPMessage(msg);
        
        if (!isOldBPMsg && !isNewBPMsg) {
            throw new IllegalArgumentException("Invalid bp message format");
        }
        
        // check if this is old format message
        if (isOldBPMsg)
        {
            // remove BPDepth header
            try {
                // Old-format messages carry no props part, so only the depth header is dropped.
                // Their props are built later from the top-level process header.
                msg.removeHeader(OLD_PROCESS_DEPTH);
            } catch (XQMessageException e) {
                // ignore failure
            }
        }
        else
        {
            // now, grab the external process props and remove them from the message

            XQPart externalProps;
            try {
                // In the new format, part 0 holds the external process props and must be removed
                // before the headers are collected. Otherwise getBPHeaders would stop at it, or
                // would take it as a header.
                externalProps = msg.getPart(0);
                msg.removePart(0);
            } catch (XQMessageException e) {
                throw new IllegalArgumentException("Invalid bp message format");
            }

            try {
                // create the xml data from part
                m_props = new XQProcessProps(externalProps);                
                m_currentStepName = m_props.getProcessStep();
                
            } catch (IOException e) {
                throw new IllegalArgumentException("Invalid bp message format");            
            }
        }

        // This strips every leading header part from the message. m_nestedHeaders and
        // getMessageExternal are then responsible for writing them back.
        ArrayList bpHeaders = getBPHeaders(msg);
        if (bpHeaders.isEmpty()) {
            throw new IllegalArgumentException("Invalid bp message format");            
        }
        
        m_message = msg;
                
        // the last header belongs to the top-level process
        ArrayList processHeaders = (ArrayList) bpHeaders.clone();
        
        
        // first, we store the top-level process header (oldest header)
        XQPart topLevelProcessectHeader = (XQPart) 
            processHeaders.get(processHeaders.size() - 1); // last part
        
        try {
            // create the xml data from part
            m_topLevelProcess = ProcessHelper.deserializeProcessHeader(topLevelProcessectHeader);
            
            if (isOldBPMsg)
            {
                // for old format we can get process name only from top level previous process
                m_props = new XQProcessProps(m_topLevelProcess);            
                m_currentStepName = m_props.getProcessStep();
            }
            
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid bp message format");            
        }
                
        // get the latest process header
        if (processHeaders.size() == 1)
        {
            // if there is only one header in the list, the latest header belongs to the 
            // top level process:
            m_currentProcess = m_topLevelProcess;
            
            m_ancestorCount = 0;
            
            // The single header is the top-level one, already parsed above. Removing it leaves no
            // nested headers.
            processHeaders.remove(0); // remove the 'process header' from list of remaining headers
        }
        else
        {
            XQPart processHeader = (XQPart) processHeaders.remove(0);

            // create the xml data from part
            try
            {
                m_currentProcess = ProcessHelper.deserializeProcessHeader(processHeader);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("Invalid bp message format");            
            }            
        }
        
        m_currentStep = null;

        // find the first process that has itinerary:
        m_nextProcess = m_currentProcess;
        
        // in below loop, we will now be popping process headers right off the stack, so need to 
        // know how many of them are left for initial m_ancestorCount:
        m_ancestorCount = processHeaders.size();
        
        XQItineraryConfig nextItin = m_nextProcess.getItinerary();
        
        // Processes whose itinerary is null have finished all their steps. They are recorded as
        // exited, and the search moves outward, one header at a time, until a process with
        // remaining steps is found or the headers run out.
        while (nextItin == null)
        {
            m_exitedProcesses.add(m_nextProcess);
            if (processHeaders.size() == 0) {
                break;
            }
            
            // this process has no steps, so look deeper:
            XQPart processHeader = (XQPart) processHeaders.remove(0); // remove the front of list
            // The last remaining header is the top-level one, which was already deserialized
            // above. That instance is reused so both references point to the same object, and the
            // header is not parsed twice.
            if (processHeaders.size() == 0)
            {
                m_nextProcess = m_topLevelProcess;
            }
            else 
            {
                try
                {
                    m_nextProcess = ProcessHelper.deserializeProcessHeader(processHeader);
                }
                catch (Exception e)
                {
                    throw new IllegalArgumentException("Invalid bp message format");      
                }
            }
            nextItin = m_nextProcess.getItinerary();
        }
        
        if (nextItin != null)
        {
            m_activeProcesses.add(m_nextProcess);
        }
        
        m_nextItin = nextItin;
        // what remains at this point is headers that need to be parsed into active/exited 
        // processes list lazily
        
        m_nestedHeaders = processHeaders;
    }
    
    /**
     * Clone the included message, associate the clone with this process instance and return 
     * the clone.  This instance refers to the clone afterwards.
     *
     * @return a new message that has been configured with this instance's process parameters 
     * (progress) state
     */
    public XQMessage cloneMsg()
    {
        // From here on, this state belongs to the clone. The original message no longer refers to
        // this instance, although it may still hold it as a sideband property.
        m_message = (XQMessageInternal) ((XQCloneable)m_message).clone();
        m_message.addSidebandProperty("SonicESB.PROCESS_STATE", this);
        return m_message;
    }
    
    /**
     * Returns the number of process headers that are still nested or active on the message.
     */
    public int getAncestorProcessCount()
    {
        int result = 0;
        if (m_nestedHeaders != null)
        {
            result += m_nestedHeaders.size(); 
        }
        return result + m_activeProcesses.size();
    }
    
    public boolean isNextStep( XQAddress address )
    {
        if (m_nextItin != null)
        {
            return m_nextItin.isNextAddress(address);
        }
        return false;
    }
    
    private String constructStepName( String stepName )
    {
        String result;
        String baseName = m_currentStepName;
        String suffix = (stepName == null) ? "" : stepName; 
       
        // With no ancestors the step name is a single segment, so the new name replaces it
        // completely. A null step name gives the empty string.
        if (m_ancestorCount == 0)
        {
            // must replace everything - is only a single step name
            return suffix;
        }

        int baseNameLength = m_currentStepName.length();
        
        // have ancestors... so need to allow them into name
        StringBuffer sb = new StringBuffer(baseName);

        int from = -1;
        int ancestorsToAvoid = m_ancestorCount;
        
        // must keep the ancestor parts of the current name and replace only the rest:
        while (ancestorsToAvoid > 0)
        {
            // Each pass skips one ancestor segment. If the name has fewer colons than ancestors,
            // the name cannot be rebuilt, so this throws rather than producing a wrong prefix.
            from = sb.indexOf(":", from+1);
            if (from == -1)
            {
                throw new IllegalArgumentException("Unable to construct current step name");
            }
            --ancestorsToAvoid;
        }
        
        // Keeps everything up to and including the m_ancestorCount-th colon and replaces the rest
        // with the new short name. For example, with base "A:B:C", two ancestors and suffix "D",
        // the first two colons are found at 1 and 3, giving "A:B:D".
        sb.replace(from+1, baseNameLength, suffix);
        result = sb.toString();
        
        return result;
    }

    /**
     * Moves to the given step within the process that holds the next step.
     * 
     * @param addr the step address to attempt to jump to
     * 
     * @return true if the jump was successful (the new process and step to execute are now valid in the XQProcessMsg).  False if the jump 
     * isn't in the process specified by the address or the step could not be reached.
     * 
     * @throws XQMessageException
     * @throws XQEndpointException
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public boolean moveToStep( XQAddress addr )
        throws XQMessageException, XQEndpointException, IOException, SAXException, 
            ParserConfigurationException
    {
        boolean success;
        
        if (addr instanceof XQProcessStepRoutingAddressImpl)
        {
            XQProcessStepRoutingAddressImpl psra = (XQProcessStepRoutingAddressImpl) addr;
            String name = psra.getName();
            String shortStepName = psra.getStepName();
            
            if ( m_nextProcess.getName().equals(name) == false )
            {
                // attempting jump to other process besides the one holding the next step:
                return false;
            }
    
            // A jump is allowed only within the process that holds the next step. If addr is a
            // routing address for another process, this returns false without changing anything.
            success = m_nextItin.moveToStep(shortStepName); 
        }
        else
        {
            // basically moves to the next step:
            success = m_nextItin.moveToFirstStep(addr);
        }
        
        if (success)
        {
            // the ancestor count is calculated before checkExits may exit the current process
            int ancestorCount = (m_activeProcesses.size() - 1) +
                ( (m_nestedHeaders != null) ? m_nestedHeaders.size() : 0);

            m_currentProcess = m_nextProcess;
            m_ancestorCount = ancestorCount;
            m_currentStep = (XQStepConfig) m_nextItin.getStep();
            m_currentProcess.setCurrentParameters(m_currentStep); // save of params unique to instance of service
            m_currentStepName = constructStepName(m_currentStep.getName());
            m_props.setProcessStep(m_currentStepName);
            
            // now update the itinerary for next time:                
            m_nextItin = m_nextItin.removeFirstStep();
            m_nextProcess.setItinerary(m_nextItin);

            XQAddress replyTo = MessageSendingHelper.resolveReplyTo(m_currentStep.getAddress(), m_message);
            // checkExits is skipped when the resolved reply-to address is of type 2. In that case
            // the exhausted process stays active rather than being moved to the exited list.
            if (replyTo.getType() != 2) 
            {
                checkExits();
            }
        }
        
        return success;
    }
    
    private void checkExits()
        throws XQMessageException, IOException, SAXException, ParserConfigurationException
    {
        // The next itinerary is used up, so the process at the front of the active list exits. The
        // search then goes outward through active processes, and then through nested headers,
        // until one still has steps.
        if ((m_nextItin == null) || (m_nextItin.getStep() == null))
        {
            m_nextItin = null;
            m_activeProcesses.remove(0);
            
            m_exitedProcesses.add(m_nextProcess);
            
            m_nextProcess = null;
            
            // we will have to walk up through the remaining active headers until we find next active 
            // process with steps, or until we hit the bottom of the stack.
            
            while ((m_activeProcesses.size() != 0) && (m_nextProcess == null))
            {
                XQProcessConfig pc = (XQProcessConfig) m_activeProcesses.get(0); // front of list.
                XQItineraryConfig itin = pc.getItinerary();
                if ((itin == null) || (itin.getStep() == null))
                {
                    // not active after all - need to exit completely
                    m_activeProcesses.remove(0); 
                    m_exitedProcesses.add(pc);
                }
                else
                {
                    // great - this is the 'process to run next time':
                    m_nextProcess = pc;
                    m_nextItin = itin;
                }
            }
            
            // if bottom of active list not found yet, it may still be in nested headers:
            if (m_nestedHeaders != null)
            {
                while ((m_nestedHeaders.size() != 0) && (m_nextProcess == null))
                {
                    // Gotta look at the next nested header:
                    XQPart processHeader = (XQPart) m_nestedHeaders.remove(0);
                    XQProcessConfig pc = ProcessHelper.deserializeProcessHeader(processHeader);
                    XQItineraryConfig itin = pc.getItinerary();
                    if ((itin == null) || (itin.getStep() == null))
                    {
                        // yup, also done from this process
                        m_exitedProcesses.add(pc);
                    }
                    else
                    {
                        // add to front of active list, and save all other state:
                        m_activeProcesses.add(0, pc);
                        m_nextProcess = pc;
                        m_nextItin = itin;
                    }
                }                
            }
        }
    }

    public void exitAllProcesses()
        throws XQMessageException, IOException, SAXException, ParserConfigurationException 
    {
        // All remaining processes are treated as exited. The nested headers are parsed so that
        // getMessageExternal can write them back from the exited list.
        m_exitedProcesses.addAll(m_activeProcesses);
        m_activeProcesses.clear();
        
        // must still parse remaining nested headers:
        if (m_nestedHeaders != null)
        {
            while (m_nestedHeaders.size() != 0)
            {
                // Gotta look at the next nested header:
                XQPart processHeader = (XQPart) m_nestedHeaders.remove(0);
                XQProcessConfig pc = ProcessHelper.deserializeProcessHeader(processHeader);
                m_exitedProcesses.add(pc);
            }
            m_nestedHeaders = null;
        }

        m_currentProcess = null;
        m_currentStep = null;
        m_nextProcess = null;
        m_nextItin = null;
        m_ancestorCount = 0;
    }
    
    /**
     * Creates a new instance of XQProcessMsg.  Param 'msg' will be the message worked on by the 
     * new instance.
     * 
     * @param msg the message out of the queue
     * @param pc the process configuration to associate with the message at this time
     * @param props the process property header that corresponds to this msg/process combination
     * 
     * @return new process state (attached to the message as sideband property)
     * 
     * @throws XQMessageException
     * @throws XQEndpointException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public static XQProcessMsg createProcessState( 
        XQMessage msg, 
        XQProcessConfig pc,
        XQProcessProps props )
        throws XQMessageException, XQEndpointException, SAXException, ParserConfigurationException, IOException
    {
        if (msg instanceof XQMessageInternal)
        {
            XQMessageInternal msgInt = (XQMessageInternal) msg;
            if (hasProcessState(msg)) {
                throw new IllegalArgumentException("message already has process state");
            }
            
            XQProcessMsg process_msg = new XQProcessMsg();
            process_msg.m_message = msgInt;
            msgInt.addSidebandProperty("SonicESB.PROCESS_STATE", process_msg);

            // save the cached headers to the new instance
            process_msg.m_props = props;
            
            // Starts at -1 so that the increment in enterProcess brings it to 0. That marks pc as
            // the top-level process and gives a step name with no ancestor prefix.
            process_msg.m_ancestorCount = -1;
            
            // invoking this method saves the header and sets up the first step operations.
            process_msg.enterProcess(pc);
            return process_msg;
       
        } else {
            throw new IllegalArgumentException("Message does not implement XQMessageInternal: " +
                msg.getClass().getName());
        }
    }
    
    
    public XQAddress getCurrentAddress()
    {
        return m_currentStep.getAddress();
    }
    
    public String getCurrentStepName()
    {
        return m_props.getProcessStep();
    }
    
    
    /**
     * Returns an XQProcessAddressImpl instance for use in a facade transport attempting to 
     * perform route relative to the topmost process.
     * 
     * @param addr a raw XQProcessStepRoutingAddressImpl instance that may or may not be process 
     * relative - if it is not, this method will return null
     * 
     * @return a process absolute address derived from a (partially relative) process to process
     * routing address or null if the argument was not an XQProcessStepRoutingAddress
     */
    public XQAddress createAbsoluteAddress( XQAddress addr )
    {
        if (addr instanceof XQProcessStepRoutingAddressImpl)
        {
            XQProcessStepRoutingAddressImpl psra = (XQProcessStepRoutingAddressImpl) addr;
            String stepName = psra.getStepName();
            stepName = constructStepName(stepName);
            
            String processName = m_topLevelProcess.getName();
            // The top-level config is cloned before the props override parameters on it. This
            // keeps the shared m_topLevelProcess unchanged.
            XQProcessConfig pc = (XQProcessConfig) m_topLevelProcess.clone();
            
            XQProcessAddressImpl result = null;
            try
            {
                result = new XQProcessAddressImpl(processName, stepName, pc);
                m_props.overrideProcessConfig(pc); // substitutes param values from props in
            }
            catch (XQAddressNotFoundException e)
            {
                // no address could be created
            }
            
            return result;
        } 
        
        // if we are here, then the argument was not a routing address at all
        return null;        
    }
    
    /**
     * Enters the given process: its first step becomes the current step and the remaining 
     * itinerary becomes the next itinerary.
     *
     * @param pc the process that should be entered at this time
     *
     * @throws XQMessageException if there is a problem parsing XML header of any process already
     * having header on the message
     * @throws IOException if as above for some reason
     * @throws XQEndpointException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void enterProcess( XQProcessConfig pc )
        throws XQMessageException, XQEndpointException, SAXException, ParserConfigurationException, 
            IOException
    {
        m_currentProcess = pc;
        
        // The count is 0 only on the first entry from createProcessState. Any later entry nests
        // the process under the current one, so the top-level process is not replaced.
        m_ancestorCount++;
        if (m_ancestorCount == 0)
        {
            // only set top-level during construction of object
            m_topLevelProcess = pc; 
        }
        
        
        XQItineraryConfig curItin = m_currentProcess.getItinerary();
        // Assumes the entered process has an itinerary with at least one step. A null itinerary or
        // step fails here with a NullPointerException.
        m_currentStep = (XQStepConfig) curItin.getStep();
        m_currentProcess.setCurrentParameters(m_currentStep); // save of params unique to instance of service
        
        String stepName = m_currentStep.getName();
        String before = "";
        String after = (stepName == null) ? "" : stepName;
        
        // A nested process adds ":" and its first step name to the current fully qualified name.
        // For example, "A:B" becomes "A:B:X".
        if (m_ancestorCount != 0)
        {
            // nested process: append the step name to the current step name
            before = m_currentStepName;
            after = ":" + after;
        }
        

        m_currentStepName = before + after;
        m_props.setProcessStep(m_currentStepName);
        
        // The list is ordered innermost first, so the newly entered process goes to index 0.
        // checkExits and getMessageExternal depend on this order.
        m_activeProcesses.add(0, pc); // add new process to front of list
        
        m_nextProcess = pc;
        XQItineraryConfig newItin = curItin.removeFirstStep();
        m_nextProcess.setItinerary(newItin);
        m_nextItin = newItin;
        
        XQAddress replyTo = MessageSendingHelper.resolveReplyTo(m_currentStep.getAddress(), m_message);
        if (replyTo.getType() != 2) 
        {
            checkExits();
        }
    }
    
    public static boolean hasProcessState( XQMessage msg )
    {
        boolean retVal = false;
        if (msg != null) 
        {
            if ( msg instanceof XQMessageInternal )
            {
                XQMessageInternal msgInt = (XQMessageInternal) msg;
                XQProcessMsg ps = (XQProcessMsg) msgInt.getSidebandProperty(
                    "SonicESB.PROCESS_STATE");
                if ( ps != null )
                {
                    // A state whose current process is null has already been exited or
                    // externalized, so it counts as having no process state.
                    if (ps.getCurrentProcess() != null)
                    {
                        retVal = true;
                    }
                }
                else
                {
                    // check for header value:
                    retVal = isBPMessage(msg);
                }
            }
            else
            {
                retVal = isBPMessage(msg);
            }
        } else {
            throw new IllegalArgumentException("XQProcessMsg.hasProcessState(): null argument");
        }
        return retVal;
    }
    
    public static XQMessage stripProcessState( XQMessage msg )
    {
        // If a sideband state was present, removing it is enough. Otherwise a leading version 2.0
        // header part is removed instead.
        if ((msg instanceof XQMessageInternal) && 
            ((XQMessageInternal)msg).removeSidebandProperty("SonicESB.PROCESS_STATE") != null)
        {
            return msg;
        }
        else
        {
            // either no internal 'process state' or not internal message, so make sure the 
            // first part does not contain bp header info.
            stripBPHeaders(msg);
        }
        return msg;
    }
    
    /**
     * Returns the props.
     * @return XQProcessProps
     */
    public XQProcessProps getProps()
    {
        return m_props;
    }

    /**
     * Sets the props.
     * @param props The props to set
     */
    public void setProps(XQProcessProps props)
    {
        m_props = props;
    }

    /**
     * Returns the message.
     * @return XQMessage
     */
    public XQMessage getMessage()
    {
        return m_message;
    }

    /**
     * Sets the message.
     * @param msg The message to set
     */
    public void setMessage( XQMessage msg )
    {
        m_message = (XQMessageInternal) msg;
        if ( msg != null ) {
            m_message.addSidebandProperty("SonicESB.PROCESS_STATE", this);
        }
    }

    /**
     * Returns the currentProcess.
     * @return XQProcessConfig
     */
    public XQProcessConfig getCurrentProcess()
    {
        return m_currentProcess;
    }

    /**
     * Returns the current step.
     * @return XQStepConfig
     */
    public XQStepConfig getCurrentStep()
    {
        return m_currentStep;
    }

    /**
     * Returns the nextProcess.
     * @return XQProcessConfig
     */
    public XQProcessConfig getNextProcess()
    {
        return m_nextProcess;
    }
    
    public XQProcessConfig getTopLevelProcess()
    {
        return m_topLevelProcess;
    }
    
    public String getTopLevelProcessName()
    {
        if (m_topLevelProcess == null) {
            return null;
        }
        return m_topLevelProcess.getName();        
    }

    /**
     * Returns a list of all processes that this message has exited.
     * @return ArrayList
     */
    public ArrayList getExitedProcesses()
    {
        return m_exitedProcesses;
    }
    
    /**
     * Clears the list of previously exited processes.
     */
    public void clearExitedProcesses()
    {
        m_exitedProcesses.clear();
    }

    /**
     * Returns the nextItin.
     * @return XQItineraryConfig
     */
    public XQItineraryConfig getNextItin()
    {
        return m_nextItin;
    }
    
    /**
     * Returns the message, after it has been configured with all of the XQPart instances that it 
     * should contain at the time the message exits the process state management facilities.
     * This call also removes the sideband property that contains this process object.  After 
     * this call, this object should not be used.
     *
     * @return a complete message that is correctly configured with process specific state for 
     * this process
     *
     * @throws XQMessageException if attempt to modify message headers fails
     * @throws IOException
     */
    public XQMessage getMessageExternal()
        throws XQMessageException, IOException
    {
        // Null props mean the state has already been externalized. The message is returned
        // without any parts added.
        if (m_props == null) {
            // if in bad state, just return the message without doing anything
            return m_message;
        }
        
        XQPart proc;
        boolean propsChanged = false;
        
        // in order of addition gotta do nested, active, exited, and external instances:
        if (m_nestedHeaders != null)
        {
            // Parts are inserted at index 0 while walking backwards, which keeps their original
            // order. The resulting layout, from the front, is: exited headers, active headers,
            // nested headers, and the props part added last.
            for ( int ii=m_nestedHeaders.size()-1; ii>=0; ii-- )
            {
                proc = (XQPart) m_nestedHeaders.remove(ii);
                m_message.addPartAt(proc, 0);
                propsChanged = true;
            }
            
            m_nestedHeaders = null;
        }

        // if there is a tracking details configuration for this process, add its tracking id
        XQTrackingDetailsConfig trackingDetails = (m_currentProcess != null)
                                                    ? m_currentProcess.getTrackingDetails()
                                                    : null;
        String                  trackingId      = trackingDetails != null 
                                                    ? trackingDetails.getTrackingId()
                                                    : null;

        // Walking each list backwards while inserting at 0 leaves the list's first element at the
        // front of the message. Every header gets the tracking id of the current process.
        for ( int ii=m_activeProcesses.size()-1; ii>=0; ii-- )
        {
            XQProcessConfig pc = (XQProcessConfig) m_activeProcesses.get(ii);
            m_activeProcesses.remove(ii);
            proc = ProcessHelper.createProcessHeader(pc, m_message, trackingId);
            m_message.addPartAt(proc, 0);
            propsChanged = true;
        }
        
        for ( int ii=m_exitedProcesses.size()-1; ii>=0; ii-- )
        {
            XQProcessConfig pc = (XQProcessConfig) m_exitedProcesses.get(ii);
            m_exitedProcesses.remove(ii);
            proc = ProcessHelper.createProcessHeader(pc, m_message, trackingId);
            m_message.addPartAt(proc, 0);
            propsChanged = true;
        }
        

        // now just verify we are in a safe state:
        m_currentProcess = null;
        m_nextProcess = null;
        m_nextItin = null;
        
        // The props part is added only if at least one header was written. It always ends up at
        // index 0, which initializeFromBPHeaders requires for new-format messages.
        if (propsChanged)
        {
            // will have changed if we had any processes
            
            // make sure external props are always at front of list of parts:
            proc = m_props.createPart(m_message);
            m_message.addPartAt(proc, 0);
        }
        m_props = null;
        
        // since we are returning the actual message, remove the process state sideband property 
        m_message.removeSidebandProperty("SonicESB.PROCESS_STATE");
       
        return m_message;
    }
    
    /**
     * Returns the message after attaching this process state to it as a sideband property.
     */
    public XQMessage getMessageInternal()
    {
        m_message.addSidebandProperty("SonicESB.PROCESS_STATE", this);
        
        return m_message;
    }
    
    /*
     * Creates a copy of this process state. The process configurations are cloned; the 
     * message, current step and nested headers are shared.
     */
    public Object clone()
    {
        XQProcessMsg ps = new XQProcessMsg();
        
        if (m_exitedProcesses != null)
        {
            ps.m_exitedProcesses = new ArrayList();
            for ( Iterator itr = m_exitedProcesses.iterator(); itr.hasNext(); )
            {
                XQProcessConfig pconfEx = (XQProcessConfig) itr.next();
                // if the same one was currentProcess, the clone is reused for it:
                XQProcessConfig pconfNew = (XQProcessConfig) pconfEx.clone();
                ps.m_exitedProcesses.add(pconfNew);
                if (m_currentProcess == pconfEx) {
                    ps.m_currentProcess = pconfNew;
                }
            }
        } 
        
        if (ps.m_currentProcess == null) {
            // the current process was not among the exited processes
            ps.m_currentProcess = (XQProcessConfig) m_currentProcess.clone();
        }
        
        // Objects that were identical in the original stay identical in the copy. Because of this,
        // changing the itinerary of the next process through one reference is seen through the
        // others, just as in the original.
        if (m_nextProcess == m_currentProcess) {
            ps.m_nextProcess = ps.m_currentProcess;
        } else {
            ps.m_nextProcess = (XQProcessConfig) m_nextProcess.clone();
        }
        
        if (m_activeProcesses != null)
        {
            ps.m_activeProcesses = new ArrayList();
            for ( Iterator itr = m_activeProcesses.iterator(); itr.hasNext(); )
            {
                XQProcessConfig pconfEx = (XQProcessConfig) itr.next();
                // if the same one was nextProcess, its clone is reused:
                XQProcessConfig pconfNew = null;

                if (pconfEx == m_nextProcess) {
                    pconfNew = ps.m_nextProcess;
                } else {
                    pconfNew = (XQProcessConfig) pconfEx.clone();
                }
                ps.m_activeProcesses.add(pconfNew);
            }
        }
        
        // The itinerary is taken from the cloned next process, so advancing the copy does not
        // change the original's next itinerary.
        ps.m_nextItin = ps.m_nextProcess.getItinerary();
        ps.m_currentStep = m_currentStep;
        ps.m_currentStepName = m_currentStepName; 
        ps.m_ancestorCount = m_ancestorCount;
        ps.m_message = m_message;
        if (m_nestedHeaders != null)
        {
            ps.m_nestedHeaders = new ArrayList();
            for ( Iterator itr = m_nestedHeaders.iterator(); itr.hasNext(); )
            {
                XQPart nestedHdr = (XQPart) itr.next();
                ps.m_nestedHeaders.add(nestedHdr);
            }
        }
        // Calls clone on m_props, which is therefore expected to be non-null here. The same holds
        // for m_currentProcess and m_nextProcess when they are not shared.
        ps.m_props = (XQProcessProps) m_props.clone();

        if (m_topLevelProcess == m_currentProcess) {
            ps.m_topLevelProcess = ps.m_currentProcess;
        } else if (m_topLevelProcess == m_nextProcess) {
            ps.m_topLevelProcess = ps.m_nextProcess;
        } else {
            ps.m_topLevelProcess = (XQProcessConfig) m_topLevelProcess.clone();
        }
        
        return ps;
    }
    
    /**
     * fetch all BP Headers on the message.
     */
    private static ArrayList getBPHeaders( XQMessage msg )
    {
        ArrayList headers = new ArrayList();
        try {
            // Parts are removed from the front for as long as part 0 is a header in either format.
            // Any exception simply ends the scan, and the headers gathered so far are returned.
            while ( isBPMessage(msg) || isOldBPMessage(msg) )
            {
                XQPart part = msg.getPart(0);
                msg.removePart(0);
                headers.add(part);                
            }
        } catch (Exception e ) {
            // ignore
        }
        return headers;
    }

    /**
     * check whether this message has bp headers 
     */
    private static boolean isBPMessage( XQMessage msg )
    {
        try {
            if (msg == null) return false;
            XQPart part = msg.getPart(0);
            if (part == null) return false;
            String type = part.getContentType();
            return (type != null) && (type.equals("application/x-sonicxq-bpheader; version=2.0"));
        } catch ( XQMessageException e ) {
            return false;
        }
    }

    /**
     * strip first header if it is BP only 
     */
    private static void stripBPHeaders( XQMessage msg )
    {
        try {
            XQPart part = msg.getPart(0);
            if ( part == null ) return;
            String type = part.getContentType();
            if ( (type != null) && (type.equals("application/x-sonicxq-bpheader; version=2.0"))) {
                msg.removePart(0);
            }
        } catch ( XQMessageException e ) {
            // ignore
        }
    }

    /**
     * check whether this message has bp headers (old format)
     */
    private static boolean isOldBPMessage( XQMessage msg )
    {
        try {
            if (msg == null) return false;
            XQPart part = msg.getPart(0);
            if (part == null) return false;
            String type = part.getContentType();
            return (type != null) && (type.equals("application/x-sonicxq-bpheader"));
        } catch ( XQMessageException e ) {
            return false;
        }
    }
}
