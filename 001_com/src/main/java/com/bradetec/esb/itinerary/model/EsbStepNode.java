package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.ProcessTracker;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.caching.CachingDefinition;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DataToken;
import com.bradetec.esb.process.model.impl.DefaultExecutableNode;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.service.CriticalException;
import com.bradetec.xqimpl.service.MessageAlreadyRejected;
import com.bradetec.xqimpl.service.MessageSendingHelper;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.RejectedMessageDispatcher;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQRegistry;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is The base class for executable nodes in the ESB process graph.
 */
public class EsbStepNode extends DefaultExecutableNode implements EsbNode
{
    protected XQAddress     m_endpointRef;
    protected XQParameters  m_stepParams;
    protected MessageMapper  m_messageMapper;
    
    private volatile Set<XQAddress> m_nextAddresses;
    private boolean m_nextAddressesDynamic;
    private EnvelopeFactory m_envelopeFactory;
    private boolean m_canExecuteInContainer;
    private CachingDefinition m_cachingDefinition;
    
    /**
     * Constructor
     */
    public EsbStepNode(String id, ActivityGroup parent)
    {        
        super(id, parent);
    }

    /**
     * Sets the endpoint reference for the current node
     */
    public void setEndpointRef(XQAddress endpointRef)
    {
        m_endpointRef = endpointRef;
        m_canExecuteInContainer = canExecuteInContainer(endpointRef);
    }// setEndpointRef
    
    /**
     * Gets the endpoint reference for the current node
     */
    public XQAddress getEndpointRef(Token token)
    {
        return m_endpointRef;
    }// getEndpointRef
    
    /**
     * Sets the msg mapper for the current node
     */
    public void setMessageMapper(MessageMapper msgMapper)
    {
        m_messageMapper = msgMapper;        
    }//setMessageMapper
    
    /**
     * Gets the msg mapper.
     */
    public MessageMapper getMessageMapper()
    {
        return m_messageMapper;
    }//getMsgMapper

    public CachingDefinition getCachingDefinition()
    {
      return m_cachingDefinition;
    }
    
    public void setCachingDefinition(CachingDefinition cachingDefinition)
    {
      m_cachingDefinition = cachingDefinition;
    }
    
