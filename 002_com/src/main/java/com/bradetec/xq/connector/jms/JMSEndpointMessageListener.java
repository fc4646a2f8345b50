/*
 * Receives JMS messages for one session of a standalone JMS endpoint, translates each into an
 * internal XQ message through the message mapper, and hands it to the service's message listener
 * along with a QoS callback. The callback acknowledges, commits, rolls back or recovers through
 * the messaging bean. For the duration of onMessage, the session name is marked as in-flight on
 * the endpoint, and the session is published through a per-thread entry endpoint state. An
 * optional visitor is notified before and after delivery. The message being processed is held in
 * m_msg so that the callback's acknowledge can reach it. For EXACTLY_ONCE delivery, setSession
 * must be called before onMessage.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.esb.testcallback.ITestCallback;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorChain;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQRuntimeException;
import com.bradetec.xq.connector.jms.messagingbean.IJMSEndpointListener;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;
import com.bradetec.xq.connector.jms.messagingbean.Session;
import com.bradetec.xqimpl.endpoint.IJMSEntryEndpointState;
import com.bradetec.xqimpl.endpoint.container.QOSCallback;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.TestCallbackManager;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.HashMap;

import javax.jms.InvalidDestinationException;
import javax.jms.Message;

/**
 * The JMS Endpoint MessageListener that listens for message on a JMS Connection.
 * 
 */
class JMSEndpointMessageListener implements IJMSEndpointListener, Cloneable
{        
    /** The MessageMapper */
    private MessageMapper           m_msgMapper             = null;     
    
    /** Session the messages are received on */    
    protected Session                  m_session;

    /** keep hold of message if in flight */
    protected Message               m_msg;
    
    /** Endpoint Configuration */
    private JMSEndpointCfg          m_cfg                   = null;
        
    /** Message Listener */
    final IXQMessageListener        m_msgListener;        
    
    /** QOS Callback instance */
    final JMSQOSCallback            m_qosCallback;
    
    /** name of the JMS Session that is the source of this message */
    final String                    m_sessionName;
    
    /** Messaging bean */
    final MessagingBean             m_bean;
    
    /** Containing JMSEndpoint */
    private JMSEndpointStandalone          m_endpoint;
    
    private static XQLog log                    = XQLogImpl.getCategoryLog( 256 );   
    
    /**
     * Constructor using fields.
     * @param cfg JMSEndpointCfg object
     * @param endpoint Containing Endpoint
     * @param name message listener name/destination
     * @param bean Messaging bean
     * @param msgListener User defined message listener that will be invoked when receiving messages
     * @param msgMapper Map used to map messages from JMS to XQ and visa versa.
     */
    JMSEndpointMessageListener( final JMSEndpointCfg cfg, 
                                    final JMSEndpointStandalone endpoint, 
                                    final String name, 
                                    final MessagingBean bean,
                                    final IXQMessageListener msgListener, 
                                    final MessageMapper msgMapper )
    {
        m_cfg               = cfg;
        m_endpoint          = endpoint;
        m_sessionName       = name;
        m_bean              = bean;
        m_msgListener       = msgListener;
        // Each listener builds its own callback as an inner-class instance bound to this listener.
        // Its acknowledge therefore reads this listener's m_msg, and commit, rollback and recover
        // use this listener's session name.
        m_qosCallback       = new JMSQOSCallback();
        m_msgMapper         = msgMapper;
    }
    
    /**
     * Copy constructor.
     * @param listener from which to copy
     */
    JMSEndpointMessageListener( final JMSEndpointMessageListener listener )
    {
        m_cfg               = listener.m_cfg;
        m_endpoint          = listener.m_endpoint;
        m_sessionName       = listener.m_sessionName;
        m_bean              = listener.m_bean;
        m_msgListener       = listener.m_msgListener;
        // The copy gets a fresh callback rather than sharing the original's, because the inner
        // instance would otherwise read the original listener's m_msg. m_session and m_msg are not
        // copied and start out null.
        m_qosCallback       = new JMSQOSCallback();
        m_msgMapper         = listener.m_msgMapper;
    }
    
    public Object clone() {
    	// Cloning goes through the copy constructor, so the clone shares config, endpoint, bean,
    	// listener and mapper but has no session until setSession is called.
    	return new JMSEndpointMessageListener(this);
    }
    
