/*
 * Sends directory-service requests as generic JMX "invoke" calls over a JMS connector and drops
 * that connector after a period without use. Each request method first calls checkIdleTimeout.
 * That call stamps the usage time and either rebuilds the connector through the manager (when the
 * manager's connector is null) or wakes the idle verifier. The method then packs an operation
 * name, its argument array and its signature into one invoke call. Fetch and list calls add
 * READER_ROLE. Any failure goes through throwException, which turns it into a
 * NoPermissionException, an unwrapped DirectoryServiceException or a NamingException. Request
 * threads and each IdleStateVerifier thread started by init share this object's monitor,
 * m_lastUsageTime and m_idleTimeout.
 */
package com.bradetec.jndi.mfcontext;

import com.bradetec.mf.comm.jms.ConnectorClient;
import com.bradetec.mf.common.MFSecurityException;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.common.view.IDeltaView;

import java.lang.reflect.Method;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;

/**
 * This class is responsible for sending network requests to
 * the DRA and managing the JMS connection to the DRA.  
 */
public final class MFConnection
{
    /**
     * The manager owns the connector; m_connector is a copy refreshed only by init, so it can
     * still point at a connector the manager has since closed until the next checkIdleTimeout.
     */
    private MFConnectionManager m_manager = null;
    private ConnectorClient m_connector = null;
    private String m_dsName;
    private ObjectName m_dsObjectName;
    /**
     * Written only by checkIdleTimeout under the monitor; the verifier compares it for equality
     * with its snapshot, never as elapsed time.
     */
    private long m_lastUsageTime = 0L;
    /**
     * Passed straight to Object.wait, so 0 makes the verifier wait until notified instead of
     * timing out.
     */
    private long m_idleTimeout = 0L;

    private static final String READER_ROLE = "READER";
    
    private static final String COMMS_TYPE = "jmx";
    private static final String INVOKE_OPERATION = "invoke";
    
    /**
     * Types of the four arguments every method builds for the outer call: target name, remote
     * operation name, argument array and that operation's signature array.
     */
    private static final String[] INVOKE_SIGNATURE = new String[] {
        ObjectName.class.getName(),
        String.class.getName(),
        Object[].class.getName(),
        String[].class.getName() 
    };

    /**
     * The per-operation signatures list remote parameter types in the same order as the params
     * arrays; booleans are named as Boolean because they travel boxed.
     */
    private static final String[] SET_ELEMENT_SIGNATURE = new String[] {
        IBasicElement.class.getName(),
        IDeltaView.class.getName()
    };
    
    private static final String[] GET_ELEMENT_SIGNATURE1 = new String[] {
        String.class.getName(),
        Boolean.class.getName()
    };
    
    private static final String[] DELETE_ELEMENT_SIGNATURE = new String[] {
        String.class.getName(),
        IDeltaView.class.getName()
    };
    
    private static final String[] CREATE_DIRECTORY_SIGNATURE1 = new String[] {
        String.class.getName()
    };
    
    private static final String[] DELETE_DIRECTORY_SIGNATURE = new String[] {
        String.class.getName()
    };
    
    private static final String[] LIST_DIRECTORIES_SIGNATURE = new String[] {
        String.class.getName()
    };
            
    private static final String[] LIST_ELEMENTS_SIGNATURE = new String[] {
        String.class.getName()
    };
            
    private static final String[] LIST_ALL_SIGNATURE = new String[] {
        String.class.getName()
    };
            
    private static final String[] GET_ALL_ELEMENTS_SIGNATURE1 = new String[] {
        String.class.getName(),
        Boolean.class.getName()
    };
            
    private static final String[] GET_ALL_DIRECTORIES_SIGNATURE1 = new String[] {
        String.class.getName()
    };
            
    MFConnection(MFConnectionManager manager, String domain, long idleTimeout)
    {
        m_manager = manager;
        
        // For a domain "D1" this gives "D1.DIRECTORY SERVICE:ID=DIRECTORY SERVICE", used as the
        // connector target string and parsed below as a JMX name with domain part "D1.DIRECTORY
        // SERVICE" and key ID.
        m_dsName = domain + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE";
        
        try {
            m_dsObjectName = new ObjectName(m_dsName);
        } catch (MalformedObjectNameException monex) {
            // should never happen
        }
        
        m_idleTimeout = idleTimeout;
        
        // Takes the manager's current connector and starts the first verifier, so the manager must
        // have connected before this constructor runs.
        init();
    }
    
