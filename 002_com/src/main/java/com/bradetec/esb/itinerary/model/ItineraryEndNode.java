/*
 * Final node of an itinerary process. It delivers the result and, for subprocesses and fault
 * handlers, hands control back. execute optionally maps the message, dispatches it through
 * dispatchMessage and then finishes through the base final node. offerOutgoing runs exit actions,
 * then either returns the token to the parent process or, for a fault-handler instance, restores
 * the original instance and routes the token onward. dispatchMessageToExitorRME sends plain tokens
 * to their destination, sends RME tokens to the engine, and recurses into CompositeToken children.
 * createTokens sets destinations from the exit endpoints, fanning out when there are several.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Scope;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultFinalNode;
import com.bradetec.esb.process.model.impl.DefaultScope;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.service.MessageSendingHelper;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItineraryEndNode extends DefaultFinalNode implements EsbNode, FlowTerminationNode
{
    protected MessageMapper m_messageMapper;
    private boolean m_isImplicit;
    private XQAddress m_endpointRef;
    private Scope m_scope;
    protected XQParameters m_stepParams;

    /**
     * The implicit end node has no endpoint address. execute skips debugging and mapping for it,
     * and activate skips setting the step name.
     */
    public ItineraryEndNode( ActivityGroup parent )
    {
        super( "finalNode", parent );
        m_isImplicit = true;
        m_scope = new DefaultScope( "finalNode" );
    }
    
    public ItineraryEndNode( String id, String stepName, ActivityGroup parent )
    {
        super( id, parent );
        // An explicit end step gets an internal exit endpoint address named after the step.
        m_endpointRef = new XQAbstractAddressImpl( "InternalStep.Exit", 1, stepName );
        m_scope = new DefaultScope( id );
    }
    
    @Override
    public Token execute( Token token )
    {
        Token resultToken = null;
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();
        
        try
        {
            // Debugging and mapping apply only to explicit end steps carrying normal tokens. RME
            // and FAULT tokens skip them but are still dispatched below.
            if ( !m_isImplicit && !token.isTokenOfType(Token.Type.RME,false) && !token.isTokenOfType(Token.Type.FAULT,false) )
            {
                if ( XQContainer.isTestContainer() && !mex.isExchangeImmediate() )
                {
                    boolean result = RunDebugUtil.execute( mex, token, this );
                    if ( result )
                    {
                        XQMessageInternal msgInternal = (XQMessageInternal) ( (EsbMessageExchange) token.getData() ).getInputMessage();
                        return( (Token) (msgInternal.getSidebandProperty( "TOKEN" )) );
                    }
                }
                    
                if ( m_messageMapper != null )
                {
                    // map the inputmessage to itself
                    DefaultMessageMapper.mapInputMessage( m_messageMapper, mex );
                }
            }
            dispatchMessage( token );
            // resultToken is set only after dispatch and the base execute both succeed. After an
            // exception, handleException runs and null is returned.
            resultToken = super.execute( token );
        }
        catch (Throwable e)
        {
            EsbStepNode.handleException( e, this, token, mex );
        }
        return resultToken;
    }

    static void dispatchMessage( Token token ) throws Throwable
    {
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        // Subprocess instances and NULL tokens send nothing here. A subprocess result goes to its
        // parent through offerOutgoing instead.
        if ( procInst.isSubProcess() || token.isTokenOfType(Token.Type.NULL,false) ) return;
        if ( procInst instanceof FaultProcessInstance )
        {
            EsbMessageExchange mex = (EsbMessageExchange) token.getData();
            // A fault-handler instance dispatches nothing. When the exchange responds to the
            // reply-to address, a missing reply-to is filled with the destination address.
            if ( mex.isResponseToReplyTo() )
            {
                try
                {
                    if ( mex.getInputMessage().getReplyTo() == null )
                        mex.getInputMessage().setReplyTo( mex.getDestinationAddress() );
                }
                catch (XQMessageException e) { /* forget about it - the message doesn't have to have a replyTo */ }
            }
        }
        else
           dispatchMessageToExitorRME( token, procInst );
    }

    static void dispatchMessageToExitorRME( Token token, XQProcessInstance procInst ) throws Throwable
    {
        // Each child of a composite is dispatched on its own, and nested composites are handled by
        // the same recursion.
        if ( token instanceof CompositeToken )
        {
            List<Token> tokens = ( (CompositeToken) token ).getTokens();
            for ( int i = 0; i < tokens.size(); i++ )
            {
                dispatchMessageToExitorRME( tokens.get( i ), procInst );
            }
        }
        else if ( token.isTokenOfType(Token.Type.RME,true) )
        {
            ((ItineraryEngine)XQContainer.getProcessEngine()).sendToRME( procInst.getProcessDefinition().getProcessName(), token );
        }
        else
        {
            EsbMessageExchange mex = (EsbMessageExchange) token.getData();
            // the process has ended, reset the process pointer
            mex.setInProcess( false );
            // With no destination, which createTokens sets when there are no exit endpoints, the
            // method only logs and sends nothing.
            if ( mex.getDestinationAddress() == null )
            {
                if (s_debugLogEnabled) s_log.logDebug( "Destination address is null. No exit endpoints might be defined for the process" );
            }
            else
            {
                MessageSendingHelper.sendToAddress( mex, "" );
            }
        }        
    }

    @Override
    public void offerOutgoing( Token token )
    {
        // Exit actions run first. A NULL token stops right after deactivation, and a top-level
        // instance that is not a fault handler needs nothing further here.
        deactivate( token );
        if ( token.isTokenOfType(Token.Type.NULL,false) ) return;
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        
        if ( procInst.isSubProcess() )
            sendToParentProcess( token, procInst );
        else if ( procInst instanceof FaultProcessInstance )
            handleFaultHandlerCompletion( token, (FaultProcessInstance) procInst );
    }
    
    private void handleFaultHandlerCompletion( Token token, FaultProcessInstance fhProcInst )
    {
        XQProcessInstance origProcInst = fhProcInst.getOriginalProcessInstance();
        ProcessInstanceProps origProcInstProps = fhProcInst.getOriginalProcessInstanceProps();
        // When the original instance's properties report this flag, routing restarts from the
        // process end node's exit endpoints. Otherwise it continues from the next addresses of the
        // node that was active in the original instance.
        boolean isFHTargetProcess = origProcInstProps.isFaultHandlerTargetProcessNode();
        // In-flight properties are copied back, and the token is reassigned to the original
        // instance, so the steps that follow run in the original context.
        origProcInstProps.setInflightProperties( fhProcInst.getProcessInstanceProperties().getInflightProps() );
        token.setProcessInstance( origProcInst );
        if ( !token.isTokenOfType(Token.Type.RME,false) && !token.isTokenOfType(Token.Type.FAULT,false) )
        {
            EsbMessageExchange mex = (EsbMessageExchange) token.getData();
            ActivityNode activeNode = null;
            // remove the fault headers if it was cached
            RMEMessage rmeMsg = fhProcInst.getOriginalRMEMsg();
            // Fault headers are removed through the cached RME message when one exists, and
            // through the fault instance otherwise.
            if ( rmeMsg != null )
            {
                rmeMsg.removeHeaders( mex.getInputMessage() );
            }
            else
            {
                fhProcInst.removeFaultHeaders( mex.getInputMessage() );
            }

            Set<XQAddress > nextAddresses = new HashSet<XQAddress>();
            if ( isFHTargetProcess )
            {
                ESBProcess process = (ESBProcess) origProcInst.getProcessDefinition();
                activeNode = process.getEndNode();
                origProcInst.populateExitEndpoints( nextAddresses, token );
            }
            else
            {
                activeNode = origProcInst.getActiveEsbNode(token);
                // Addresses cached on an EsbStepNode are preferred. They are computed afresh when
                // the node is not a step node or has none cached.
                if (activeNode instanceof EsbStepNode) {
                        nextAddresses = ((EsbStepNode)activeNode).getNextAddresses();
                }
                if (!(activeNode instanceof EsbStepNode) || nextAddresses == null) {
                    nextAddresses = new HashSet<XQAddress>();
                    origProcInst.computeNextAddresses( activeNode,nextAddresses,token );
                }
            }

            int nAddr = nextAddresses.size();
            // With no next address the token goes no further.
            if ( nAddr == 0 ) return;
            else
            {
                Token newToken;
                if ( nAddr == 1 )
                {
                    // For a single address, the token is copied to the active node and given its
                    // own cloned exchange, pointed at that address.
                    newToken = token.changeOwnership( activeNode, false );
                    // this is a clone, to ensure we have the right Mex at each endpoint
                    EsbMessageExchange newMex = (EsbMessageExchange) mex.clone();
                    newMex.setDestinationAddress( nextAddresses.iterator().next() );
                    newToken.setData( newMex );
                }
                else
                  newToken = CompositeToken.createCompositeToken( activeNode, token, mex, nextAddresses );

                // For the end-node target, the token is offered straight to the end node.
                // Otherwise it is queued on the engine for the next node.
                if ( isFHTargetProcess )
                {
                    activeNode.offerIncoming( newToken );
                }
                else
                {
                    // hand this token to the engine for the next node
                    XQContainer.getProcessEngine().enqueueToken( newToken );
                }
            }
        }
        else
        {
            // if this is RME or Fault, just propagate it
            handleOutOfBandToken( token );
        }
    }
    
    static void sendToParentProcess( Token token, XQProcessInstance procInst )
    {
        // Unwinding one level yields the parent's node. The token is tagged C10N and offered to
        // that node.
        ActivityNode parentNode = procInst.unwind( token, 1 );
        token.tagType( Token.Type.C10N );
        parentNode.offerIncoming( token );
    }

    @Override
    public boolean activate( Token token )
    {
        // The step and process name parameters are written onto the exchange's parameters before
        // any entry actions run.
        XQParameters params = ((EsbMessageExchange) token.getData()).getXQParameters();
        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();

        if ( !m_isImplicit )
        {
            params.setParameter( "SonicXQ.ProcessStep", 1, procInst.getCompleteStepName( m_displayName ) );
            params.setParameter( "SonicXQ.ProcessName", 1, procInst.getProcessDefinition().getDisplayName() );
        }

        params.setParameter( "SonicXQ.ProcessName", 1, procInst.getProcessDefinition().getDisplayName() );

        // The node's on-entry list runs with the global on-entry action. The process on-exit
        // action then runs here when it is set, all before the base activate.
        executeActionList( m_onEntry, m_process.getGlobalOnEntryAction(), token );
        if ( m_process.getOnExitAction()!=null )
            executeActionList( null, m_process.getOnExitAction(), token );

        return super.activate( token );
    }

    @Override
    public boolean deactivate( Token token )
    {
        // The node's own exit actions run with the global exit action before the base deactivate.
        executeActionList( m_onExit, m_process.getGlobalOnExitAction(), token );
        return super.deactivate( token );
    }

    @Override
    public void setMessageMapper( MessageMapper msgMapper )
    {
        m_messageMapper = msgMapper;
    }

    @Override
    public MessageMapper getMessageMapper()
    {
        return m_messageMapper;
    }

    public boolean isImplicit()
    {
        return m_isImplicit;
    }

    public XQAddress getEndpointRef()
    {
        return m_endpointRef;
    }

    @Override
    public XQAddress getEndpointRef(Token incomingToken)
    {
        return m_endpointRef;
    }

    @Override
    public XQParameters getXQParameters()
    {
        return m_stepParams;
    }
    
    @Override
    public void setEndpointRef( XQAddress endpointRef )
    {
        m_endpointRef = endpointRef;
    }

    @Override
    public void setXQParameters( XQParameters params )
    {
        m_stepParams = params;
    }

    @Override
    public Scope getScope()
    {
        return m_scope;
    }

    /**
     * Computes exit endpoints ahead of dispatch, stores them on the instance and sets the
     * destination. It returns either the same token or a composite.
     */
    public static Token createTokens(XQProcessInstance procInst, Token token, ActivityNode node)
    {
        Set<XQAddress> nextAddresses = new HashSet<XQAddress>(4);

        procInst.populateExitEndpoints(nextAddresses, token);
        procInst.setNextAddresses(nextAddresses);

        Token resultToken = token;
        // set the destination from the exit endpoints
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();

        // With no endpoints the destination is cleared, so dispatchMessageToExitorRME later logs
        // and skips sending.
        if (nextAddresses.size() == 0)
        {
            mex.setDestinationAddress(null);
        }
        else if (nextAddresses.size() == 1)
        {
            mex.setDestinationAddress(nextAddresses.iterator().next());
        }
        else
        {
            // For example, three exit endpoints produce a composite of three child tokens indexed
            // "0", "1" and "2".
            resultToken = CompositeToken.createCompositeToken(node, token, mex, nextAddresses);
        }
        return resultToken;
    }
}
