package com.bradetec.xqimpl.tools.explorer;

import static org.junit.Assert.assertEquals;

import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.gui.config.XQDomainPlugin;

import java.io.File;
import java.io.StringReader;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.model.ModelAspectId;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/**
 * The Configure tab's process form on a store seeded from the shipped configuration: a new process (name,
 * quality of service, itinerary) is applied, and the directory service holds it.
 */
public class ProcessCreateTest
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
    public void newProcessIsStored() throws Exception
    {
        System.setProperty("mf.ds.dir", folder.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
            "Domain1", "tcp://localhost:2506/process-create", "Administrator", "Administrator", ds));
        XQDomainPlugin domain = new XQDomainPlugin(window.getContext());
        try
        {
            domain.expandIfNeeded();
            ProcessView view = new ProcessView(domain.getProcessesNode());
            EditFormManager forms = view.getFormManager();
            forms.createAndEditNewInstance();
            ModelEditMediator form = forms.getActiveEditForm().getModelEditMediator();
            ((JTextField) form.getViewAspectAdapter(ModelAspectId.forName("name")).getViewComponent()).setText("dev.NewProcess");
            ((JComboBox) form.getViewAspectAdapter(ModelAspectId.forName("qualityOfService")).getViewComponent()).setSelectedIndex(0);
            form.getViewAspectAdapter(ModelAspectId.forName("itinerary")).setModelAspectValue(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<itinerary><step name=\"echo\" type=\"SERVICE\" endpoint_ref=\"dev.Echo\"/></itinerary>"))).getDocumentElement());
            forms.getApplyAction().actionPerformed(null);

            assertEquals("BEST_EFFORT", ds.getElement("/xqProcesses/dev.NewProcess", false).getAttributes().getAttribute("qualityOfService"));
        }
        finally
        {
            domain.destroy();
        }
    }
}
