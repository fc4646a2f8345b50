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
 * This class represents the jms specific
 * endpoint message listener.
 */
class JMSEndpointMessageListener implements IJMSEndpointListener, Cloneable
{
	/**
	 * The name of the session this listener receives on.
	 */
	final String m_sessionName;

	/**
	 * The message bean of the parent jms
	 * endpoint.
	 */
	final MessagingBean m_bean;

	/**
	 * The XQ message listener.
	 */
	final IXQMessageListener m_msgListener;

	/**
	 * The QOS callback.
	 */
	final JMSQOSCallback m_qosCallback;

	/**
	 * The jms message mapper
	 */
	private MessageMapper m_msgMapper = null;

	private JMSEndpointCfg m_cfg = null;
	private JMSEndpointStandalone m_endpoint;

	/** Debug log */
	private static XQLog log = XQLogImpl.getCategoryLog(256);

	/**
	 * Creates a listener.
	 *
	 * @param bean
	 * @param msgListener	The XQ message listener to privide the callback information for the user.
	 */
	JMSEndpointMessageListener(JMSEndpointCfg cfg, JMSEndpointStandalone endpoint, String sessionName, MessagingBean bean, IXQMessageListener msgListener, MessageMapper mapper)
	{
		m_cfg         = cfg;
		m_endpoint    = endpoint;
		m_sessionName = sessionName;
		m_bean        = bean;
		m_msgListener = msgListener;
		m_qosCallback = new JMSQOSCallback();
		m_msgMapper   = mapper;
	} // End Constructor

	/**
	 * Copy constructor.
	 *
	 * @param listener
	 */
	JMSEndpointMessageListener(JMSEndpointMessageListener listener)
	{
		m_cfg         = listener.m_cfg;
		m_endpoint    = listener.m_endpoint;
		m_sessionName = listener.m_sessionName;
		m_bean        = listener.m_bean;
		m_msgListener = listener.m_msgListener;
		// Each copy gets its own callback instance, while the bean, session name, mapper and
		// listener stay shared with the original.
		m_qosCallback = new JMSQOSCallback();
		m_msgMapper   = listener.m_msgMapper;
	} // End Constructor

	// Override Methods

	/**
	 * Returns a copy of this object.
	 *
	 * @return Object	The clone of this object.
	 */
	public Object clone()
	{
		return new JMSEndpointMessageListener(this);
	}

	/**
	 * Sets the current JMS session.
	 *
	 * @param session
	 */
	public void setSession(Session session)
	{
		m_session = session;
	}

	/**
	 * Returns the string representation of this object.
	 *
	 * @return String
	 */
	public String toString()
	{
		return "JMSEndpoint.JMSEndpointListener[" + m_endpoint.getName() + "]";
	}

	/**
	 * Implementation of the QOSCallback for use with
	 * the JMS endpoint listener.
	 */
	class JMSQOSCallback implements QOSCallback
	{
		// Override Methods

		/**
		 * Acknowledges the current message.
		 *
		 * @return boolean	true if successful, false otherwise
		 */
		public boolean acknowledge()
		{
			boolean success = false;

			// With no message in process this still reports success, so acknowledging outside
			// onMessage is a no-op rather than an error.
			try
			{
				// Handle the case where acknowledge is called within
				// a transaction
				if(m_msg != null)
				{
					m_msg.acknowledge();
					AckDeliveryBreakPointHelper.addBreakPoint("acknowledge", getClass().getName()+".acknowledge", m_msg);
				}
				success = true;
			}
			catch (Exception e)
			{
			}

			return success;
		} // End method acknowledge

		/**
		 * Commits the session.
		 *
		 * @return boolean	true if successful, false otherwise
		 */
		public boolean commit()
		{
			if (log.isDebugLoggingEnabled())
			{
				log.logDebug(toString() + ": commit");
			}

			boolean success = false;

			try
			{
				m_bean.commit(m_sessionName);

				success = true;
			}
			catch (Exception e)
			{
				if (log.isDebugLoggingEnabled())
				{
					log.logDebug(toString() + ": commit: Exception caught.");
					log.logDebug(e);
				}

				// Only an invalid destination escapes as an exception; every other commit failure
				// is reported just as a false return.
				if( e instanceof InvalidDestinationException)
				{
					throw new XQRuntimeException(
							"Could not complete transaction for message, "+ "Invalid Destination Provided",e );
				}
			}

			return success;
		} // End method commit

		/**
		 * Rollsback the session.
		 *
		 * @return boolean	true if successful, false otherwise
		 */
		public boolean rollback()
		{
			boolean success = false;

			try
			{
				m_bean.rollback(m_sessionName);

				success = true;
			}
			catch (Exception e)
			{
			}

			return success;
		} // End method rollback

		/**
		 * Recovers the session.
		 *
		 * @return boolean	true if successful, false otherwise
		 */
		public boolean recover()
		{
			boolean success = false;

			try
			{
				m_bean.recover(m_sessionName);

				success = true;
			}
			catch (Exception e)
			{
			}

			return success;
		} // End method recover
	} // End JMSQOSCallback

	protected Session m_session;
	protected Message m_msg;


