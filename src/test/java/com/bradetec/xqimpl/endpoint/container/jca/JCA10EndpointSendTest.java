package com.bradetec.xqimpl.endpoint.container.jca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.adapter.XQAdapterContext;
import com.bradetec.xq.adapter.XQMessageAdapter;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.EsbClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An endpoint whose connection type names a JCA 1.0 resource adapter archive sends an ESB message
 * through its message adapter: the endpoint manager makes the connection from the archive's
 * ra.xml, and the record the adapter writes over a connection of the resource adapter is committed
 * by the connection manager's local transaction at the end of an AT_LEAST_ONCE send.
 */
public class JCA10EndpointSendTest
{
    /** what the test resource adapter has committed, as "box: text" */
    static final List<String> s_delivered = new CopyOnWriteArrayList<String>();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The timeout makes a hanging send fail the test instead of blocking the run.
     */
    @Test(timeout = 20000)
    public void messageIsSentThroughTheResourceAdapter() throws Exception
    {
        XQConfigManager configManager = deployOutbox();

        // as XQContainer.init sets the endpoint manager going
        EndpointManager manager = new EndpointManager() {};
        manager.init(new EsbClassLoader("jca-test", getClass().getClassLoader()), new XQMessageFactoryImpl(), configManager);
        // s_delivered is static and shared by both tests, so it is cleared before each send.
        s_delivered.clear();
        try
        {
            Endpoint endpoint = (Endpoint) manager.getEndpoint("Outbox.Orders");
            // as a service's endpoint context container sends to an endpoint of its outbox
            JCAEndpointContext context = (JCAEndpointContext) endpoint.createContext("OrdersService", "AT_LEAST_ONCE", null, null);
            // The context must hold the endpoint before a send can name it.
            context.addEndpoint(endpoint);

            XQMessage msg = endpoint.createMessage();
            msg.addPart(msg.createPart("<order no='A-17'/>", "text/xml"));
            // Under AT_LEAST_ONCE the write waits as pending in the local transaction, and reaches
            // s_delivered only at commit.
            context.send("Outbox.Orders", msg);

            // The record carries orders, the connection's parameter, not outbox from ra.xml.
            assertEquals("[orders: <order no='A-17'/>]", s_delivered.toString());
        }
        finally
        {
            // Endpoints and their connections are released before the configuration manager is
            // closed.
            manager.releaseResources();
            configManager.close();
        }
    }

    @Test(timeout = 20000)
    public void sendAfterAConnectionErrorGetsAFreshConnection() throws Exception
    {
        XQConfigManager configManager = deployOutbox();
        EndpointManager manager = new EndpointManager() {};
        manager.init(new EsbClassLoader("jca-test", getClass().getClassLoader()), new XQMessageFactoryImpl(), configManager);
        s_delivered.clear();
        try
        {
            Endpoint endpoint = (Endpoint) manager.getEndpoint("Outbox.Orders");
            JCAEndpointContext context = (JCAEndpointContext) endpoint.createContext("OrdersService", "AT_LEAST_ONCE", null, null);
            context.addEndpoint(endpoint);
            XQMessage bad = endpoint.createMessage();
            // The text reject makes the managed connection report a connection error and throw, so
            // nothing is recorded.
            bad.addPart(bad.createPart("reject", "text/plain"));
            try
            {
                context.send("Outbox.Orders", bad);
                fail("the adapter reported a connection error");
            }
            catch (XQEndpointException expected)
            {
            }
            XQMessage msg = endpoint.createMessage();
            msg.addPart(msg.createPart("<order no='A-18'/>", "text/xml"));
            // write throws on a destroyed managed connection, so this send passes only if the
            // manager gives a working connection after the error.
            context.send("Outbox.Orders", msg);
            // Only A-18 is recorded; the rejected text left nothing pending.
            assertEquals("[orders: <order no='A-18'/>]", s_delivered.toString());
        }
        finally
        {
            manager.releaseResources();
            configManager.close();
        }
    }

