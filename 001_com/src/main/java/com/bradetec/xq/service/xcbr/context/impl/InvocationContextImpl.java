/*
 * Wraps the service context and the single incoming envelope for one service call. Most context
 * methods are passed straight to the wrapped context, and helpers are added that read message
 * parts, headers and routing expressions as plain strings or as small XML fragments. initialize
 * must run before almost every other method: it stores the context and its log, binds runtime
 * parameters into the optional ParameterDefinitions, records the initialize time, and moves the
 * envelope's addresses into incomingAddresses_. endServiceCall drops the context and unbinds the
 * runtime parameters. The whole incoming message can be rendered as a message/headers/parts XML
 * document, which is built once and cached in incomingAsXML_.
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
import com.bradetec.xq.XQMessageException;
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

/**
 * This class is used as a wrapper around the XQServiceContext provided by
 * sonic. This is a one liner implementation except for the call "initialize"
 * which first sets the serviceContext_ field in this class and then initializes
 * itself.<br>
 * <br>
 * Also there are some convenience methods provided here to check if the current
 * message contains a part etc.
 */
public class InvocationContextImpl implements InvocationContext {

  // the 'startup time' for this service instance
  private long startupTime_;

  // the time at which the service context is set for this service call
  private long initializeTime_;

  /**
   * Set by initialize and set back to null by endServiceCall. The forwarding methods dereference
   * it without a check, so they throw NullPointerException when called outside
   * initialize/endServiceCall.
   */
  private XQServiceContext serviceContext_;

  /**
   * The only envelope of the current call; every part and header helper reads its message.
   */
  private XQEnvelope incoming_;

  /**
   * The addresses the envelope carried on arrival, copied out by setIncoming before the envelope's
   * own list is cleared; addDefaultAddressesToIncoming puts them back.
   */
  private ArrayList<XQAddress> incomingAddresses_;

  /**
   * Lazily built XML of the incoming message, reset to null by setIncoming so each call starts
   * without a cache.
   */
  private String incomingAsXML_;

  /**
   * Taken from the service context in setServiceContext and used by log.
   */
  private XQLog log_;

  /**
   * Stays null when the constructor receives null; in that case every parameter getter throws and
   * the runtime-parameter steps are skipped.
   */
  private ParameterDefinitions parameterDefinitions_;

  /**
   * Only records the definitions. No service context exists yet, so the instance is unusable until
   * initialize.
   */
  public InvocationContextImpl(ParameterDefinitions argDefinitions) throws XQServiceException {
    if (argDefinitions != null)
      setParameterDefinitions(argDefinitions);
  }

  /**
   * @see com.bradetec.xq.XQServiceContext#addFault(com.bradetec.xq.XQEnvelope)
   */
  @Override
  public void addFault(XQEnvelope arg0) {
    this.serviceContext_.addFault(arg0);

  }

  /**
   * @see com.bradetec.xq.XQServiceContext#addFault(com.bradetec.xq.XQMessage)
   */
  @Override
  public void addFault(XQMessage arg0) {
    this.serviceContext_.addFault(arg0);
  }

  @Override
  public void addOutgoing(XQEnvelope arg0) {
    this.serviceContext_.addOutgoing(arg0);
  }

  @Override
  public void addOutgoing(XQMessage arg0) {
    this.serviceContext_.addOutgoing(arg0);
  }

  @Override
  public void clearFaults() {
    this.serviceContext_.clearFaults();
  }

  @Override
  public void clearOutgoing() {
    this.serviceContext_.clearOutgoing();
  }

  @Override
  public XQAccessorFactory getAccessorFactory() {
    return this.serviceContext_.getAccessorFactory();
  }

  @Override
  public int getCurrentListener() {
    return this.serviceContext_.getCurrentListener();
  }

  @Override
  public XQDispatch getDispatcher() {
    return this.serviceContext_.getDispatcher();
  }

  @Override
  public ESBInteractorFactory getInteractorFactory() {
    return this.serviceContext_.getInteractorFactory();
  }

  @Override
  public String getEntryEndpoint() {
    return this.serviceContext_.getEntryEndpoint();
  }

