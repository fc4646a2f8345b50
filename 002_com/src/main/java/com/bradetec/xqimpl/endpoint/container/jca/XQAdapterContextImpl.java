package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.adapter.XQAdapterContext;
import com.bradetec.xq.adapter.XQConnection;

/**
 * Implementation of the com.bradetec.xq.adapter.XQAdapterContext interface.
 */
public class XQAdapterContextImpl implements XQAdapterContext {


    /** instance of XQConnection */
    private XQConnection m_connection 					= null;
    
    /** instance of XQMessageFactory */
    private XQMessageFactory m_messageFactory 			= null;
    
    /** instance of XQAddressFactory */
	private XQAddressFactory m_addressFactory 			= null;
	
	/** instance of XQParameters */
	private XQParameters m_params 						= null;
	
	/** instance of XQLog */
	private XQLog m_log 								= null;

	/** instance of XQEnvelopeFactory */
	private XQEnvelopeFactory m_envelopeFactory = null;
	

	/**
	 * Constructor
	 * 
	 * @param params XQParameters instance
	 * @param log XQLog instance
	 * @param connection XQConnection implementation instance
	 * @param messageFactory XQMessageFactory instance
	 * @param addressFactory XQAddressFactory instance
	 * @param envelopeFactory XQEnvelopeFactory instance
	 */
	public XQAdapterContextImpl(XQParameters params, XQLog log, XQConnection connection, XQMessageFactory messageFactory, XQAddressFactory addressFactory, XQEnvelopeFactory envelopeFactory) {

		// Fields are assigned only here and are never replaced afterwards.
		m_connection = connection;
		
		m_messageFactory = messageFactory;
		
		m_params = params;
		
		m_log = log;
		
		m_addressFactory =  addressFactory;

		m_envelopeFactory = envelopeFactory;
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xq.adapter.XQAdapterContext#getConnection()
	 */
	public XQConnection getConnection() {
		// Same connection instance for every call.
		return(m_connection);
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xq.adapter.XQAdapterContext#getMessageFactory()
	 */
	public XQMessageFactory getMessageFactory() {
		return(m_messageFactory);
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xq.adapter.XQAdapterContext#getAddressFactory()
	 */
	public XQAddressFactory getAddressFactory() {
		return(m_addressFactory);
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xq.adapter.XQAdapterContext#getParameters()
	 */
	public XQParameters getParameters() {
		return(m_params);
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xq.adapter.XQAdapterContext#getLog()
	 */
	public XQLog getLog() {
		return(m_log);
	}


	/* (non-Javadoc)
	 * @see com.bradetec.xq.adapter.XQAdapterContext#getEnvelopeFactory()
	 */
	public XQEnvelopeFactory getEnvelopeFactory() {
		return m_envelopeFactory;
	}

	
}
