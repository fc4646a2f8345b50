package com.bradetec.xq.service.sj;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.asynch.AXQMessageHandler;
import com.bradetec.xq.service.asynch.IAXQMessageHandler;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.container.Coordinator;
import com.bradetec.xqimpl.container.IRegistration;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.ProcessAddressImpl;
import com.bradetec.xqimpl.envelope.ServiceAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;

/**
 * Base for Split-Join services: each incoming envelope is split into branch messages, which are
 * dispatched with replies routed to a per-instance temporary endpoint, then joined by correlation
 * ID into one output message that goes to the Out box or, on error or timeout under policy 0, the
 * Fault box.
 */
public abstract class SplitJoin implements XQService
{

    /**
     * Set only at the end of a successful init(); service() refuses to run while it is false, so a
     * failed registration never reaches dispatch.
     */
    private boolean m_ready = false;

    private XQInitContext m_initContext = null;

    private String m_ourServiceName = null;

    private String m_ourServiceType = null;

    private String m_tmpEndpointName = null;

    /**
     * Default temporary endpoint type; replaced only when the "tmpEP" parameter is present.
     */
    private String m_tmpEndpointType = "TOPIC";

    private XQEndpointConfig m_endpointConfig = null;    

    private IRegistration m_endpointReg;

    private long m_startTime = 0;

    private String m_correlationIdPrefix = null;

    /**
     * Incremented under the lock in getNewCorrelationIdPrefix so concurrent service() calls never
     * share a correlation prefix.
     */
    private long m_sequence = 0;

    protected XQLog m_log = null;

    public SplitJoin()
    {
        // nothing to initialise here
    }

    /*
     *  (non-Javadoc)
     * @see com.bradetec.xq.XQService#init(com.bradetec.xq.XQInitContext)
     */
    public void init(XQInitContext initContext) throws XQServiceException
    {
        m_initContext = initContext;
        
        m_log = Logger.getLog(this, initContext);
        
        XQParameters params = initContext.getParameters();

        m_ourServiceName = params.getParameter("SonicXQ.ServiceName", 1);

        m_ourServiceType = params.getParameter("SonicXQ.ServiceType", 1);
            
        m_log.logDebug("[" + m_ourServiceName + "]" + " type: " + m_ourServiceType 
            + ": " + "Initialisation started...");

        // temp endpoint name and type
        if(params.containsParameter("tmpEP", 1))
        {
            m_tmpEndpointType = params.getParameter("tmpEP", 1, m_tmpEndpointType);
        }

        // register for reply callbacks here
        m_log.logDebug( "[" + m_ourServiceName + "]:"+" Registering ..." ); //$NON-NLS-1$
        
        try
        {            
            // Null when no entry endpoint address is configured; that null is passed on to
            // createTempEndpointConfig.
            XQEndpointConfig originalConfig = getEntryEPConfig();  
            
            // create a temp endpoint ...                                           
            m_tmpEndpointName = getServiceInstanceName() + "." + "AsynchTmp.ReplyTo";  //$NON-NLS-1$

            m_log.logDebug("[" + m_ourServiceName + "]: "+ " temp destination - " + m_tmpEndpointName); 

            // Reply endpoint name is the instance name plus ".AsynchTmp.ReplyTo", so each service
            // instance receives branch replies on its own destination.
            m_endpointConfig = EndpointManager.createTempEndpointConfig(originalConfig, 
                                                                        m_tmpEndpointName, 
                                                                        m_tmpEndpointType);                 
            
            //  register with our endpoint interface                        
            m_endpointReg = Coordinator.getInstance().registerTmpDestination(m_endpointConfig);  
        }
        catch (XQServiceException se)
         {
            // Rethrown as is so service exceptions are not wrapped a second time by the generic
            // handler below.
            throw se;
         }
        catch (Exception e)
        {
            e.printStackTrace();
            m_log.logInformation(m_ourServiceName + ": " +  e.getMessage()); //$NON-NLS-1$
            // internal error - could not register with endpoint interface
            throw new XQServiceException(e);
        }

        // startup time and message id have no special significance - 
        // they just serve to make correlation IDs time-dependent and hence unique.  
        m_startTime = System.currentTimeMillis();
        // Prefix is "name:startMillis:"; with the sequence and branch index appended, a
        // correlation ID reads e.g. "SJ:1700:4:2" for branch 2 of the fifth request.
        m_correlationIdPrefix = m_ourServiceName + ":" + Long.toString(m_startTime) + ":";
        //  indicate that the initialization is done.
        m_ready = true;
    }

