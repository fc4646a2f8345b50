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

    XQAddressFactory m_addressFactory;
    XQEnvelopeFactory m_envFactory;
    XQMessageFactory m_messageFactory;
    ESBInteractorFactory m_interactorFactory;
    Properties m_properties;

    /**
     * The given properties become defaults for every interactor created through this context. They
     * may be null.
     */
    public ESBClientContextImpl(Properties properties) {
        m_addressFactory = new AddressFactoryImpl();
        m_envFactory = new EnvelopeFactory();
        m_messageFactory = new XQMessageFactoryImpl(true);
        m_interactorFactory = new ESBInteractorFactoryImpl();
        m_properties = properties;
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
        private final static String INTERNAL_CLASSNAME =
                "com.bradetec.esb.client.impl.interior.ESBColocInteractorImpl";
        private final static String EXTERNAL_CLASSNAME =
                "com.bradetec.esb.client.impl.exterior.ESBInteractorImpl";

        public ESBInteractor createInteractor() throws ESBClientException {
            return createInteractor(null);
        }

        /**
         * Per-call properties override context properties with the same key, because they are
         * copied into the merged set second.
         */
        public ESBInteractor createInteractor(Properties properties) throws
                ESBClientException {
            Properties merged = new Properties();
            if (ESBClientContextImpl.this.m_properties != null) {
                merged.putAll(ESBClientContextImpl.this.m_properties);
            }
            if (properties != null) {
                merged.putAll(properties);
            }

            Throwable failure = null;
            ESBInteractor client = null;
            try {
                String clzName = null;
                // The implementation is picked at run time by class name, so neither
                // implementation class must be present at compile time.
                if (inContainer()) {
                    clzName = INTERNAL_CLASSNAME;
                } else {
                    clzName = EXTERNAL_CLASSNAME;
                }
                Class<?> clz = Class.forName(clzName);
                // Both implementations need a public constructor that takes a Properties object.
                Constructor<?> ctor = clz.getConstructor(Properties.class);
                client = (ESBInteractor) ctor.newInstance(merged);
            } catch (IllegalArgumentException e) {
                failure = e;
            } catch (NoSuchMethodException e) {
                failure = e;
            } catch (ClassNotFoundException e) {
                failure = e;
            } catch (InstantiationException e) {
                failure = e;
            } catch (IllegalAccessException e) {
                failure = e;
            } catch (InvocationTargetException e) {
                failure = e;
                // Unwraps to the innermost cause, so the ESBClientException carries the
                // constructor's own exception rather than the reflection wrapper. The self-cause
                // check stops a loop on exceptions that name themselves as their cause.
                while (failure.getCause() != null && failure.getCause() != failure)
                    failure = failure.getCause();
            } finally {
                // Every reflection failure is rethrown as ESBClientException from the finally
                // block.
                if (failure != null) {
                    throw new ESBClientException(failure);
                }
            }
            return client;
        }

        /**
         * Probes the container reflectively. Any failure, including a missing class, counts as
         * running outside a container.
         */
        private boolean inContainer() {
            try {
                Class<?> clz = Class.forName(
                        "com.bradetec.xqimpl.service.XQContainer");
                Method getContainerName = clz.getMethod("getContainerName");
                Object result = getContainerName.invoke(null);
                String containerName = (String)result;
                return (containerName != null);
            } catch (Throwable t) {
                return false;
            }
        }
    }
}