    private XQConfigManager deployOutbox() throws Exception
    {
        // The archive holds only ra.xml; the adapter classes are loaded from the test class path.
        File rar = tmp.newFile("outbox.rar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(rar)))
        {
            // This entry name must match deploymentDescriptorLocation in the connection type.
            zip.putNextEntry(new ZipEntry("META-INF/ra.xml"));
            // the container reads the descriptor with a validating parser: its grammar comes with it
            zip.write(("<!DOCTYPE connector [<!ELEMENT connector (resourceadapter)>"
                + "<!ELEMENT resourceadapter (managedconnectionfactory-class, transaction-support, config-property*)>"
                + "<!ELEMENT config-property (config-property-name, config-property-type, config-property-value?)>"
                + "<!ELEMENT managedconnectionfactory-class (#PCDATA)><!ELEMENT transaction-support (#PCDATA)>"
                + "<!ELEMENT config-property-name (#PCDATA)><!ELEMENT config-property-type (#PCDATA)>"
                + "<!ELEMENT config-property-value (#PCDATA)>]>"
                + "<connector><resourceadapter>"
                + "<managedconnectionfactory-class>" + OutboxManagedConnectionFactory.class.getName() + "</managedconnectionfactory-class>"
                + "<transaction-support>LocalTransaction</transaction-support>"
                + "<config-property><config-property-name>box</config-property-name>"
                + "<config-property-type>java.lang.String</config-property-type>"
                + "<config-property-value>outbox</config-property-value></config-property>"
                + "</resourceadapter></connector>").getBytes(StandardCharsets.UTF_8));
        }

        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(tmp.newFolder("ds")));
        // The connection type points at the archive by URI and declares JCA 1.0, which selects the
        // JCA 1.0 connection path.
        ds.importFromXML("<element name=\"/xqConnectionTypes/Outbox\" type=\"connectionType\" release=\"5.0\">"
            + "<string name=\"name\">Outbox</string><set name=\"jcaDeploymentInfo\">"
            + "<string name=\"rarFileURI\">" + rar.toURI() + "</string>"
            + "<string name=\"deploymentDescriptorLocation\">META-INF/ra.xml</string>"
            + "<string name=\"jcaSpecVersion\">JCA 1.0</string></set></element>");
        // The endpoint type names the message adapter class; its jar URI is the temporary folder.
        ds.importFromXML("<element name=\"/xqEndpointTypes/OutboxType\" type=\"endpointType\" release=\"5.0\">"
            + "<string name=\"name\">OutboxType</string>"
            + "<string name=\"messageAdapterClass\">" + OutboxMessageAdapter.class.getName() + "</string>"
            + "<string name=\"messageAdapterJarURI\">" + tmp.getRoot().toURI() + "</string></element>");
        // the connection's parameter overrides the descriptor's value of the factory's property
        ds.importFromXML("<element name=\"/xqConnections/OrdersOutbox\" type=\"connection\" release=\"5.0\">"
            + "<string name=\"type_ref\">Outbox</string><set name=\"params\">"
            + "<set name=\"box\"><string name=\"type\">stringParam</string><string name=\"name\">box</string>"
            + "<string name=\"value\">orders</string></set></set></element>");
        // The endpoint joins the endpoint type to the connection and sends with AT_LEAST_ONCE.
        ds.importFromXML("<element name=\"/xqEndpoints/Outbox.Orders\" type=\"endpoint\" release=\"5.0\">"
            + "<string name=\"type_ref\">OutboxType</string><string name=\"connection_ref\">OrdersOutbox</string>"
            + "<string name=\"qualityOfService\">AT_LEAST_ONCE</string></element>");
        return new XQConfigManager(ds, "file://" + tmp.getRoot(), "JCADomain", "JCAUser");
    }

    /** The message adapter of the endpoint type: writes the first part over a resource adapter connection. */
    public static class OutboxMessageAdapter implements XQMessageAdapter
    {
        private XQAdapterContext m_context;

        public void init(XQAdapterContext context)
        {
            m_context = context;
        }

        public void destroy()
        {
        }

        public void send(XQMessage msg) throws XQEndpointException
        {
            try
            {
                // The handle comes through the container's connection manager; closing it tells
                // the manager the handle is done.
                OutboxConnection connection = ((OutboxConnectionFactory) m_context.getConnection().getConnectionFactory()).getConnection();
                connection.write((String) msg.getPart(0).getContent());
                connection.close();
            }
            catch (Exception e)
            {
                // Every failure, including the rejected write's IllegalStateException, reaches the
                // caller as XQEndpointException.
                throw new XQEndpointException(e);
            }
        }

        public XQMessage call(XQMessage msg, long timeout) throws XQEndpointException
        {
            // The adapter only sends, so calls and inbound messages are refused.
            throw new XQEndpointException("the outbox takes no requests");
        }

        public XQMessage createMessage() throws XQEndpointException
        {
            try
            {
                return m_context.getMessageFactory().createMessage();
            }
            catch (Exception e)
            {
                throw new XQEndpointException(e);
            }
        }

        public XQMessage createMessage(Object msg) throws XQEndpointException
        {
            throw new XQEndpointException("the outbox delivers nothing");
        }
    }

    /** The resource adapter's managed connection factory, named in ra.xml. */
    public static class OutboxManagedConnectionFactory implements ManagedConnectionFactory
    {
        private String m_box;
        private PrintWriter m_logWriter;

        /**
         * Set from the config property box: outbox from ra.xml, or orders from the connection's
         * override.
         */
        public void setBox(String box)
        {
            m_box = box;
        }

        public Object createConnectionFactory(ConnectionManager cm)
        {
            // Clients get connections through the container's ConnectionManager, so each
            // allocation goes through its pooling and transactions.
            return new OutboxConnectionFactory(this, cm);
        }

