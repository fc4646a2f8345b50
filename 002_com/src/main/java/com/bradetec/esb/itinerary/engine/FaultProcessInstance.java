package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.model.ESBProcess;
import com.bradetec.esb.process.engine.ProcessInstanceGenerator;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQContainer;

import java.util.List;

/**
 * This subclass of Process Instance represents the fault processing instance that is
 * being executed as a result of executing a fault handling process of another process
 * instance, i.e., m_origProcInst.
 */
public class FaultProcessInstance extends XQProcessInstance
{
    /**The original process instance that failed causing this new fault handler process to be instantiated */
    private XQProcessInstance m_origProcInst;
    
    /**Properties of the original Process Instance that failed*/
    private ProcessInstanceProps m_origProcInstProps;
    
    /**RMEMessage of the original message that is being handled in this process instance */
    private RMEMessage m_origRMEMsg;
    
    /**
     * No-argument form used only by clone(), which copies state in afterwards.
     */
    protected FaultProcessInstance()
    {
    }

    /**
     * Builds a fault handler instance from a failing token whose process instance is the original
     * one.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGenerator, MainProcess process, XQProcessConfig procCfg, Token token)
    {
        init(instGenerator, token, process, procCfg);
    }    
    
    /**
     * Builds a fault handler instance from message parts. The original instance is rebuilt from
     * the version 2.0 fault-header part, so this throws if that part is missing.
     */
    public FaultProcessInstance(ProcessInstanceGenerator instGen, List<XQPart> procParts, ProcessInstanceProps procInstProps,
            Token token, boolean insertFirstStep) throws Throwable
    {                        
        super(instGen, procParts, procInstProps, token, insertFirstStep);

        // find out about the original process instance that failed,
        // and add logging config info to this new FH ProcessInstance
        parseFaultHandlingInfo(instGen, token);

        // Links both ways, so the original instance can reach its fault handler.
        m_origProcInst.setFaultHandlerProcessInstance(this);
        m_origProcInstProps = m_origProcInst.getProcessInstanceProperties();

        // Mark this process as being a fault handler process-instance
        m_procInstProps.tagAsFaultHandler(true);
    }
    
    /**
     * Child instance of a fault handler instance. parentProcInst must be a FaultProcessInstance,
     * or the casts throw ClassCastException. The original instance and the RME message are shared
     * with the parent, not copied.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGen, ESBProcess process, XQProcessConfig procCfg, XQProcessInstance parentProcInst)
    {
        super(instGen, process, procCfg, parentProcInst);
        m_origRMEMsg = ((FaultProcessInstance)parentProcInst).m_origRMEMsg;
        m_origProcInst = ((FaultProcessInstance)parentProcInst).m_origProcInst;
        m_origProcInstProps = m_origProcInst.getProcessInstanceProperties();
        m_origProcInst.setFaultHandlerProcessInstance(this);
        
        // Mark this process as being a fault handler process-instance
        m_procInstProps.tagAsFaultHandler(true);
    }

    /**
     * Initializes this fault handler instance from the given token, whose process
     * instance is the original one that failed.
     * @param instGenerator
     * @param token
     * @param process
     * @param procCfg
     */    
    protected final void init(ProcessInstanceGenerator instGenerator, Token token, MainProcess process, XQProcessConfig procCfg)
    {
        // initialize the base instance with the token's message exchange
        super.init(instGenerator, process, procCfg, (EsbMessageExchange) token.getData());

        // Read RME Msg from the original message        
        EsbMessageExchange mex = ((EsbMessageExchange)token.getData());            
        // The RME message is kept on this instance before it is taken off the exchange below.
        RMEMessage rmeMsg = mex.getRMEMessage();
        setOriginalRMEMsg(rmeMsg);

        // add the RMEMessage headers (so they will look exactly as they normally 
        // do in normal RME scenarios
        if (rmeMsg != null) {
            // An RME message carries its own headers. Without one, fault headers are built from
            // the exchange's parameters instead.
            rmeMsg.serializeHeaders(mex.getInputMessage());
        } else {
            addFaultHeaders(mex.getInputMessage(), mex.getXQParameters());
        }
        
        // NULL-OUT the RMEMessage to prevent it from being forwarded to the newly-executing
        // fault handling process instance as well
        mex.setRMEMessage(null);
        
        // The token still belongs to the failing instance here, and that instance becomes the
        // original.
        m_origProcInst = (XQProcessInstance) token.getProcessInstance();
        m_origProcInstProps = m_origProcInst.getProcessInstanceProperties();
        
        // now inherit the original's property values for our own default:
        m_procInstProps.inherit(m_origProcInstProps);
               
        // update the MEX's RME address to match this instance's:
        mex.setRMEAddress(m_procInstProps.getRMEAddress());
        	
        // the RESOLVED process tracker is the original's:
        setProcessTracker(m_origProcInst.getprocessTracker());
        
        // add fault handling info which includes mainly the step name where the fault occurred
        setFaultHandlingInfo(token);
        // This repeats the final steps of the public constructors, so every path leaves the
        // original linked back to this instance and this instance tagged as a fault handler.
        m_origProcInst.setFaultHandlerProcessInstance(this);        
        m_procInstProps.tagAsFaultHandler(true);
    }    

