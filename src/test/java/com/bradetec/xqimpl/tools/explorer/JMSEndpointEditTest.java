package com.bradetec.xqimpl.tools.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.gui.config.XQDomainPlugin;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.io.File;

import javax.swing.JTextField;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Configure tab's JMS endpoint form on a store seeded from the shipped configuration: an endpoint's
 * destination, a field of the form, is changed and applied, and the directory service holds it.
 */
public class JMSEndpointEditTest
{
    static
    {
        System.setProperty("java.awt.headless", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String m_oldDir = System.getProperty("mf.ds.dir");

    @After
    public void restore()
    {
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void jmsEndpointDestinationIsEditedAndSaved() throws Exception
    {
        System.setProperty("mf.ds.dir", folder.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        // the console's JVM reads sonicfs: files through its domain connection, not a container's store
        Handler.setDirectoryService(null);
        WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
            "Domain1", "tcp://localhost:2506/jms-endpoint-edit", "Administrator", "Administrator", ds));
        XQDomainPlugin domain = new XQDomainPlugin(window.getContext());
        try
        {
            domain.expandIfNeeded();
            AbstractGUIPlugin endpoints = (AbstractGUIPlugin) domain.getEndpointsNode();
            endpoints.expandIfNeeded();
            IXQEndpointsByType jms = (IXQEndpointsByType) endpoints.getChildAt(0);
            EndpointInstancesView view = new EndpointInstancesView(jms, false);
            view.updateViewModels();
            EditFormManager forms = view.getEditFormManager();
            EndpointModel routed = EndpointModel.getModel(domain.getXQConfigMgr(), "dev.Echo.Routed");
            forms.editModelObject(routed, forms.getEditTypeKey(routed));

            ViewAspectAdapter destination = forms.getActiveEditForm().getModelEditMediator()
                .getViewAspectAdapter(ModelAspectId.forName("destination"));
            assertNotNull("the form shows the destination", destination);
            assertEquals("dev.Echo.Routed", destination.getViewAspectValue());
            JTextField field = (JTextField) destination.getViewComponent();
            field.setText("dev.Echo.Out");
            forms.getApplyAction().actionPerformed(null);

            IAttributeSet params = (IAttributeSet) ds.getElement("/xqEndpoints/dev.Echo.Routed", false).getAttributes().getAttribute("params");
            assertEquals("dev.Echo.Out", ((IAttributeSet) params.getAttribute("destination")).getAttribute("value"));
        }
        finally
        {
            domain.destroy();
        }
    }
}
