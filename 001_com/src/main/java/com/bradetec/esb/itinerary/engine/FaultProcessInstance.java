/*
 * Runs a fault-handler process for a process instance that failed, and keeps three links: the
 * original instance, its properties and the RME message it carried. A handler is built in one of
 * two ways. From a live token, init copies the failure context into message headers, inherits the
 * original properties and registers itself on the original instance. From a message, the
 * fault-header parts are parsed to rebuild the original instance. Child constructors, sub-process
 * constructors and clone share those references instead of copying them, and a retry count is kept
 * as a string in the handler's in-flight properties.
 */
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

public class FaultProcessInstance extends XQProcessInstance
{
    /**
     * The failed instance this handler works for; each building constructor except the child one
     * registers the handler on it through setFaultHandlerProcessInstance.
     */
    private XQProcessInstance m_origProcInst;
    private ProcessInstanceProps m_origProcInstProps;
    /**
     * Taken from the exchange in init, or rebuilt from a message part in parseFaultHandlingInfo;
     * it stays reachable through getOriginalRMEMsg after init clears it from the exchange.
     */
    private RMEMessage m_origRMEMsg;

    /**
     * Empty shell used by clone, which fills the base and fault-specific state itself.
     */
    protected FaultProcessInstance()
    {
    }

    /**
     * Builds a handler straight from the failing token; all of the setup is done in init.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGenerator, MainProcess process,
                                   XQProcessConfig procCfg, Token token)
    {
        init(instGenerator, token, process, procCfg);
    }

    /**
     * Rebuilds a handler from a message. The parent constructor reads the handler's own parts, and
     * the original instance is then recreated from the fault-header parts before it is linked back
     * to this handler.
     */
    public FaultProcessInstance( ProcessInstanceGenerator instGen,
                                 List<XQPart> procParts,
                                 ProcessInstanceProps procInstProps,
                                 Token token,
                                 boolean insertFirstStep
                               ) throws Throwable
    {
        super(instGen, procParts, procInstProps, token, insertFirstStep);
        // Must come before the next line because it is what sets m_origProcInst; without it that
        // call would meet a null reference.
        parseFaultHandlingInfo(instGen, token);
        m_origProcInst.setFaultHandlerProcessInstance(this);
        m_origProcInstProps = m_origProcInst.getProcessInstanceProperties();
        m_procInstProps.tagAsFaultHandler(true);
    }

    /**
     * Sub-process handler. The parent must itself be a FaultProcessInstance, or the casts below
     * throw ClassCastException. It takes over the parent's original instance and RME message and
     * becomes the original's current handler.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGen,
                                   ESBProcess process,
                                   XQProcessConfig procCfg,
                                   XQProcessInstance parentProcInst)
    {
        super(instGen, process, procCfg, parentProcInst);
        m_origRMEMsg = ((FaultProcessInstance)parentProcInst).m_origRMEMsg;
        m_origProcInst = ((FaultProcessInstance)parentProcInst).m_origProcInst;
        m_origProcInstProps = m_origProcInst.getProcessInstanceProperties();
        m_origProcInst.setFaultHandlerProcessInstance(this);
        m_procInstProps.tagAsFaultHandler(true);
    }

    /**
     * The token's data must be an EsbMessageExchange, and its process instance must be the failing
     * XQProcessInstance; both are cast without checks.
     */
    protected final void init( ProcessInstanceGenerator instGenerator, Token token, MainProcess process,
                               XQProcessConfig procCfg
                             )
    {
        super.init(instGenerator, process, procCfg, (EsbMessageExchange)token.getData());

        EsbMessageExchange  mex = (EsbMessageExchange) token.getData();
        RMEMessage  rmeMsg      = mex.getRMEMessage();

        setOriginalRMEMsg(rmeMsg);

        // Add fault headers to the input message
        if (rmeMsg != null){
            rmeMsg.serializeHeaders(mex.getInputMessage());
        }
        else {
            addFaultHeaders(mex.getInputMessage(), mex.getXQParameters());
        }

        // The message is still held in m_origRMEMsg, set just above.
        mex.setRMEMessage(null);    // Clear the RME Message

        m_origProcInst = (XQProcessInstance)token.getProcessInstance();
        m_origProcInstProps = m_origProcInst.getProcessInstanceProperties();
        // The handler's properties inherit from the original's before its RME address is read on
        // the next line.
        m_procInstProps.inherit(m_origProcInstProps);
        mex.setRMEAddress( m_procInstProps.getRMEAddress() );
        // The handler reports through the original instance's tracker.
        setProcessTracker(m_origProcInst.getprocessTracker());

        // Uses m_origProcInstProps, so it must follow the assignment above.
        setFaultHandlingInfo(token);
        m_origProcInst.setFaultHandlerProcessInstance(this);
        m_procInstProps.tagAsFaultHandler(true);
    }

