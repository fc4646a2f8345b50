/*
 * Sends one message at once to every address on an envelope. init must run before the other calls,
 * because it captures the message factory, the environment and the metrics statistic; start and
 * stop set the flags that dispatch checks first. For each address, dispatch builds an immediate
 * message exchange, tells the message's visitor before and after the send, and counts each send
 * that succeeds. Failure handling depends on the quality of service: EXACTLY_ONCE stops at the
 * first error, while other levels collect failures and report them together at the end.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorChain;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQDispatchException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class XQDispatchImpl implements XQDispatch
{
  private String                m_serviceName;
  private XQMessageFactory      m_messageFactory;
  private XQParameters          m_environment;
  private boolean               m_started;
  private boolean               m_stopped;
  private XQServiceMetrics      m_metricsHelper;
  private XQServiceMetrics.Statistic	m_messagesDispatchedStatistic;

  private static XQLog log = XQLogImpl.getCategoryLog(128);
    
  /**
   * Constructor for XQDispatchImpl.
   */
  public XQDispatchImpl()
  {
    super();
  }

  public void init( String serviceName,
                    XQMessageFactory messageFactory,
                    XQParameters environment, 
                    XQServiceMetrics metricsHelper )
  {
    m_serviceName = serviceName;
    m_messageFactory = messageFactory;
    m_environment = environment;
    m_metricsHelper = metricsHelper;
    m_started = false;
	// The statistic is fetched only here, so init must come before any dispatch.
	m_messagesDispatchedStatistic = m_metricsHelper.getStatistic(XQServiceMetrics.MESSAGES_SENT_WITH_DISPATCH); 
  }

  public void start()
  {
    m_started = true;
    m_stopped = false;
  }

  public void stop()
  {
    m_started = false;
    m_stopped = true;
  }

  /**
   * After destroy the started flag is false, so dispatch fails at its state check before it
   * touches the cleared fields.
   */
  public void destroy()
  {
    m_started = false;
    m_stopped = true;

    m_serviceName = null;
    m_messageFactory = null;
    m_environment = null;
  }

  // begin interface XQDispatch

  public void dispatch(XQEnvelope envelope) throws XQDispatchException
  {
    // Defaults to BEST_EFFORT, which commits every send and collects failures per address.
    dispatch( envelope, XQQualityofService.BEST_EFFORT );
  }
  

  public void dispatch( XQEnvelope envelope, XQQualityofService qos ) throws XQDispatchException
  {
    // Before the first start both flags are false, which gives the "not in started" wording; after
    // stop or destroy the message says "stopped".
    if (!m_started)
    {
      String msg = "Unable to perform asynchronous dispatch. Dispatcher " + (m_stopped ? "is in stopped" : "not in started") + " state !";
      throw new XQDispatchException(msg);
    }

    if (envelope == null)
    {
      throw new XQDispatchException("Unable to perform asynchronous dispatch. Dispatch envelope is null !");
    }
    
    Iterator addresses = envelope.getAddresses();
    if (!addresses.hasNext())
    {
      throw new XQDispatchException("Unable to perform asynchronous dispatch. No addresses specified on the dispatch envelope !");
    }
    
    XQMessage origMessage = envelope.getMessage();
    if (origMessage == null)
    {
      throw new XQDispatchException("Unable to perform asynchronous dispatch. The dispatch envelope does not contain a message !");
    }
    
    // params is shared by all addresses; its message entry is replaced for each address before the
    // visitor sees it.
    HashMap params = new HashMap();
    // Under EXACTLY_ONCE this stays null for the first send and then takes the session name
    // reported by the connection map, so the later sends join that session.
    String sessionName = null;
    ArrayList<XQEnvelope> failedEnvelopeList = null;
    ArrayList<Throwable> exceptionList = null;
    EnvelopeFactory envelopeFactory = null;
    
    while (addresses.hasNext())
    {
    	XQAddress dispatchAddress = null;
        ESBVisitor visitor = null;
        boolean notifiedBeforeDispatch = false;
        
        try
        {
		    dispatchAddress = (XQAddress)addresses.next();

		    if ( log.isDebugLoggingEnabled() )
		    {
		      log.logDebug("XQDispatchImpl: dispatching message immediately with QoS = " + qos.toString() + " to " + dispatchAddress.getName());
		    }
	        
			// for intra-container destinations, send a clone so the original message is not shared
			XQMessage message = (MessageSendingHelper.isDestinationIntraContainer(dispatchAddress)) ? (XQMessage)origMessage.clone() : origMessage;
	        
		    visitor = createVisitor( message, dispatchAddress );
		    if ( visitor != null )
		    {
			      params.put( "ESBVisitor.PARAM_XQ_MESSAGE", message );
			      visitor.beforeDispatch( params );
			      notifiedBeforeDispatch = true;
		    }
	        
		    // Under EXACTLY_ONCE only the last address commits. Example: three addresses give
		    // commit false, false, true; any other QoS commits every send.
		    boolean commit = ( qos == XQQualityofService.EXACTLY_ONCE ? 
		                      ( addresses.hasNext() ? false : true ) : true );
                       
		    EsbMessageExchange mex = EsbMessageExchange.createImmediate( sessionName, dispatchAddress, 
		                                                                m_messageFactory, message, 
		    																									   m_environment, qos, commit,
		                                                                EndpointManager.getInvocationEndpointRegistry() ); 
		    
		    MessageSendingHelper.sendToAddress( mex, "XQDispatch request from " + m_serviceName);
		    
		    HashMap sessionMap = MessageSendingHelper.getConnectionMap();
		    
		    if ( qos == XQQualityofService.EXACTLY_ONCE ) 
		    { 
		      if ( sessionName == null && sessionMap != null )
		      {
		        sessionName = (String)sessionMap.get( "sessionName" ); 
		      }
		    }
		    
		    // Counted only after sendToAddress has returned without throwing.
		    m_messagesDispatchedStatistic.increment();
        }
        catch (Throwable e)
        {
		    // Under EXACTLY_ONCE the first failure ends the loop and later addresses are not
		    // tried. Otherwise each failure is recorded as an envelope targeted at that address,
		    // carrying the original uncloned message, and the loop goes on.
		    if ( qos == XQQualityofService.EXACTLY_ONCE ) 
		    { 
				throw new XQDispatchException( e, envelope );
		    } 
		    else
		    {
		      if ( failedEnvelopeList == null ) 
		      {
		        failedEnvelopeList = new ArrayList<XQEnvelope>();
		        exceptionList = new ArrayList<Throwable>();
		        envelopeFactory = new EnvelopeFactory();
		      }
		      
              XQEnvelope failedEnvelope = envelopeFactory.createTargetedEnvelope( dispatchAddress );
		      failedEnvelope.setMessage( origMessage );
              failedEnvelopeList.add( failedEnvelope );
              exceptionList.add( e );
              log.logError(e);
		    } 
        }
        finally
        {
          // afterDispatch runs only when beforeDispatch completed, so the visitor is never told a
          // dispatch ended that it was not told had begun.
          if ( notifiedBeforeDispatch && visitor != null )
          {
            visitor.afterDispatch( params );
          }
    	}
    	
    }
    
    // Best-effort failures are reported together once every address has been tried, with each
    // exception and its envelope at the same position in the two lists.
    if ( failedEnvelopeList != null && failedEnvelopeList.size() > 0 )
    {
      throw new XQDispatchException( exceptionList, failedEnvelopeList );
    }
   
  }
  
  /**
   * Reuses the visitor already attached to the message, or creates one from the chain and attaches
   * it, so a message keeps the same visitor across dispatches. Because of the cast, a message that
   * does not implement XQMessageInternal raises a ClassCastException, which is handled like any
   * other send failure.
   */
  private ESBVisitor createVisitor( XQMessage message, XQAddress address )
  {
    XQMessageInternal msgInternal = (XQMessageInternal)message;
    ESBVisitor visitor = msgInternal.getVisitor();
    
    if ( visitor == null )
    {
      visitor = ESBVisitorChain.getInstance().createVisitor();
      msgInternal.setVisitor( visitor );
    }
    
    return visitor;
  }
  
  // end interface XQDispatch
}