    /**
     * Executes the Node and returns an execution status and/or changes the
     * execution target.
     */
    public Token execute(Token token)
    {   
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        Token resultToken = null;
        try
        {
            // A chained token (C10N) was already executed elsewhere; this node only takes
            // ownership so the engine can route it onward, and no service is called or tracked.
            if (token.isTokenOfType(Token.Type.C10N, true))
            {
                token.changeOwnership(this, false);
                // Don't worry about the rest of this funtion...
                // we didn't really execute this step.
                return token;
            }

            if (s_debugLogEnabled)
            {
                s_log.logDebug(this+": Executing step");
            }

            XQAddress endpointRef = getEndpointRef(token);
            String serviceName = endpointRef.getName();
            XQDispatcher dispatcher = XQRegistry.instance().lookupService(serviceName);

            mex.setDestinationAddress(endpointRef);
            XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();

            if (s_debugLogEnabled)
            {
                s_log.logDebug(this+": Sending to destination "+ endpointRef);
            }

            overrideMessageExchange(mex, token, dispatcher);

            // send the outgoing message to the destination address
            if (endpointRef.getType() == 0)
            // if destination is logical endpoint

            {
                // Serialize the process instance and distribute to the jes
                XQContainer.getProcessEngine().getProcessInstanceSerializerFactory()
                    .createProcessInstanceSerializer().serialize(this, token);

                // Now send the message to the queue
                MessageSendingHelper.sendToAddress(mex, procInst.getProcessDefinition().getProcessName() + "." + m_id);
                return resultToken;
            }
            else if (endpointRef.getType() == 1)
            // if destination is in the service
            {
                Token rmeToken = null;
                // Validate that QoS of Process message is supported by endpoint on which
                // message was recvd
                rmeToken = verifySufficientQos(mex, token);

                // If the token is created it means qos vlidation has failed
                // Return from here
                if (rmeToken != null)
                    return rmeToken;
                
                // Also reject if TTL is expired
                rmeToken = verifyTTLExpired(mex, token);

                if (rmeToken != null)
                    return rmeToken;

                // Mapper and caching definition travel to the service as object parameters (type
                // 3) on the exchange.
                if (m_messageMapper != null)
                {
                    mex.getXQParameters().setParameterObject(MessageMapper.class.getName(),
                            3,
                            m_messageMapper);
                }

                if (m_cachingDefinition != null)
                {
                  mex.getXQParameters().setParameterObject(CachingDefinition.class.getName(),
                                      3,
                                      m_cachingDefinition);
                }

                doExecute(mex, dispatcher, procInst);

                // Check for rejected messages first.
                if (mex.getSendBox() != null)
                {
                    RMEMessage rmeMsg = mex.getSendBox().getRME();
                    if (rmeMsg != null)
                    {
                        if (s_debugLogEnabled)
                        {
                            s_log.logDebug(this+": Processing rejected messages");
                        }

                        EsbMessageExchange newMex = (EsbMessageExchange) mex.clone();
                        newMex.setInputMessage(mex.getInputMessage());
                        newMex.setRMEMessage(rmeMsg);
                        newMex.setXQDispatcher(dispatcher);

                        rmeToken = new DataToken(this, procInst, newMex);
                        rmeToken.tagType(Token.Type.RME);
                        resultToken = rmeToken;
                        // resultToken is a RMEToken. RME dispatcher still has to be called
                        // for this message so don't call sendTrackingMessage here
                        return resultToken;
                    }

                    List<Token> resultTokens = new ArrayList<Token>();
                    // Now get the fault and the results
                    List<EsbMessageExchange> resultMexs = new ArrayList<EsbMessageExchange>();

                    // Marks the exchange so fault routing knows whether it already runs inside a
                    // fault process.
                    mex.setInFaultProcess((procInst instanceof FaultProcessInstance));

                    List<XQEnvelope> envList = mex.getSendBox().getFaultbox();
                    if (envList != null && !envList.isEmpty())
                    {
                        if (s_debugLogEnabled)
                        {
                            s_log.logDebug(this+": Processing faultbox");
                        }

                        MessageSendingHelper.populateFaultbox(mex, envList, dispatcher, resultMexs);
                        createTokens(token, resultTokens, resultMexs, Token.Type.FAULT, procInst);
                        // The list is reused for the outbox, so it is cleared after fault tokens
                        // are built; resultTokens is not cleared, so fault tokens precede data
                        // tokens.
                        resultMexs.clear();
                    }

                    envList = mex.getSendBox().getOutbox();
                    if (envList != null && !envList.isEmpty())
                    {
                        if (s_debugLogEnabled)
                        {
                            s_log.logDebug(this+": Processing outbox");
                        }

                        MessageSendingHelper.populateOutbox(mex, envList, dispatcher, resultMexs);
                        createTokens(token, resultTokens, resultMexs, Token.Type.DATA, procInst);
                    }

                    // No output at all still yields a NULL-tagged token on a clone with no
                    // destination so the engine can continue; one result is returned directly,
                    // several are wrapped in a CompositeToken.
                    if (resultTokens.isEmpty())
                    {
                        EsbMessageExchange nullMex = (EsbMessageExchange) mex.clone();
                        nullMex.setDestinationAddress(null);

                        resultToken = new DataToken(this, procInst, nullMex);
                        resultToken.tagType(Token.Type.NULL);
                    }
                    else if (resultTokens.size() == 1)
                    {
                        resultToken = resultTokens.get(0);
                    }
                    else
                    {
                        CompositeToken compositeToken = new CompositeToken(this, procInst);

                        // Add all the tokens
                        for (int i = 0; i < resultTokens.size(); i++)
                        {
                            compositeToken.addToken(resultTokens.get(i));
                        }

                        resultToken = compositeToken;
                    }
                } // no send box
                else
                {
                    ProcessTracker pTracker = procInst.getprocessTracker();
                    if (null != pTracker)
                    {
                        XQTrackingDetailsConfig trackingDetails = pTracker.getTrackingDetails();
                        // Tracking level 5 suppresses the SERVICE_EXIT message; other levels send
                        // it.
                        if (trackingDetails.getTrackingLevel() != 5)
                        {
                            pTracker.sendTrackingMessage("SERVICE_EXIT",
                                    null,
                                    mex.getDestinationAddress(),
                                    mex,
                                    2);
                        }
                    }
                }
            }
            else if (endpointRef.getType() == 2)
            // if input destination is a process
            {
                // the address supplied is a process address - create the process address object
                // and invoke the run method on the process
                // we reuse the existing mex based on this set of assumptions:
                // 1. the mex only describes the input parameters
                XQProcessAddress procAddr = XQContainer.getAddressFactory().createProcessAddress(
                        endpointRef.getName());
                mex.setDestinationAddress(procAddr);
                
                // Type 2 hands the same token to a child process; the parent instance is stored so
                // offerOutgoing can tell this token must restart a process rather than follow an
                // edge.
                resultToken = token.changeOwnership(this, false);
                
                // if enabled, we will set this flag so we may continue beyond the end node
                // (chaining) of the child flow graph and back into the parent flow.
                resultToken.setProperty("PARENT_PROCESS_INSTANCE", token.getProcessInstance());
            }
            else
            {
                throw new ItineraryException(null, "Unsupported address type", token);
            }
        }// try
        catch (Throwable e)
        {            
            handleException(e, this, token, mex);
        }

        return resultToken;
    }// execute

