package com.bradetec.xqimpl.tools.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The admin shell started as a user starts it (its main in a JVM of its own, commands on standard input),
 * against a directory service kept in a temporary folder.
 */
public class AdminShellRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String CONNECT = "connect Domain1 tcp://localhost:2506 Administrator Administrator\n";

    /** Runs the shell on the commands and answers what it printed. */
    private String run(File ds, String commands) throws Exception
    {
        // The child runs on this JVM's own java binary and class path, so the shell runs the
        // classes under test. The store folder goes in as a system property so the child opens the
        // same directory store this test seeded.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-D" + DirectoryStore.DIR_PROPERTY + "=" + ds.getPath(), "-cp", System.getProperty("java.class.path"),
            XQCommandLine.class.getName());
        // Error output is merged into standard output, so one stream is drained and error messages
        // show up in the text that is asserted on.
        pb.redirectErrorStream(true);
        // The child's working directory is the temporary root. Relative names in commands, such as
        // samples.xar, map.xml and the dump.txt written by dump, land there.
        pb.directory(tmp.getRoot());
        Process p = pb.start();
        OutputStream in = p.getOutputStream();
        in.write(commands.getBytes("UTF-8"));
        // Closing standard input gives the shell end of input, even if a script were to lack its
        // bye.
        in.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream s = p.getInputStream();
        // The output is read to end of stream before waitFor. Otherwise a child that filled the
        // pipe would block and never exit.
        for (int c; (c = s.read()) != -1;)
            out.write(c);
        // A non-zero exit fails the test even when the printed text matched.
        assertEquals(0, p.waitFor());
        return out.toString("UTF-8");
    }

    private static String read(String file) throws Exception
    {
        return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
    }

    @Test
    public void exportsDeletesAndImportsAServiceAndItsEndpoint() throws Exception
    {
        File ds = tmp.newFolder("ds");
        // The store is seeded in this JVM before the child starts. The child sees the seeded data
        // because it opens the same folder.
        DirectoryServiceProxy proxy = new DirectoryServiceProxy(DirectoryStore.get(ds));
        proxy.importFromXML(read("config/samples/service-dev.Audit.xml"));
        proxy.importFromXML(read("config/samples/endpoint-dev.Audit.Exit.xml"));
        String service = new File(tmp.getRoot(), "audit.xml").getPath();
        String endpoint = new File(tmp.getRoot(), "exit.xml").getPath();

        // Both exports come before the deletes so that the files exist for the imports. The second
        // plain service import must fail with "already exists", and the one with override must
        // succeed.
        String out = run(ds, CONNECT
            + "export service dev.Audit " + service + "\n"
            + "export endpoint dev.Audit.Exit " + endpoint + "\n"
            + "delete service dev.Audit\n"
            + "delete endpoint dev.Audit.Exit\n"
            + "list service\n"
            + "import service " + service + "\n"
            + "import endpoint " + endpoint + "\n"
            + "import service " + service + "\n"
            + "import service " + service + " override\n"
            + "list service\n"
            + "bye\n");

        // "Results..." directly followed by the next prompt means the list after the deletes
        // printed no name.
        assertTrue(out, out.contains("Results...\nESBAdmin> Importing"));
        assertTrue(out, out.contains("*Error*: service 'dev.Audit' already exists. Specify override"));
        // The last list must show dev.Audit alone, and the text printed for bye must be the last
        // output.
        assertTrue(out, out.endsWith("Results...\n    dev.Audit\nESBAdmin> Shutting down...\n"));
        XQConfigManager manager = new XQConfigManager(proxy);
        XQServiceConfig audit = (XQServiceConfig)manager.lookup("dev.Audit", "service");
        // The parameters must survive the round trip of export, delete and import.
        assertEquals(out, "2", audit.getParameters().getParameter("auditLevel", 1));
        assertEquals("[Audit]", audit.getParameters().getParameter("linePrefix", 1));
        assertEquals("dev.Audit.Exit", audit.getExitEndpoints().iterator().next().getName());
        XQEndpointConfig exit = (XQEndpointConfig)manager.lookup("dev.Audit.Exit", "endpoint");
        assertEquals("Sample.Q2", exit.getParameters().getParameter("destination", 1));
        assertEquals(IEndpointConfig.JMS_QUEUE, exit.getDestinationType());
    }

    @Test
    public void setsAGlobalValueOfStoredSettings() throws Exception
    {
        File ds = tmp.newFolder("ds");
        DirectoryServiceProxy proxy = new DirectoryServiceProxy(DirectoryStore.get(ds));
        // The stored attribute is globalRME, while the command below writes GlobalRME. The test
        // expects the stored attribute to change, not a new one to appear.
        proxy.importFromXML("<element name=\"/xqParams/settings\" type=\"global\" release=\"5.0\">"
            + "<string name=\"name\">settings</string><string name=\"globalRME\">dev.RME</string></element>");

        String out = run(ds, CONNECT + "set global GlobalRME dev.RME2\nbye\n");

        assertTrue(out, out.contains("Successfully set the global value!"));
        assertEquals(out, "dev.RME2", proxy.getElement("/xqParams/settings", false).getAttributes().getAttribute("globalRME"));
    }

    @Test
    public void importsAndExportsAContainerByTheTypeNameListOffers() throws Exception
    {
        File ds = tmp.newFolder("ds");
        File container = new File(tmp.getRoot(), "c1.xml");
        Files.write(container.toPath(), ("<xq:XQ_CONTAINER xmlns:xq=\"http://www.bradetec.com/sonicxq\" name=\"c1\""
            + " enablePayloadCapture=\"true\" BusConnection=\"Connection1\"/>").getBytes("UTF-8"));
        File copy = new File(tmp.getRoot(), "copy.xml");

        // The type is typed as xq_container, while the stored configurations are read back as
        // XQ_CONTAINER. No command in this script, list license included, may answer "not a valid
        // type".
        String out = run(ds, CONNECT + "import xq_container " + container + "\nexport xq_container c1 " + copy + "\nlist license\nbye\n");

        assertTrue(out, read(copy.getPath()).contains("enablePayloadCapture=\"true\""));
        assertFalse(out, out.contains("not a valid type"));
        IConfiguration[] all = new XQConfigManager(new DirectoryServiceProxy(DirectoryStore.get(ds))).getAllConfigurations("XQ_CONTAINER");
        assertEquals("c1", all[0].getName());
    }

    @Test
    public void reimportedContainerStaysInItsFrameworkContainerUntilDeleted() throws Exception
    {
        File ds = tmp.newFolder("ds");
        DirectoryServiceProxy proxy = new DirectoryServiceProxy(DirectoryStore.get(ds));
        Container.importConfiguration(proxy, new File(Container.DEFAULT_CONFIG));
        File container = new File(tmp.getRoot(), "c.xml");
        File archive = new File(tmp.getRoot(), "esb.xar");

        // The container is re-imported with override, then the whole store is archived and
        // imported again with override. Through all of this, COMPONENTS must keep dev_ESBTest
        // exactly once.
        String out = run(ds, CONNECT + "export xq_container dev_ESBTest " + container + "\nimport xq_container " + container
            + " override\nexport archive " + archive + " all\nimport archive " + archive + " override\nbye\n");

        assertEquals(out, "[dev_ESBTest]", components(proxy));
        // This is a second shell run on the same folder. Deleting the container must also drop it
        // from COMPONENTS.
        out = run(ds, CONNECT + "delete xq_container dev_ESBTest\nbye\n");
        assertEquals(out, "[]", components(proxy));
    }

    private static String components(DirectoryServiceProxy proxy) throws Exception
    {
        // The keys of the COMPONENTS set are the component names, so a single entry prints as
        // "[dev_ESBTest]".
        IAttributeSet components = (IAttributeSet)proxy.getElement("/containers/dev_ESBTest", false).getAttributes().getAttribute("COMPONENTS");
        return components.getAttributes().keySet().toString();
    }

    @Test
    public void movesConfigurationsAndFilesToAnotherDomainThroughAnArchive() throws Exception
    {
        File from = tmp.newFolder("from");
        new DirectoryServiceProxy(DirectoryStore.get(from)).importFromXML(
            new String(Files.readAllBytes(new File("config/samples/servicetype-Sample.Audit.xml").toPath()), "UTF-8"));
        File to = tmp.newFolder("to");
        // The target store gets only an empty /xqServiceTypes folder before the import.
        DirectoryStore.get(to).createDirectory("/xqServiceTypes");
        File archive = new File(tmp.getRoot(), "esb.xar");
        File source = new File("config/esb-container/library.xml").getAbsoluteFile();

        // This run's output is not checked; its effects are checked through the second run.
        run(from, CONNECT + "add file xsl/library.xml " + source + "\nexport archive " + archive + " all\nbye\n");
        String out = run(to, CONNECT + "import archive " + archive + "\nbye\n");

        DirectoryServiceProxy target = new DirectoryServiceProxy(DirectoryStore.get(to));
        assertEquals(out, "com.bradetec.esb.samples.audit.AuditServiceType",
            target.getElement("/xqServiceTypes/Sample.Audit", false).getAttributes().getAttribute("factoryClass"));
        // "add file xsl/..." stores under /Resources/xsl, and the archive must carry the bytes
        // unchanged.
        assertTrue(out, java.util.Arrays.equals(Files.readAllBytes(source.toPath()),
            DirectoryStore.get(to).getBlob("/Resources/xsl/library.xml")));
    }

    @Test
    public void addsListsExportsAndDeletesAResourceFile() throws Exception
    {
        File ds = tmp.newFolder("ds");
        File source = new File("config/esb-container/library.xml").getAbsoluteFile();
        File copy = new File(tmp.getRoot(), "copy.xml");
        File bad = new File(tmp.getRoot(), "bad.xml");
        // "<a>" is not well-formed XML, so adding this file must fail validation.
        Files.write(bad.toPath(), "<a>".getBytes("UTF-8"));

        // library.xml is added twice, and the second add must fail because the file already
        // exists.
        String out = run(ds, CONNECT
            + "add file xsl/library.xml " + source + "\n"
            + "add file xsl/bad.xml " + bad + "\n"
            + "add file xsl/library.xml " + source + "\n"
            + "list file xsl\n"
            + "export file xsl/library.xml " + copy + "\n"
            + "dump\n"
            + "delete file xsl/library.xml\n"
            + "bye\n");

        assertTrue(out, out.contains("Location = /Resources/xsl\n    library.xml\n"));
        assertTrue(out, java.util.Arrays.equals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath())));
        assertTrue(out, out.contains("*Error*: Error validating file as XML."));
        assertTrue(out, out.contains("Unable to create /Resources/xsl/library.xml, it already exists"));
        assertTrue(out, read(new File(tmp.getRoot(), "dump.txt").getPath()).contains("<directory name=\"/Resources/xsl\""));
        assertFalse(DirectoryStore.get(ds).exists("/Resources/xsl/library.xml"));
    }

    @Test
    public void tailorsTheSamplesThroughAMap() throws Exception
    {
        File ds = tmp.newFolder("ds");
        Container.importConfiguration(new DirectoryServiceProxy(DirectoryStore.get(ds)), new File("config/samples"));
        File rules = new File(tmp.getRoot(), "rules.xml");
        // There is one rule, for JMSType endpoints, exposing their destination string. This makes
        // the map list the endpoint destinations.
        Files.write(rules.toPath(), ("<TailoringRules xmlns=\"http://www.bradetec.com/sonicxq\"><EndpointRules>"
            + "<EndpointRule type=\"JMSType\"><Param name=\"destination\" type=\"STRING\"/></EndpointRule>"
            + "</EndpointRules></TailoringRules>").getBytes("UTF-8"));
        File map = new File(tmp.getRoot(), "map.xml");

        String out = run(ds, CONNECT + "export archive samples.xar all\ncreateMap samples.xar map.xml " + rules + "\nbye\n");
        assertTrue(out, map.isFile());
        // One destination in the map is edited, and applyMap must carry the edit into the
        // dev.Printer endpoint of the tailored archive.
        Files.write(map.toPath(), read(map.getPath()).replace(">Sample.Q4<", ">Sample.Q9<").getBytes("UTF-8"));
        // This run does not connect. The test expects applyMap to need only the files, and its
        // output is used only in the failure message.
        out = run(ds, "applyMap samples.xar map.xml tailored.xar log.xml\nbye\n");

        try (ZipFile tailored = new ZipFile(new File(tmp.getRoot(), "tailored.xar")))
        {
            // The delimiter "\\A" makes the whole entry a single token.
            String printer = new Scanner(tailored.getInputStream(tailored.getEntry("ESB/xqEndpoints/dev.Printer.xml")), "UTF-8")
                .useDelimiter("\\A").next();
            assertTrue(out + printer, printer.contains(">Sample.Q9<"));
        }
    }
}
