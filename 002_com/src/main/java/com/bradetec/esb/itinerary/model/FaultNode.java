/*
 * Ends a flow by turning the current message into a fault. Inside a fault-handler instance,
 * execute clears the RME state and passes the token to RethrowNode.tagAsFault. Otherwise it tags
 * the token FAULT and points the exchange at the process's fault address. It then optionally maps
 * the message and stamps four fault headers through setFaultHeaders. calculateErrorParam resolves
 * each header value from a message header first, then from the step parameters, then from a
 * default. setFaultHeaders passes a null message, so only parameters and defaults apply there.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.XQServiceConstants;
import com.bradetec.xqimpl.service.XQServiceContextImpl;

public class FaultNode extends EsbStepNode implements FlowTerminationNode
{
    /**
     * These are the fallback header values used when no parameter supplies one. The fault string
     * default also gets the node's string form appended.
     */
    private static final String DEFAULT_FAULT_NAME = "SonicESB.Fault";
    private static final String DEFAULT_FAULT_STRING = "ESB process threw a fault at ";
    private static final String DEFAULT_FAULT_CODE = "Server";
    private static final String DEFAULT_FAULT_SUBCODE = "";

    /**
     * These are the parameter and header names that calculateErrorParam looks up for each fault
     * header.
     */
    public static final String ERROR_NAME = "errorName";    
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_SUBCODE = "errorSubCode";
    public static final String ERROR_MESSAGE = "errorMessage";

    public FaultNode( String id, String stepName, ActivityGroup parent )
    {
        super( id, parent );
        initEndpointRef( stepName );
    }

    private void initEndpointRef( String stepName )
    {
        // Builds the endpoint address that identifies this step as an internal fault step under
        // the given step name.
        setEndpointRef( new XQAbstractAddressImpl( "InternalStep.Fault", 1, stepName ) );
    }

    @Override
    public Token execute( Token token )
    {
        EsbMessageExchange esbMex = (EsbMessageExchange) token.getData();

        // In a test container with a non-immediate exchange, RunDebugUtil may take over. When it
        // returns true, processing continues with the token stored in the input message's "TOKEN"
        // sideband property.
        if ( XQContainer.isTestContainer() && !esbMex.isExchangeImmediate() )
        {
            boolean result = RunDebugUtil.execute( esbMex, token, this );
            if ( result )
            {
                XQMessageInternal msgInternal = (XQMessageInternal) ( (EsbMessageExchange) token.getData() ).getInputMessage();
                return( (Token) (msgInternal.getSidebandProperty( "TOKEN" )) );
            }
        }

        XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
        // When already inside a fault handler, the cached original RME message and the RME tag are
        // cleared before the token is handed to RethrowNode.tagAsFault.
        if ( procInst instanceof FaultProcessInstance )
        {
            ( (FaultProcessInstance) procInst ).setOriginalRMEMsg( null );
            token.unTagType( Token.Type.RME );
            RethrowNode.tagAsFault( token, (FaultProcessInstance) procInst, esbMex, this );
        }
        else
        {
            token.tagType( Token.Type.FAULT );
            ProcessInstanceProps pip = procInst.getProcessInstanceProperties();
            XQAddress faultAddress = pip.getFaultAddress();
            // With no fault address configured, the method returns null, so no destination is set,
            // no mapping runs and no fault headers are written.
            if ( faultAddress == null )
            {
                s_log.logDebug( "Fault address is null. Terminating the process without sending any faults." );
                return null;
            }
            esbMex.setDestinationAddress( faultAddress );
        }

        if ( m_messageMapper != null )
        {
            // Sets the step parameters as the parent of the exchange parameters before the mapper
            // runs on the input message.
            esbMex.getXQParameters().setParent( m_stepParams );
            DefaultMessageMapper.mapInputMessage( m_messageMapper, esbMex );
        }

        // Headers are written after mapping, so these values replace any same-named headers the
        // mapper produced.
        setFaultHeaders( esbMex.getInputMessage(), m_stepParams, this );

        return token;
    }

    public static void setFaultHeaders( XQMessage msg, XQParameters params, ActivityNode node )
    {
        // mark the message as a fault
        XQServiceContextImpl.setBoxType( (XQMessageInternal) msg, XQServiceConstants.FAULTBOX );
        try
        {
            // Each value comes from the step parameters or its default. For example, with no
            // errorCode parameter the code header becomes "Server".
            msg.setStringHeader( "SonicESB.Fault.Name", calculateErrorParam( null, params, ERROR_NAME, DEFAULT_FAULT_NAME ) );
            msg.setStringHeader( "SonicESB.Fault.Code", calculateErrorParam( null, params, ERROR_CODE, DEFAULT_FAULT_CODE ) );
            msg.setStringHeader( "SonicESB.Fault.String", calculateErrorParam( null, params, ERROR_MESSAGE, DEFAULT_FAULT_STRING + node ) );
            msg.setStringHeader( "SonicESB.Fault.SubCode", calculateErrorParam( null, params, ERROR_SUBCODE, DEFAULT_FAULT_SUBCODE ) );
        }
        catch ( XQMessageException e )
        {
            // A failure on any header is logged at debug level, and the headers after the failing
            // one are not set.
            s_log.logDebug( "Error while checking/setting Fault name header" );
            s_log.logDebug( e );
        }
    }

    public static String calculateErrorParam( XQMessage inputMessage, XQParameters params, String paramName, String defaultValue )
    {
        String value = null;

        // first crack at this is in the message header
        try
        {
            // The header is removed rather than just read, so a value supplied in the message is
            // consumed by the first lookup.
            if ( inputMessage != null && inputMessage.containsHeader( paramName ) )
            {
                value = (String) inputMessage.removeHeader( paramName );
            }
        }
        catch ( XQMessageException e )
        {
            s_log.logDebug( "Ignoring the exception while reading message header " + paramName );
            s_log.logDebug( e );
        }

        // if it's not in the message, then grab it from the params
        if ( value == null )
        {
            // The parameters are consulted only when no header value was found. A null params
            // object leaves value null, so the default is returned.
            if ( params != null ) value = params.getParameter( paramName, 1 );
        }

        // For example, with no header and no parameter for errorCode, the caller's default is
        // returned unchanged.
        return ( value == null ) ? defaultValue : value;
    }
}
