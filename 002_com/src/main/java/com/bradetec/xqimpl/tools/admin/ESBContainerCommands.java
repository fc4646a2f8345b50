package com.bradetec.xqimpl.tools.admin;

import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.xqimpl.tools.common.DSConnectionDetails;
import com.bradetec.xqimpl.tools.common.IESBContainerInfo;
import com.bradetec.xqimpl.tools.common.Utils;

import java.io.PrintStream;
import java.util.Hashtable;

import javax.management.ObjectName;

/**
 * The admin shell's "esbcontainer" commands, through the domain's management connection: start and
 * abort an ESB container (the component "&lt;domain&gt;.&lt;container&gt;:ID=&lt;ESB container&gt;"
 * of the management container that hosts it, which has the ESB container's name unless another is
 * given), and launch and shut down a management container (through the agent manager of the
 * directory service, and the container's agent).
 */
public class ESBContainerCommands
{
    private final DSConnectionDetails m_details;
    private final PrintStream m_out;
    /**
     * Created by getConnector on first use and kept for every later command. No method of this
     * class closes it.
     */
    private JMSConnectorClient m_connector;

    public ESBContainerCommands(DSConnectionDetails details, PrintStream out)
    {
        m_details = details;
        m_out = out;
    }

    public DSConnectionDetails getConnectionDetails()
    {
        return m_details;
    }

    public void start(IESBContainerInfo info) throws Exception
    {
        // No arguments, so the signature array is empty to match.
        invoke(componentName(info), "start", new Object[0], new String[0]);
        m_out.println("Start of ESB container " + info.getESBContainerName() + " requested");
    }

    public void abort(IESBContainerInfo info) throws Exception
    {
        invoke(componentName(info), "abortContainer", new Object[0], new String[0]);
        m_out.println("Abort of ESB container " + info.getESBContainerName() + " requested");
    }

    /**
     * @param info its location names the configuration of the management container to launch
     */
    public void startMFContainer(IESBContainerInfo info) throws Exception
    {
        // The location is the single String argument of launch, so the signature names String for
        // it.
        invoke(m_details.getDomain() + ".DIRECTORY SERVICE:ID=AGENT MANAGER", "launch",
               new Object[] { location(info) }, new String[] { String.class.getName() });
        m_out.println("Launch of container " + location(info) + " requested");
    }

    public void shutdownMFContainer(IESBContainerInfo info) throws Exception
    {
        String location = location(info);
        // The agent's container is the last path segment. For example, domain "dom" and location
        // "/Containers/mf1" give "dom.mf1:ID=AGENT".
        invoke(m_details.getDomain() + "." + location.substring(location.lastIndexOf('/') + 1) + ":ID=AGENT",
               "shutdown", new Object[0], new String[0]);
        m_out.println("Shutdown of container " + location + " requested");
    }

    /**
     * @return the container's path in the directory service; a bare name is in /Containers/
     */
    private static String location(IESBContainerInfo info)
    {
        // A null location throws NullPointerException here.
        String location = info.getMFContainerLocation();
        // For example, "mf1" becomes "/Containers/mf1", while "/Other/mf1" is kept as given.
        return location.startsWith("/") ? location : "/Containers/" + location;
    }

    private String componentName(IESBContainerInfo info) throws Exception
    {
        // the management container is named as the ESB container unless it is given
        String mfContainer = info.getMFContainerName();
        if (mfContainer == null) mfContainer = info.getESBContainerName();
        // For example, domain "dom", ESB container "esb1" and no management container name give
        // "dom.esb1:ID=esb1".
        return m_details.getDomain() + "." + mfContainer + ":ID=" + info.getESBContainerName();
    }

    private Object invoke(String objectName, String operation, Object[] params, String[] signature) throws Exception
    {
        return getConnector().invoke(new ObjectName(objectName), operation, params, signature);
    }

    /**
     * Synchronized so that concurrent first calls make only one connection.
     */
    private synchronized JMSConnectorClient getConnector() throws Exception
    {
        if (m_connector == null)
        {
            JMSConnectorClient connector = new JMSConnectorClient();
            // The cast holds because createContextMap builds a Hashtable.
            connector.connect(new JMSConnectorAddress((Hashtable)Utils.createContextMap(m_details.getDomain(),
                m_details.getURL(), m_details.getUser(), m_details.getPassword())), 10000);
            // Stored only after connect returns, so a failed connect leaves the field null and the
            // next command tries again.
            m_connector = connector;
        }
        return m_connector;
    }
}