    /**
     * Test hook that passes the current session to the registered
     * test callback, if any.
     */
    private void addBreakPoint(Session myCurrentSession) {
        // Test callbacks receive the session as "sessionName:jmsSessionHashCode" plus the session
        // itself; errors here are printed and never affect message handling.
        if (myCurrentSession == null)
            return;
        try {
            ITestCallback callback = TestCallbackManager
                    .getCallback(JMSEndpoint.class.getName());
            if (callback == null)
                return;
            ArrayList<Object> stuff = new ArrayList<Object>();
            // we add the session name and Id format "[Session Name]:[JMSSession
            // hashcode]"
            stuff.add(myCurrentSession.getSessionName() + ":"
                    + myCurrentSession.getJMSSession().hashCode());
            stuff.add(myCurrentSession);
            callback.call("inboundSessionName", "currentSession name", stuff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * Handles the incoming message.
	 *
	 * @param msg
	 */
	public void onMessage(Message msg)
	{ 
		ESBVisitor visitor = null;
		HashMap<String, Object> visitorParams = null;
        try
        {
        	// The in-onMessage flag is cleared in the outer finally, so it is reset even when
        	// setup, visitor calls or the XOnce check throw.
        	m_endpoint.setListenerInOnMessage(m_sessionName, true);

            IJMSEntryEndpointState ees = m_endpoint.createJMSEntryEndpointState();

            visitor = ESBVisitorChain.getInstance().createVisitor();
            if (visitor != null) 
            {
                visitorParams = new HashMap<String,Object>();
                visitorParams.put("ESBVisitor.PARAM_JMS_ENDPOINT_CFG", m_cfg);
                visitorParams.put("ESBVisitor.PARAM_MESSAGE", msg);
                visitorParams.put("ESBVisitor.PARAM_JMS_BROKER_URL", m_bean.getConnectionBrokerURL());
                visitorParams.put("ESBVisitor.PARAM_JMS_BROKER_HOST", m_bean.getBrokerHostName());
                visitor.receivedFromJMS(visitorParams);                
            }

            // The entry-endpoint state is installed before the session is set on it, and its
            // session is cleared again in the inner finally once processing ends.
            m_endpoint.setJMSEntryEndpointState(ees);

            boolean isXOnce = false;
    		// Check whether delivery is EXACTLY_ONCE.
    		String qos = m_msgListener.getQoS();
    		if (qos.equals("EXACTLY_ONCE")) {
    			isXOnce = true;
    		}

    		// The session is read once into a local so the XOnce check and the state see the same
    		// value even if setSession changes the field meanwhile.
    		Session myCurrentSession = m_session;

    		// Set the current session
    		ees.setSession(myCurrentSession);

    		// EXACTLY_ONCE depends on a current session for transactional processing; without one
    		// the message is refused with a RuntimeException before any translation.
    		if (isXOnce) {
    			// EXACTLY_ONCE needs a current session.
    			if (myCurrentSession == null) {
                    throw new RuntimeException(
                            "Cannot support XOnce semantics!");
                }
				addBreakPoint(myCurrentSession);
			}

            // Add a break point since in some error scenario, the session could be set to null
            ArrayList<Object> stuff = new ArrayList<Object>();
            stuff.add(m_session);
            stuff.add(msg);
            stuff.add(m_cfg.getConfig().getQOS());
            AckDeliveryBreakPointHelper.addBreakPoint("getAckMode", getClass().getName()+".onMessage", stuff);

			//get flowToDisk value configured on session which gets this message
            //This is for dev test case! 
			progress.message.jclient.Session jSession = myCurrentSession == null ? null : (progress.message.jclient.Session)myCurrentSession.getJMSSession();
			if (jSession != null) {
				JMSBreakPointHelper.addBreakPoint("flowToDisk4sess", getClass().getName()+".onMessage", jSession.getFlowToDisk());
			}

            try
            {
                if (log.isDebugLoggingEnabled())
                {
                    log.logDebug(toString() + ": onMessage: Message Received: m_bean = " + m_bean + " m_sessionName = " + m_sessionName);
                }

                // Set the messagein process
                m_msg = msg;

                // Translation and listener failures are printed and swallowed, so the message is
                // not redelivered by an exception from this method; acknowledgement or rollback is
                // left to the listener through the QOS callback.
                try
                {
                    if (m_msgListener != null)
                    {
                        XQMessageInternal xqMsg = (XQMessageInternal)m_msgMapper.translateOutput(msg, m_endpoint);
                        
                        if (visitor != null)
                        {
                    		xqMsg.setVisitor(visitor);
                    		// The runtime context is copied only when a visitor put one into the
                    		// params during receivedFromJMS.
                    		if (visitorParams.get("ESBVisitor.PARAM_RUNTIME_CONTEXT") != null)
                    			xqMsg.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", visitorParams.get("ESBVisitor.PARAM_RUNTIME_CONTEXT"));
                        	
                        }
                        m_msgListener.onMessage(xqMsg, m_qosCallback);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Remove the message we did process
                m_msg = null;
            }
            finally
            {
                ees.setSession(null);
            }
        }
		finally {
        	// The visitor is ended on every path, matching the receivedFromJMS call made when it
        	// was created.
        	if (visitor != null)
        		visitor.end(visitorParams);
        	m_endpoint.setListenerInOnMessage(m_sessionName, false);
        }
	} // End method onMessage
} // End class JMSEndpointMessageListener