    /*
     *  (non-Javadoc)
     * @see com.bradetec.xq.XQService#destroy()
     */
    public void destroy()
    {

    }

    /*
     *  (non-Javadoc)
     * @see com.bradetec.xq.XQService#service(com.bradetec.xq.XQServiceContext)
     */
    public void service(XQServiceContext serviceContext) throws XQServiceException
    {
        // Null context and uninitialised service are both reported as service exceptions instead
        // of failing later inside the loop.
        if (serviceContext == null)
        {
            throw new XQServiceException(m_ourServiceName + ": " + "Service context is null."); //$NON-NLS-1$
        }
        
        if (! m_ready)
        {
            throw new XQServiceException(m_ourServiceName + ": " + "Service not ready - initialization failure");
        }
        
        // iterate over all the incoming envelopes
        while (serviceContext.hasNextIncoming())
        {
            XQEnvelope env = serviceContext.getNextIncoming();
            XQQualityofService qos = serviceContext.getQoS();
            
            // Stays null until branches are registered, so the finally block only unregisters
            // handlers that were actually registered.
            String[] correlationIdList = null;

            // Null envelopes are skipped silently.
            if (env != null)
            {
                try
                {
                    XQMessage inputMessage = env.getMessage();
                                        
                    m_log.logDebug( m_ourServiceName + ": XQMessage Received"); //$NON-NLS-1$ 

                    // verify that this is not a recursive call to SplitJoin
                    // if it is then throw an exception - this will result in a system fault
                    // being returned by the container.
                    if (isRecursiveCall(inputMessage)) {
                    	// Thrown before any branch is created or dispatched, so a recursive call
                    	// registers no handlers.
                    	throw new XQServiceException(
                    		m_ourServiceName + ": Illegal recursive call to SplitJoin");
                    }

                    SplitConfig splitConfig = createSplitConfig(m_initContext, serviceContext, inputMessage);

                    int timeoutPolicy = splitConfig.getTimeoutPolicy();

                    XQMessage outputMessage = null;

                    short status = 0;

                    // create the branch components first - this could throw an exception.
                    SJComponent[] components = splitConfig.createComponents();
                    int branchCount = components.length;
                    XQMessage[] sortedResultMessages = null;
                    boolean fault = false;

                    if (branchCount > 0)
                    {
                        m_log.logDebug(m_ourServiceName + ": dispatching " + branchCount + " branch messages"); //$NON-NLS-1$ //$NON-NLS-2$
                        
                        // create handler for response messages
                        IAXQMessageHandler asyncMessageHandler = new AXQMessageHandler();
                        // register correlation IDs
                        correlationIdList = new String[branchCount];
                        // One prefix per request; branch i gets "prefix + i", which getBranchId
                        // later parses back to index i.
                        String correlationIdPrefix = getNewCorrelationIdPrefix();
                        for (int i = 0; i < branchCount; i++)
                        {
                            String correlationId = correlationIdPrefix + i;
                            correlationIdList[i] = correlationId;
                            // Handlers must be registered before dispatch, otherwise a fast reply
                            // could arrive with no handler for its correlation ID.
                            m_endpointReg.registerMessageHandler(correlationId, asyncMessageHandler);
                        }
                        // tell the handler how many message to look for.
                        asyncMessageHandler.setMessageCount(branchCount);
                        // dispatch the messages
                        dispatchBranchMessages(serviceContext, components, qos, correlationIdList);
                        // now wait for results from dispatched message(s).
                        long timeout = splitConfig.getTimeout();
                        // Blocks until all branchCount replies arrive or the timeout elapses; any
                        // replies received so far are still collected below.
                        asyncMessageHandler.waitForComplete(timeout);
                        m_log.logDebug(m_ourServiceName + ": cycle complete. "); //$NON-NLS-1$

                        // get the status of the result messages

                        status = getResultStatus(asyncMessageHandler);

                        // -1: timed out; timeout policy 1: throw on timeout
                        if ((status == -1) && (timeoutPolicy == 1)) {
                            // Timeout policy 1 throws; timeout policy 0 routes the output to the
                            // Fault box; any other policy treats a timeout like success and joins
                            // partial results.
                            throw new XQServiceException(
                            	m_ourServiceName + ": timed out");
                        }

                        // getResultStatus only returns 0 or -1, so the -2 error branch is reached
                        // only if that method changes.
                        if ((status == -2) || // error
                           ((status == -1) // timed out, 
                            && (timeoutPolicy == 0))) // and should fault
                        {
                            fault = true;
                        }

                        XQMessage[] resultMessages = asyncMessageHandler.getResult();
                        m_log.logDebug(m_ourServiceName + ": " + resultMessages.length + " branch messages received, " + branchCount + " messages expected"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        // sort out the result messages according their branch ID
                        sortedResultMessages = sortResults(resultMessages, branchCount);
                    }
                    else
                    {
                        m_log.logDebug(m_ourServiceName + ": " + "no branch messages to dispatch"); //$NON-NLS-1$
                        // With no branches the result array is empty, so the output holds only
                        // headers and, if kept, the original parts.
                        sortedResultMessages = new XQMessage[0];
                    }
                    
                    boolean mergeRequested;
                    // Any non-zero mergeType requests a merge; merging is skipped whenever the
                    // result is a fault.
                    int mergeParam = splitConfig.getIntParameter("mergeType", 0);
                    if (mergeParam == 0)
                    {
                    	mergeRequested = false;
                    }
                    else
                    {
                    	mergeRequested = true;
                    }
                    
                    // perform the merge if necessary.
                    if ( ( ! fault ) && mergeRequested )
                    {
                        outputMessage = splitConfig.prepareOutputMessage();
                        splitConfig.setResults(sortedResultMessages);
                        splitConfig.mergeResults(outputMessage);
                    }
                    else
                    {
                        // Default join: copy headers and optional original parts, then append
                        // branch parts with "Split-Join-" content IDs.
                        outputMessage = createOutputMessage(splitConfig, inputMessage);
                        addResults(sortedResultMessages, outputMessage);
                    }
                    
                    // route the output message to the fault box or the out box
                    if (fault)
                    {
                        m_log.logDebug(m_ourServiceName + ": adding output message to Fault box"); //$NON-NLS-1$
                        serviceContext.addFault(outputMessage);
                    }
                    else
                    {
                        m_log.logDebug(m_ourServiceName + ": adding output message to Out box"); //$NON-NLS-1$
                        serviceContext.addOutgoing(outputMessage);
                    }
                    m_log.logDebug(m_ourServiceName + ": Finished processing."); //$NON-NLS-1$
                }
                catch (XQServiceException e)
                {                	
                    // Service exceptions pass through unchanged; anything else is wrapped with the
                    // service name.
                    throw e; // rethrow the exception
                }
                catch (Exception me)
                {
                    throw new XQServiceException(m_ourServiceName + ": " + "Exception accessing XQMessage: " //$NON-NLS-1$
                        + me.getMessage(), me);
                }
                finally
                {
                    // remove the correlationIDs and associated message handlers.
                    if(correlationIdList != null)
                    {
                        for (int i=0; i < correlationIdList.length; i++)
                        {
                            // Runs on success and on every exception so that no handler stays
                            // registered for a finished request.
                            m_endpointReg.unRegisterMessageHandler(correlationIdList[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * 
     * @return String prefix that uniquely identities a set of correlationIds
     */
    private synchronized String getNewCorrelationIdPrefix()
    {
        // Example: with prefix "SJ:1700:" and sequence 4 this returns "SJ:1700:4:" and leaves the
        // sequence at 5.
        String correlationIdPrefix = m_correlationIdPrefix + m_sequence + ':';
        m_sequence++;
        return correlationIdPrefix;
    }

    /**
     * Dispatches all the branch messages
     * @param serviceContext  the XQ service context
     * @param components the SJ components
     * @param qos  a XQQualityofService used to dispatch the branch messages
     * @param correlationIdList a array of correlationIds to use as correlationIds for the branch messages
     * @throws XQServiceException
     */
    private void dispatchBranchMessages(XQServiceContext serviceContext, 
                                        SJComponent[] components, 
                                        XQQualityofService qos,
                                        String[] correlationIdList)
        throws XQServiceException
    {
        try
        {
            XQDispatch dispatcher = serviceContext.getDispatcher();

            // Every branch reply, whether by ReplyTo or by exit endpoint, is directed to the
            // temporary endpoint.
            XQAddress tmpEPAddress = getTempAddress();

            int branchCount = components.length;
            for (int branchIndex = 0; branchIndex < branchCount; branchIndex++)
            {
                XQMessage branchMessage = components[branchIndex].getMessage();

                XQAddress branchAddress = components[branchIndex].getAddress();

                // Appends this service's name to the branch's service-name header so that a branch
                // which calls back into this service is caught by isRecursiveCall.
                pushServiceName(branchMessage);

                branchMessage.setReplyTo(tmpEPAddress);
                // Correlation ID is taken from the list by index, so the list length must be at
                // least the component count.
                branchMessage.setCorrelationId(correlationIdList[branchIndex]);

                // Allows post-processing of responses
                branchMessage.setStringHeader("asyncReplyForDestinaton", branchAddress.toString());

                String branchName = branchAddress.getName();                

                // convert the XQAddress to XQProcessAddress, so we can use the correct exit location                
                int branchType = branchAddress.getType();
                XQProcessAddressImpl processAddress = null;
                
                // Branch address only supports Services (1) and Processes (2)
                
                switch (branchType)
                {
                // Only type 1 (service) and type 2 (process) addresses are dispatched; any other
                // type leaves processAddress null and the branch is skipped without error, so its
                // reply never arrives and the wait times out.
                case 1:
                    processAddress = new ServiceAddressImpl(branchName);
                    break;
                case 2:
                    processAddress = new ProcessAddressImpl(branchName);
                    break;
                }

                if (processAddress != null)
                {
                    // remove all the previous exit endpoints and add the temporary endpoint destination                                     
                    processAddress.removeAllExitEndpoints();
                    // Replacing the exit endpoints sends the branch's final output back to the
                    // temporary endpoint and not to the branch's usual destination.
                    processAddress.addExitEndpoint(tmpEPAddress);
                    
                    // append any other necessary information
                    // Destination properties and QOS
                    processAddress.overrideFromProcessContext(serviceContext.getProcessContext());

                    XQEnvelope newEnv = serviceContext.getEnvelopeFactory().createTargetedEnvelope(processAddress, branchMessage);
                    
                    m_log.logDebug("[" + m_ourServiceName + "]:" + " Dispatching to: " + branchName + " with corrID: " + branchMessage.getCorrelationId());

                    dispatcher.dispatch(newEnv, qos);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure aborts the remaining branches; handlers for all branches stay registered
            // until service()'s finally block removes them.
            throw new XQServiceException("Exception dispatching branch messages", e); //$NON-NLS-1$
        }
    }

    /**
     * Create the output message object.
     * 
     * @param splitConfig the SplitConfig to use
     * @param inputMessage the input message to the service
     * @return an XQMessage
     * @throws XQMessageException
     */
    private XQMessage createOutputMessage(SplitConfig splitConfig, XQMessage inputMessage) throws XQServiceException, XQMessageException
    {
        XQMessage outputMessage = splitConfig.getServiceContext().getMessageFactory().createMessage();
        // Output starts as a new message carrying all headers of the input message.
        MessageUtils.copyAllHeaders(inputMessage, outputMessage);

        // check if we are to keep the original body parts in the output message
        if (splitConfig.getBooleanParameter("keepOriginalPart", true))
        {
            // keep the original body parts and give it an easy to identify
            // contentID string
            int partCount = inputMessage.getPartCount();

            for (int partIndex = 0; partIndex < partCount; partIndex++)
            {
                XQPart part = inputMessage.getPart(partIndex);
                // Original parts are renamed "original_part_0", "original_part_1" and so on, and
                // added in input order.
                part.setContentId("original_part_" + partIndex); //$NON-NLS-1$
                outputMessage.addPart(part);
            }
        }

        return outputMessage;
    }

    /**
     * Sort out the result messages according to there branch ID
     * 
     * @param results unsorted result messages
     * @param branchCount number of branches
     * @return sorted array of messages - element 0 is the result from branch 0 etc.
     * @throws XQMessageException
     */
    private XQMessage[] sortResults(XQMessage[] results, int branchCount)
        throws XQMessageException
    {
        // Slot i holds branch i's reply; missing replies leave null slots, which addResults logs
        // and skips.
        XQMessage[] sortedResults = new XQMessage[branchCount];
        int resultCount = results.length;
        for (int i = 0; i < resultCount; i++)
        {
            XQMessage branchResult = results[i];

            int branchId = getBranchId(branchResult);

            // A duplicate reply for a branch replaces the earlier one; only a debug line records
            // it.
            if (sortedResults[branchId] != null)
            {
                m_log.logDebug(m_ourServiceName + ": " + "duplicate result message received for branch " + branchId); //$NON-NLS-1$
            }

            sortedResults[branchId] = branchResult;
        }

        return sortedResults;
    }

    /**
     * Retrieve the branch ID from the result message's correlation ID header
     * @param branchResult the result of the branch process
     * @return the branch ID
     * @throws XQMessageException
     */
    private int getBranchId(XQMessage branchResult) throws XQMessageException
    {
        String correlationId = branchResult.getCorrelationId();
        // The branch index is the text after the last ':', e.g. "SJ:1700:4:2" gives 2; a larger
        // index than branchCount would throw ArrayIndexOutOfBoundsException in sortResults.
        int index = correlationId.lastIndexOf(':');
        // get the suffix - it should be an numeric indicating the work item's position in the work set.
        // we use it to know which result message index it belongs to
        String branchIdString = correlationId.substring(index + 1);
        try
        {
            return Integer.parseInt(branchIdString);
        }
        catch (NumberFormatException e)
        {
            //coding error! - this should never happen.
            throw new XQMessageException(m_ourServiceName + ": " + "internal error - invalid branch ID in result message"); //$NON-NLS-1$
        }
    }

    /**
     * Add the result messages to the output message
     * 
     * @param sortedResultMessages the sorted result messages
     * @param outputMessage the output message object
     * @throws XQMessageException
     */
    private void addResults(XQMessage[] sortedResultMessages, XQMessage outputMessage)
        throws XQMessageException
    {
            final String prefix = "Split-Join-";
            int branchCount = sortedResultMessages.length;
            for (int branchIndex = 0; branchIndex < branchCount; branchIndex++)
            {
                XQMessage msg = sortedResultMessages[branchIndex];

                // it is possible that no response was received from a branch
                if (msg != null)
                {
                    // process each part and set its contentId to Split-Join-[branchIndex]_[partIndex]
                    int partCount = msg.getPartCount();
                    if (partCount > 0)
                    {
                        for (int partIndex = 0; partIndex < partCount; partIndex++)
                        {
                            XQPart partToBeAdded = msg.getPart(partIndex);
                            // Example: part 1 of branch 3's reply gets content ID
                            // "Split-Join-3_1".
                            String contentId = prefix+ branchIndex+"_"+partIndex;
                            if (contentId != null)
                            {
                                partToBeAdded.setContentId(contentId);
                            }
                            outputMessage.addPart(partToBeAdded);
                        }
                    }
                    else
                    {
                        m_log.logDebug(m_ourServiceName + ": " + "result message for branch "//$NON-NLS-1$
                        		+ branchIndex + " has no parts");
                    }
                }
                else
                {
                    m_log.logDebug(m_ourServiceName + ": " + "no result message received for branch " //$NON-NLS-1$
                        + branchIndex);
                }
            }
    }

    /**
     * Get result of asynch message received so far. 
     * 
     * @param amh AXQMessageHandler handling asynch messages
     * @return status 0 if all responses were received, -1 on timeout
     */
    private short getResultStatus(IAXQMessageHandler amh)
    {
        short rc;
        // if we have received all response messages then rc is 0,
        // otherwise it is set to -1 to indicate a timeout
        if (amh.isComplete())
        {
            // Complete means the handler saw the count set by setMessageCount.
            rc = 0; 
        }
        else
        {
            rc = -1;        
        }
        
        return rc;
    }

    /**
     * Check to see if the received message contains the SonicESB.serviceName
     * header containing this service name. If it does indicating a recursive
     * call the service will throw an exception. This causes the container to
     * return a system fault.
     */
    private boolean isRecursiveCall(XQMessage inputMessage)
          throws XQMessageException
    {
        String svcHdrName = inputMessage.getStringHeader("SonicESB.serviceName");          
        // Exact match: only a comma-separated header entry equal to this service name counts as
        // recursion.
        if (svcHdrName == null)
        {
            return false;
        }
        String[] svcNames = svcHdrName.split(",");
        for (int i = 0; i < svcNames.length; i++)
        {
            if (svcNames[i].trim().equals(m_ourServiceName))
            {
                return true;
            }
        }
        return false;
    }

    private void pushServiceName(XQMessage branchMessage) throws XQMessageException
    {
        String svcNameStack = branchMessage.getStringHeader("SonicESB.serviceName");
        // Empty or blank header starts a new list; otherwise names are comma-separated, e.g.
        // "A,B".
        if (svcNameStack == null || "".equals(svcNameStack.trim()))
        {
            svcNameStack = m_ourServiceName;
        }
        else
        {
            svcNameStack = svcNameStack + "," + m_ourServiceName;
        }
        branchMessage.setStringHeader("SonicESB.serviceName", svcNameStack);
    }
    
    /* get the service instance name.*/
    private String getServiceInstanceName()
    {
        XQInitContext initialContext = m_initContext;
        XQParameters params = initialContext.getParameters();

        String serviceInstanceName = 
        	params.getParameter("SonicXQ.ServiceInstanceName", 1);

        m_log.logDebug("[SplitJoin] Service instance name: " + serviceInstanceName);

        return serviceInstanceName;
    }    
    
    private XQEndpointConfig getEntryEPConfig() throws XQConfigurationException, XQServiceException
    {
        XQAddress entryEndpoint = getEntryEndpoint();
        if (entryEndpoint == null)
        {
            return null;
        }
        
        // Endpoint configuration is looked up by the entry endpoint's name.
        XQConfigManager configManager = XQConfigManager.getInstance(null);                        
        return configManager.lookupEndpointConfig(entryEndpoint.getName());                
    }

    private XQAddress getEntryEndpoint()
    {
        // get parameters
        XQParameters params = m_initContext.getParameters();
        
        XQAddress entryEndpoint = 
        	(XQAddress) params.getParameterObject("SonicXQ.EntryEndpointAddress", 3);
        
        return entryEndpoint;
    }    
    
    
    private XQAddress getTempAddress()
    {
        // Temporary reply address built from the endpoint name with address type 0.
        return new XQAddressImpl(m_tmpEndpointName, 0);
    }    
    
    /**
     * Create the split config object.
     * @param initCtx the initialization context
     * @param svcCtx the service context
     * @param msg the input message
     * @return the configuration object.
     */
    protected abstract SplitConfig createSplitConfig(
    		XQInitContext initCtx, XQServiceContext svcCtx, XQMessage msg)
    	throws XQMessageException, XQServiceException;

    /**
     * Return the type of the SplitJoin service.
     * @return the type of the SplitJoin service.
     */
    protected abstract String getSplitJoinType();
    
}
