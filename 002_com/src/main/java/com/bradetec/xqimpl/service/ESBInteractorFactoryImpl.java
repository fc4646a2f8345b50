package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBClientException;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.client.impl.interior.ESBColocInteractorImpl;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQParameters;

import java.util.Properties;

/**
 * Implements a factory that spawns ESBInteractor objects that
 * use colocated client communications to communicate with the
 * ESB
 *
 *
 */
class ESBInteractorFactoryImpl implements ESBInteractorFactory {

	/**
	 * Parameters and dispatch are held and passed to every interactor this factory creates.
	 */
	ESBInteractorFactoryImpl(XQParameters params, XQDispatch dispatch) {
		m_params = params;
		m_dispatch = dispatch;
	}

	private XQDispatch    m_dispatch = null;
	private XQParameters  m_params = null;

	/**
	 * Delegates to <code>createInteractor(Properties p)</code>
	 * passing null as the Properties argument.
	 *
	 * @see  com.bradetec.esb.client.ESBInteractorFactory#createInteractor(java.util.Properties)
	 */
	public ESBInteractor createInteractor()	throws ESBClientException
	{
		return createInteractor(null);
	}

	/**
	 * The properties argument is ignored.
	 *
	 * @see com.bradetec.esb.client.ESBInteractorFactory#createInteractor(java.util.Properties)
	 */
	public ESBInteractor createInteractor(Properties p) throws ESBClientException {
		try {
			// Each call returns a new colocated interactor; the properties argument is never used.
			return new ESBColocInteractorImpl(m_params, m_dispatch);
		} catch (ESBClientException ce) {
			throw ce;
		} catch (Throwable t) {
			throw new ESBClientException(t);
		}
	}

}
