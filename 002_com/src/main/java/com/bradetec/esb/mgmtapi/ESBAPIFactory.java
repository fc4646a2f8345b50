package com.bradetec.esb.mgmtapi;

import com.bradetec.mf.jmx.client.IConnectionListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Instances of this class are used to create ESBAPI instances.  Modify the behavior of the resulting ESBAPI instances by calling the methods in this interface.
 * The behavior of the created ESBAPI, with respect to timeout handling, changes immediately after invoking any of the 
 * following setter methods on this interface:
 * <code>setRequestTimeout</code>, <code>setSocketConnectionTimeout</code>, <code>setConnectTimeout</code>.

 * The timeout settings shall be configured as follows:
 * <p>
 * 
 * The socketConnectionTimeout parameter shall be used when establishing a new JMX connection to the EsbInfrastructureService of the ESB Container.
 * The connectTimeout should be specified as greater than or equal to the socketConnectionTimeout.
 * <p>When an ESBAPI is used to communicate with an ESB Container residing in a remote domain, the Domain Management Server (DMS) may become
 * overloaded and may experience significant delays in processing new requests.  In this case, it may help to adjust each of the reqestTimeout,
 * socketConnectionTimeout, and connectTimeout parameters.
 */
public class ESBAPIFactory
{
    // the ESBAPIFactoryImpl instance
    private Object factoryImpl;

    /**
     * These reflective handles are resolved once, in the static initializer, and are shared by
     * every factory instance.
     */
    private static Constructor factoryConstructor;
    private static Method setRequestTimeoutMethod;
    private static Method setSocketConnectionTimeoutMethod;
    private static Method setConnectTimeoutMethod;
    private static Method setConnectionListenerMethod;
    private static Method createApiMethod;

    /**
     * Parameter signatures must match the implementation's methods exactly, or getMethod fails
     * with NoSuchMethodException during class loading.
     */
    private static final Class[] setRequestTimeoutParams =  {long.class};
    private static final Class[] setSocketConnectionTimeoutParams =  {long.class};
    private static final Class[] setConnectTimeoutParams =  {long.class};
    private static final Class[] setConnectionListenerParams =  {IConnectionListener.class};
    private static final Class[] createApiParams =  {String.class,String.class,String.class,String.class};


    static {
        // Failures are collected here and rethrown from finally as ESBAPIException, so callers see
        // one unchecked type.
        Exception t = null;

        // use reflection to create the factory impl instance
        String implClass = "com.bradetec.esb.mgmtapi.impl.ESBAPIFactoryImpl";

        try {
            // The implementation is looked up by name at class-load time; if it is absent, the
            // error surfaces when this class is first initialised.
            Class clz = Class.forName(implClass);
            factoryConstructor = clz.getConstructor();
            setRequestTimeoutMethod = clz.getMethod("setRequestTimeout",setRequestTimeoutParams);
            setSocketConnectionTimeoutMethod = clz.getMethod("setSocketConnectionTimeout",setSocketConnectionTimeoutParams);
            setConnectTimeoutMethod = clz.getMethod("setConnectTimeout",setConnectTimeoutParams);
            setConnectionListenerMethod = clz.getMethod("setConnectionListener", setConnectionListenerParams);
            createApiMethod = clz.getMethod("createConfigAPI", createApiParams);
        } catch (ClassNotFoundException e) {
           t=e;
        } catch (SecurityException e) {
            t=e;
        } catch (NoSuchMethodException e) {
            t=e;
        } finally {
            if (t!=null) {
               // Throwing from a static initializer makes later uses of this class fail with
               // NoClassDefFoundError rather than ESBAPIException.
               throw new ESBAPIException(t);
            }
        }
    }

    /**
     * Private, so instances come only from createESBAPIFactory; each call creates its own
     * implementation object.
     */
    private ESBAPIFactory()
    {
        Exception t = null;
        try {
            // InvocationTargetException from the implementation constructor is wrapped as is; the
            // real cause is one level further down.
            factoryImpl = factoryConstructor.newInstance();
        } catch (IllegalArgumentException e) {
            t=e;
        } catch (InstantiationException e) {
            t=e;
        } catch (IllegalAccessException e) {
            t=e;
        } catch (InvocationTargetException e) {
            t=e;
        } finally {
            if (t!=null) {
                throw new ESBAPIException(t);
            }
        }
    }

    /**
     * Returns an object that can be used to create ESBAPI instances.
     */
    public static ESBAPIFactory createESBAPIFactory()
    {
        return new ESBAPIFactory();
    }