    public void setSession(Session s) {
    	m_session = s;
    }
    
    /**
     * Return a log component suitable description of this object.
     * @return String
     */
    public String toString()
    {
        // Dereferences m_endpoint, so the listener must have been built with a non-null endpoint;
        // this string also prefixes every debug log line.
        return "JMSEndpoint.JMSEndpointListener[" + m_endpoint.getName() + "]";
    }
    
    /**
     * QOS Callback implementation
     */
    class JMSQOSCallback implements QOSCallback
    {
        /** 
         * Explicit acknowledgement of the last message delivered (CLIENT_ACK only)
         */
        public boolean acknowledge()
        {
            
            boolean success = false;
            try
            {
                // Outside onMessage m_msg is null, so acknowledge does nothing yet still reports
                // success.
                if (m_msg != null)
                {
                    m_msg.acknowledge();
                    // Test breakpoint hook, fired only after the JMS acknowledge call returned
                    // normally.
                    AckDeliveryBreakPointHelper.addBreakPoint("acknowledge", 
                                                              getClass().getName() + ".acknowledge", m_msg);
                }
                success = true;
            }  
            catch (Exception e)
            {
                // let success be false
            }
            // False only when acknowledge threw; the exception itself is swallowed.
            return success;         
        }

        
        /**
         * Commit the receipt/send of messages in a locally transacted Session
         */
        public boolean commit()
        {
            if ( log.isDebugLoggingEnabled() )
            {
                log.logDebug( toString() + ": commit" );
            }

            boolean success = false;

            try
            {
                m_bean.commit(m_sessionName);        
                success = true;
            }
            catch ( Exception e )
            {
                if ( log.isDebugLoggingEnabled() )
                {
                    log.logDebug( toString() + ": commit: Exception caught." );
                    log.logDebug( e );
                }
                
                // Only an InvalidDestinationException escalates to a runtime exception; any other
                // commit failure just yields false.
                if ( e instanceof InvalidDestinationException )
                {
                    throw new XQRuntimeException("Could not complete transaction for message, Invalid Destination Provided", e);
                }
            }
            return success;
        }        
        
        /**
         * Roll back the receipt/send of messages in a locally transacted Session
         */
        public boolean rollback()
        {
            boolean success = false;
            try
            {                
                // Any rollback failure is swallowed and reported as false.
                m_bean.rollback(m_sessionName);        
                success = true;
            }
            catch ( Exception e )
            {
                // let success be false
            }
            return success;
        }
        
        
        /**
         * Stop message delivery in this session, and restart sending messages with 
         * the oldest unacknowledged message    
         */
        public boolean recover() 
        {
            boolean success = false;
            try
            {                
                // Any recover failure is swallowed and reported as false.
                m_bean.recover(m_sessionName);        
                success = true;
            }
            catch ( Exception e )
            {
                // let success be false
            } 
            return success;
        }
    }            
    
    private void addBreakPoint(Session myCurrentSession)
    {
        // Without a session there is nothing to report to the test hook.
        if (myCurrentSession == null)
            return;
 
        try
        {
            ITestCallback callbackMgr = TestCallbackManager.getCallback(JMSEndpoint.class.getName());
            // Reports only when a test callback is registered under JMSEndpoint's class name.
            if (callbackMgr == null) return;
            
            ArrayList<Object> stuff = new ArrayList<Object>();
            // Appending the underlying JMS session's hash code lets distinct sessions that share a
            // name be told apart.
            stuff.add(myCurrentSession.getSessionName() + ":" +
            		  myCurrentSession.getJMSSession().hashCode());
            stuff.add(myCurrentSession);
            callbackMgr.call("inboundSessionName", "currentSession name", stuff);            
        }
        catch (Exception e)
        {
        	// Hook failures are printed and never interrupt message delivery.
        	e.printStackTrace();
        }
    
    }
    