  @Override
  public XQEnvelope getFirstIncoming() {
    // Returns the stored envelope rather than asking the wrapped context, so any addresses already
    // removed by setIncoming stay removed.
    return this.incoming_;
  }

  /**
   * Returns the same single envelope as getFirstIncoming. hasNextIncoming reports no further
   * envelope, so a loop over the two ends.
   */
  @Override
  public XQEnvelope getNextIncoming() {
    return this.incoming_;
  }

  @Override
  public XQProcessContext getProcessContext() {
    return this.serviceContext_.getProcessContext();
  }

  @Override
  public Connection getCurrentJMSConnection() {
    return this.serviceContext_.getCurrentJMSConnection();
  }

  @Override
  public Session getCurrentJMSSession() {
    return this.serviceContext_.getCurrentJMSSession();
  }

  @Override
  public XQQualityofService getQoS() {
    return this.serviceContext_.getQoS();
  }

  @Override
  public XQAddress getRMEAddress() {
    return this.serviceContext_.getRMEAddress();
  }

  @Override
  public boolean hasNextIncoming() {
    // There is exactly one envelope per call, so iteration stops after the first.
    return false;
  }

  @Override
  public XQEndpointManager getEndpointManager() {
    return this.serviceContext_.getEndpointManager();
  }

  @Override
  public XQAddressFactory getAddressFactory() {
    return this.serviceContext_.getAddressFactory();
  }

  @Override
  public XQEnvelopeFactory getEnvelopeFactory() {
    return this.serviceContext_.getEnvelopeFactory();
  }

  @Override
  public XQLifeCycleManager getLifeCycle() {
    return this.serviceContext_.getLifeCycle();
  }

  @Override
  public XQLog getLog() {
    return this.serviceContext_.getLog();
  }

  @Override
  public XQMessageFactory getMessageFactory() {
    return this.serviceContext_.getMessageFactory();
  }

  @Override
  public XQParameters getParameters() {
    return this.serviceContext_.getParameters();
  }

  @Override
  public XQMitigationContext getMitigationContext() {
    return this.serviceContext_.getMitigationContext();
  }

  @Override
  public XQInvocationContext getInvocationContext() {
    return this.serviceContext_.getInvocationContext();
  }

  @Override
  public String getProcessID() throws XQServiceException {
    // Returns an empty string rather than null when the call is not part of a process; the name
    // and step getters below follow the same rule.
    String returnValue = "";
    if (isInProcess()) {
      returnValue = this.serviceContext_.getProcessContext().getTrackingID();
    }

    return returnValue;
  }

  @Override
  public String getProcessName() throws XQServiceException {
    String returnValue = "";
    if (isInProcess()) {
      returnValue = this.serviceContext_.getProcessContext().getName();
    }

    return returnValue;
  }

  @Override
  public String getProcessStepName() throws XQServiceException {
    String returnValue = "";
    if (isInProcess()) {
      returnValue = this.serviceContext_.getProcessContext().getStepName();
    }

    return returnValue;
  }

  @Override
  public String getParameter(String argName) throws XQServiceException {
    if (this.parameterDefinitions_ != null) {
      // Without definitions, every name fails with "is not defined". The typed getters below
      // repeat this check and differ only in the conversion called on the definition.
      return this.parameterDefinitions_.getParameter(argName).getValue();
    } else {
      throw new XQServiceException("Parameter " + argName + " is not defined");
    }
  }

  @Override
  public boolean getBooleanParameter(String argName) throws XQServiceException {
    if (this.parameterDefinitions_ != null) {
      return this.parameterDefinitions_.getParameter(argName).getBooleanParameter();
    } else {
      throw new XQServiceException("Parameter " + argName + " is not defined");
    }
  }

  @Override
  public int getIntParameter(String argName) throws XQServiceException {
    if (this.parameterDefinitions_ != null) {
      return this.parameterDefinitions_.getParameter(argName).getIntParameter();
    } else {
      throw new XQServiceException("Parameter " + argName + " is not defined");
    }
  }

  @Override
  public long getLongParameter(String argName) throws XQServiceException {
    if (this.parameterDefinitions_ != null) {
      return this.parameterDefinitions_.getParameter(argName).getLongParameter();
    } else {
      throw new XQServiceException("Parameter " + argName + " is not defined");
    }
  }

