package com.bradetec.esb.message.rme;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.util.XQParametersImpl;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Holds only static factory methods; every overload builds a concrete RMEMessage and returns it as
 * an IRMEMessage, so callers never depend on the implementation class.
 */
public abstract class RMEMessageFactory 
{
  /**
   * Creates and returns an instance of an IRMEMessage.
   * The IRMEMessage is constructed from an XQServiceContext (ctx) for the Service raising the exception,
   * the Throwable exception (t), plus an additional user message (userMessage).
   * <p>This method is appropriate to call from within a Java service's overridden execute method to create 
   * the RMEMessage before sending it to the RME service.
   * <p>or
   * <p>This method is appropriate to call from within a Java service's overridden service method to create 
   * the RMEMessage before sending it to the RME service.
   * 
   * @param ctx XQServiceContext of the service from which an exception is thrown.
   * @param t Throwable exception to report to the RME service
   * @param userMessage A Description or additional message text for the exception.
   * @param rejectedCode The exit code to return from the service when forwarding to the RME.
   * 
   * @return An instance of an RMEMessage
   * 
   * @throws XQMessageException when the message can not be constructed
   */
  public static IRMEMessage createInstance(XQServiceContext ctx, 
      Throwable t, 
      XQMessage userMessage,
      String rejectedCode)
    throws XQMessageException, ParserConfigurationException
  {
    // Fail fast with a message-level exception; without this check the next line would throw a
    // NullPointerException instead of the declared XQMessageException.
    if(ctx == null)
      throw new XQMessageException("RMEMessage cannot be constructed from a null ServiceContext!");

    // The destination, parameters and message factory all come from the caller's own context, so
    // the message is routed to the RME address configured for that service.
    XQAddress destinationAddress = ctx.getRMEAddress();
    XQParameters providerParams   = ctx.getParameters();
    XQMessageFactory factory         = ctx.getMessageFactory();
    
    return new RMEMessage(t, destinationAddress, factory, userMessage, providerParams, rejectedCode);

  }
  

  /**
   * Creates and returns an instance of an IRMEMessage 
   * The IRMEMessage is constructed from an XQServiceContext (ctx) for the Service raising the exception,
   * the String exception data (xmlData), plus an additional user message (userMessage).
   * <p>This method is appropriate to call from within a Java service's overridden execute method to create 
   * the RMEMessage before sending it to the RME service.
   * <p>or
   * <p>This method is appropriate to call from within a Java service's overridden service method to create 
   * the RMEMessage before sending it to the RME service.
   * 
   * @param ctx XQServiceContext of the service from which an exception is thrown.
   * @param xmlData String representation of the exception to report to the RME service
   * @param userMessage A Description or additional message text for the exception.
   * @param rejectedCode The exit code to return from the service when forwarding to the RME.
   * 
   * @return An instance of an RMEMessage
   * 
   * @throws XQMessageException when the message can not be constructed
   */
  public static IRMEMessage createInstance(XQServiceContext ctx, 
      String xmlData, 
      XQMessage userMessage,
      String rejectedCode)
    throws XQMessageException, ParserConfigurationException
  {
    // Same guard as the Throwable overload, so both context-based variants reject a null context
    // the same way.
    if(ctx == null)
      throw new XQMessageException("RMEMessage cannot be constructed from a null ServiceContext!");

    XQAddress destinationAddress = ctx.getRMEAddress();
    XQParameters providerParams   = ctx.getParameters();
    XQMessageFactory factory         = ctx.getMessageFactory();
    
    // Differs from the Throwable overload only in passing preformatted exception data as a String.
    return new RMEMessage(xmlData, destinationAddress, factory, userMessage, providerParams, rejectedCode);
  }
  
  
  /**
   * Creates and returns an instance of an IRMEMessage.
   * The IRMEMessage is constructed directly from the address of the RME service (rmeAddress), 
   * the message factory (factory) and a user message (userMessage).
   * <p>This method is appropriate to call from within a Java service's overridden service method as an alternate 
   * mechanism to create the RMEMessage before sending it to the RME service.
   * <p>Note: no service context is passed into this method; empty parameters are used.
   * 
   * @param t Throwable exception to report to the RME service
   * @param rmeAddress Address of the destination RME service.
   * @param factory MessageFactory Object to use to create the reply message 
   * @param userMessage A Description or additional message text for the exception.
   * @param rejectedCode The exit code to return from the service when forwarding to the RME.
   * 
   * @return An instance of an RMEMessage
   * 
   * @throws XQMessageException
   */
  public static IRMEMessage createInstance(Throwable t, XQAddress rmeAddress, XQMessageFactory factory, XQMessage userMessage, String rejectedCode)
    throws XQMessageException, ParserConfigurationException
  {
    // Delegates with fresh empty parameters, because there is no service context to supply
    // provider parameters.
    return createInstance(t, rmeAddress, factory, userMessage, new XQParametersImpl(), rejectedCode);
  }
  
  /**
   * Creates and returns an instance of an IRMEMessage.
   * The IRMEMessage is constructed directly from the address of the RME service (rmeAddress), 
   * the parameters for the RME client (providerParams), the message factory (factory) and a user message (userMessage).
   * <p>This method is appropriate to call from within a Java service's overridden service method as an alternate 
   * mechanism to create the RMEMessage before sending it to the RME service.
   * 
   * @param t Throwable exception to report to the RME service
   * @param rmeAddress Address of the destination RME service.
   * @param factory MessageFactory Object to use to create the reply message 
   * @param userMessage A Description or additional message text for the exception.
   * @param providerParams Properties for the RMEClient; empty parameters are used when null
   * @param rejectedCode The exit code to return from the service when forwarding to the RME.
   * 
   * @return An instance of an RMEMessage
   * 
   * @throws XQMessageException
   */
  public static IRMEMessage createInstance(Throwable t, 
      XQAddress rmeAddress, 
      XQMessageFactory factory, 
      XQMessage userMessage,
      XQParameters providerParams,
      String rejectedCode)
    throws XQMessageException, ParserConfigurationException
  {
    // A null parameter set is replaced with an empty one, so RMEMessage always receives non-null
    // provider parameters.
    if(providerParams == null)
      providerParams = new XQParametersImpl();
    
    return new RMEMessage(t, rmeAddress, factory, userMessage, providerParams, rejectedCode);
  }
  
  
}
