package com.bradetec.esb.mgmtapi;

import static org.junit.Assert.assertEquals;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.esb.mgmtapi.runtime.ESBArtifactInfo;
import com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI;
import com.bradetec.xqimpl.envelope.XQURLAddressImpl;
import com.bradetec.xqimpl.service.XQContainer;

import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.MetricsFactory;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Session;
import javax.management.ObjectName;

import org.apache.activemq.ActiveMQConnectionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The running ESB container (the shipped configuration begun behind its licence check, its broker on tcp)
 * managed through the management API's runtime interface, and a sonic:///local address resolved inside it.
 */
public class ContainerRuntimeAPITest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RunningEsbContainer esb;
    private ESBAPI api;

    @Before
    public void start() throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG), null, port);
        api = ESBAPIFactory.createESBAPIFactory().createAPI("Domain1", esb.brokerUrl, "Administrator", "Administrator");
    }

    @After
    public void stop()
    {
        api.dispose();
        esb.close();
    }

    private static List<String> states(ESBArtifactInfo[] artifacts)
    {
        List<String> states = new ArrayList<String>();
        for (ESBArtifactInfo a : artifacts)
            states.add(a.getName() + "=" + a.getCurrentState());
        java.util.Collections.sort(states);
        return states;
    }

    @Test
    public void stopsAndStartsAServiceOfTheRunningContainer() throws Exception
    {
        IContainerRuntimeAPI runtime = api.getContainerRuntimeAPI("dev_ESBTest", "dev_ESBTest");
        assertEquals("[AsynchService=3, dev.Echo=3, dev.Run=3]", states(runtime.getArtifacts()).toString());
        // a service stops in the background: stopping (4), then stopped (1)
        assertEquals("[dev.Echo=4]", states(runtime.stopServices(new String[] { "dev.Echo" })).toString());
        for (int i = 0; i < 50 && runtime.getServiceInfo("dev.Echo").getCurrentState() != 1; i++)
            Thread.sleep(100);
        assertEquals(1, runtime.getServiceInfo("dev.Echo").getCurrentState());
        runtime.startServices(new String[] { "dev.Echo" });
        for (int i = 0; i < 50 && runtime.getServiceInfo("dev.Echo").getCurrentState() != 3; i++)
            Thread.sleep(100);
        assertEquals(3, runtime.getServiceInfo("dev.Echo").getCurrentState());
    }

    @Test
    public void instanceMetricsFlowOnceEnabled() throws Exception
    {
        JMSConnectorClient connector = new JMSConnectorClient();
        connector.connect(new JMSConnectorAddress(new Hashtable<String, String>()));
        ObjectName component = new ObjectName("Domain1.dev_ESBTest:ID=dev_ESBTest");
        IMetricIdentity[] received = { MetricsFactory.createMetricIdentity("esb.service.messages.Received.dev.Echo") };
        String[] signature = { IMetricIdentity[].class.getName() };
        connector.invoke(component, "enableMetrics", new Object[] { received }, signature);

        Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl).createConnection();
        try
        {
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createProducer(session.createQueue("dev.Echo")).send(session.createTextMessage("<order><total>5</total></order>"));
        }
        finally
        {
            jms.close();
        }
        Long[] values = null;
        for (int i = 0; i < 50 && !Long.valueOf(1).equals((values = (Long[]) connector.invoke(component, "getMetricsData", new Object[] { received }, signature))[0]); i++)
            Thread.sleep(100);
        assertEquals(Long.valueOf(1), values[0]);
    }

    @Test
    public void resolvesALocalServiceUrlToItsEntryQueue() throws Exception
    {
        XQURLAddressImpl address = new XQURLAddressImpl("sonic:///local/dev.Echo", "dev.Echo", XQContainer.getAddressFactory());
        assertEquals("dev.Echo", address.getName());
    }
}
