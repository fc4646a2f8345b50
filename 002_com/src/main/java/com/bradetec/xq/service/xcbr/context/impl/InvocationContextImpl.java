/*
 * Wraps a single service call: it stores the service context and the incoming envelope passed to
 * initialize, forwards most context calls to that service context, and adds helpers that read,
 * remove and render message parts, headers and routing expression values. The calls must come in
 * order: initialize first, then any accessors, then endServiceCall. initialize binds the runtime
 * parameters to the context and moves the envelope's addresses into a saved list. endServiceCall
 * drops the context and unbinds the parameters. The saved addresses are put back by
 * addDefaultAddressesToIncoming, or by addIncomingToOutbox when no new address was added. XML
 * renderings are built with XMLOutputStream, and the whole-message rendering is cached until the
 * next initialize.
 */
package com.bradetec.xq.service.xcbr.context.impl;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.itinerary.mapping.MappingUtils;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInvocationContext;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQMitigationContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.context.ParameterDefinitions;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStreamFactory;
import com.bradetec.xq.service.xcbr.xmlstream.XMLString;
import com.bradetec.xq.service.xcbr.xmlstream.XMLTagMarker;

import java.util.ArrayList;
import java.util.Iterator;

import javax.jms.Connection;
import javax.jms.Session;
import javax.xml.namespace.NamespaceContext;

/**
 *
 * Implementation of InvocationContext that wraps the service context
 * and the incoming envelope of a service call.
 *
 */
public class InvocationContextImpl implements InvocationContext
{
	private long startupTime_;

	/**
	 * Set to System.currentTimeMillis() by each initialize and returned unchanged by getStartTime.
	 */
	private long initializeTime_;

	private XQServiceContext serviceContext_;

	private XQEnvelope incoming_;

	/**
	 * Copy of the addresses the incoming envelope carried when it arrived. setIncoming clears them
	 * from the envelope itself, so this list is the only place they survive for
	 * addDefaultAddressesToIncoming.
	 */
	private ArrayList<XQAddress> incomingAddresses_;

	/**
	 * Cached result of getIncomingAsXML. It is null until the first rendering and is reset to null
	 * by setIncoming for each new envelope.
	 */
	private String incomingAsXML_;

	/**
	 * Log taken from the service context in setServiceContext. It is the one used by log(), while
	 * getLog() asks the current service context on every call.
	 */
	private XQLog log_;

	/**
	 * May stay null when the constructor gets null. In that case every parameter getter below
	 * throws an XQServiceException saying the parameter is not defined.
	 */
	private ParameterDefinitions parameterDefinitions_;


	/**
	 * A null argument is accepted and simply leaves parameterDefinitions_ unset. Nothing else is
	 * set here, because context and envelope arrive only through initialize.
	 */
	public InvocationContextImpl(ParameterDefinitions argDefinitions) throws XQServiceException
	{
		if(argDefinitions != null){
			setParameterDefinitions(argDefinitions);
		}
	}


	/**
	 * This and the other context methods that only forward to serviceContext_ depend on initialize
	 * having stored the context. After endServiceCall the field is null again.
	 */
	@Override
	public void addFault(XQEnvelope envelope) {
		serviceContext_.addFault(envelope);
	}

	@Override
	public void addFault(XQMessage message) {
		serviceContext_.addFault(message);
	}

	@Override
	public void addOutgoing(XQEnvelope envelope) {
		serviceContext_.addOutgoing(envelope);
	}

	@Override
	public void addOutgoing(XQMessage message) {
		serviceContext_.addOutgoing(message);
	}

	@Override
	public void clearFaults() {
		serviceContext_.clearFaults();
	}

	@Override
	public void clearOutgoing() {
		serviceContext_.clearOutgoing();
	}


	@Override
	public XQAccessorFactory getAccessorFactory() {
		return serviceContext_.getAccessorFactory();
	}

	@Override
	public int getCurrentListener() {
		return serviceContext_.getCurrentListener();
	}

	@Override
	public XQDispatch getDispatcher() {
		return serviceContext_.getDispatcher();
	}

	@Override
	public ESBInteractorFactory getInteractorFactory() {
		return serviceContext_.getInteractorFactory();
	}

