/*
 * Holds the address, envelope, message and interactor factories, created in the constructor,
 * together with the context-wide properties passed there. The inner interactor factory merges
 * those properties with per-call ones. It then asks reflectively whether an XQContainer reports a
 * container name, and on that answer loads a co-located or an external interactor class by name
 * and builds it through its Properties constructor. Reflection failures surface as
 * ESBClientException.
 */
package com.bradetec.esb.client.impl;

import com.bradetec.esb.client.ESBClientContext;
import com.bradetec.esb.client.ESBClientException;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class ESBClientContextImpl implements ESBClientContext {

	XQAddressFactory		 m_addressFactory;
	XQEnvelopeFactory		 m_envFactory;
	XQMessageFactory		 m_messageFactory;
	ESBInteractorFactory	 m_interactorFactory;
    /**
     * Kept by reference; createInteractor reads it on every call, so later changes to this object
     * reach interactors created afterwards.
     */
    Properties				 m_properties;
	
	public ESBClientContextImpl(Properties p) {
		m_addressFactory    = new AddressFactoryImpl();
		m_envFactory        = new EnvelopeFactory();
		m_messageFactory    = new XQMessageFactoryImpl(true);
		m_interactorFactory = new ESBInteractorFactoryImpl();
        m_properties        = p;
	}
	
	public XQAddressFactory getAddressFactory() {
		return m_addressFactory;
	}

	public XQEnvelopeFactory getEnvelopeFactory() {
		return m_envFactory;
	}

	public XQMessageFactory getMessageFactory() {
		return m_messageFactory;
	}

	public ESBInteractorFactory getInteractorFactory() {
		return m_interactorFactory;
	}
	
	class ESBInteractorFactoryImpl implements ESBInteractorFactory {

		final private static String INTERNAL_CLASSNAME = "com.bradetec.esb.client.impl.interior.ESBColocInteractorImpl";
		final private static String EXTERNAL_CLASSNAME = "com.bradetec.esb.client.impl.exterior.ESBInteractorImpl";

		public ESBInteractor createInteractor() throws ESBClientException {
			return createInteractor(null);
		}
		
		public ESBInteractor createInteractor(Properties p) throws ESBClientException {
			// Context properties go in first and per-call properties second, so a key present in
			// both takes the per-call value; with both null the interactor gets an empty
			// Properties.
			final Properties suppliedP = new Properties();
			if (ESBClientContextImpl.this.m_properties != null)
				suppliedP.putAll(ESBClientContextImpl.this.m_properties);
			if (p != null)
				suppliedP.putAll(p);

			Throwable failure = null;
			ESBInteractor client = null;			
			try {
				String clzName = null;
				if (inContainer())
					clzName = INTERNAL_CLASSNAME;
				else
					clzName = EXTERNAL_CLASSNAME;

				final Class<?> clz = Class.forName(clzName);
				final Constructor<?> ctor = clz
						.getConstructor(new Class[] { Properties.class });
				// The chosen class needs a public constructor taking a single Properties argument,
				// or getConstructor throws NoSuchMethodException.
				client = (ESBInteractor) ctor.newInstance(new Object[] { suppliedP });

			} catch (final IllegalArgumentException e) {
				failure =  e;
			} catch (final NoSuchMethodException e) {
				failure =  e;
			} catch (final ClassNotFoundException e) {
				failure =  e;
			} catch (final InstantiationException e) {
				failure =  e;
			} catch (final IllegalAccessException e) {
				failure =  e;
			} catch (final InvocationTargetException targetException) {
				// Report the root cause of the constructor failure
				failure =  targetException;
				// Walks to the deepest cause so the ESBClientException wraps the constructor's
				// root failure; the self-cause check stops the loop on an exception naming itself.
				while ((failure.getCause() != null)
						&& (failure.getCause() != failure))
					failure = failure.getCause();
			}
			finally {
				if (failure != null)
					throw new ESBClientException(failure);
			}
			return client;
		}

		/**
		 * Any failure, such as a missing class or method or an exception from the call, counts as
		 * outside a container, so the external interactor is chosen.
		 */
		private boolean inContainer() {
			try {
				final Class<?> clz = Class
						.forName("com.bradetec.xqimpl.service.XQContainer");
				final Method m = clz.getMethod("getContainerName",
						new Class[] {});
				final Object result = m.invoke(null, new Object[] {});
				final String sresult= (String) result;
				return (sresult != null);
			} catch (final Throwable t) {
				return false;
			}
		}
	};
	
}