    /**
     * Exception mapping: ItineraryException is tagged with the node and rethrown;
     * MessageAlreadyRejected is swallowed so execute returns its current result (possibly null);
     * CriticalException passes through; RuntimeException is wrapped only for immediate exchanges;
     * anything checked is always wrapped.
     */
    static void handleException(Throwable e, EsbNode node, Token token, EsbMessageExchange mex)
    {
        if (e instanceof ItineraryException)
        {
            ((ItineraryException)e).setCurrentNode(node);
            throw (ItineraryException)e;
        }

        if (e instanceof MessageAlreadyRejected)
            return;
        
        if (e instanceof CriticalException)
        {
            throw ((CriticalException)e);
        }        

        if (e instanceof RuntimeException)
        {
            if (mex.isExchangeImmediate())
            {
                String ctxMsg = "Error executing step "+node+" due to Exception: "+e.getMessage();
                throw new ItineraryException(e, ctxMsg, token, node);
            }
            throw (RuntimeException)e;
        }

        String ctxMsg = "Error executing step "+node+" due to Exception: "+e.getMessage();
        throw new ItineraryException(e, ctxMsg, token, node);
    }// handleException

    protected void doExecute(EsbMessageExchange mex, XQDispatcher dispatcher, XQProcessInstance procInst) throws Throwable
    {
        XQParametersImpl params = (XQParametersImpl) mex.getXQParameters();
        // The dirty flag is cleared before dispatch so any parameter the service writes can be
        // detected afterwards and pushed into the instance properties and tracker.
        params.setDirtyFlag(false);
        if (mex.isExchangeImmediate())
            dispatcher.onMessageImmediate(mex);
        else
            dispatcher.onMessage(mex);
        
        if (params.isDirty())
        {
            ProcessInstanceProps procInstProps = procInst.getProcessInstanceProperties();
            procInstProps.setFromEnvironment(mex.getXQParameters());
            if (procInst.getprocessTracker() != null )
            {
                procInst.getprocessTracker().override(procInstProps);
            }
            else 
            {
                // A tracker is created only when the service raised the tracking level above zero
                // on an untracked instance.
                if (procInstProps.getTrackingLevel() > 0)
                {
                    ProcessTracker tracker = new ProcessTracker(procInstProps);
                    procInst.setProcessTracker(tracker); 
                }
                
            }
        }
    }

