package com.bradetec.esb.process.model.impl;

import static org.junit.Assert.assertNull;

import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.ProcessChangeEventManager;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.xqimpl.service.XQContainer;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * A token passing through a control node leaves no active node behind in its process instance.
 */
public class DefaultControlNodeTest
{
    @Test
    public void aNodeLeftByItsTokenIsNoLongerActive() throws Exception
    {
        ItineraryEngine engine = new ItineraryEngine();
        engine.setProcessChangeEventManager(new ProcessChangeEventManager());
        XQContainer container = new XQContainer();
        Field engineField = XQContainer.class.getDeclaredField("processEngine");
        engineField.setAccessible(true);
        engineField.set(container, engine);
        Field instanceField = XQContainer.class.getDeclaredField("m_instance");
        instanceField.setAccessible(true);
        Object oldInstance = instanceField.get(null);
        instanceField.set(null, container);
        try
        {
            XQProcessInstance procInst = new XQProcessInstance() {};
            DefaultControlNode node = new DefaultControlNode("node", null);
            DefaultToken token = new DefaultToken(null, procInst, null);

            node.activate(token);
            node.deactivate(token);

            assertNull(procInst.getActiveNodes(token)[0]);
        }
        finally
        {
            instanceField.set(null, oldInstance);
        }
    }
}