    /**
     * Takes the handler activity registered under "*", casts it to ESBProcess and looks up its
     * configuration through the running ItineraryEngine before running init.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGen, FaultHandler fh, Token token)
    {
        ActivityNode  faultHandlerNode  = fh.getFaultHandlerActivityNode("*", token);
        ESBProcess process      = (ESBProcess)faultHandlerNode;
        XQProcessConfig procConfig
            = ((ItineraryEngine)XQContainer.getProcessEngine())
                .lookupProcessConfig(process.getProcessName(), token);

        init(instGen, token, process, procConfig);
    }

    /**
     * Copies the three original-instance references from the given child instance; unlike the
     * other building constructors it does not register itself on the original instance.
     */
    protected FaultProcessInstance(ProcessInstanceGenerator instGen, FaultProcessInstance childInstance,
                                   Token token, int index
                                  )
    {
        super(instGen, childInstance, token, index);
        m_origProcInst = childInstance.getOriginalProcessInstance();
        m_origProcInstProps = childInstance.getOriginalProcessInstanceProps();
        m_origRMEMsg = childInstance.getOriginalRMEMsg();
        m_procInstProps.tagAsFaultHandler(true);
    }

    @Override
	public FaultProcessInstance clone()
    {
        FaultProcessInstance  newInstance = new FaultProcessInstance();

        // Copies the base-class state; the fault-specific fields are set afterwards.
        this.clone(newInstance);
        newInstance.m_origProcInst = this.m_origProcInst;  // References are shared, not cloned
        newInstance.m_origProcInstProps = this.m_origProcInstProps;
        newInstance.m_origRMEMsg = this.m_origRMEMsg;

        return newInstance;
    }
    /**
     * Of the fault-header parts, the first holds the original properties, an optional last part
     * marked Orig.RMEMessage holds the saved RME message, and the rest build the original
     * instance. For example, with four parts: part 0 gives the properties, part 3 is checked for
     * the marker, and if it matches, parts 1 and 2 build the instance.
     */
    private void parseFaultHandlingInfo(ProcessInstanceGenerator instGen, Token token) throws Throwable
    {
        EsbMessageExchange  mex = (EsbMessageExchange)token.getData();
        XQMessage   inputMessage = mex.getInputMessage();
        List<XQPart>   origProcessParts
            = XQProcessInstanceGenerator.getProcessMetadataParts(inputMessage,
                "application/x-sonicxq-faultheader; version=2.0");

        if (origProcessParts.isEmpty())
        {
            throw new ItineraryException("Fault handling information is missing in the message", token);
        }
        ProcessInstanceProps origProcInstProps = ProcessInstanceProps.create(origProcessParts.get(0), token);

        origProcessParts.remove(0);
        // The marker is checked only when at least two parts remain after the properties part, so
        // a single remaining part is always treated as process data.
        if (origProcessParts.size() > 1)
        {
            XQPart rmePart = origProcessParts.get(origProcessParts.size()-1);
            if ("Orig.RMEMessage".equals(rmePart.getContentId()))
            {
                setOriginalRMEMsg(new RMEMessage(rmePart, inputMessage));
                origProcessParts.remove(rmePart);
            }
        }
        // The rebuilt original is created with insertFirstStep false.
        m_origProcInst = new XQProcessInstance(instGen, origProcessParts, origProcInstProps, token, false);
    }
    