    protected FaultProcessInstance(ProcessInstanceGenerator instGen, FaultHandler fh, Token token)
    {
        // The "*" lookup expects the handler node to be an ESBProcess. Any other node type fails
        // the cast.
        ActivityNode faultHandlerNode = fh.getFaultHandlerActivityNode("*", token);        
        ESBProcess faultHandlerProc = (ESBProcess) faultHandlerNode;
        XQProcessConfig procConfig = ((ItineraryEngine) XQContainer.getProcessEngine()).lookupProcessConfig(faultHandlerProc.getProcessName(), token);
        init(instGen, token, faultHandlerProc, procConfig);        
    }    

    /**
     * Child forked from a fault handler instance. It reuses the child's original-instance
     * references rather than creating new ones.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGen, FaultProcessInstance childInstance, Token token, int index)
    {
        super(instGen, childInstance, token, index);
        m_origProcInst = childInstance.getOriginalProcessInstance();
        m_origProcInstProps = childInstance.getOriginalProcessInstanceProps();
        m_origRMEMsg = childInstance.getOriginalRMEMsg();                
        m_procInstProps.tagAsFaultHandler(true);
    }
    
    /**
     * Creates a new <CODE>FaultProcessInstance</CODE>, having state initially matching
     * that of this instance.
     *
     * @return a new (identical) instance of the same class as this instance
     */
    @Override
    public FaultProcessInstance clone()
    {
        // The base state is copied first and the original references are then shared. The RME
        // message is shared as well, not duplicated.
        FaultProcessInstance newInstance = new FaultProcessInstance();
        clone(newInstance);
        newInstance.m_origProcInst = m_origProcInst;
        newInstance.m_origProcInstProps = m_origProcInstProps;
        newInstance.m_origRMEMsg = m_origRMEMsg;
        
        return newInstance;
    }     

    /**
     * Parse First process part in the XQMessage to find out about fault handling information.
     * Search for SonicESB metadata part for fault handling information and see if it fits 
     * version 2.0
     * @param instGen
     * @param token
     * @throws Throwable
     */
    private void parseFaultHandlingInfo(ProcessInstanceGenerator instGen, Token token) throws Throwable
    {
        EsbMessageExchange mex = (EsbMessageExchange)token.getData();
        XQMessage inputMessage = mex.getInputMessage();
        List<XQPart> origProcessParts = null;

        // search for SonicESB fault handling information to parse from the head of the message
        origProcessParts = XQProcessInstanceGenerator.getProcessMetadataParts(inputMessage, "application/x-sonicxq-faultheader; version=2.0");
        // make sure that metadata part for fault handling info exists in the head of the message;        
        if (origProcessParts.size() == 0) {
            // Without the fault header the original instance cannot be rebuilt, so processing
            // stops here.
            throw new ItineraryException("Fault handling information is missing in the message", token);
        }

        // The first metadata part holds the original instance's properties. The remaining parts
        // are that instance's process parts.
        ProcessInstanceProps origProcInstProps = ProcessInstanceProps.create(origProcessParts.get(0), token);
        
        // remove the parsed part from the list
        origProcessParts.remove(0);
        
        // Now, find out if the original RMEMessage part exists - which exists only
        // in case of RME. If it does, remove it from the list
        if (origProcessParts.size() > 1) {
            // The RME part, when present, is the last part, and it is checked only when at least
            // two parts remain. A single remaining part is never treated as RME.
            XQPart rmePart = origProcessParts.get(origProcessParts.size()-1);
            if ("Orig.RMEMessage".equals(rmePart.getContentId())) {
                // Create an RMEMessage using this part
                setOriginalRMEMsg(new RMEMessage(rmePart, inputMessage));
                origProcessParts.remove(rmePart);    	
            }
        }                
        
        // false is passed for insertFirstStep, since the original is rebuilt for reference and not
        // run again.
        m_origProcInst = new XQProcessInstance(instGen, origProcessParts, origProcInstProps, token, false);
    }