	@Override
	public String getEntryEndpoint() {
		return serviceContext_.getEntryEndpoint();
	}

	@Override
	public XQEnvelope getFirstIncoming() {
		// getFirstIncoming and getNextIncoming return the same envelope, the one stored by the
		// last initialize.
		return incoming_;
	}

	@Override
	public XQEnvelope getNextIncoming() {
		return incoming_;
	}

	@Override
	public XQProcessContext getProcessContext() {
		return serviceContext_.getProcessContext();
	}

	@Override
	public Connection getCurrentJMSConnection() {
		return serviceContext_.getCurrentJMSConnection();

	}

	@Override
	public Session getCurrentJMSSession() {
		return serviceContext_.getCurrentJMSSession();
	}

	@Override
	public XQQualityofService getQoS() {
		return serviceContext_.getQoS();
	}

	@Override
	public XQAddress getRMEAddress() {
		return serviceContext_.getRMEAddress();
	}

	/**
	 * The one envelope of this call is taken from the service context on initialize and
	 * getNextIncoming keeps returning it, so no further envelope is reported.
	 */
	@Override
	public boolean hasNextIncoming() {
		return false;
	}


	@Override
	public XQEndpointManager getEndpointManager() {
		return serviceContext_.getEndpointManager();
	}

	@Override
	public XQAddressFactory getAddressFactory() {
		return serviceContext_.getAddressFactory();
	}


	@Override
	public XQEnvelopeFactory getEnvelopeFactory() {
		return serviceContext_.getEnvelopeFactory();
	}

	@Override
	public XQLifeCycleManager getLifeCycle() {
		return serviceContext_.getLifeCycle();
	}


	@Override
	public XQLog getLog() {
		return serviceContext_.getLog();
	}

	@Override
	public XQMessageFactory getMessageFactory() {
		return serviceContext_.getMessageFactory();
	}

	@Override
	public XQParameters getParameters() {
		return serviceContext_.getParameters();
	}


	@Override
	public XQMitigationContext getMitigationContext() {
		return serviceContext_.getMitigationContext();
	}

	@Override
	public XQInvocationContext getInvocationContext() {
		return serviceContext_.getInvocationContext();
	}



	/**
	 * If no process context exists, this returns the empty string and not null; getProcessName and
	 * getProcessStepName follow the same rule.
	 */
	@Override
	public String getProcessID() throws XQServiceException
	{
		String returnValue = "";
		if(isInProcess()){
			returnValue = serviceContext_.getProcessContext().getTrackingID();
		}
		return returnValue;
	}

	@Override
	public String getProcessName() throws XQServiceException
	{
		String returnValue = "";
		if(isInProcess()){
			returnValue = serviceContext_.getProcessContext().getName();
		}
		return returnValue;
	}

	@Override
	public String getProcessStepName() throws XQServiceException
	{
		String returnValue = "";
		if(isInProcess()){
			returnValue = serviceContext_.getProcessContext().getStepName();
		}
		return returnValue;
	}



	/**
	 * Looks the name up in parameterDefinitions_ and returns its value. The typed getters below
	 * take the same path and differ only in which converter of the definition they call.
	 */
	@Override
	public String getParameter(String argName) throws XQServiceException
	{
		//if the parameter is defined return the value
		if(parameterDefinitions_ != null){
			return parameterDefinitions_.getParameter(argName).getValue();
		}else{
			throw new XQServiceException("Parameter " + argName + " is not defined");
		}
	}

	@Override
	public boolean getBooleanParameter(String argName) throws XQServiceException
	{
		//if the parameter is defined return the value
		if(parameterDefinitions_ != null){
			return parameterDefinitions_.getParameter(argName).getBooleanParameter();
		}else{
			throw new XQServiceException("Parameter " + argName + " is not defined");
		}
	}

	@Override
	public int getIntParameter(String argName) throws XQServiceException
	{
		//if the parameter is defined return the value
		if(parameterDefinitions_ != null){
			return parameterDefinitions_.getParameter(argName).getIntParameter();
		}else{
			throw new XQServiceException("Parameter " + argName + " is not defined");
		}
	}

