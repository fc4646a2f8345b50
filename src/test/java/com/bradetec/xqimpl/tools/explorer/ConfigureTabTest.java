package com.bradetec.xqimpl.tools.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;
import com.bradetec.xqimpl.gui.config.XQDomainFilesPlugin;
import com.bradetec.xqimpl.gui.config.XQDomainPlugin;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/**
 * The console's Configure tab on a store seeded from the shipped configuration: a JMS endpoint's
 * destination is edited, a new process is applied, the Resources folder lists, reads and writes the
 * domain's files, and a new resource is applied in it (on the store of config/samples, which ships no
 * resource); an imported service type is listed once under Services, and the error dialogs of a failed
 * import, export, load or save give the file and the reason; the directory service holds each change.
 */
public class ConfigureTabTest
{
    static
    {
        // Headless mode must be set before any AWT toolkit starts, so it is set when the class
        // initialises, ahead of every test.
        System.setProperty("java.awt.headless", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The value is captured before any test changes it and restored after each test, so later
     * tests in the JVM see the original folder.
     */
    private final String m_oldDir = System.getProperty("mf.ds.dir");
    private DirectoryServiceProxy ds;
    private XQDomainPlugin domain;

    @Before
    public void openConfigureTab() throws Exception
    {
        openConfigureTab(Container.DEFAULT_CONFIG);
    }

    private void openConfigureTab(String config) throws Exception
    {
        // Each open gets a new empty folder, so a reopened tab starts from a store seeded only
        // from config.
        System.setProperty("mf.ds.dir", folder.newFolder().getAbsolutePath());
        ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(config));
        // the console's JVM reads sonicfs: files through its domain connection, not a container's store
        Handler.setDirectoryService(null);
        WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
            "Domain1", "tcp://localhost:2506/configure-tab", "Administrator", "Administrator", ds));
        domain = new XQDomainPlugin(window.getContext());
        // The domain node is expanded so that its child nodes exist for the tests.
        domain.expandIfNeeded();
    }

    @After
    public void restore()
    {
        // The tab is destroyed before the store property goes back.
        domain.destroy();
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void jmsEndpointDestinationIsEditedAndSaved() throws Exception
    {
        AbstractGUIPlugin endpoints = (AbstractGUIPlugin) domain.getEndpointsNode();
        endpoints.expandIfNeeded();
        // The first child under Endpoints is taken as the JMS group, which holds dev.Echo.Routed.
        IXQEndpointsByType jms = (IXQEndpointsByType) endpoints.getChildAt(0);
        EndpointInstancesView view = new EndpointInstancesView(jms, false);
        view.updateViewModels();
        EditFormManager forms = view.getEditFormManager();
        EndpointModel routed = EndpointModel.getModel(domain.getXQConfigMgr(), "dev.Echo.Routed");
        forms.editModelObject(routed, forms.getEditTypeKey(routed));

        ViewAspectAdapter destination = forms.getActiveEditForm().getModelEditMediator()
            .getViewAspectAdapter(ModelAspectId.forName("destination"));
        assertNotNull("the form shows the destination", destination);
        // Before the edit, the form shows the destination stored in the shipped configuration.
        assertEquals("dev.Echo.Routed", destination.getViewAspectValue());
        JTextField field = (JTextField) destination.getViewComponent();
        field.setText("dev.Echo.Out");
        // The apply action is invoked with no event.
        forms.getApplyAction().actionPerformed(null);

        // A parameter is stored as a nested set: params, then the parameter name, then value.
        IAttributeSet params = (IAttributeSet) ds.getElement("/xqEndpoints/dev.Echo.Routed", false).getAttributes().getAttribute("params");
        assertEquals("dev.Echo.Out", ((IAttributeSet) params.getAttribute("destination")).getAttribute("value"));
    }

    @Test
    public void newProcessIsStored() throws Exception
    {
        ProcessView view = new ProcessView(domain.getProcessesNode());
        EditFormManager forms = view.getFormManager();
        forms.createAndEditNewInstance();
        ModelEditMediator form = forms.getActiveEditForm().getModelEditMediator();
        ((JTextField) form.getViewAspectAdapter(ModelAspectId.forName("name")).getViewComponent()).setText("dev.NewProcess");
        ((JComboBox) form.getViewAspectAdapter(ModelAspectId.forName("qualityOfService")).getViewComponent()).setSelectedIndex(0);
        // The itinerary is set on the model aspect directly, as one SERVICE step referring to
        // dev.Echo.
        form.getViewAspectAdapter(ModelAspectId.forName("itinerary")).setModelAspectValue(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
            "<itinerary><step name=\"echo\" type=\"SERVICE\" endpoint_ref=\"dev.Echo\"/></itinerary>"))).getDocumentElement());
        forms.getApplyAction().actionPerformed(null);

        assertEquals("BEST_EFFORT", ds.getElement("/xqProcesses/dev.NewProcess", false).getAttributes().getAttribute("qualityOfService"));
    }

    @Test
    public void resourcesViewListsReadsAndWritesTheDomainsFiles() throws Exception
    {
        // The domain node must have exactly five children.
        assertEquals(5, domain.getChildCount());
        XQDomainFilesPlugin files = (XQDomainFilesPlugin) domain.getFilesNode();
        ((FilesView) files.getPluginContentPane()).refresh();
        FileModel rules = (FileModel) FileModel.getModels(files.getInitialContext()).get("dev.Echo.xcbr");
        assertTrue(((String) rules.getContents()).contains("<routing-rules"));
        assertTrue(ResourceUtils.getResourceContentsAsString("dev.Echo.xcbr", files.getInitialContext())
            .contains("dev.Echo.Routed"));

        rules.setContents("<routing-rules/>");
        // updateComponent must write the new contents to the store byte for byte.
        files.updateComponent(rules.getConfigModel());
        assertEquals("<routing-rules/>", new String(DirectoryStore.getDefault().getBlob("/Resources/dev.Echo.xcbr"), "UTF-8"));
    }

    @Test
    public void newResourceIsStoredInTheSamplesStore() throws Exception
    {
        // The tab opened before the test is destroyed first; the reopened one is destroyed after
        // the test.
        domain.destroy();
        openConfigureTab("config/samples");
        XQDomainFilesPlugin files = (XQDomainFilesPlugin) domain.getFilesNode();
        FilesView view = (FilesView) files.getPluginContentPane();
        EditFormManager forms = view.getFormManager();
        forms.createAndEditNewInstance();
        ModelEditMediator form = forms.getActiveEditForm().getModelEditMediator();
        ((JTextField) form.getViewAspectAdapter(ModelAspectId.forName("name")).getViewComponent()).setText("x.xml");
        ((JTextArea) form.getViewAspectAdapter(ModelAspectId.forName("contents")).getViewComponent()).setText("<a>hello</a>");
        forms.getApplyAction().actionPerformed(null);

        // The stored text is trimmed, so surrounding whitespace around the contents is allowed.
        assertEquals("<a>hello</a>", new String(DirectoryStore.getDefault().getBlob("/Resources/x.xml"), "UTF-8").trim());
        // Without a refresh, the models would not yet hold the new file.
        view.refresh();
        assertNotNull(FileModel.getModels(files.getInitialContext()).get("x.xml"));
    }

    @Test
    public void importedServiceTypeIsListedOnceWhenServicesOpens() throws Exception
    {
        AbstractGUIPlugin services = (AbstractGUIPlugin) domain.getServicesNode();
        ServiceTypesView view = (ServiceTypesView) services.getPluginContentPane();
        File file = folder.newFile("newtype.xml");
        Files.write(file.toPath(), ("<xq:serviceType xmlns:xq=\"http://www.bradetec.com/sonicxq\" name=\"dev.NewType\""
            + " factoryClass=\"com.bradetec.xqimpl.service.cbr.CBRService\"><xq:validParams><xq:init/></xq:validParams></xq:serviceType>").getBytes("UTF-8"));
        // the types' parameter descriptions in the domain's files (a missing one is told in the console window)
        File descriptions = folder.newFolder("types", "sonicfs", "System", "SonicESB", "properties", "servicetypes");
        for (IElementIdentity type : ds.listElements("/xqServiceTypes"))
            new File(descriptions, new File(type.getName()).getName() + ".properties").createNewFile();
        new File(descriptions, "dev.NewType.properties").createNewFile();
        Container.importConfiguration(ds, new File(folder.getRoot(), "types"));
        // The view is refreshed after the import, so a later expand must not list the new type a
        // second time.
        view.refresh();
        EditFormManager forms = view.getFormManager();
        // what the Import button's file chooser hands on to the form
        XQServiceTypeConfig config = new XQServiceTypeConfig(domain.getXQConfigMgr());
        config.initFromDSFile(file.getAbsolutePath());
        config.initFromDS(config.getElement());
        ServiceTypeModel model = new ServiceTypeModel(domain.getXQConfigMgr(), config.getName(), config, false);
        // The type is applied as a new object, as the Import button does.
        forms.editModelAsNewObject(model, forms.getEditTypeKey(model));
        forms.getApplyAction().actionPerformed(null);

        services.expandIfNeeded();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < services.getChildCount(); i++)
            names.append(services.getChildAt(i)).append(' ');
        // The child count must equal the number of type models, so nothing is listed twice.
        assertEquals(names.toString(), ServiceTypeModel.getModels(domain.getXQConfigMgr(), false).size(), services.getChildCount());
        // The first and last positions being equal means dev.NewType appears at most once; the
        // next check requires it at all.
        assertEquals(names.toString(), names.indexOf("dev.NewType "), names.lastIndexOf("dev.NewType "));
        assertTrue(names.toString(), names.indexOf("dev.NewType ") >= 0);
    }

    @Test
    public void failedImportTellsTheFileAndTheReason() throws Exception
    {
        // The file holds a container, not a service type, so the import must fail.
        File file = folder.newFile("dev_ESBTest.xml");
        Files.write(file.toPath(), "<xq:XQ_CONTAINER xmlns:xq=\"http://www.bradetec.com/sonicxq\" name=\"dev_ESBTest\"/>".getBytes("UTF-8"));
        try
        {
            // what the services' Import button does with the file chosen
            new XQServiceTypeConfig(domain.getXQConfigMgr()).initFromDSFile(file.getAbsolutePath());
            fail("an ESB container is imported as a service type");
        }
        catch (XQConfigurationException e)
        {
            // the text of the error dialog of the services' Import and Export and the Resources view's Load and Save
            for (String key : new String[] { "ServiceTypesView.import", "ServiceTypesView.export", "FilesView.import", "FilesView.export" })
            {
                // All four dialogs take the same arguments, the file path then the reason, and
                // must show both.
                String message = GuiUtil.getMessage(key + ".dialog.errorMessage", new Object[] { file.getAbsolutePath(), e.getMessage() });
                assertTrue(message, message.contains(file.getAbsolutePath() + ": Expected XML of type serviceType but found XQ_CONTAINER"));
            }
        }
    }
}