    /**
     * Records the token's target node as the fault handler target node
     * in the properties of the original process instance.
     * @param token
     */
    public void setFaultHandlingInfo(Token token)
    {
        ActivityNode node = (ActivityNode)token.getProperty("TargetNode");
        m_origProcInstProps.setFaultHandlerTargetNode(token, node);
    }
    
    /**
     * Returns the original process instance that failed causing this process instance to be created
     */
    public XQProcessInstance getOriginalProcessInstance()
    {
        return m_origProcInst;
    }
    
    /**
     * Returns process instance properties of the original process instance that failed
     */
    public ProcessInstanceProps getOriginalProcessInstanceProps()
    {
        return m_origProcInstProps;
    }
    
    /**
     * Sets the original RME Message providing the enclosed RMEMessage that was rejected
     * @param rmeMsg
     */
    public void setOriginalRMEMsg(RMEMessage rmeMsg)
    {
        m_origRMEMsg = rmeMsg;
    }

    /**
     * Returns the enclosed RMEMessage that was rejected
     */
    public RMEMessage getOriginalRMEMsg()
    {
        return m_origRMEMsg;
    }
    
    /**
     * Retrieve number of retries that has been tried on Failed fault TokenGroup
     * belonging to this FaultHandlerInstance's token group
     */
    public int getFaultHandlerRetryCount()
    {
        int retryCount = 0;
        // The count is stored as a string in the in-flight properties. A missing or unparsable
        // value reads as 0.
        String retryCountStr = (String) m_procInstProps.createInflightPropsIfNull().get("SonicXQ.process.FaultHandlerRetryCount");        
        
        if (retryCountStr != null) {
            try {
                retryCount = Integer.parseInt(retryCountStr);
            } catch (Throwable e) {}
        }
        
        return retryCount;
    }

    /**
     * Sets number of retries on Failed fault TokenGroup belonging to this 
     * FaultHandlerInstance's token group
     */
    public void setFaultHandlerRetryCount(int count) 
    {
        // Stored as text, for example 3 becomes "3", to match what getFaultHandlerRetryCount
        // parses.
        m_procInstProps.createInflightPropsIfNull().put("SonicXQ.process.FaultHandlerRetryCount", count+"");
    }
    
    @Override
    public ActivityNode unwind(Token token, int unWindCount)
    {
        ActivityNode parentNode = super.unwind(token, unWindCount);
        
        // we should also set the fault handler proc inst 
        // on the original proc inst of the parent node proc inst
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        // After unwinding, the token's instance must be a fault handler as well. The link is then
        // pointed at that parent.
        if (!(procInst instanceof FaultProcessInstance)) {
            throw new ItineraryException("The parent instance of a fault handler instance shoudl also be of type fault handler", token);
        }
        FaultProcessInstance fhInst = (FaultProcessInstance) procInst;
        fhInst.getOriginalProcessInstance().setFaultHandlerProcessInstance(fhInst);
        
        return parentNode;
    }
    
    public void addFaultHeaders(XQMessage message, XQParameters params)
    {
        // With no parameters, no headers are written. Any failure while setting them is ignored,
        // so a partial header set is possible.
        if(params == null) {
            return;
        }
        try {
            message.setStringHeader("SonicESB.RME.Process", params.getParameter("SonicXQ.ProcessName", 1));
            message.setStringHeader("SonicESB.RME.TopProcess", params.getParameter("SonicXQ.TopLevelProcessName", 1));
            message.setStringHeader("SonicESB.RME.Step", params.getParameter("SonicXQ.ProcessStep", 1));
            message.setStringHeader("SonicESB.RME.Host", XQContainer.getLocation());
            message.setStringHeader("SonicESB.RME.XQContainer", params.getParameter("SonicXQ.ContainerName", 1));
            message.setStringHeader("SonicESB.RME.XQService", params.getParameter("SonicXQ.ServiceName", 1));

        } catch(Throwable t) {}
    }

    public void removeFaultHeaders(XQMessage message)
    {
        // Failures are ignored, so the remaining removals are skipped after the first one that
        // throws.
        try {
            message.removeHeader("SonicESB.RME.Process");
            message.removeHeader("SonicESB.RME.TopProcess");
            message.removeHeader("SonicESB.RME.Step");
            message.removeHeader("SonicESB.RME.Host");
            message.removeHeader("SonicESB.RME.XQContainer");
            message.removeHeader("SonicESB.RME.XQService");
        } catch(Throwable t) {}
    }    
}