  @Override
  public String getStringParameter(String argName) throws XQServiceException {
    if (this.parameterDefinitions_ != null) {
      return this.parameterDefinitions_.getParameter(argName).getStringParameter();
    } else {
      throw new XQServiceException("Parameter " + argName + " is not defined");
    }
  }

  @Override
  public void initialize(XQServiceContext argServiceContext, XQEnvelope argIncoming) throws XQServiceException {
    // The context is set first because it rejects null and supplies the log and the runtime
    // parameters. The following getServiceContext call only re-checks for null and discards its
    // result. setIncoming runs last and dereferences argIncoming, so a null envelope throws
    // NullPointerException after the context is already set.
    setServiceContext(argServiceContext);
    getServiceContext();
    setInitializeTime();
    setIncoming(argIncoming);

  }

  @Override
  public long getStartTime() throws XQServiceException {
    return this.startupTime_;
  }

  @Override
  public void endServiceCall() throws XQServiceException {
    // From here on, getServiceContext throws IllegalStateException until the next initialize.
    // Unsetting the runtime parameters keeps this call's values from being seen by the next call.
    this.serviceContext_ = null;
    if (this.parameterDefinitions_ != null) {
      this.parameterDefinitions_.unsetRuntimeParameters();
    }
  }

  /**
   * argLevel is ignored and everything goes to logError. log_ is taken from the service context in
   * initialize.
   */
  @Override
  public void log(int argLevel, String argMessage) throws XQServiceException {
    this.log_.logError(argMessage);
  }

  private void setInitializeTime() throws XQServiceException {
    this.initializeTime_ = System.currentTimeMillis();
  }

  private void setServiceContext(XQServiceContext argServiceContext) throws XQServiceException {
    if (argServiceContext == null)
      throw new XQServiceException("Cannot initialize Invocation context with null service context");

    this.serviceContext_ = argServiceContext;
    this.log_ = argServiceContext.getLog();
    // Runtime parameters are resolved against this call's context; endServiceCall reverses this.
    if (this.parameterDefinitions_ != null) {
      this.parameterDefinitions_.setRuntimeParameters(argServiceContext);
    }
  }

  @Override
  public boolean isInProcess() throws XQServiceException {
    // True when the call runs inside a process; the process getters use this to choose between the
    // real value and an empty string.
    return (this.serviceContext_.getProcessContext() != null);
  }

  @Override
  public XQServiceContext getServiceContext() {

    // Raises a clear error for the case of no active call, instead of a NullPointerException
    // later.
    if (this.serviceContext_ == null) {
      throw new IllegalStateException("The Service execution context cannot be null");
    }

    return this.serviceContext_;
  }

  private void setParameterDefinitions(ParameterDefinitions argParams) throws XQServiceException {
    this.parameterDefinitions_ = argParams;
  }

