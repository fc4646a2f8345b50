package com.bradetec.xqimpl.config.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IDSContext;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URL;

import javax.jms.Queue;
import javax.jms.Topic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The directory-service plug-in that answers for /_MFContext/SonicESB: a service's entry endpoint as
 * a JMS destination, its WSDL URL as a URL.
 */
public class DSHandlerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DSHandler m_handler;
    private DirectoryStore m_store;

    @Before
    public void configuration() throws Exception
    {
        // Each test gets an empty store in its own temporary folder.
        m_store = DirectoryStore.get(tmp.getRoot());
        m_store.createDirectories("/xqServices");
        m_store.createDirectories("/xqProcesses");
        m_store.createDirectories("/xqEndpoints");
        // One service lives under /xqServices with a WSDL URL and one under /xqProcesses without
        // one; lookups find both by name.
        service("/xqServices/Orders", "Orders.Entry", "http://localhost:8080/orders?wsdl");
        service("/xqProcesses/Billing", "Billing.Entry", null);
        endpoint("Orders.Entry", "Q.Orders", "QUEUE");
        // Billing's destination is already qualified with node nodeA.
        endpoint("Billing.Entry", "nodeA::T.Billing", "TOPIC");

        m_handler = new DSHandler();
        // The handler reads configuration only through this context, which serves it from the
        // store.
        m_handler.setDSContext(new IDSContext()
        {
            public IDirElement getElement(String name) throws DirectoryServiceException
            {
                return m_store.getElement(name);
            }
        });
    }

    private void service(String path, String entry, String wsdl) throws Exception
    {
        // entry_ref names the endpoint element under /xqEndpoints that holds the entry
        // destination.
        IDirElement e = ElementFactory.createElement(path, "XQ_SERVICE", "7.5");
        e.getAttributes().createAttributeSet("entry_ref").setStringAttribute("value", entry);
        if (wsdl != null)
            e.getAttributes().createAttributeSet("wsdlUrl").setStringAttribute("value", wsdl);
        m_store.setElement(e);
    }

    private void endpoint(String name, String destination, String type) throws Exception
    {
        IDirElement e = ElementFactory.createElement("/xqEndpoints/" + name, "XQ_ENDPOINT", "7.5");
        IAttributeSet params = e.getAttributes().createAttributeSet("params");
        params.createAttributeSet("destination").setStringAttribute("value", destination);
        params.createAttributeSet("type").setStringAttribute("value", type);
        m_store.setElement(e);
    }

    private static Object content(IDirElement element) throws Exception
    {
        // The handler's answer is a Java-serialized object in the attribute data.
        byte[] data = (byte[]) element.getAttributes().getAttribute("data");
        return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
    }

    @Test
    public void resolvesAServiceEntryToItsNodeQualifiedDestination() throws Exception
    {
        // The name form is /_MFContext/SonicESB/<node>/<service>/Entry. An unqualified destination
        // gets the node prefix: Q.Orders becomes nodeA::Q.Orders.
        Object dest = content(m_handler.getElement("/_MFContext/SonicESB/nodeA/Orders/Entry"));
        assertEquals("nodeA::Q.Orders", ((Queue) dest).getQueueName());

        Object topic = content(m_handler.getElement("/_MFContext/SonicESB/nodeA/Billing/Entry"));
        // An already qualified destination is kept as is, and the TOPIC type gives a Topic rather
        // than a Queue.
        assertEquals("nodeA::T.Billing", ((Topic) topic).getTopicName());

        Object wsdl = content(m_handler.getElement("/_MFContext/SonicESB/nodeA/Orders/WSDL_URL"));
        // The WSDL_URL name gives the configured string as a java.net.URL.
        assertEquals(new URL("http://localhost:8080/orders?wsdl"), wsdl);
    }

    @Test
    public void nodeNamesAreMatchedAndDecoded() throws Exception
    {
        // "local" leaves the destination as configured
        assertEquals("Q.Orders", ((Queue) content(m_handler.getElement("/_MFContext/SonicESB/local/Orders/Entry"))).getQueueName());
        // $slash$ in the node name stands for "/"
        assertEquals("a/b::Q.Orders", ((Queue) content(m_handler.getElement("/_MFContext/SonicESB/a$slash$b/Orders/Entry"))).getQueueName());
        // a destination qualified with another node is refused
        try
        {
            // Billing's destination is qualified with nodeA, but nodeB is asked for.
            m_handler.getElement("/_MFContext/SonicESB/nodeB/Billing/Entry");
            fail("node mismatch accepted");
        }
        catch (DirectoryServiceException expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("does not match"));
        }
    }

    @Test
    public void unknownServicesAndNamesWithoutEntryGiveNothing() throws Exception
    {
        // An unknown service, a missing WSDL URL and a name ending at the service all give null,
        // not an exception.
        assertNull(m_handler.getElement("/_MFContext/SonicESB/nodeA/Nobody/Entry"));
        assertNull(m_handler.getElement("/_MFContext/SonicESB/nodeA/Billing/WSDL_URL"));
        assertNull(m_handler.getElement("/_MFContext/SonicESB/nodeA/Orders"));
    }

    @Test
    public void listsTheEntryAndWsdlNamesOfAService() throws Exception
    {
        // Entry is listed before WSDL_URL.
        IIdentity[] ids = m_handler.listAll("/_MFContext/SonicESB/nodeA/Orders");
        assertEquals(2, ids.length);
        assertEquals("/_MFContext/SonicESB/nodeA/Orders/Entry", ids[0].getName());
        assertEquals("/_MFContext/SonicESB/nodeA/Orders/WSDL_URL", ids[1].getName());
    }

    @Test
    public void rejectsMalformedNames() throws Exception
    {
        // In order: too few segments, an empty segment, an unknown last segment, and an extra
        // segment after Entry.
        String[] bad = { "/_MFContext/SonicESB/nodeA", "/_MFContext//SonicESB/nodeA/Orders",
                         "/_MFContext/SonicESB/nodeA/Orders/Other", "/_MFContext/SonicESB/nodeA/Orders/Entry/x" };
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                m_handler.getElement(bad[i]);
                fail(bad[i] + " accepted");
            }
            catch (DirectoryServiceException expected)
            {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("Invalid lookup name"));
            }
        }
    }
}
