package com.bradetec.xqimpl.tools.admin;

import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.runtime.IComponentState;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import javax.management.ObjectName;

/**
 * The admin shell's "container" commands: the state of the management-framework containers of a
 * domain, and shutdown, reload, suspend (stop) and resume (start) of a container or one of its
 * components, through the domain's management connection. A container is reached through its
 * agent "&lt;domain&gt;.&lt;container&gt;:ID=AGENT", a component as
 * "&lt;domain&gt;.&lt;container&gt;:ID=&lt;component&gt;", states through the agent manager of the
 * directory service. Failures are printed, not thrown.
 */
public class MFContainerUtility
{
    /**
     * Listed by printDomainState and exported from by getBootfile.
     */
    private static final String CONTAINERS_FOLDER = "/containers";

    private final String m_domain;
    private final JMSConnectorClient m_connector;

    public MFContainerUtility(String domain, JMSConnectorClient connector)
    {
        m_domain = domain;
        m_connector = connector;
    }

    /**
     * @return false when the command is unknown or lacks the container or component it needs
     */
    public static boolean parseContainerArgs(String command, String containerName, String componentName)
    {
        // Command names are matched ignoring case, so "LIST" is accepted.
        if (command == null) return false;
        if ("list".equalsIgnoreCase(command)) return true;
        // An empty name counts as not given, the same as null.
        if ("status".equalsIgnoreCase(command) || "shutdown".equalsIgnoreCase(command)) return isGiven(containerName);
        if ("suspend".equalsIgnoreCase(command) || "resume".equalsIgnoreCase(command) || "reload".equalsIgnoreCase(command))
            return isGiven(containerName) && isGiven(componentName);
        return false;
    }

    private static boolean isGiven(String value)
    {
        return value != null && value.length() > 0;
    }

    public static void printContainerUsage()
    {
        System.out.println("Usage: container list");
        System.out.println("       container status <container>");
        System.out.println("       container shutdown <container>");
        System.out.println("       container (suspend|resume|reload) <container> <component>");
    }

    /**
     * A failure to list the folder is printed and ends the listing. The failure of a single
     * container is printed by printContainerState, and the rest are still printed.
     */
    public void printDomainState()
    {
        try
        {
            IElementIdentity[] containers = getDirectoryService().listElements(CONTAINERS_FOLDER);
            System.out.println("Containers of domain " + m_domain + ":");
            for (int i = 0; i < containers.length; i++)
            {
                String path = containers[i].getName();
                // Only the last path segment is used, for example "/containers/mf1" gives "mf1".
                printContainerState(path.substring(path.lastIndexOf('/') + 1));
            }
        }
        catch (Exception e)
        {
            System.out.println("Error listing the containers of " + m_domain + ": " + e.getMessage());
        }
    }

    public void printContainerState(String containerName)
    {
        try
        {
            ObjectName manager = new ObjectName(m_domain + ".DIRECTORY SERVICE:ID=AGENT MANAGER");
            // The one argument is an array of full container names such as "dom.mf1", so the
            // signature names String[].
            IState[] states = (IState[])m_connector.invoke(manager, "getCollectiveState",
                new Object[] { new String[] { m_domain + "." + containerName } },
                new String[] { String[].class.getName() });
            // A null result prints the container as unknown.
            for (int i = 0; states != null && i < states.length; i++)
            {
                // States that are not container states are skipped.
                if (!(states[i] instanceof IContainerState)) continue;
                System.out.println("    " + containerName + ": state " + states[i].getState());
                IComponentState[] components = ((IContainerState)states[i]).getComponentStates();
                for (int j = 0; components != null && j < components.length; j++)
                    System.out.println("        " + components[j].getRuntimeIdentity() + ": state " + components[j].getState());
                // Only the first container state is printed; "unknown" is printed only when there
                // is none.
                return;
            }
            System.out.println("    " + containerName + ": unknown");
        }
        catch (Exception e)
        {
            System.out.println("    " + containerName + ": not reachable (" + e.getMessage() + ")");
        }
    }

    public void shutdown(String containerName)
    {
        invoke(m_domain + "." + containerName + ":ID=AGENT", "shutdown", "Shutdown of container " + containerName);
    }

    public void reload(String containerName, String componentName)
    {
        invoke(m_domain + "." + containerName + ":ID=" + componentName, "reload", "Reload of " + componentName + " in " + containerName);
    }

    public void suspend(String containerName, String componentName)
    {
        invoke(m_domain + "." + containerName + ":ID=" + componentName, "stop", "Suspend of " + componentName + " in " + containerName);
    }

    public void resume(String containerName, String componentName)
    {
        invoke(m_domain + "." + containerName + ":ID=" + componentName, "start", "Resume of " + componentName + " in " + containerName);
    }

    /**
     * @return the configuration the container boots with, as XML
     */
    public String getBootfile(String containerName) throws Exception
    {
        // Unlike the commands, this throws its failures to the caller.
        return getDirectoryService().exportElementToXML(CONTAINERS_FOLDER + "/" + containerName);
    }

    private DirectoryServiceProxy getDirectoryService() throws Exception
    {
        // A new proxy on each call; nothing is cached.
        return new DirectoryServiceProxy(m_connector, new ObjectName(m_domain + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE"));
    }

    /**
     * Invokes an operation without arguments. It prints "<what> requested" or "<what> failed:
     * <message>", and any Exception, including a malformed name, is caught here.
     */
    private void invoke(String objectName, String operation, String what)
    {
        try
        {
            m_connector.invoke(new ObjectName(objectName), operation, new Object[0], new String[0]);
            System.out.println(what + " requested");
        }
        catch (Exception e)
        {
            System.out.println(what + " failed: " + e.getMessage());
        }
    }
}