  @Override
  public XQPart getPart(int argIndex) throws XQServiceException {
    try {
      // -1 selects the last part: with 3 parts it becomes index 2. Any other value passes through
      // unchanged, so an out-of-range index fails inside getPart and is wrapped in
      // XQServiceException.
      int index = checkLastPartIndex(argIndex);

      return this.incoming_.getMessage().getPart(index);
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  @Override
  public boolean removePart(int argIndex) throws XQServiceException {
    try {
      int index = checkLastPartIndex(argIndex);
      this.incoming_.getMessage().removePart(index);

      // Returns true whenever removal did not throw. Failures surface only as exceptions, never as
      // false.
      return true;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  private int checkLastPartIndex(int argIndex) throws XQMessageException {
    int index = argIndex;

    // Only -1 is mapped. Other negative values pass through as they are, and with zero parts -1
    // becomes -1.
    if (argIndex == -1) {
      index = this.incoming_.getMessage().getPartCount() - 1;
    }
    return index;
  }

  @Override
  public boolean removePart(String argPartName) throws XQServiceException {
    try {

      boolean returnValue = false;
      // As with the index version, the result is true unless removePart throws, and any exception
      // is wrapped.
      this.incoming_.getMessage().removePart(argPartName);
      returnValue = true;

      return returnValue;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  @Override
  public XQPart getPart(String argContentID) throws XQServiceException {
    try {
      XQPart returnValue = this.incoming_.getMessage().getPart(argContentID);

      return returnValue;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  @Override
  public String getMessagePartAsXML(int argIndex, boolean guessIfXML) throws XQServiceException {

    try {
      // The index is used directly; unlike getPart(int), -1 is not mapped to the last part here.
      XQPart part = this.incoming_.getMessage().getPart(argIndex);

      return getMessagePartAsXML(part, guessIfXML);

    } catch (XQServiceException e) {
      // Rethrown as is so an XQServiceException from the inner call is not wrapped twice.
      throw e;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  @Override
  public String getMessagePartAsXML(String argContentID, boolean guessIfXML) throws XQServiceException {
    try {
      XQPart part = this.incoming_.getMessage().getPart(argContentID);
      return getMessagePartAsXML(part, guessIfXML);
    } catch (XQServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }

  }

  /**
   * Only String content counts: any other content is written as an empty part element carrying
   * only its id and type attributes. When guessIfXML is set, a String starting with "<" is
   * returned verbatim without the wrapper; for example "<x/>" comes back as "<x/>". Any other
   * String is passed through XMLString.convertStringToXML inside the part element.
   */
  public String getMessagePartAsXML(XQPart part, boolean guessIfXML) throws XQServiceException {

    Object contentObject = part.getContent();
    String contentString = null;

    if ((contentObject != null) && (contentObject instanceof String)) {
      contentString = (String) contentObject;
    }

    String id = part.getContentId();
    String type = part.getContentType();

    if (guessIfXML && (contentString != null) && contentString.startsWith("<")) {
      return contentString;
    }

    try {
      XMLOutputStream argStream = XMLOutputStreamFactory.create();

      argStream.startDocument();
      argStream.startTag("part");
      argStream.addAttribute("id", id);
      argStream.addAttribute("type", type);

      // writeTag adds the converted text, closes the part tag and ends the document.
      return writeTag(contentString, argStream);
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  @Override
  public String getMessagePartAsString(int argIndex) throws XQServiceException {
    try {
      String returnValue = null;

      XQPart part = this.incoming_.getMessage().getPart(argIndex);
      // The cast throws ClassCastException for non-String content, which is wrapped into
      // XQServiceException. Null content returns null.
      returnValue = (String) part.getContent();

      return returnValue;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  // note: dupe code, rework
  @Override
  public String getMessagePartAsString(String argContentID) throws XQServiceException {
    try {
      String returnValue = null;

      XQPart part = this.incoming_.getMessage().getPart(argContentID);
      returnValue = (String) part.getContent();

      return returnValue;
    } catch (Exception e) {
      throw new XQServiceException(e);
    }
  }

  @Override
  public boolean isPartPresent(int argIndex) throws XQServiceException {

    try {
      // Any failure, such as an index past the last part, is reported as false rather than thrown.
      return this.incoming_.getMessage().getPart(argIndex) != null;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public boolean isPartPresent(String argPartName) throws XQServiceException {

    try {
      // Any exception from the lookup is reported as false.
      return this.incoming_.getMessage().doesPartExist(argPartName);
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public String getMessagePropertyValue(String argMessagePropertyName) throws XQServiceException {

    String returnValue = null;

    // The header is looked up twice, once to test for it and once to read it. An exception during
    // the read is swallowed, leaving null.
    if (isMessagePropertyDefined(argMessagePropertyName)) {
      try {
        // Non-String header values are turned into text with toString.
        returnValue = this.incoming_.getMessage().getHeaderValue(argMessagePropertyName).toString();
      } catch (Exception e) {
      }
    }

    return returnValue;
  }

  @Override
  public boolean isMessagePropertyDefined(String argMessagePropertyName) throws XQServiceException {

    try {
      // A missing header and a failed lookup both give false.
      return this.incoming_.getMessage().getHeaderValue(argMessagePropertyName) != null;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public String getMessagePropertyAsXML(String argMessagePropertyName, boolean guessIfXML) throws XQServiceException {
    // A null value still produces a header element carrying the name attribute but no text.
    String headerValue = getMessagePropertyValue(argMessagePropertyName);

    if (guessIfXML && (headerValue != null) && headerValue.startsWith("<")) {
      return headerValue;
    } else {
      try {
        XMLOutputStream argStream = XMLOutputStreamFactory.create();

        argStream.startDocument();
        argStream.startTag("header");

        String headerName = argMessagePropertyName;
        argStream.addAttribute("name", headerName);

        return writeTag(headerValue, argStream);
      } catch (XQServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new XQServiceException(e);
      }
    }
  }
  
  @Override
	public String getRoutingExpressionValue(Expression expression)
			throws XQServiceException {

		// The expression is evaluated against the current incoming message and the wrapped context
		// field, read directly without the null check in getServiceContext.
		ExpressionContext exprCtx = MappingUtils.getExpressionContext(
				getNextIncoming().getMessage(), serviceContext_);

		Object value = expression.getValue(exprCtx);
		// Null and String results are returned as they are; anything else goes through toString,
		// so an Integer 42 becomes "42".
		if (value == null || value instanceof String) {
			return (String) value;
		} else {
			return value.toString();
		}

	}
  
  @Override
  public String getRoutingExpressionAsXML(Expression expression, boolean guessIfXML) throws XQServiceException {
	    String value = getRoutingExpressionValue(expression);
	    if (guessIfXML && (value != null) && value.startsWith("<")) {
	      return value;
	    } else {
	      try {
	        XMLOutputStream argStream = XMLOutputStreamFactory.create();

	        argStream.startDocument();
	        argStream.startTag("routingExpression");

	        // The name attribute is whatever the expression's toString produces.
	        argStream.addAttribute("name", expression.toString());

	        return writeTag(value, argStream);
	      } catch (Exception e) {
	        throw new XQServiceException(e);
	      }
	    }
	  }

  /**
   * Used for part, header and routing values alike. It writes the converted text only when the
   * value is non-null, then closes the one open tag and the document. Callers must have opened
   * exactly one tag after startDocument.
   */
  private String writeTag(String headerValue, XMLOutputStream argStream) throws Exception {

    if (headerValue != null) {
      argStream.writeTagData(XMLString.convertStringToXML(headerValue));
    }

    argStream.endTag();
    argStream.endDocument();

    return argStream.toString();
  }

  @Override
  public String getXQMessageAsXML(int version) throws XQServiceException {

    // Both paths return the same cached document, so the version argument does not change the
    // output.
    if (version == -1)
      return getIncomingAsXML();

    return getIncomingAsXML();
  }

  private void setIncoming(XQEnvelope argIncoming) throws XQServiceException {
    this.incoming_ = argIncoming;
    // The cache described the previous envelope, so it is cleared before any new rendering.
    this.incomingAsXML_ = null;

    this.incomingAddresses_ = new ArrayList<XQAddress>();

    // The addresses are copied before clearing, so the envelope carries no routing afterwards
    // until the service adds addresses or restores the saved ones.
    Iterator<XQAddress> addresses = argIncoming.getAddresses();
    while (addresses.hasNext()) {
      this.incomingAddresses_.add(addresses.next());
    }

    argIncoming.clearAddresses();
  }

  @Override
  public void addAddressToIncoming(XQAddress argAddress) {
    this.incoming_.addAddress(argAddress);
  }

  @Override
  public void addDefaultAddressesToIncoming() {
    this.incoming_.addAddresses(this.incomingAddresses_);
  }

  @Override
  public void addIncomingToOutbox() {
    // The saved addresses are restored only when none have been added since initialize. Once the
    // service adds even one address, the original ones are not included.
    if (!this.incoming_.getAddresses().hasNext()) {
      addDefaultAddressesToIncoming();
    }

    addOutgoing(this.incoming_);
  }

  /**
   * The XML is built once and cached in incomingAsXML_. Only a new initialize clears the cache, so
   * later changes to headers or parts are not reflected.
   */
  private String getIncomingAsXML() throws XQServiceException {

    try {
      if (this.incomingAsXML_ == null) {

        XMLOutputStream messageStream = XMLOutputStreamFactory.create();

        messageStream.startDocument();

        messageStream.startTag("message");

        // Headers are written before parts, inside the one message element.
        addHeaders(messageStream);

        addParts(messageStream);

        messageStream.endTag();

        messageStream.endDocument();

        this.incomingAsXML_ = messageStream.toString();
      }

      return this.incomingAsXML_;
    } catch (Exception e) {
      if (e instanceof XQServiceException)
        throw (XQServiceException) e;

      throw new XQServiceException(e);
    }
  }

  private void addHeaders(XMLOutputStream argStream) throws XQServiceException {
    try {
      // The marker records the stream's tag position before headers is opened, so
      // closeTags(marker) closes back to that point.
      XMLTagMarker marker = argStream.getTagMarker();

      argStream.startTag("headers");

      Iterator<String> itr = this.incoming_.getMessage().getHeaderNames();
      while (itr.hasNext()) {
        argStream.startTag("header");

        String headerName = itr.next();
        argStream.addAttribute("name", headerName);

        // Header values of any type are written through toString; a null value leaves an empty
        // header element.
        Object headerValueObject = this.incoming_.getMessage().getHeaderValue(headerName);

        if (headerValueObject != null) {
          String headerValue = headerValueObject.toString();
          writeTagData(headerValue, argStream);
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

  private void addParts(XMLOutputStream argStream) throws XQServiceException {

    try {
      XMLTagMarker marker = argStream.getTagMarker();

      argStream.startTag("parts");

      // getNextIncoming returns incoming_, so this is the same message that addHeaders reads.
      XQMessage currentMessage = getNextIncoming().getMessage();

      for (int i = 0; i < currentMessage.getPartCount(); i++) {
        try {
          XQPart currentPart = currentMessage.getPart(i);

          // Each part takes its own marker, so closeTags(partMarker) closes the part element even
          // if content writing left a tag open.
          XMLTagMarker partMarker = argStream.getTagMarker();
          argStream.startTag("part");
          String contentType = currentPart.getContentType();

          argStream.addAttribute("type", contentType);

          argStream.addAttribute("id", currentPart.getContentId());

          Object contentObject = currentPart.getContent();

          // Non-String content is skipped, leaving a part element with only type and id.
          if ((contentObject != null) && (contentObject instanceof String)) {
            String content = (String) contentObject;

            writeTagData(content, argStream);

          }

          argStream.closeTags(partMarker);

        } catch (Exception e) {
          // The exception is rethrown as is when it is already an XQServiceException; any other
          // exception is wrapped. A failing part aborts the whole document.
          if (e instanceof XQServiceException)
            throw (XQServiceException) e;
          else
            throw new XQServiceException(e);
        }
      }

      argStream.closeTags(marker);
    } catch (Exception e) {
      if (e instanceof XQServiceException)
        throw (XQServiceException) e;
      else
        throw new XQServiceException(e);
    }

  }

  /**
   * Three cases are handled. Content starting with "<?" loses everything up to and including the
   * first "?>", so "<?xml version='1.0'?><a/>" is embedded as "<a/>". Other content starting with
   * "<" is embedded raw as markup. Anything else is converted with XMLString.convertStringToXML.
   * With "<?" but no "?>", indexOf gives -1 and substring(1) drops only the leading "<". Unlike
   * writeTag, markup is not converted here.
   */
  private void writeTagData(String content, XMLOutputStream argStream) {
    if (content.startsWith("<")) {
      if (content.startsWith("<?")) {
        int endPIIndex = content.indexOf("?>");
        argStream.writeTagData(content.substring(endPIIndex + 2));
      } else
        argStream.writeTagData(content);
    } else {
      argStream.writeTagData(XMLString.convertStringToXML(content));
    }
  }

  // always returns null
  public String getFileFromDS(String argFileURL) throws XQServiceException {
    String returnValue = null;

    return returnValue;
  }

  @Override
  public XQAddress getProcessContinuationAddress(XQProcessContinuation continuation) {
    // Goes through getServiceContext, so a call without an active context gets
    // IllegalStateException rather than NullPointerException.
    return getServiceContext().getProcessContinuationAddress(continuation);
  }

}