        public Object createConnectionFactory() throws ResourceException
        {
            // Use outside a container is refused.
            throw new NotSupportedException("the outbox runs only in a container");
        }

        public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo info)
        {
            // Each physical connection writes under the box value in force when it is created.
            return new OutboxManagedConnection(m_box);
        }

        public ManagedConnection matchManagedConnections(Set set, Subject subject, ConnectionRequestInfo info)
        {
            // Any candidate the manager offers is reused; null tells the manager to create a new
            // connection.
            return set.isEmpty() ? null : (ManagedConnection) set.iterator().next();
        }

        public void setLogWriter(PrintWriter out)
        {
            m_logWriter = out;
        }

        public PrintWriter getLogWriter()
        {
            return m_logWriter;
        }
    }

    /** What the adapter's clients obtain connections from. */
    public static class OutboxConnectionFactory
    {
        private final ManagedConnectionFactory m_mcf;
        private final ConnectionManager m_cm;

        OutboxConnectionFactory(ManagedConnectionFactory mcf, ConnectionManager cm)
        {
            m_mcf = mcf;
            m_cm = cm;
        }

        public OutboxConnection getConnection() throws ResourceException
        {
            return (OutboxConnection) m_cm.allocateConnection(m_mcf, null);
        }
    }

    /** A connection handle. */
    public static class OutboxConnection
    {
        private final OutboxManagedConnection m_mc;

        OutboxConnection(OutboxManagedConnection mc)
        {
            m_mc = mc;
        }

        public void write(String text)
        {
            m_mc.write(text);
        }

        public void close()
        {
            // Closing a handle only notifies the listeners with CONNECTION_CLOSED and the handle;
            // the physical connection stays usable.
            m_mc.closed(this);
        }
    }

    /** A physical connection to a box; within a local transaction its writes wait for the commit. */
    static class OutboxManagedConnection implements ManagedConnection, LocalTransaction
    {
        private final String m_box;
        /**
         * Copy-on-write, so a listener that removes itself while being notified does not disturb
         * the loop.
         */
        private final List<ConnectionEventListener> m_listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
        private final List<String> m_pending = new ArrayList<String>();
        private boolean m_inTransaction;
        private boolean m_destroyed;
        private PrintWriter m_logWriter;

        OutboxManagedConnection(String box)
        {
            m_box = box;
        }

        void write(String text)
        {
            // After destroy every write fails.
            if (m_destroyed)
                throw new IllegalStateException("destroyed");
            // Listeners learn of the error before the caller gets the exception, so the manager
            // can drop this connection.
            if (text.equals("reject"))
            {
                for (ConnectionEventListener listener : m_listeners)
                    listener.connectionErrorOccurred(new ConnectionEvent(this, ConnectionEvent.CONNECTION_ERROR_OCCURRED));
                throw new IllegalStateException("rejected");
            }
            // Inside a transaction writes wait in m_pending; outside one they are delivered at
            // once.
            if (m_inTransaction)
                m_pending.add(m_box + ": " + text);
            else
                s_delivered.add(m_box + ": " + text);
        }

        void closed(OutboxConnection handle)
        {
            ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
            event.setConnectionHandle(handle);
            for (ConnectionEventListener listener : m_listeners)
                listener.connectionClosed(event);
        }

        public void begin()
        {
            m_inTransaction = true;
        }

        public void commit()
        {
            // Commit publishes the pending writes, then rollback's clearing ends the transaction,
            // so nothing is delivered twice.
            s_delivered.addAll(m_pending);
            rollback();
        }

        public void rollback()
        {
            m_pending.clear();
            m_inTransaction = false;
        }

        public Object getConnection(Subject subject, ConnectionRequestInfo info)
        {
            // Every call makes a new handle on the same physical connection.
            return new OutboxConnection(this);
        }

        public LocalTransaction getLocalTransaction()
        {
            // The managed connection is its own local transaction, matching LocalTransaction in
            // ra.xml.
            return this;
        }

        public XAResource getXAResource() throws ResourceException
        {
            throw new NotSupportedException("no XA");
        }

        public void addConnectionEventListener(ConnectionEventListener listener)
        {
            m_listeners.add(listener);
        }

        public void removeConnectionEventListener(ConnectionEventListener listener)
        {
            m_listeners.remove(listener);
        }

        public void cleanup()
        {
        }

        public void destroy()
        {
            // Only marks the connection, so any later write throws.
            m_destroyed = true;
        }

        public void associateConnection(Object connection)
        {
        }

        public ManagedConnectionMetaData getMetaData()
        {
            return null;
        }

        public void setLogWriter(PrintWriter out)
        {
            m_logWriter = out;
        }

        public PrintWriter getLogWriter()
        {
            return m_logWriter;
        }
    }
}
