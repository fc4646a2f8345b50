package com.bradetec.esb.mgmtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.mgmtapi.config.IContainerConfig;
import com.bradetec.esb.mgmtapi.config.IContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.IServiceConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.ContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.impl.MonitoredContainerConfigAPI;
import com.bradetec.esb.mgmtapi.impl.OfflineDSSPIImpl;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.jms.Queue;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shipped configuration as the program's start imports it, seen through the management API and the
 * domain's JNDI context: the ESB container in the containers' view, the container that holds a service, a
 * service's entry destination under SonicESB, a deleted ESB container dropped from its management container, and
 * an ESB container added to it, which its start loads, and removed.
 */
public class ImportedContainerConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this is the value from before that test;
     * restore() puts it back or clears it.
     */
    private String oldDir = System.getProperty("mf.ds.dir");

    @After
    public void restore()
    {
        if (oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", oldDir);
    }

    /**
     * The client program: imports ESB_CBR with another class without and with overwrite, a new type, dev.Echo's endpoint;
     * given a folder, exports dev_ESBTest there, deletes it, imports the file without overwrite, changed without and with
     * overwrite, and a missing file.
     */
    public static void main(String[] args) throws Exception
    {
        ESBAPI api = ESBAPIFactory.createESBAPIFactory().createAPI("Domain1", "tcp://localhost:2621", "Administrator", "Administrator");
        // With one argument (a folder) the client runs the export and import passes; with none it
        // runs the service type and endpoint imports.
        if (args.length == 1)
        {
            ContainerConfigAPI containers = (ContainerConfigAPI) api.getContainerConfigAPI();
            containers.exportESBContainer("dev_ESBTest", args[0], true);
            containers.deleteESBContainer("dev_ESBTest");
            Path file = Paths.get(args[0], "dev_ESBTest.xml");
            // Expected passes: 0 imports the deleted container again; 1 is refused because it
            // exists; 2 overwrites it with the changed file; 3 fails on the missing file, and the
            // stored container stays as it was.
            for (int i = 0; i < 4; i++)
            {
                try
                {
                    // Only pass 2 overwrites. Pass 3 names a file that is not there.
                    containers.importESBContainer(i < 3 ? file.toString() : args[0] + "/missing.xml", i == 2);
                }
                catch (ESBAPIException e)
                {
                    System.out.println(e.getMessage());
                }
                IContainerConfig stored = containers.getESBContainer("dev_ESBTest");
                System.out.println(Arrays.toString(stored.getServiceNames()) + " " + stored.useIntraContainer());
                // Rewrites the exported file after each pass, so useIntraContainer only reads
                // false once an import overwrites with the changed file.
                Files.write(file, new String(Files.readAllBytes(file), "UTF-8").replace("Messaging=\"true\"", "Messaging=\"false\"").getBytes("UTF-8"));
            }
            api.dispose();
            return;
        }
        IServiceConfigAPI services = api.getServiceConfigAPI();
        // A changed class name shows in getClassname whether an import took effect.
        String changed = services.exportServiceType("ESB_CBR").replace("cbr.CBRService", "Changed");
        // Expected: without overwrite the import is refused and the class stays CBRService; with
        // overwrite it becomes Changed.
        for (boolean overwrite : new boolean[] { false, true })
        {
            try
            {
                services.importServiceType(changed, overwrite);
            }
            catch (ESBAPIException e)
            {
                System.out.println(e.getMessage());
            }
            System.out.println(services.getServiceType("ESB_CBR").getClassname());
        }
        // The same content under a name not yet stored imports without overwrite.
        System.out.println(services.importServiceType(changed.replace("\"ESB_CBR\"", "\"NewType\""), false).getClassname());
        try
        {
            api.getEndpointConfigAPI().importEndpoint(api.getEndpointConfigAPI().exportEndpoint("dev.Echo"), false);
        }
        catch (ESBAPIException e)
        {
            System.out.println(e.getMessage());
        }
        api.dispose();
    }

    @Test
    public void importWithoutOverwriteRefusesAStoredConfigurationFromAClient() throws Exception
    {
        // The client's lines in order: the refusal, the two class names, the class of the new
        // type, and the endpoint refusal.
        String e = "com.bradetec.xqimpl.config.XQConfigurationException: ";
        assertEquals(e + "serviceType 'ESB_CBR' already exists\ncom.bradetec.xqimpl.service.cbr.CBRService\ncom.bradetec.xqimpl.service.Changed\n"
            + "com.bradetec.xqimpl.service.Changed\n" + e + "endpoint 'dev.Echo' already exists\n", runClient());
    }

    @Test
    public void containerExportedFromAClientIsImportedAgainFromItsFile() throws Exception
    {
        String dir = tmp.newFolder("export").getPath();
        assertEquals("[dev.Echo] true\ncom.bradetec.xqimpl.config.XQConfigurationException: XQ_CONTAINER 'dev_ESBTest' already exists\n"
            + "[dev.Echo] true\n[dev.Echo] false\njava.nio.file.NoSuchFileException: " + dir + "/missing.xml\n[dev.Echo] false\n", runClient(dir));
    }

    /** The client program in its own JVM against the store that the start makes of the shipped folder; its output. */
    private String runClient(String... args) throws Exception
    {
        // The store is built in the temporary root, the same folder the client gets as mf.ds.dir
        // below.
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(tmp.getRoot()));
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Dmf.ds.dir=" + tmp.getRoot(),
            "-cp", System.getProperty("java.class.path"), ImportedContainerConfigTest.class.getName()));
        command.addAll(Arrays.asList(args));
        Process client = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // waitFor returns false on the 30-second timeout, so a client that hangs fails here
        // instead of blocking the test.
        assertTrue("the client did not end", client.waitFor(30, TimeUnit.SECONDS));
        // The delimiter "\\A" reads the whole output as one token. Empty output makes next() throw
        // NoSuchElementException.
        return new Scanner(client.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void listsFindsResolvesAndDeletesTheImportedContainer() throws Exception
    {
        // Set before DirectoryStore.getDefault(), so the default store is the temporary folder.
        System.setProperty("mf.ds.dir", tmp.getRoot().getPath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        ESBAPI api = ESBAPIFactory.createESBAPIFactory().createAPI("Domain1", "tcp://localhost:2506", "Administrator", "Administrator");
        try
        {
            assertEquals("[dev_ESBTest]", Arrays.toString(api.getContainerConfigAPI().listESBContainers()));
            assertNotNull(api.getContainerConfigAPI().getESBContainer("dev_ESBTest"));
            assertEquals("[dev_ESBTest]", Arrays.toString(api.getServiceConfigAPI().listContainersWithService("dev.Echo")));

            Hashtable<String, String> env = new Hashtable<String, String>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.jndi.mfcontext.MFContextFactory");
            env.put(Context.PROVIDER_URL, "tcp://localhost:2506/Domain1");
            assertEquals("dev.Echo", ((Queue) new InitialContext(env).lookup("SonicESB/local/dev.Echo/Entry")).getQueueName());

            api.getContainerConfigAPI().deleteESBContainer("dev_ESBTest");
            // Deleting the ESB container leaves its management container in place, with an empty
            // COMPONENTS set.
            IAttributeSet components = (IAttributeSet) ds.getElement("/containers/dev_ESBTest", false).getAttributes().getAttribute("COMPONENTS");
            assertEquals("{}", components.getAttributes().toString());
        }
        finally
        {
            api.dispose();
        }
    }

    @Test
    public void logFileOfTheImportedContainerIsTheOneItWrites() throws Exception
    {
        System.setProperty("mf.ds.dir", tmp.getRoot().getPath());
        Container.importConfiguration(new DirectoryServiceProxy(DirectoryStore.getDefault()), new File(Container.DEFAULT_CONFIG));
        OfflineDSSPIImpl offline = new OfflineDSSPIImpl();
        offline.setDomainName("Domain1");
        offline.setUrl("tcp://localhost:2506");
        offline.setUser("Administrator");
        offline.setPassword("Administrator");
        offline.connect();
        // The expected log path is relative: the container's name as a folder, with a file named
        // after the domain and the container.
        assertEquals(new File("./dev_ESBTest/Domain1.dev_ESBTest.log"),
                     new MonitoredContainerConfigAPI(offline).getMFContainerLogFile("/containers/dev_ESBTest"));
    }

    @Test
    public void addsAnEsbContainerThatTheStartLoadsAndRemovesIt() throws Exception
    {
        System.setProperty("mf.ds.dir", tmp.getRoot().getPath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        // Binding port 0 gets a free port from the system. The socket is closed at once, so the
        // broker can take the port.
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        IDirElement config = ds.getElement("/containers/dev_ESBTest", true);
        // The management container's broker and the API below use the same port.
        config.getAttributes().setStringAttribute("BROKER_URL", "tcp://localhost:" + port);
        // The change from doneUpdate is written back to the store, so the start below reads the
        // new URL.
        ds.setElement(config.doneUpdate(), null);
        ESBAPI api = ESBAPIFactory.createESBAPIFactory().createAPI("Domain1", "tcp://localhost:" + port, "Administrator", "Administrator");
        try
        {
            IContainerConfigAPI containers = api.getContainerConfigAPI();
            containers.saveESBContainer(containers.createESBContainer("apiContainer"));
            containers.addESBContainerToMFContainer("apiContainer", "/containers/dev_ESBTest");

            Container start = new Container(ds, Container.findContainer(ds));
            try
            {
                start.start();
                // A failure entry under apiContainer shows that the start tried to load the added
                // ESB container. In this setup it is expected to end with a license error.
                assertTrue(start.getFailures().toString(), start.getFailures().get("apiContainer").get(0).startsWith("Error Validating License Key"));
            }
            finally
            {
                // Shut down even when the assertion fails, so the broker's port and threads are
                // released.
                start.shutdown();
            }

            containers.removeESBContainerFromMFContainer("apiContainer", "/containers/dev_ESBTest");
            // Only the imported container is left after removal.
            assertEquals("[dev_ESBTest]", Arrays.toString(containers.listESBContainersInMFContainer("/containers/dev_ESBTest")));
        }
        finally
        {
            api.dispose();
        }
    }
}
