package com.bradetec.xqimpl.tools.admin;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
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
 * of the management container that hosts it, found in the domain's container configurations when
 * not given), and launch and shut down a management container (through the agent manager of the
 * directory service, and the container's agent).
 */
public class ESBContainerCommands
{
    private static final String CONTAINERS_FOLDER = "/containers";

    private final DSConnectionDetails m_details;
    private final PrintStream m_out;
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
        invoke(m_details.getDomain() + ".DIRECTORY SERVICE:ID=AGENT MANAGER", "launch",
               new Object[] { info.getMFContainerLocation() }, new String[] { String.class.getName() });
        m_out.println("Launch of container " + info.getMFContainerLocation() + " requested");
    }

    public void shutdownMFContainer(IESBContainerInfo info) throws Exception
    {
        String location = info.getMFContainerLocation();
        invoke(m_details.getDomain() + "." + location.substring(location.lastIndexOf('/') + 1) + ":ID=AGENT",
               "shutdown", new Object[0], new String[0]);
        m_out.println("Shutdown of container " + location + " requested");
    }

    private String componentName(IESBContainerInfo info) throws Exception
    {
        String mfContainer = info.getMFContainerName();
        if (mfContainer == null) mfContainer = findHostingContainer(info.getESBContainerName());
        return m_details.getDomain() + "." + mfContainer + ":ID=" + info.getESBContainerName();
    }

    /**
     * @return the management container whose components include the ESB container
     */
    private String findHostingContainer(String esbContainer) throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(getConnector(),
            new ObjectName(m_details.getDomain() + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE"));
        IElementIdentity[] containers = ds.listElements(CONTAINERS_FOLDER);
        for (int i = 0; i < containers.length; i++)
        {
            IDirElement element = ds.getElement(containers[i].getName(), false);
            IAttributeSet attributes = element.getAttributes();
            IAttributeSet components = (IAttributeSet)attributes.getAttribute("COMPONENTS");
            if (components != null && components.getAttribute(esbContainer) != null)
                return (String)attributes.getAttribute("CONTAINER_NAME");
        }
        throw new Exception("No container of domain " + m_details.getDomain() + " hosts the ESB container " + esbContainer);
    }

    private Object invoke(String objectName, String operation, Object[] params, String[] signature) throws Exception
    {
        return getConnector().invoke(new ObjectName(objectName), operation, params, signature);
    }

    private synchronized JMSConnectorClient getConnector() throws Exception
    {
        if (m_connector == null)
        {
            JMSConnectorClient connector = new JMSConnectorClient();
            connector.connect(new JMSConnectorAddress((Hashtable)Utils.createContextMap(m_details.getDomain(),
                m_details.getURL(), m_details.getUser(), m_details.getPassword())), 10000);
            m_connector = connector;
        }
        return m_connector;
    }
}