    /**
     * Global setting to be applied to all non-static API methods.
     * In addition to other considerations, the client applications should consider
     * the amount of work performed by the management interface itself.  For example, it can take some
     * time for the DMS to instantiate instances of IContainerBean for ESB Containers that are deployed in ESB domains
     * that are currently managed by an unloaded agent.
     * @param milliseconds Number of milliseconds ESB API layer will wait before timing out blocking operations.  A value of 0 means the API will wait for ever.
     */
    public void setRequestTimeout(long milliseconds)
    {
        Exception t = null;

        try {
            // The long is boxed so it can be passed to Method.invoke; the reflective call unboxes
            // it to match the long parameter.
            setRequestTimeoutMethod.invoke(factoryImpl,new Long(milliseconds));
        } catch (IllegalArgumentException e) {
            t=e;
        } catch (IllegalAccessException e) {
            t=e;
        } catch (InvocationTargetException e) {
            t=e;
        } finally {
            if (t!=null) {
                throw new ESBAPIException(t);
            }
        }
    }

    /**
     * Determines how long the client will wait when establishing a connection to
     * the remote service in milliseconds.
     * @param milliseconds Number of milliseconds the client will wait when establishing a connection.  A value of 0 means the API will wait for ever.
     */
    public void setSocketConnectionTimeout(long milliseconds)
    {
        Exception t = null;

        try {
            setSocketConnectionTimeoutMethod.invoke(factoryImpl,new Long(milliseconds));
        } catch (IllegalArgumentException e) {
            t=e;
        } catch (IllegalAccessException e) {
            t=e;
        } catch (InvocationTargetException e) {
            t=e;
        } finally {
            if (t!=null) {
                throw new ESBAPIException(t);
            }
        }
    }

    /**
     * Sets the amound of time that the client will attempt to establish
     * an initial connection to a remote JMX connector server in milliseconds.
     * @param milliseconds Amound of time that the client will attempt to establish an initial connection.  A value of 0 means the API will wait for ever.
     */
    public void setConnectTimeout(long milliseconds)
    {
        Exception t = null;

        try {
            setConnectTimeoutMethod.invoke(factoryImpl,new Long(milliseconds));
        } catch (IllegalArgumentException e) {
            t=e;
        } catch (IllegalAccessException e) {
            t=e;
        } catch (InvocationTargetException e) {
            t=e;
        } finally {
            if (t!=null) {
                throw new ESBAPIException(t);
            }
        }
    }

    /**
     * Sets an IConnectionListener instance that should be notified when
     * a connection to an ESB Container or a Domain Management Server is severed.
     * This listener is globally applied to all created instances of ESBAPI.
     * @param listener the IConnectionListener to add
     */
    public void setConnectionListener(IConnectionListener listener)
    {
        Exception t = null;
        try {
            // A null listener is passed straight through to the implementation unchecked.
            setConnectionListenerMethod.invoke(factoryImpl,listener);
        } catch (IllegalArgumentException e) {
            t=e;
        } catch (IllegalAccessException e) {
            t=e;
        } catch (InvocationTargetException e) {
            t=e;
        } finally {
            if (t!=null) {
                throw new ESBAPIException(t);
            }
        }


    }

    /**
     * Returns a new ESBAPI instance, configured using the given domain and user credentials.
     * If this is the first time an API instance was created for the
     * specified domain, then the URL, username, and password are used to create a JMX connection to the domain's DMS.
     * In this connected state, the API can identify other services such as the instance of the ESBPlatformFactoryService hosted
     * in the DMS.  These services are contacted when certain API operations are invoked.
     * @param domain The name of the ESB domain to which the API will access the Container.
     * @param url the URL of the Domain Management Server address: hostname:port
     * @param username the API user's credentials
     * @param password the API user's credentials
     * @return an instance of ESBAPI configured to operate on the domain specified by the given URL
     */
    public ESBAPI createAPI(String domain, String url, String username, String password)
    {
        Exception t = null;
        ESBAPI api = null;

        try {
            // Exceptions thrown by the implementation arrive as InvocationTargetException and are
            // wrapped, not unwrapped.
            api = (ESBAPI)createApiMethod.invoke(factoryImpl,domain,url,username,password);
        } catch (IllegalArgumentException e) {
            t=e;
        } catch (IllegalAccessException e) {
            t=e;
        } catch (InvocationTargetException e) {
            t=e;
        } finally {
            if (t!=null) {
                throw new ESBAPIException(t);
            }
        }

        // Never null after a failed call, because every failure path throws before this line.
        return api;
    }
}
