package com.bradetec.xq.service.xcbr.routingRules;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingEndpoint;

import javax.xml.namespace.NamespaceContext;

/**
 * This interface represents the context in which routing is performed.
 * The associated Routing Rules and XCBREndpoint objects are stateless
 * so any state required to be cached during the XCBR algorithm  ( for
 * instance XML namespaces ) is stored in a RoutingContext instance.
 * 
 */
public interface RoutingContext
{
	/**
	 * Retrieve the namespaces associated with this RoutingContext.
	 * The namespaces may not yet be initialized so an exception
	 * is thrown if an attempt is made to read before setting the
	 * specification.
	 * 
	 * @return the NamespaceContext used by this XCBR instance
	 * @throws RoutingRuleException if namespaces weren't set yet
	 */
	public NamespaceContext getNamespaces() throws RoutingRuleException;
	
	/**
	 * Set the namespaces for this RoutingContext. If they are reset
	 * the old NamespaceContext will be returned. Null may be returned
	 * if a call to this method is the first time they are specified.
	 * A null is also returned if a call to a method with a null
	 * namespaces occurs.
	 * 
	 * @param argNamespaces
	 * @return the old namespaces
	 */
	public NamespaceContext setNamespaces( NamespaceContext argNamespaces );
	
	/**
	 * This is the version of the Format for the data that is being operated on.
	 * Some implementations of the routing rule framework reason about the format of 
	 * the data stream to define the specification to provide to interpret the XCBR expressions.
	 */
	public String getVersion();
	/**
	 * The version string is kept per context because rules and endpoints hold no state of their
	 * own.
	 */
	public void setVersion( String version );
	
	/**
	 * This is the processing type for the routing expressions that are operated on &mdash; 
	 * one of the following values:
	 * <ul>
	 * <li> RoutingRules.DISTINCT_INDEX 
	 * <li> RoutingRules.SEQUENTIAL_INDEX
	 * </ul>
	 */
	public int getProcessingType();
	/**
	 * The value should be DISTINCT_INDEX or SEQUENTIAL_INDEX from RoutingRules; the int return
	 * lets an implementation hand back a value such as the previous setting.
	 */
	public int setProcessingType( int processingType );

	/**
	 * This is the tracing level requested for the expressions that are operated on &mdash; 
	 * one of the following values:
	 * <ul>
	 * <li> Trace.UNSPECIFIED 
	 * <li> Trace.INVOCATION_ONLY
	 * <li> Trace.INVOCATION_AND_INTERMEDIATE_ROUTINGS
	 * <li> Trace.INVOCATION_AND_DETAIL_ROUTINGS
	 * <li> Trace.INVOCATION_AND_NON_ROUTINGS
	 * <li> Trace.DETAIL
	 * </ul>
	 */
	public int getTracingLevel();
	/**
	 * May throw RoutingRuleException, so implementations are free to reject a tracing level
	 * outside the Trace constants listed above.
	 */
	public int setTracingLevel( int tracingLevel ) throws RoutingRuleException;
	
	/**
	 * The expressions state whether they are managing the state of the 
	 * events in XQMessageGroups or not. The choice to broadcast on no match 
	 * is made by the expressions.They will set this property thereby turning 
	 * off their ability to manage MessageGroups.
	 * <p>
	 * All of the expressions, however, must agree that the expressions do not
	 * manage the state of the MessageGroups for this property to take effect, 
	 * otherwise it is reset to false.
	 */ 
	public boolean getRoutingDisabled();
	/**
	 * Every expression must agree before this takes effect, so setting it true from one expression
	 * does not guarantee the final value is true.
	 */
	public boolean setRoutingDisabled( boolean routingDisabled );
	
	/**
	 * As part of managing XQMessages, each routing rule can add its special data to
	 * the XQMessage when routed. It should add this information using the trace method.
	 * This trace information will be added into the Properties of an XQMessage to preserve
	 * tracking information for the expressions in a format as defined in 
	 * <code>RoutingRule#toXML()</code>.
	 * 
	 * @param routedEvent
	 * @throws RoutingRuleException
	 */
	public void trace( Throwable routedEvent ) throws RoutingRuleException;
	
	/**
	 * This method is called by a RoutingEndpoint that was successfully routed.
	 * It saves the data necessary to preserve the state for later interrogation.
	 * 
	 * In general it is only called at the end of the route() method
	 * when there is a positive routing &mdash; if the routing isn't positive
	 * it is not routed...
	 * 
	 * @param routedEvent
	 */
	public void trace( RoutingEndpoint routedEvent ) throws RoutingRuleException;
	
	/**
	 * This method actually manages creating tracing messages based on 
	 * the policies of the original sequential rules.
	 * 
	 * @param argInvContext
	 */
	public void sendTraceMessage( InvocationContext argInvContext ) throws RoutingRuleException;
}
