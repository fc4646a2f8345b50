/*
 * Turns raw inbound messages from a resource adapter into XQMessageInternal objects and hands them
 * to one IXQMessageListener, using the QoS setting to decide whether an unacknowledged message
 * counts as undelivered. The factory holds the listener and the XQMessageAdapter, and every
 * listener it creates shares both. For each message, onMessage attaches the system log writer to
 * the connection, converts the payload through the adapter, and wraps it if it is not already
 * internal. It then calls the listener with a fresh callback that records acknowledgement.
 * Messages that are not already internal go through a wrapper that forwards the XQMessage calls
 * and keeps its own sideband map and visitor.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.adapter.XQMessageAdapter;
import com.bradetec.xq.adapter.XQMessageListener;
import com.bradetec.xq.adapter.XQMessageListenerFactory;
import com.bradetec.xq.adapter.XQNotDeliveredException;
import com.bradetec.xq.adapter.XQUnavailableException;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.EndpointConstants;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnection;

import net.sf.saxon.Configuration;
import net.sf.saxon.dom.DocumentWrapper;
import net.sf.saxon.om.NodeInfo;

import org.w3c.dom.Document;

/**
 * Every listener made by this factory dispatches to the same IXQMessageListener, so that one
 * listener receives the messages of all of them.
 */
public class DispatcherMessageListenerFactory implements XQMessageListenerFactory {

    /**
     * Target of every dispatched message; its getQoS value is also read each time a listener is
     * built.
     */
    private IXQMessageListener m_listener;
    /**
     * Converts the adapter's raw message objects into XQMessage; a failure here becomes an
     * XQNotDeliveredException in onMessage.
     */
    private XQMessageAdapter m_messageAdapter;
    private static XQLog log = XQLogImpl.getCategoryLog (512);
    private static XQLog systemLog = XQLogImpl.getInstance();

    public DispatcherMessageListenerFactory(IXQMessageListener lis, XQMessageAdapter adapter) 
        {
        m_listener = lis;
        m_messageAdapter = adapter;

        }

    /**
     * Each call returns a new listener, which reads the listener's QoS at that moment; a QoS
     * change after creation is not seen by listeners already made.
     */
    public XQMessageListener createListener() throws XQUnavailableException {
        return new DispatcherMessageListener();
    }

    public void destroy() {

    }

    private class DispatcherMessageListener implements XQMessageListener {

        /**
         * Integer form of the listener's QoS from EndpointConstants.getQoSAsInt; only the values 1
         * and 3 change onMessage's outcome, by making acknowledgement required.
         */
        private int m_qos;

        DispatcherMessageListener() {
            m_qos = EndpointConstants.getQoSAsInt (m_listener.getQoS());

        }