    private void createTokens(Token token, List<Token> resultTokens,
            List<EsbMessageExchange> resultMexs, Token.Type tokenType, XQProcessInstance procInst)
    {
        int existingCount = resultTokens.size();
        for (int i = 0; i < resultMexs.size(); i++)
        {
            EsbMessageExchange mex = resultMexs.get(i);
            Token newToken = null;

            // There are more than one tokens generated...
            if (existingCount + i > 0)
            {
                // clone the process instance
                newToken = new DataToken(this, procInst.clone(), mex);

                // Assumes at least one outgoing edge; when it leads to an end node, the extra
                // tokens are flagged as MULTIPLE_TOKEN.
                if (m_outgoingEdges[0].getDestination() instanceof ItineraryEndNode)
                {
                    newToken.setProperty("MULTIPLE_TOKEN", Boolean.TRUE);
                }
            }
            else
            {
                // change ownership of original token
                newToken = token.changeOwnership(this, false);
                newToken.setProcessInstance(procInst);
                newToken.setData(mex);
            }

            newToken.tagType(tokenType);
            // A result carrying an RME message gets both its own type tag and RME.
            if (mex.getRMEMessage() != null)
            {
                newToken.tagType(Token.Type.RME);
            }

            resultTokens.add(newToken);

            ProcessTracker pTracker = procInst.getprocessTracker();
            if (null != pTracker)
            {
                XQTrackingDetailsConfig trackingDetails = pTracker.getTrackingDetails();
                if (trackingDetails.getTrackingLevel() != 5)
                {
                    pTracker.sendTrackingMessage("SERVICE_EXIT", mex.getInputMessage(), mex.getDestinationAddress(), mex,
                            2);
                }
            }

        }
    }

    /**
     * This method decides on the next step for this node. This default implementation simply
     * offers the result to the appropriate tracked edge.
     */
    public void offerOutgoing(Token token)
    {
        // Tokens without a parent instance follow normal edges; otherwise the child process is
        // restarted from its start with the instance and origin cleared.
        if (token.getProperty("PARENT_PROCESS_INSTANCE") == null)
        {
            super.offerOutgoing(token);
        }
        else
        { // Stateless process nodes are wrongly chained to the calling process. Here we restart
            // the child process from its start.
            try
            {
                token.setFromActivityNode(null);
                token.setProcessInstance(null);
                ((ItineraryEngine) XQContainer.getProcessEngine()).initiateProcess(token);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Throwable e)
            {
                throw new ItineraryException(e, "TODO", token);
            }
        }
    }

    private void overrideMessageExchange(EsbMessageExchange mex, Token token, XQDispatcher dispatcher)
    {
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        Set<XQAddress> nextAddrs = overrideEnvelopeFactory(mex, procInst, token, dispatcher);

        // set the RME address
        mex.setRMEAddress(procInst.getProcessInstanceProperties().getRMEAddress());

        populateXQParameters(mex, procInst, nextAddrs);
    }