	@Override
	public long getLongParameter(String argName) throws XQServiceException
	{
		//if the parameter is defined return the value
		if(parameterDefinitions_ != null){
			return parameterDefinitions_.getParameter(argName).getLongParameter();
		}else{
			throw new XQServiceException("Parameter " + argName + " is not defined");
		}
	}

	@Override
	public String getStringParameter(String argName) throws XQServiceException
	{
		//if the parameter is defined return the value
		if(parameterDefinitions_ != null){
			return parameterDefinitions_.getParameter(argName).getStringParameter();
		}else{
			throw new XQServiceException("Parameter " + argName + " is not defined");
		}
	}




	/**
	 * Runs three steps in order: bind the context, stamp the start time, store the envelope.
	 */
	@Override
	public void initialize(XQServiceContext argServiceContext, XQEnvelope argIncoming) throws XQServiceException
	{
		// Must run first, because it sets log_ and binds the runtime parameters to this context
		// before anything reads them. A null context throws here, before any other field changes.
		setServiceContext(argServiceContext);
		getServiceContext();

		// The time is taken before the envelope's addresses are copied and cleared, so
		// getStartTime marks the start of this call's setup.
		setInitializeTime();

		// Replaces the envelope, resets the cached XML and moves the addresses aside. A second
		// initialize therefore starts from a fresh rendering.
		setIncoming(argIncoming);
	}


	@Override
	public long getStartTime() throws XQServiceException
	{
		return initializeTime_;
	}


	/**
	 * Ends the call. Later calls to getServiceContext or getProcessContinuationAddress throw
	 * IllegalStateException until initialize runs again.
	 */
	@Override
	public void endServiceCall() throws XQServiceException
	{
		serviceContext_ = null;
		if(parameterDefinitions_ != null){
			// Undoes the setRuntimeParameters done in setServiceContext, so the runtime values are
			// bound only between initialize and endServiceCall.
			parameterDefinitions_.unsetRuntimeParameters();
		}
	}

	/**
	 * argLevel is ignored. log_ is taken from the service context on initialize.
	 */
	@Override
	public void log(int argLevel, String argMessage) throws XQServiceException
	{
		log_.logError(argMessage);
	}


	private void setInitializeTime() throws XQServiceException
	{
		initializeTime_ = System.currentTimeMillis();
	}


	/**
	 * serviceContext_ and log_ are changed only after the null check passes, so a failed call
	 * leaves the previous state as it was.
	 */
	private void setServiceContext(XQServiceContext argServiceContext) throws XQServiceException
	{
		if(argServiceContext == null){
			throw new XQServiceException("Cannot initialize Invocation context with null service context");
		}
		serviceContext_ = argServiceContext;
		log_ = argServiceContext.getLog();

		// bind the runtime parameters to the current service context
		if(parameterDefinitions_ != null){
			// Binding happens on every initialize, which lets a single definitions object follow
			// whichever service context is current.
			parameterDefinitions_.setRuntimeParameters(argServiceContext);
		}
	}


	/**
	 * True exactly when the service context reports a process context; the getProcess* accessors
	 * use it to decide between the real value and "".
	 */
	@Override
	public boolean isInProcess() throws XQServiceException
	{
		//TO DO Understand that a process and a dynamic process is the same??
		return (serviceContext_.getProcessContext() != null);
	}

	//if the serviceContext_ is not set throw and exception
	@Override
	public XQServiceContext getServiceContext()
	{
		// Guards callers such as getProcessContinuationAddress against running outside
		// initialize/endServiceCall; it throws IllegalStateException rather than returning null.
		if(serviceContext_ == null){
			throw new IllegalStateException("The Service execution context cannot be null");
		}
		return serviceContext_;
	}


	private void setParameterDefinitions(ParameterDefinitions argParams) throws XQServiceException
	{
		parameterDefinitions_ = argParams;
	}