    /**
     * Invoked by the JMS Connection when a JMS Message arrives.
     * @param jmsMsg Message that arrived in JMS Form
     */
    public void onMessage(final Message jmsMsg)
    {
        try {
            // The outer finally clears this flag even if anything below throws, so the endpoint's
            // isListenerInOnMessage reflects only deliveries in progress.
            m_endpoint.setListenerInOnMessage(m_sessionName, true);
            final IJMSEntryEndpointState ees = m_endpoint.createJMSEntryEndpointState();
            HashMap<String, Object> params = null;
            // The visitor may be null; params is created only alongside it, so every later read of
            // params is guarded by visitor != null.
            ESBVisitor visitor = ESBVisitorChain.getInstance().createVisitor();
            if ( visitor != null ) {
                params = new HashMap<String, Object>();
                params.put( "ESBVisitor.PARAM_JMS_ENDPOINT_CFG", m_cfg );
                params.put( "ESBVisitor.PARAM_MESSAGE", jmsMsg );
                params.put( "ESBVisitor.PARAM_JMS_BROKER_URL", m_bean.getConnectionBrokerURL() );
                params.put( "ESBVisitor.PARAM_JMS_BROKER_HOST", m_bean.getBrokerHostName() );
                visitor.receivedFromJMS( params );
            }
    
            // Publishes the state on the current thread so that interceptors and the listener can
            // find the session; later only its session is cleared, not the thread-local itself.
            m_endpoint.setJMSEntryEndpointState(ees);
            boolean isXOnce = false;
            String qos = m_msgListener.getQoS();
            // Only the exact string EXACTLY_ONCE enables the session check and test hook below.
            if (qos.equals("EXACTLY_ONCE")) {
                isXOnce = true;
            }
            final Session s = m_session;   
            ees.setSession(s);
            if (isXOnce) {
                if (s == null) {
                    // Exactly-once delivery needs a session set through setSession beforehand.
                    throw new RuntimeException("Cannot support XOnce semantics!");
                }
                addBreakPoint(s);
            }
            ArrayList<Object> stuff = new ArrayList<Object>();
            stuff.add(m_session);
            stuff.add(jmsMsg);
            stuff.add(m_cfg.getConfig().getQOS());
            AckDeliveryBreakPointHelper.addBreakPoint("getAckMode", 
                                                      getClass().getName() + ".onMessage", stuff);

            // Assumes the session's JMS session is a jclient session; the flow-to-disk value is
            // reported only when a session exists.
            progress.message.jclient.Session jSession = (s == null) ? null : (progress.message.jclient.Session)s.getJMSSession();
            if ( jSession != null ) {
	            JMSBreakPointHelper.addBreakPoint( "flowToDisk4sess",
	                                               getClass().getName() + ".onMessage",
	                                               Integer.valueOf( jSession.getFlowToDisk()) );
            }

            try {
                if (log.isDebugLoggingEnabled()) {
                    log.logDebug( toString() + ": onMessage: Message Received: m_bean = " + m_bean + " m_sessionName = " + m_sessionName );
                }
                
                // Held so that the QoS callback's acknowledge can reach the message while the
                // listener runs.
                m_msg = jmsMsg;
                try {
                    if (m_msgListener != null) {
                        // Mapping happens inside the try, so a translation failure is printed and
                        // swallowed just like a listener failure.
                        final XQMessageInternal msg = (XQMessageInternal) m_msgMapper.translateOutput(jmsMsg, m_endpoint);
                        if ( visitor != null ) {
                            msg.setVisitor( visitor );
                            // receivedFromJMS may have put a runtime context into params; when
                            // present it travels on the XQ message as a sideband property.
                            if ( params.get( "ESBVisitor.PARAM_RUNTIME_CONTEXT" ) != null ) {
                                msg.addSidebandProperty( "ESBVisitor.PARAM_RUNTIME_CONTEXT", params.get( "ESBVisitor.PARAM_RUNTIME_CONTEXT" ));
                            }
                        }
                        // The listener receives this listener's own callback, tying acknowledge
                        // and commit to this message and session.
                        m_msgListener.onMessage(msg, m_qosCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                m_msg = null;
            } finally {
                // Detaches the session from the thread's state even if delivery failed.
                ees.setSession(null);
            }
            if ( visitor != null ) {
                // Reached only if nothing escaped above, and pairs with receivedFromJMS by using
                // the same params map.
                visitor.end( params );
            }
        } finally {
            // Runs last, after the visitor and state cleanup, so the in-flight flag covers the
            // whole delivery.
            m_endpoint.setListenerInOnMessage(m_sessionName, false);
        }
    }
}