    private Set<XQAddress> overrideEnvelopeFactory(EsbMessageExchange mex, XQProcessInstance procInst, Token token, XQDispatcher dispatcher)
    {
        Set<XQAddress> nextAddrs = null;
        
        EnvelopeFactory envelopeFactory = null;
        
        // Dynamic nodes recompute next addresses and build a fresh envelope factory on every
        // execution because the set depends on the token; nothing is cached in that case.
        if (m_nextAddressesDynamic)
        {
            nextAddrs = new HashSet<XQAddress>(4);
            procInst.computeNextAddresses(this, nextAddrs, token);
            envelopeFactory = createEnvelopeFactory(procInst, token, nextAddrs, m_endpointRef, dispatcher);
        }
        else
        {
            if (m_nextAddresses == null)
            {
                // Lazily create the next addresses and envelope factory once only.
                synchronized (this)
                {
                    // Double-checked under the node lock so only one thread computes and caches
                    // the shared address set and the template envelope factory.
                    if (m_nextAddresses == null)
                    {
                        nextAddrs = new HashSet<XQAddress>(4);
                        procInst.computeNextAddresses(this, nextAddrs, token);
                        // Check for instance specific property.
                        // Probably needed only for Child DTs. Here the next address set
                        // is empty, so we store it to find whether it is a child DT
                        m_nextAddressesDynamic = (token.getProperty("NextAddrDynamic") != null);
                        
                        envelopeFactory = createEnvelopeFactory(procInst, token, nextAddrs, m_endpointRef, dispatcher);
                        
                        // Don't cache when addresses are dynamic
                        if (!m_nextAddressesDynamic)
                        {
                            m_envelopeFactory = envelopeFactory;
                            m_nextAddresses = nextAddrs;
                        }
                    }
                    else
                    {
                        nextAddrs = m_nextAddresses;
                        // The addresses are the same for all instances of this node.
                        // To set reply-to correctly we need a different envelope factory per instance.
                        // Multiple threads could try to set its output addresses concurrently, so we
                        // pre configure and clone it.
                        envelopeFactory = (EnvelopeFactory) m_envelopeFactory.clone();
                    }
                }
            }
            else
            {
                nextAddrs = m_nextAddresses;
                // The addresses are the same for all instances of this node.
                // To set reply-to correctly we need a different envelope factory per instance.
                // Multiple threads could try to set its output addresses concurrently, so we
                // pre configure and clone it.
                envelopeFactory = (EnvelopeFactory) m_envelopeFactory.clone();
            }
            // Only the static path records next addresses on the process instance; the dynamic
            // path leaves them unset here.
            procInst.setNextAddresses(nextAddrs);
        }
        
        // if there is a faultEndpoint in the instance properties then that is what we override
        // with.
        ProcessInstanceProps props = procInst.getProcessInstanceProperties();
        XQAddress fe = props.getFaultAddress();
        
        // Otherwise use the process config's faultEndpoint
        if (fe == null)
        {
            if (procInst.getProcessConfig().getFaultEndpoint() != null)
            {
                fe = procInst.getProcessConfig().getFaultEndpoint();
            }
            else if (dispatcher != null)
            {
                // Else get the default faultEndpoint from the service
                fe = dispatcher.getServiceHandler().getFaultAddress();
            }
        }

        if (fe != null)
        {
            envelopeFactory.setFaultAddress(fe);
        }

        mex.setEnvelopeFactory(envelopeFactory);
        return nextAddrs;
   }

    private static EnvelopeFactory createEnvelopeFactory(
            XQProcessInstance procInst,
            Token token,
            Set<XQAddress> nextAddrs,
            XQAddress endpointRef,
            XQDispatcher dispatcher)
    {
        EnvelopeFactory envelopeFactory = new EnvelopeFactory();
        // Consume the instance specific property.
        String isLastStep = (String)token.removeProperty("NextAddrDynamic");
        // If this is the end activity add process exit endpoints as next addresses
        if (nextAddrs.isEmpty() && "isLastStep".equals(isLastStep))
        {
            XQProcessConfig procConfig = procInst.getProcessConfig();
            Set<XQAddress> exits = procConfig.getExitEndpoints();
            if (exits != null && !exits.isEmpty())
            {
                nextAddrs.addAll(exits);
            }
            else
            {
                if (endpointRef.getType() == 1
                        && dispatcher != null)
                {
                    nextAddrs.addAll(dispatcher.getServiceConfig().getExitEndpoints());
                }
            }
        }
        if (!nextAddrs.isEmpty())
        {
            for (XQAddress address : nextAddrs)
            {
                envelopeFactory.addOutputAddress(address);
            }
        }
        return envelopeFactory;
    }