    public void setFaultHandlingInfo(Token token)
    {
        // The target comes from the token's TargetNode property and is recorded on the original's
        // properties.
        ActivityNode node = (ActivityNode)token.getProperty("TargetNode");
        m_origProcInstProps.setFaultHandlerTargetNode(token, node);
    }

    public XQProcessInstance getOriginalProcessInstance()
    {
        return m_origProcInst;
    }

    public ProcessInstanceProps getOriginalProcessInstanceProps()
    {
        return m_origProcInstProps;
    }

    public void setOriginalRMEMsg(RMEMessage rmeMsg)
    {
        m_origRMEMsg = rmeMsg;
    }

    public RMEMessage getOriginalRMEMsg()
    {
        return m_origRMEMsg;
    }

    /**
     * Creates the in-flight properties if they are absent. A missing or unparsable value gives 0;
     * for example "3" gives 3 and "x" gives 0.
     */
    public int getFaultHandlerRetryCount()
    {
        int retryCount = 0;

        String retryCountStr = (String) m_procInstProps.createInflightPropsIfNull().get("SonicXQ.process.FaultHandlerRetryCount");

        if (retryCountStr != null)
        {
            try
            {
                retryCount = Integer.parseInt(retryCountStr);
            }
            catch (Throwable thr)
            {
                // Assume 0
            }
        }

        return retryCount;
    }

    /**
     * Stored as a decimal string, so 2 becomes "2", which getFaultHandlerRetryCount parses back.
     */
    public void setFaultHandlerRetryCount(int count)
    {
        m_procInstProps.createInflightPropsIfNull().put("SonicXQ.process.FaultHandlerRetryCount", count+"");
    }

    @Override
    public ActivityNode  unwind(Token token, int unWindCount)
    {
        // After the base unwind, the token's process instance must also be a fault handler. It is
        // then registered again as the original's handler, so the original points at the instance
        // the token moved to.
        ActivityNode pn = super.unwind(token, unWindCount);
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        if (!(procInst instanceof FaultProcessInstance)) {
            throw new ItineraryException(
                    "The parent instance of a fault handler instance shoudl also be of type fault handler", token);
        }
        FaultProcessInstance fhInst = (FaultProcessInstance)procInst;
        fhInst.getOriginalProcessInstance().setFaultHandlerProcessInstance(fhInst);
        return pn;
    }
    /**
     * Writes the first value of the process, top-level process, step, container and service
     * parameters, plus the container location, as string headers. Null params leave the message
     * untouched, and any failure silently skips the headers still unwritten.
     */
    public void addFaultHeaders(XQMessage message, XQParameters params)
    {
    	if (params == null) { return; }
        try
        {
            message.setStringHeader("SonicESB.RME.Process", params.getParameter("SonicXQ.ProcessName", 1));
            message.setStringHeader("SonicESB.RME.TopProcess", params.getParameter("SonicXQ.TopLevelProcessName", 1));
            message.setStringHeader("SonicESB.RME.Step", params.getParameter("SonicXQ.ProcessStep", 1));
            message.setStringHeader("SonicESB.RME.Host", XQContainer.getLocation());
            message.setStringHeader("SonicESB.RME.XQContainer", params.getParameter("SonicXQ.ContainerName", 1));
            message.setStringHeader("SonicESB.RME.XQService", params.getParameter("SonicXQ.ServiceName", 1));
        }
        catch (Throwable thr){/* Ignore ...          */}
    }

    /**
     * Removes the six headers that addFaultHeaders writes; a failure silently skips the remaining
     * removals.
     */
    public void removeFaultHeaders(XQMessage message)
    {
        try
        {
            message.removeHeader("SonicESB.RME.Process");
            message.removeHeader("SonicESB.RME.TopProcess");
            message.removeHeader("SonicESB.RME.Step");
            message.removeHeader("SonicESB.RME.Host");
            message.removeHeader("SonicESB.RME.XQContainer");
            message.removeHeader("SonicESB.RME.XQService");
        }
        catch (Throwable thr){/* Ignore ...          */}
    }

}
