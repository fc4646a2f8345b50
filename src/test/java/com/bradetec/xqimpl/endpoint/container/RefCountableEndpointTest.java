package com.bradetec.xqimpl.endpoint.container;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.EsbClassLoader;

import java.util.Hashtable;

import javax.naming.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An endpoint that two holders share stays while one of them still holds it, and goes when both have
 * let it go.
 */
public class RefCountableEndpointTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSharedEndpointGoesOnlyWithItsLastHolder() throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(tmp.getRoot()));
        ds.importFromXML("<element name=\"/xqConnectionTypes/JMS\" type=\"connectionType\" release=\"5.0\">"
            + "<string name=\"name\">JMS</string></element>");
        ds.importFromXML("<element name=\"/xqEndpointTypes/JMSType\" type=\"endpointType\" release=\"5.0\">"
            + "<string name=\"name\">JMSType</string></element>");
        ds.importFromXML("<element name=\"/xqConnections/SharedConn\" type=\"connection\" release=\"5.0\">"
            + "<string name=\"type_ref\">JMS</string></element>");
        ds.importFromXML("<element name=\"/xqEndpoints/Shared.Out\" type=\"endpoint\" release=\"5.0\">"
            + "<string name=\"type_ref\">JMSType</string><string name=\"connection_ref\">SharedConn</string></element>");
        XQConfigManager configManager = new XQConfigManager(ds, "file://" + tmp.getRoot(), "RefDomain", "RefUser");
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.PROVIDER_URL, "file://" + tmp.getRoot());
        env.put("DOMAIN_NAME", "RefDomain");
        EndpointManager manager = new EndpointManager() {};
        manager.init(new EsbClassLoader("ref-test", getClass().getClassLoader()), new XQMessageFactoryImpl(), configManager);
        try
        {
            XQEndpointConfig config = configManager.lookupEndpointConfig("Shared.Out");
            RefCountableEndpoint first = manager.getRefEndpoint("Shared.Out", config, null, env);
            RefCountableEndpoint second = manager.getRefEndpoint("Shared.Out", config, null, env);

            first.destroy();
            assertSame(second, manager.retrieveRefEndpoint("Shared.Out"));
            second.destroy();
            assertNull(manager.retrieveRefEndpoint("Shared.Out"));
        }
        finally
        {
            manager.releaseResources();
            configManager.close();
        }
    }
}