    static XQParameters populateBasicXQParameters(Token token,
            EsbNode node,
            XQDispatcher dispatcher)
    {
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        ESBProcess currentProcess = (ESBProcess) procInst.getProcessDefinition();
        ProcessInstanceProps pip = procInst.getProcessInstanceProperties();

        XQParameters procCtxParams = new XQParametersImpl();

        // Instance properties are added first so the explicit SonicXQ entries set below override
        // any of the same name.
        pip.addToEnvironment(procCtxParams);

        procCtxParams.setParameter("SonicXQ.ProcessName", 1, currentProcess
                .getProcessName());
        procCtxParams.setParameter("SonicXQ.ProcessDesc", 1, procInst
                .getProcessConfig().getDescription());
        procCtxParams.setParameter("SonicXQ.TopLevelProcessName", 1, pip
                .getRootProcessName());
        procCtxParams.setParameter("SonicXQ.ProcessStepType", 1,
                String.valueOf(mex.getDestinationAddress().getType()));
        procCtxParams.setParameter("SonicXQ.ProcessStep", 1, procInst.getCompleteStepName(node.getDisplayName()));
        procCtxParams.setParameterObject("SonicESB.process.Token",
                                         3,
                                         token);
        // Only populate if tracking on
        if (procInst.getprocessTracker() != null)
        {
            procInst.getprocessTracker().populateTrackingProps(procCtxParams, pip);
        }

        // Fault processes expose the source fault details from the input message headers; a
        // missing header or read error just leaves that parameter unset.
        if (procInst instanceof FaultProcessInstance)
        {
            XQMessage msg = mex.getInputMessage();
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.TopLevelProcessName",
                            msg,
                            "SonicESB.RME.TopProcess");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.ProcessName",
                            msg,
                            "SonicESB.RME.Process");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.ProcessStep",
                            msg,
                            "SonicESB.RME.Step");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.ContainerName",
                            msg,
                            "SonicESB.RME.XQContainer");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.HostName",
                            msg,
                            "SonicESB.RME.Host");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.ServiceName",
                            msg,
                            "SonicESB.RME.XQService");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.FaultCode",
                            msg,
                            "SonicESB.RME.Code",
                            "SonicESB.Fault.Code");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.FaultMessage",
                            msg,
                            "SonicESB.RME.Message",
                            "SonicESB.Fault.String");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.FaultName",
                            msg,
                            "SonicESB.Fault.Name");
            setProcCtxParam(procCtxParams,
                            "SonicXQ.FaultSource.FaultSubCode",
                            msg,
                            "SonicESB.Fault.SubCode");
            mex.setInFaultProcess(true);
        }

        if (dispatcher != null)
        {
            // Unset parameters fall back to the dispatcher's basic parameters through the parent
            // chain.
            procCtxParams.setParent(dispatcher.getBasicParameters());
        }

        return procCtxParams;
    }// populateBasicXQParameters

    private static void setProcCtxParam(XQParameters procCtxParams,
            String paramName,
            XQMessage msg,
            String msgHeader)
    {
        try
        {
            procCtxParams.setParameter(paramName, 1, msg
                    .getStringHeader(msgHeader));
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    /**
     * Reads the first header and falls back to the second only when the first is null, e.g. RME
     * code before fault code.
     */
    private static void setProcCtxParam(XQParameters procCtxParams,
            String paramName,
            XQMessage msg,
            String msgHeader1,
            String msgHeader2)
    {
        try
        {
            String value = msg.getStringHeader(msgHeader1);
            if (value != null)
            {
                procCtxParams.setParameter(paramName, 1, value);
            }
            else
            {
                value = msg.getStringHeader(msgHeader2);
                procCtxParams.setParameter(paramName, 1, value);
            }
        }
        catch (Throwable e)
        {
            // Do nothing
        }
    }

    protected void populateXQParameters(EsbMessageExchange mex,
            XQProcessInstance procInst,
            Set<XQAddress> nextAddrs)
    {
        XQParametersImpl runtimeParams = (XQParametersImpl) mex.getXQParameters();

        // Copy the parameters that are known when the process was parsed
        if (m_stepParams != null)
            runtimeParams.copyParameters(m_stepParams);
        
        runtimeParams.setParameter("SonicXQ.ProcessStep", 1,
                                    procInst.getCompleteStepName(m_displayName));

        runtimeParams.setParameterObject("SonicXQ.ProcessNext", 3,
                                         nextAddrs);
    }// populateXQParameters

    /**
     * Activate the data token that flows through the node. Typically, a node can
     * be activated by one incoming edge and hence can be activated by a data token. In a few cases
     * where a node expects its activation rule to be satisfied by more than one incoming edges, it
     * can override this method to check and wait for additional tokens.
     * <p>
     * If the activation of the node does not require waiting for other events, it simply passes the
     * token to the execution engine.
     * 
     * @see #execute
     */
    public boolean activate(Token token)
    {
        // Chained tokens skip validation and parameter setup; the activity group ensures they are
        // activated once.
        if (token.isTokenOfType(Token.Type.C10N, false))
        {
            // Chained tokens go to activity group and are added to Workflow.
            // ActivityGroup.activate ensures this happens once.
            return true;
        }

        XQDispatcher dispatcher = validateMessageExchange(token);

        XQParameters params = populateBasicXQParameters(token, this, dispatcher);
        ((EsbMessageExchange) token.getData()).setXQParameters(params);
        return super.activate(token);
    }// activate

    public void setXQParameters(XQParameters params)
    {
        m_stepParams = params;
    }// setXQParameters

    public XQParameters getXQParameters()
    {
        return m_stepParams;
    }// getXQParameters

    public Set<XQAddress> getNextAddresses()
    {
        return m_nextAddresses;
    }// getNextAddresses

    protected XQDispatcher validateMessageExchange(Token token)
    {
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();

        assert (mex != null);

        XQAddress destXQAddress = mex.getDestinationAddress();
        if (destXQAddress == null)
        {
            throw new ItineraryException("Cannot process message as destination address not found", token);
        }

        // Check if the local container supports this address (for a step that resolves its
        // address per token, the address resolved)
        XQAddress endpointRef = getEndpointRef(token);
        if (endpointRef == m_endpointRef ? !m_canExecuteInContainer : !canExecuteInContainer(endpointRef))
        {
            throw new ItineraryException("The address: `"+endpointRef+"` for step: `"+this
                +"` cannot be executed in this container", token);
        }

        // mark this mex as in process, the engine will send the right return envelope
        mex.setInProcess(true); 

        // Look up the dispatcher for the XQService
        XQDispatcher dispatcher = XQRegistry.instance().lookupService(endpointRef.getName());

        // Set the dispatcher in the mex. 
        // Engine is responsible for removing it from the mex.
        mex.setXQDispatcher(dispatcher); 
        return dispatcher;
    } // validateMessageExchange

    /**
     * verifySufficientQos
     * Verifies the QoS of process and service on which message is received
     * returns an rmeToken only when qos validation fails
     * Cases where qos of process > qos of service are disallowed
     */
    private Token verifySufficientQos(EsbMessageExchange mex, Token token)
    {
        Token rmeToken = null;
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        ProcessInstanceProps processProps = procInst.getProcessInstanceProperties();
        XQQualityofService processQOS = processProps.getQualityOfService();
        XQQualityofService serviceQOS = mex.getQOS();
        boolean ok = true;

        // case 1. Process in Exactly Once and Msg received in QOS other than exactly once fails
        if (processQOS.equals(XQQualityofService.EXACTLY_ONCE)
                && !serviceQOS.equals(XQQualityofService.EXACTLY_ONCE))
        {
            ok = false;
        }
        // case 2. Process in At_least_once and message received as at_least_once_fast, best effort
        // or best effort discardable fails
        else if (processQOS.equals(XQQualityofService.AT_LEAST_ONCE)
                && (serviceQOS.equals(XQQualityofService.BEST_EFFORT_DISCARDABLE)
                        || serviceQOS.equals(XQQualityofService.BEST_EFFORT) || serviceQOS
                        .equals(XQQualityofService.AT_LEAST_ONCE_FAST)))
        {
            ok = false;
        }
        // case 3. Process in At_least_once_fast and message received as best effort OR best effort
        // discardable fails
        else if (processQOS.equals(XQQualityofService.AT_LEAST_ONCE_FAST)
                && (serviceQOS.equals(XQQualityofService.BEST_EFFORT_DISCARDABLE) || serviceQOS
                        .equals(XQQualityofService.BEST_EFFORT)))
        {
            ok = false;
        }
        // case 4. Process in Best effort and message received as best effort discardable fails
        else if (processQOS.equals(XQQualityofService.BEST_EFFORT)
                && serviceQOS.equals(XQQualityofService.BEST_EFFORT_DISCARDABLE))
        {
            ok = false;
        }

        if (!ok)
        {
            XQServiceException exception = new XQServiceException(
                    "Insufficient QoS to process message. "
                            + "Minimum QoS required `" + processQOS
                            + "`. QoS of endpoint on which message was received `"
                            + serviceQOS + "`");
            s_log.logError(exception);

            // reject the message to RME
            try
            {
                ItineraryEngine engine = (ItineraryEngine) XQContainer.getProcessEngine();
                RejectedMessageDispatcher rmeDispatcher = engine.getRMEDispatcher(mex);
                XQMessage rmeMessage = rmeDispatcher.createRMEMessage(exception,
                        mex.getInputMessage(), mex.getRMEAddress(),
                        "PROCESS_QOS_UNSUPPORTED_AT_ENDPOINT", mex.getXQParameters(), mex
                                .getEndpointContext(), mex.getMessageFactory(), "");
                // The input message is replaced by the RME message, so the returned token carries
                // the rejection rather than the original payload.
                mex.setInputMessage(rmeMessage);
            }
            catch (Exception e)
            {
                throw new ItineraryException(e, "Error creating RME for Qos violation", token);
            }
            rmeToken = new DataToken(this, token.getProcessInstance(), mex);
            rmeToken.tagType(Token.Type.RME);
        }

        return rmeToken;
    }

    /**
     * verifyTTLExpired
     *<br>
     * This function accomplishes two tasks:
     *<br>
     * (1) It captures the timestamp the first time it touches the Eventing Bus.
     *     If timestamp is 0 in processInstance properties then a current timestamp is
     *     captured.
     *<br>
     * (2) Normal TTL Expiration enforcement.  A time expiration check
     *     is only performed if both a Time To Live (TTL) and a timestamp value are present.
     *     A TTL of 0 bypasses this check.
     * <br>
     * @return A valid RME token only if TTL (not 0) and timestamp (not 0) and expired
     */
    private Token verifyTTLExpired(EsbMessageExchange mex, Token token) throws ItineraryException
    {
        Token rmeToken = null;
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        ProcessInstanceProps processProps = procInst.getProcessInstanceProperties();
        long ttl = processProps.getTTL();
        long timestamp = processProps.getTimeStamp();

        //
        // (1) Capture the time of the first process reception by the engine.
        //
        if (timestamp == 0)
        {
            processProps.setTimeStamp(System.currentTimeMillis());
        }

        //
        // (2) We have a timestamp.  Now test for normal TTL expiration.
        //
        if (ttl > 0 && timestamp > 0 && System.currentTimeMillis() >= timestamp + ttl)
        {
            // Message has exceeded its Time To Live (TTL) so reject it and move it to the right 
            // queues
            XQServiceException exception = new XQServiceException(
                    "Cannot process the message as Process TTL has expired");
            s_log.logError(exception);

            try
            {
                ItineraryEngine engine = (ItineraryEngine) XQContainer.getProcessEngine();
                RejectedMessageDispatcher rmeDispatcher = engine.getRMEDispatcher(mex);
                XQMessage rmeMessage = rmeDispatcher.createRMEMessage(exception,
                        mex.getInputMessage(), mex.getRMEAddress(), "TIME_TO_LIVE_EXPIRED",
                        mex.getXQParameters(), mex.getEndpointContext(), mex.getMessageFactory(),
                        "");
                mex.setInputMessage(rmeMessage);
            }
            catch (Exception e)
            {
                throw new ItineraryException(e, "Error creating RME for Qos violation", token);
            }

            rmeToken = new DataToken(this, token.getProcessInstance(), mex);
            rmeToken.tagType(Token.Type.RME);
        }

        return rmeToken;
    }

    static boolean canExecuteInContainer(XQAddress destAddr)
    {
        boolean ok = true;
        // Service endpoints (type 1) run here only if reserved, internal or registered locally;
        // type 4 never runs here; any other type is allowed.
        if (destAddr.getType() == 1)
        {
            String svcName = destAddr.getName();
            ok = ItineraryEngine.isReservedServiceName(svcName)
                    || XQContainer.isInternalContainerComponent(svcName)
                    || XQRegistry.instance().lookupService(svcName) != null;
        }
        else if (destAddr.getType() == 4)
        {
            // This address type is not executed in this container
            ok = false;
        }
        return ok;
    }
} // class EsbStepNode
