// Part of the stand-in for the management framework (this project does not hold it): the agent manager of a
// domain, "<domain>.DIRECTORY SERVICE:ID=AGENT MANAGER" on the management node. It knows the containers running
// in this JVM by their canonical names "<domain>.<container>", answers their collective state (a container is
// online, 3, while it runs; its components have their own states) and launches a container from its
// configuration element in this JVM.
package com.bradetec.mf.container;

import com.bradetec.mf.common.AbstractApplicationComponent;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.runtime.IComponentState;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.common.runtime.IIdentity;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

public class AgentManager
{
    public static final MBeanInfo INFO = new MBeanInfo(AgentManager.class.getName(), "agent manager", null, null,
        new MBeanOperationInfo[] {
            new MBeanOperationInfo("getCollectiveState", "states of the containers",
                new MBeanParameterInfo[] { new MBeanParameterInfo("ids", String[].class.getName(), "<domain>.<container>") },
                IState[].class.getName(), MBeanOperationInfo.INFO),
            new MBeanOperationInfo("launch", "launches the container of the configuration",
                new MBeanParameterInfo[] { new MBeanParameterInfo("location", String.class.getName(), "configuration element") },
                "void", MBeanOperationInfo.ACTION) }, null);

    private static final Map<String, Container> s_running = new LinkedHashMap<String, Container>();

    static synchronized void started(String canonicalName, Container container)
    {
        s_running.put(canonicalName, container);
    }

    static synchronized void stopped(String canonicalName)
    {
        s_running.remove(canonicalName);
    }

    public IState[] getCollectiveState(String[] ids)
    {
        List<IState> states = new ArrayList<IState>();
        synchronized (AgentManager.class)
        {
            for (String id : ids)
            {
                Container c = s_running.get(id);
                if (c != null)
                    states.add(c.getState(id));
            }
        }
        return states.toArray(new IState[0]);
    }

    public void launch(String location) throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        IDirElement config = ds.getElement(location, false);
        if (config == null)
            throw new IllegalArgumentException("No container configuration " + location);
        String id = config.getAttributes().getAttribute("DOMAIN_NAME") + "." + config.getAttributes().getAttribute("CONTAINER_NAME");
        synchronized (AgentManager.class)
        {
            if (s_running.containsKey(id))
                throw new IllegalStateException("Container " + id + " is running");
        }
        new Container(ds, config).start();
    }

    static IIdentity identity(final String canonicalName, final IElementIdentity config)
    {
        return new IIdentity()
        {
            public String getCanonicalName()
            {
                return canonicalName;
            }

            public IElementIdentity getConfigIdentity()
            {
                return config;
            }

            public String toString()
            {
                return canonicalName;
            }
        };
    }

    static class ComponentState implements IComponentState
    {
        private final short m_state;
        private final IIdentity m_identity;

        ComponentState(AbstractApplicationComponent component, IIdentity identity)
        {
            m_state = component.getState().shortValue();
            m_identity = identity;
        }

        public short getState()
        {
            return m_state;
        }

        public IIdentity getRuntimeIdentity()
        {
            return m_identity;
        }
    }

    static class ContainerState implements IContainerState
    {
        private final IIdentity m_identity;
        private final IComponentState[] m_components;

        ContainerState(IIdentity identity, IComponentState[] components)
        {
            m_identity = identity;
            m_components = components;
        }

        public short getState()
        {
            return AbstractApplicationComponent.ONLINE;
        }

        public IIdentity getRuntimeIdentity()
        {
            return m_identity;
        }

        public IComponentState[] getComponentStates()
        {
            return m_components.clone();
        }
    }
}