    /**
     * Every call starts a new verifier thread; when called from checkIdleTimeout the monitor is
     * already held, so that thread cannot start its wait until the reconnecting request releases
     * it.
     */
    synchronized void init() 
    {
        m_connector = m_manager.getConnector();
        
        // Initialize idle state verifier
        
        (new IdleStateVerifier(this)).start();
    }
    
    synchronized void close()
    {
		// Wakes the verifier without changing m_lastUsageTime, so it sees no new use, leaves its
		// loop and disconnects the manager.
		notifyAll();
    }
    
    /**
     * This method sets the value of an element in the DRA.
     */
    void setElement(IBasicElement elem, IDeltaView view) throws DirectoryServiceException, NamingException
    {
        // Must run before m_connector is read, because it may replace a dropped connector; a
        // failed reconnect throws NamingException and no request is sent.
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { elem, view };
            
            m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "setElement", params, SET_ELEMENT_SIGNATURE },
                INVOKE_SIGNATURE);
        } catch (Exception ex) {
            // throwException always throws, so nothing after the catch runs for a failed request.
            throwException(ex);
        }
    }
    
    /**
     * This method fetches an element from the DRA
     */
    IDirElement getElement(String name, boolean propagated) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            // The boolean is boxed because params is an Object array and the signature names
            // Boolean.
            Object[] params = new Object[] { name, new Boolean(propagated) };
            
            // Of the ten request methods, only the six that fetch or list pass READER_ROLE; the
            // set, delete and create calls send no role.
            return (IDirElement) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "getElement", params, GET_ELEMENT_SIGNATURE1 },
                INVOKE_SIGNATURE,
                READER_ROLE);
        } catch (Exception ex) {
            throwException(ex);
            // Unreachable in practice; present only because the compiler cannot see that
            // throwException always throws.
            return null;
        }
    }

    /**
     * This method deletes an element from the DRA. 
     */
    IElementIdentity deleteElement(String name, IDeltaView view) throws DirectoryServiceException, VersionOutofSyncException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name, view };
            
            return (IElementIdentity) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "deleteElement", params, DELETE_ELEMENT_SIGNATURE },
                INVOKE_SIGNATURE);
        } catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }

    void createDirectory(String name) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name };
            
            m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "createDirectory", params, CREATE_DIRECTORY_SIGNATURE1 },
                INVOKE_SIGNATURE);
        } catch (Exception ex) {
            throwException(ex);
        }
    }
    
    void deleteDirectory(String name) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name };
            
            m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "deleteDirectory", params, DELETE_DIRECTORY_SIGNATURE },
                INVOKE_SIGNATURE);
        } catch (Exception ex) {
            throwException(ex);
        }
    }
    
    IDirIdentity[] listDirectories(String name) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name };
            
            return (IDirIdentity[]) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "listDirectories", params, LIST_DIRECTORIES_SIGNATURE },
                INVOKE_SIGNATURE,
                READER_ROLE);
        } catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }
    
    IElementIdentity[] listElements(String name) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name };
            
            return (IElementIdentity[]) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "listElements", params, LIST_ELEMENTS_SIGNATURE },
                INVOKE_SIGNATURE,
                READER_ROLE);
        } catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }
    
    IIdentity[] listAll(String name) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name };
            
            return (IIdentity[]) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "listAll", params, LIST_ALL_SIGNATURE },
                INVOKE_SIGNATURE,
                READER_ROLE);
        } catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }
    
    IDirElement[] getAllElements(String name, boolean propagated) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name, new Boolean(propagated) };
            
            return (IDirElement[]) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "getAllElements", params, GET_ALL_ELEMENTS_SIGNATURE1 },
                INVOKE_SIGNATURE,
                READER_ROLE);
        } catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }
    
    IDirIdentity[] getAllDirectories(String name) throws DirectoryServiceException, NamingException
    {
        checkIdleTimeout();
        
        try {
            Object[] params = new Object[] { name };
            
            // Sends the remote operation "getAllDirectories" for the given name.
            return (IDirIdentity[]) m_connector.invoke(
                COMMS_TYPE,
                m_dsName,
                INVOKE_OPERATION,
                new Object[] { m_dsObjectName, "getAllDirectories", params, GET_ALL_DIRECTORIES_SIGNATURE1 },
                INVOKE_SIGNATURE,
                READER_ROLE);
        } catch (Exception ex) {
            throwException(ex);
            return null;
        }
    }
    
    /**
     * This method is called every time an operation on DRA is invoked.
     * It records the usage time and reconnects if the connection was
     * dropped (for example after the idle timeout expired). A new
     * JMS connection is created and the MFConnection is re-initialized.
     */
    private synchronized void checkIdleTimeout() throws NamingException
    {
        // The usage time is a change marker, not a duration: the verifier only checks whether it
        // differs from its snapshot.
        long currentTime = System.currentTimeMillis();

        if (currentTime == m_lastUsageTime) {
	        // If two calls land in the same millisecond, say both at 1000, the second stores 999
	        // so the stored value still changes and the verifier keeps waiting.
	        currentTime--; // force atomic step of the granularity of one ms
		}
        m_lastUsageTime = currentTime;

        // A null connector means the manager disconnected, through idleness, onException or
        // cleanup; reconnecting and calling init rebuilds m_connector and starts a verifier for
        // the new connector.
        if (m_manager.getConnector() == null) {
            // reconnect JMS and recreate connection
            m_manager.connect();
            init();
        } else
	        // notify the idle state verifier thread about the change of state
	        notifyAll();
    }

    /**
     * This method converts the MFContext exception into an
     * exception that matches the JNDI Spec.
     */
    private void throwException(Exception ex) throws DirectoryServiceException, NamingException
    {
        // Checked before any unwrapping, so only a top-level MFSecurityException becomes
        // NoPermissionException; a wrapped one ends up as a plain NamingException.
        if (ex instanceof MFSecurityException) {
            throw new NoPermissionException(ex.getMessage());
		}

        // After unwrapping, only a DirectoryServiceException keeps its own type; everything else
        // becomes a NamingException.
        Exception mappedEx = mapException(ex);
        if (mappedEx instanceof DirectoryServiceException) {
            throw (DirectoryServiceException) mappedEx;
        } else {
            NamingException nex = new NamingException();
            // The root cause is the original exception as caught, not the unwrapped one.
            nex.setRootCause(ex);
            throw nex;
        }
    }

    // If an exception has a getTargetException method on it, it's just a wrapper
    // for another exception.
    private Exception mapException(Exception ex) {
        // Unwraps recursively through any public getTargetException method, such as that of
        // InvocationTargetException, until a class lacks one or it returns null; a
        // DirectoryServiceException inside two wrappers is thus returned itself.
        Class cls = ex.getClass();
        Method m = null;
        try {
            m = cls.getMethod("getTargetException") ;
        } catch (NoSuchMethodException e) {
            return ex;
        }

        Object rev = null;
        try {
            rev = m.invoke(ex);
        } catch (Exception e1) {
            // A reflective failure escapes as an unchecked exception, outside the types
            // throwException declares.
            throw new RuntimeException("Error extracting target exception");
        }

        if (rev == null) return ex ;

        return mapException((Exception)rev);
    }
    
    /**
     * The state verifier runs in the background and checks the
     * last usage of the connection.
     */
    private static class IdleStateVerifier extends Thread
    {
        /**
         * Snapshot of the connection's stamp taken before each wait, used to tell a wake-up caused
         * by use from one caused by timeout or close.
         */
        private long m_lastUsageTime;
        private final MFConnection m_connection;
        
        private IdleStateVerifier(MFConnection connection)
        {
            m_connection = connection;
            super.setName("JNDI connection - idle state verifier " + hashCode());
        }
        
        public void run()
        {
            // The monitor is held for the whole loop, but wait releases it, so request threads can
            // run checkIdleTimeout meanwhile.
            synchronized(m_connection) {
                for (;;) {
                    // Re-read on each pass so that each use restarts a full idle period.
                    m_lastUsageTime = m_connection.m_lastUsageTime;

                    try {

                        // Wait for the idle timeout time.
                        m_connection.wait(m_connection.m_idleTimeout);

                        // Keep waiting if the connection was used meanwhile
                        // (checkIdleTimeout notifies the monitor on every call).
                        if (m_connection.m_lastUsageTime != m_lastUsageTime)
                            continue;

                    } catch (java.lang.InterruptedException ex) {

                    }
                    // Reached when a wait ends with no new use: a timeout, close, an interrupt or
                    // a spurious wake-up; in each case the manager is disconnected after the
                    // monitor is released.
                    break;
                }
            }
            
            // If we timed out then close the connection.
            m_connection.m_manager.disconnect();
        }
    }
}