        /**
         * Returns null in every path that does not throw. It throws XQNotDeliveredException when
         * the adapter cannot build an XQMessage, or when acknowledgement was required and the
         * listener never called acknowledge on the callback. Exceptions thrown by the listener
         * itself are not caught here.
         */
        public Object onMessage(Object msg, ManagedConnection mc) throws XQNotDeliveredException {

            try
            {
                // A null connection skips log attachment; a ResourceException here is only logged
                // as a warning, so delivery continues without adapter logging.
                if (mc != null)
                 mc.setLogWriter(systemLog.getPrintWriter()); 
            }
            catch (ResourceException re)
            {
                log.logWarning ("The ResourceAdapter is failing when setting the log...No ResourceAdapter logging enabled");
                log.logWarning (re);
            }

            XQMessage xqMessage = null;
            try {
                // Conversion failure stops delivery before the listener is reached: the error is
                // logged and rethrown as XQNotDeliveredException with the original exception
                // linked.
                xqMessage = m_messageAdapter.createMessage(msg);
            } catch (XQEndpointException ee) {
                log.logError ("Can't convert received message to XQMessage");
                log.logError (ee);
                XQNotDeliveredException nde =  new XQNotDeliveredException ("Can't convert received message to XQMessage");
                nde.setLinkedException (ee);
                throw nde;
            }

            // A new callback per message keeps one message's acknowledgement from counting for
            // another.
            QOSCallbackForQuery callback = new QOSCallbackForQuery();

            XQMessageInternal internalMsg = null;
            // wrap the XQMessage as an XQMessageInternal if it is not one already
            if (xqMessage instanceof XQMessageInternal) {
            	internalMsg = (XQMessageInternal)xqMessage;
            } else {
            	internalMsg = new XQMessageImplWrapper(xqMessage);
            }
            // The listener must call acknowledge on the callback during this call for the check
            // below to pass; commit, rollback and recover leave no trace.
            m_listener.onMessage (internalMsg, callback);

            // Example: with m_qos 1 and a listener that returns without acknowledging,
            // isAcknowledged is false and the message is rejected; with m_qos 2 the same run
            // returns null.
            if ((m_qos == 1 ||  m_qos == 3)  && !callback.isAcknowledged()) {
               throw new XQNotDeliveredException ("The Message was not processed correctly.  Check the rejected message endpoint for details.");
            }
            return null;
        }
        
		/**
		 * Adapts a plain XQMessage to XQMessageInternal: message calls are forwarded to m_msg,
		 * while the visitor and sideband properties live only in the wrapper.
		 */
		private class XQMessageImplWrapper implements XQMessageInternal  {
			private XQMessage m_msg = null;
			
			XQMessageImplWrapper(XQMessage msg)	{
				m_msg = msg;
			}
			
			private ESBVisitor m_visitor = null;

			public void setVisitor(ESBVisitor v)
			{
				m_visitor = v;
			}

			public ESBVisitor getVisitor()
			{
				return m_visitor;
			}

		    public void setEndpointRegistry(IEndpointRegistry endpointRegistry) {
		    	
		    }
		    
		    public IEndpointRegistry getEndpointRegistry() {
		        return null;
		    }

		    public void setupSourceEndpoint(IEndpointRegistry xqEndpointRegistry) {
			}

			public void setupReplyTo(IEndpointRegistry xqEndpointRegistry) {
			}
			
			/**
			 * super.clone copies fields shallowly, so the copy gets its own clone of m_msg but
			 * shares the visitor and the same sideband map instance with the original; a
			 * CloneNotSupportedException prints a stack trace and yields null.
			 */
			public Object clone() {
				XQMessageImplWrapper wrapper = null;
				try {
					wrapper = (XQMessageImplWrapper)super.clone();
					wrapper.m_msg = (XQMessage)m_msg.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
		            return null;
				}
				return wrapper;
			}

			
			/**
			 * Builds the same copy as clone, including the shared sideband map and the null result
			 * on CloneNotSupportedException.
			 */
			public Object protectedClone() {
				XQMessageImplWrapper wrapper = null;
				try {
					wrapper = (XQMessageImplWrapper)super.clone();
					wrapper.m_msg = (XQMessage)m_msg.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
		            return null;
				}
				return wrapper;
			}
			
			
			
			// map and accessor methods for side-band properties
			private HashMap<String, Object> m_sidebandProperties = new HashMap<String, Object>();
			
			/**
			 * The map can be null after setSidebandProperties(null), so a new one is created on
			 * the first add; a duplicate name overwrites the earlier value.
			 */
			public void addSidebandProperty(String name, Object value) {
				if (m_sidebandProperties == null)
				{
					m_sidebandProperties = new HashMap<String, Object>();
				}
				m_sidebandProperties.put(name, value);

			}

			/**
			 * Returns the removed value, or null when the name is absent or the map is null.
			 */
			public Object removeSidebandProperty(String name) {
				Object property = null;
				if (m_sidebandProperties != null)
				{
					property = m_sidebandProperties.remove(name);
				}
				return property;
			}