	//	return the part of the xqMessage, -1 selects the last part
	@Override
	public XQPart getPart(int argIndex) throws XQServiceException
	{
		try {
			// Example: with 3 parts, an argIndex of -1 becomes 2 and selects the last part. Any
			// other index is passed through, and a failing lookup is wrapped in
			// XQServiceException.
			int index = argIndex;
			if (argIndex == -1){
				index = incoming_.getMessage().getPartCount() - 1;
			}
			return incoming_.getMessage().getPart(index);
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}



	@Override
	public boolean removePart(int argIndex) throws XQServiceException
	{
		try {
			// Uses the same -1 rule as getPart. The method returns true whenever removal does not
			// throw, and any failure surfaces as XQServiceException, never as false.
			int index = argIndex;
			if (argIndex == -1){
				index = incoming_.getMessage().getPartCount() - 1;
			}
			//TO DO Understand if the xqPart return is initialized before remove
			incoming_.getMessage().removePart(index);
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
		return true;
	}


	@Override
	public boolean removePart(String argPartName) throws XQServiceException
	{
		try {
			// returnValue can only come back as true, because every failure of removePart leaves
			// through the catch.
			boolean returnValue = false;
			incoming_.getMessage().removePart(argPartName);
			returnValue = true;
			return returnValue;

		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}



	@Override
	public XQPart getPart(String argContentID) throws XQServiceException
	{
		//TO DO Troubleshoot if I can return a null reference
		try {
			// Returns whatever the message gives for this content id. Exceptions from the lookup
			// are wrapped in XQServiceException.
			return incoming_.getMessage().getPart(argContentID);
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}


//	return the part of the xqMessage as a xmlString
	@Override
	public String getMessagePartAsXML(int argIndex, boolean guessIfXML) throws XQServiceException
	{
		try {
			// The index is used as given here, with no -1 shortcut as in getPart.
			XQPart part = incoming_.getMessage().getPart(argIndex);
			return getMessagePartAsXML(part, guessIfXML);
		} catch (XQServiceException e) {
			// Rethrown unchanged so that an XQServiceException from the rendering helper is not
			// wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}



	@Override
	public String getMessagePartAsXML(String argContentID, boolean guessIfXML) throws XQServiceException
	{
		try {
			XQPart part = incoming_.getMessage().getPart(argContentID);
			return getMessagePartAsXML(part, guessIfXML);
		} catch (XQServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}


	/**
	 * Renders one part. If guessIfXML is true and the content is a String starting with "<", it is
	 * returned as it is; otherwise the result is a document with a part element carrying id and
	 * type attributes.
	 */
	public String getMessagePartAsXML(XQPart part, boolean guessIfXML) throws XQServiceException {
		Object contentObject = part.getContent();

		String contentString = null;
		// Content that is not a String stays null here. Such parts are rendered as an empty part
		// element that keeps only their id and type.
		if(contentObject != null && contentObject instanceof String){
			contentString = (String)contentObject;
		}

		String id = part.getContentId();
		String type = part.getContentType();


		// A leading "<" is the only test, so a value like "<a>x</a>" is passed through, while "
		// <a/>" with a leading space is wrapped and escaped.
		if(guessIfXML && contentString != null && contentString.startsWith("<")){
			return contentString;
		}else{
			try {
				XMLOutputStream argStream = XMLOutputStreamFactory.create();

				argStream.startDocument();

				argStream.startTag("part");
				argStream.addAttribute("id", id);
				argStream.addAttribute("type", type);

				if(contentString != null){
					// The string is escaped through XMLString.convertStringToXML so that it can be
					// written as element text.
					argStream.writeTagData(XMLString.convertStringToXML(contentString));
				}

				argStream.endTag();

				argStream.endDocument();

				return argStream.toString();

			} catch (Exception e) {
				throw new XQServiceException(e);
			}
		}
	}


//return the part of the xqMessage as a string
	@Override
	public String getMessagePartAsString(int argIndex) throws XQServiceException
	{
		try {
			String returnValue = null;
			XQPart part = incoming_.getMessage().getPart(argIndex);
			//should be string or bytest[]
			//throw an exception if different
			returnValue = (String)part.getContent();
			return returnValue;
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}

	@Override
	public String getMessagePartAsString(String argContentID) throws XQServiceException
	{
		try {
			String returnValue =  null;
			XQPart part = incoming_.getMessage().getPart(argContentID);
			// Same cast as the index version, so non-String content again ends as
			// XQServiceException.
			returnValue = (String)part.getContent();
			return returnValue;
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}


	@Override
	public boolean isPartPresent(int argIndex) throws XQServiceException
	{
		try {
			// Any exception, for example an index past the last part, turns into false instead of
			// being propagated.
			XQPart part = incoming_.getMessage().getPart(argIndex);
			return part != null;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isPartPresent(String argPartName) throws XQServiceException
	{
		try {
			// Delegates to doesPartExist; a failing lookup counts as not present.
			return incoming_.getMessage().doesPartExist(argPartName);
		} catch (Exception e) {
			return false;
		}
	}


	/**
	 * Function to return the MessageProperty value as a string
	 * if the argMessagePropertyName is defined, null otherwise
	 */
	@Override
	public String getMessagePropertyValue(String argMessagePropertyName) throws XQServiceException
	{
		String returnValue = null;

		// The value is read only when isMessagePropertyDefined says it is non-null, so the
		// toString call sees a non-null header value.
		if(isMessagePropertyDefined(argMessagePropertyName)){
			try {
				returnValue = incoming_.getMessage().getHeaderValue(argMessagePropertyName).toString();
			} catch (Exception e) {
				//should never happens since we call isMessaagePropertyDefined before
				//TO DO Troubleshoot !! throw e!!!!
			}
		}
		return returnValue;
	}


//	Return true if the property exists and its value is not null
	@Override
	public boolean isMessagePropertyDefined(String argMessagePropertyName) throws XQServiceException
	{
		try {
			// A header counts as defined only if its value is non-null; an exception during lookup
			// also yields false.
			return incoming_.getMessage().getHeaderValue(argMessagePropertyName) != null;
		} catch (Exception e) {
			return false;
		}
	}


	//	return the property of the xqMessage as a xmlString
	@Override
	public String getMessagePropertyAsXML(String argMessagePropertyName, boolean guessIfXML) throws XQServiceException
	{
		// Already turned into a String by toString, or null when the header is missing.
		String headerValue = getMessagePropertyValue(argMessagePropertyName);

		if(guessIfXML && headerValue != null && headerValue.startsWith("<")){
			return headerValue;
		}else{
			try {
				XMLOutputStream argStream = XMLOutputStreamFactory.create();

				argStream.startDocument();
				// An undefined header still gives a header element with its name attribute and no
				// text.
				argStream.startTag("header");

				String headerName = argMessagePropertyName;
	    		argStream.addAttribute("name", headerName);

	    		if(headerValue != null){
	    			argStream.writeTagData(XMLString.convertStringToXML(headerValue));
	    		}

	    		argStream.endTag();
				argStream.endDocument();

				return argStream.toString();
			} catch (XQServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new XQServiceException(e);
			}
		}
	}


	//Evaluate the expression around the next incoming Message

//	Return as a string the evaluation of the expression
	@Override
	public String getRoutingExpressionValue(Expression expression) throws XQServiceException
	{
		// The expression is evaluated against the incoming message together with the service
		// context, through MappingUtils.
		ExpressionContext exprCtx = MappingUtils.getExpressionContext(getNextIncoming().getMessage(), serviceContext_);
		Object value = expression.getValue(exprCtx);
		// Non-String results are turned into text with toString, for example an Integer 42 becomes
		// "42", while String and null results pass through unchanged.
		if(value != null && !(value instanceof String))
		{
			return value.toString();
		}
		else
			return (String) value;
	}


	@Override
	public String getRoutingExpressionAsXML(Expression expression, boolean guessIfXML) throws XQServiceException
	{
		// A null result gives, in the else branch, a routingExpression element with only its name
		// attribute.
		String value = getRoutingExpressionValue(expression);


		if(guessIfXML && value != null && value.startsWith("<")){
			return value;
		}else{
			try {
				XMLOutputStream argStream = XMLOutputStreamFactory.create();

				argStream.startDocument();
				argStream.startTag("routingExpression");
				// The expression's toString is used as the name attribute, so the label depends on
				// how Expression renders itself.
				argStream.addAttribute("name", expression.toString());

				if(value != null){
	    			argStream.writeTagData(XMLString.convertStringToXML(value));
	    		}

	    		argStream.endTag();
				argStream.endDocument();

				return argStream.toString();
			} catch (Exception e) {
				throw new XQServiceException(e);
			}
		}
	}


	@Override
	public String getXQMessageAsXML(int version) throws XQServiceException
	{
		// Both branches return the cached rendering of the current incoming envelope, so any
		// version value gives the same result.
		if(version == -1){
			return getIncomingAsXML(null);
		}else{
			return getIncomingAsXML(null);
			//TO DO Add suppport for versioning of the incomingXML_ field
		}
	}


	/**
	 * The addresses are copied into incomingAddresses_ and then cleared on the envelope, so
	 * routing starts with an envelope that has no addresses.
	 */
	private void setIncoming(XQEnvelope argIncoming) throws XQServiceException
	{
		incoming_ = argIncoming;
		// Drops the rendering of any previous envelope so that getIncomingAsXML builds one for the
		// new envelope.
		incomingAsXML_ = null;

		//save the addresses since they can be changed along the way
		//TO DO: Understand if its efficient or not!!!
		incomingAddresses_ = new ArrayList<>();
		// The loop reads the whole iterator before clearAddresses runs, so the copy is complete
		// when the envelope is emptied.
		for (Iterator<XQAddress> addresses = argIncoming.getAddresses(); addresses.hasNext();) {
			XQAddress element = addresses.next();
			incomingAddresses_.add(element);
		}
		// Leaving the addresses in place would make addIncomingToOutbox see addresses on the
		// envelope and send it to the original targets even when none were added.
		argIncoming.clearAddresses();
	}


	@Override
	public void addAddressToIncoming(XQAddress argAddress)
	{
		// Adds to the envelope itself; the saved original list in incomingAddresses_ is not
		// touched.
		incoming_.addAddress(argAddress);
	}


	@Override
	public void addDefaultAddressesToIncoming()
	{
		// Puts the saved original addresses back. Calling it twice adds them twice, since the
		// envelope's own addAddresses handles duplicates.
		incoming_.addAddresses(incomingAddresses_);
	}


	@Override
	public void addIncomingToOutbox()
	{
		//if there are no address added by dispatch or other method to the the outgoing message
		//put the incoming addresses to the outgoing message
		if(!incoming_.getAddresses().hasNext()){
			// Reached only when nothing was added since initialize cleared the envelope. The
			// envelope then goes out to its original addresses.
			addDefaultAddressesToIncoming();
		}

		// The incoming envelope itself is handed to the service context as outgoing. Changes made
		// to it before this call travel with it.
		addOutgoing(incoming_);
	}



	/**
	 * The XML is built once per incoming envelope and cached in incomingAsXML_, which setIncoming
	 * resets. Later changes to headers or parts of the same envelope will still return the first
	 * rendering.
	 */
	private String getIncomingAsXML(NamespaceContext argNamespaceContext) throws XQServiceException
	{
		try {
			// Built only on the first request for each envelope. Later calls return the stored
			// string even if the message has changed since then.
			if(incomingAsXML_ == null){
				XMLOutputStream messageStream =  XMLOutputStreamFactory.create();
				messageStream.startDocument();
				messageStream.startTag("message");

				// Headers come before parts, giving message, then headers, then parts in the
				// output.
				addHeaders(messageStream);
				addParts(messageStream);

				messageStream.endTag();
				messageStream.endDocument();

				// Stored only after endDocument succeeds; if an exception occurs first, the cache
				// stays null and the next call tries again.
				incomingAsXML_ = messageStream.toString();
			}
			return incomingAsXML_;
		} catch (Exception e) {
			if(e instanceof XQServiceException)
				throw (XQServiceException) e;
			else
				throw new XQServiceException(e);
		}
	}


	private void addHeaders(XMLOutputStream argStream) throws XQServiceException
	{
		try {
			// The marker is taken before headers opens and is passed to closeTags after the loop,
			// after the explicit endTag calls.
			XMLTagMarker marker = argStream.getTagMarker();

			argStream.startTag("headers");

			// One header element per header name, in the order the message's iterator gives them.
			for (Iterator<String> itr = incoming_.getMessage().getHeaderNames(); itr.hasNext();) {
	    		argStream.startTag("header");
	    		String headerName = itr.next();
	    		argStream.addAttribute("name", headerName);

	    		// A null value leaves an empty header element that keeps only its name attribute.
	    		Object headerValueObject = incoming_.getMessage().getHeaderValue(headerName);

    			if(headerValueObject != null){
    				String headerValue = headerValueObject.toString();
    				// Values that start with "<" are written as raw markup and are not escaped, so
    				// embedded XML stays structured inside the header element.
    				if(headerValue.startsWith("<")){
    					if(headerValue.startsWith("<?")){
    						// Cuts a leading processing instruction, for example "<?xml
    						// version=\"1.0\"?><a/>" becomes "<a/>", so the declaration is not
    						// placed in the middle of the message.
    						int endPIIndex = headerValue.indexOf("?>");
    						argStream.writeTagData(headerValue.substring(endPIIndex + 2));
    					}else{
    						argStream.writeTagData(headerValue);
    					}
    				}else{
    					// Plain text values are escaped before they are written as element text.
    					argStream.writeTagData(XMLString.convertStringToXML(headerValue));
    				}
    			}
    			argStream.endTag();
			}
			argStream.endTag();

			argStream.closeTags(marker);

		} catch (XQServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
	}


	//TO DO Find a way to remove the exception catch  !!!!
	private void addParts(XMLOutputStream argStream) throws XQServiceException
	{
		try {

			// This marker is taken before parts opens. The closeTags call at the end closes parts,
			// because no endTag is called for it.
			XMLTagMarker marker = argStream.getTagMarker();
			argStream.startTag("parts");

			// Uses the envelope from the last initialize, the same one that getNextIncoming
			// returns.
			XQMessage currentMessage = getNextIncoming().getMessage();

			for (int i = 0; i < currentMessage.getPartCount(); i++) {
				try {

					XQPart currentPart = currentMessage.getPart(i);

					// No endTag is called for part; closeTags with this marker is what ends each
					// part element.
					XMLTagMarker partMarker = argStream.getTagMarker();

					argStream.startTag("part");

					// mime type of the part
					//TO DO
					//check if it is necessary to convert to mime type (missing conversion)
					String contentType = currentPart.getContentType();
					// The content type and the content id are written as attributes. Parts with
					// non-String content still appear, with only these attributes.
					argStream.addAttribute("type", contentType);

					// content id of the part
					argStream.addAttribute("id", currentPart.getContentId());

					// Add in the string content of the part if it is a string?
					Object contentObject = currentPart.getContent();
					if(contentObject!= null && contentObject instanceof String){
						String content = (String)contentObject;
						// String content follows the same rules as headers: markup is written raw
						// after any leading processing instruction is cut, and plain text is
						// escaped.
						if(content.startsWith("<")){
							if(content.startsWith("<?")){
	    						int endPIIndex = content.indexOf("?>");
	    						argStream.writeTagData(content.substring(endPIIndex + 2));
	    					}else{
	    						argStream.writeTagData(content);
	    					}
						}else{
							argStream.writeTagData(XMLString.convertStringToXML(content));
						}
						//add as xml no PI
					}

					argStream.closeTags(partMarker);

				} catch (Exception e) {
					//TO DO Troubleshoot a cleaner solution to BUG no xqPartChecked Exception implicitly thrown from
					//getPart(i)
					if(e instanceof XQServiceException)
						throw (XQServiceException) e;
					else
						throw new XQServiceException(e);
				}

			}

			argStream.closeTags(marker);

		} catch (Exception e) {
			if(e instanceof XQServiceException)
				throw (XQServiceException) e;
			else
				throw new XQServiceException(e);
		}
	}


	public String getFileFromDS(String argFileURL) throws XQServiceException
	{
		return null;
	}

	@Override
	public XQAddress getProcessContinuationAddress(XQProcessContinuation continuation) {
		// Goes through getServiceContext, so after endServiceCall this throws
		// IllegalStateException instead of working on a null context.
		return getServiceContext().getProcessContinuationAddress(continuation);
	}
}