			public Object getSidebandProperty(String name) {
				if (m_sidebandProperties != null)
				{
					return m_sidebandProperties.get(name);
				}
				else
				{
					return null;
				}
			}

			/**
			 * Stores the caller's map itself, so later changes by either side are visible to both;
			 * null is accepted and handled by the accessors above.
			 */
			public void setSidebandProperties(HashMap<String, Object> properties) {
				m_sidebandProperties = properties;

			}

			/**
			 * Returns the live map, not a copy, and may return null.
			 */
			public HashMap<String, Object> getSidebandProperties() {
				return m_sidebandProperties;
			}

	        public void addPart(XQPart part) throws XQMessageException {
	            m_msg.addPart(part);
	        }

	        public void addPartAt(XQPart part, int index) throws XQMessageException {
	            m_msg.addPartAt(part, index);
	        }

	        public boolean containsHeader(String name) throws XQMessageException {
	            return m_msg.containsHeader(name);
	        }

	        public XQPart createPart() throws XQMessageException {
	            return m_msg.createPart();
	        }

	        public XQPart createPart(Object content, String contentType) throws XQMessageException {
	            return m_msg.createPart(content, contentType);
	        }

	        public boolean doesPartExist(String cid) {
	            return m_msg.doesPartExist(cid);
	        }

	        /**
	         * Compares the argument against the wrapped message itself, and hashCode below returns
	         * the wrapped message's hash, so sideband and visitor state play no part in either.
	         */
	        public boolean equals(Object o) {
	            return m_msg.equals(o);
	        }

	        public boolean getBooleanHeader(String name) throws XQMessageException {
	            return m_msg.getBooleanHeader(name);
	            
	        }

	        public byte getByteHeader(String name) throws XQMessageException {
	            return m_msg.getByteHeader(name);
	        }

	        public String getCorrelationId() throws XQMessageException {
	            return m_msg.getCorrelationId();
	        }

	        public double getDoubleHeader(String name) throws XQMessageException {
	            return m_msg.getDoubleHeader(name);
	        }

	        public float getFloatHeader(String name) throws XQMessageException {
	            return m_msg.getFloatHeader(name);
	        }

	        public Iterator<String> getHeaderNames() throws XQMessageException {
	            return m_msg.getHeaderNames();
	        }

	        public Object getHeaderValue(String name) throws XQMessageException {
	            return m_msg.getHeaderValue(name);
	        }

	        public int getIntHeader(String name) throws XQMessageException {
	            return m_msg.getIntHeader(name);
	        }

	        public long getLongHeader(String name) throws XQMessageException {
	            return m_msg.getLongHeader(name);
	        }

	        public XQPart getPart(int index) throws XQMessageException {
	            return m_msg.getPart(index);
	        }

	        public XQPart getPart(String cid) throws XQMessageException {
	            return m_msg.getPart(cid);
	        }

	        public Document getPartAsDocument(int index, boolean validate) throws XQMessageException {
	            return m_msg.getPartAsDocument(index, validate);
	        }

	        public Document getPartAsDocument(String cid, boolean validate) throws XQMessageException {
	            return m_msg.getPartAsDocument(cid, validate);
	        }

	        public int getPartCount() throws XQMessageException {
	            return m_msg.getPartCount();
	        }

	        public XQAddress getReplyTo() throws XQMessageException {
	            return m_msg.getReplyTo();
	        }

	        public short getShortHeader(String name) throws XQMessageException {
	            return m_msg.getShortHeader(name);
	        }

	        public String getStringHeader(String name) throws XQMessageException {
	            return m_msg.getStringHeader(name);
	        }

	        public int hashCode() {
	            return m_msg.hashCode();
	        }

	        public void removeAllParts() throws XQMessageException {
	            m_msg.removeAllParts();
	        }

	        public Object removeHeader(String name) throws XQMessageException {
	            return m_msg.removeHeader(name);
	        }

	        public void removePart(int index) throws XQMessageException {
	            m_msg.removePart(index);
	        }

	        public void removePart(String contentID) throws XQMessageException {
	            m_msg.removePart(contentID);
	        }

	        public void replacePart(XQPart part, int index) throws XQMessageException {
	            m_msg.replacePart(part, index);
	        }

	        public void replacePart(XQPart part, String cid) throws XQMessageException {
	            m_msg.replacePart(part, cid);
	        }

	        public void setBooleanHeader(String name, boolean value) throws XQMessageException {
	            m_msg.setBooleanHeader(name, value);
	        }

	        public void setByteHeader(String name, byte value) throws XQMessageException {
	            m_msg.setByteHeader(name, value);
	        }

	        public void setCorrelationId(String id) throws XQMessageException {
	            m_msg.setCorrelationId(id);
	        }

	        public void setDoubleHeader(String name, double value) throws XQMessageException {
	            m_msg.setDoubleHeader(name, value);
	        }

	        public void setFloatHeader(String name, float value) throws XQMessageException {
	            m_msg.setFloatHeader(name, value);
	        }

	        public void setHeaderValue(String name, Object value) throws XQMessageException {
	            m_msg.setHeaderValue(name, value);
	        }

	        public void setHeaderValues(Map<String, Object> headers) throws XQMessageException {
	            m_msg.setHeaderValues(headers);
	        }

	        public void setIntHeader(String name, int value) throws XQMessageException {
	            m_msg.setIntHeader(name, value);
	        }

	        public void setLongHeader(String name, long value) throws XQMessageException {
	            m_msg.setLongHeader(name, value);
	        }

	        public void setPartFromDocument(int index, Document doc) throws XQMessageException {
	            m_msg.setPartFromDocument(index, doc);
	        }

	        public void setPartFromDocument(String cid, Document doc) throws XQMessageException {
	            m_msg.setPartFromDocument(cid, doc);
	        }

	        public void setReplyTo(XQAddress replyTo) throws XQMessageException {
	            m_msg.setReplyTo(replyTo);
	        }

	        public void setShortHeader(String name, short value) throws XQMessageException {
	            m_msg.setShortHeader(name, value);
	        }

	        public void setStringHeader(String name, String value) throws XQMessageException {
	            m_msg.setStringHeader(name, value);
	        }

	        public String toString() {
	            return m_msg.toString();
	        }

			/**
			 * Each call builds a new Saxon Configuration, so trees from separate calls do not
			 * share one configuration; errors from getPartAsDocument propagate as
			 * XQMessageException.
			 */
			public NodeInfo getPartAsNodeInfo(String contentID, boolean validate)
					throws XQMessageException {
				// The wrapped message is not XQMessageInternal, so its part is parsed as a document
				// and that document is wrapped as a node tree.
				return new DocumentWrapper(m_msg.getPartAsDocument(contentID, validate), "", new Configuration());
			}

			/**
			 * Same as the content-ID form, with the part chosen by position.
			 */
			public NodeInfo getPartAsNodeInfo(int partIndex, boolean validate)
					throws XQMessageException {
				return new DocumentWrapper(m_msg.getPartAsDocument(partIndex, validate), "", new Configuration());
			}
		
		}

        /**
         * Records whether acknowledge was called; the other operations report success and change
         * nothing. m_acknowledged starts false and is never reset, which works because each
         * message gets its own instance.
         */
        private class QOSCallbackForQuery implements QOSCallback {
            private boolean m_acknowledged;
            public boolean acknowledge() {
                m_acknowledged = true;
                return true;
            }

            public boolean commit() {
                return true;
            }

            public boolean rollback() {
                return true;
            }

            public boolean recover() {
                return true;
            }

            /**
             * Read by onMessage after the listener returns, to decide whether a required
             * acknowledgement happened.
             */
            boolean isAcknowledged() {
                return m_acknowledged;
            }

        }

    }
}
