package com.bradetec.deploy.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.sonicxq.DiffType;
import com.bradetec.sonicxq.DiffVerboseType;
import com.bradetec.sonicxq.ESBArtifactDiffDocument;
import com.bradetec.sonicxq.ESBDependencyDocument;
import com.bradetec.sonicxq.ESBRevDependencyDocument;
import com.bradetec.sonicxq.EndpointDependencyType;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The diff of two storages and the broker dependency reports of one, as the admin shell runs them.
 */
public class DiffAndReportsTest
{
    private static final String NS = "http://www.bradetec.com/sonicxq";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FileArtifactStorage folder(String name, String[][] files) throws Exception
    {
        File root = tmp.newFolder(name);
        for (int i = 0; i < files.length; i++) FileUtils.writeFile(new File(root, files[i][0]), files[i][1], "UTF-8");
        FileArtifactStorage fs = new FileArtifactStorage();
        fs.setRoot(root.getPath());
        fs.addNotificationListener(new IArtifactNotificationListener()
        {
            public void notifyMessage(IArtifactNotificationEvent event)
            {
            }
        });
        return fs;
    }

    private static String service(String type)
    {
        return "<service xmlns='" + NS + "' name='s1' type_ref='" + type + "'/>";
    }

    @Test
    public void diffReportsChangedAndSourceOnlyArtifacts() throws Exception
    {
        FileArtifactStorage source = folder("src", new String[][] {
            { "ESB/xqServices/s1.xml", service("XFORMType") },
            { "SonicFS/a.txt", "one\ntwo\n" },
            { "SonicFS/b.txt", "only here\n" } });
        FileArtifactStorage target = folder("trg", new String[][] {
            { "ESB/xqServices/s1.xml", service("CBRType") },
            { "SonicFS/a.txt", "one\ntwo\n" } });

        DiffAction diff = new DiffAction();
        diff.setHeader("src", "trg");
        source.performActionTo(target, diff);
        File report = new File(tmp.getRoot(), diff.getDefaultOutputFilename());
        diff.generateReport(report);

        DiffType diffs = ESBArtifactDiffDocument.Factory.parse(report).getESBArtifactDiff().getDiffs();
        assertEquals(1, diffs.getArtifactDiffsTerse().sizeOfArtifactDiffArray());
        assertEquals("/ESB/xqServices/s1", diffs.getArtifactDiffsTerse().getArtifactDiffArray(0).getPath());
        assertEquals(1, diffs.getArtifactsInSource().sizeOfArtifactDiffArray());
        assertEquals("/SonicFS/b.txt", diffs.getArtifactsInSource().getArtifactDiffArray(0).getPath());
    }

    @Test
    public void listAllDiffReportsTargetOnlyArtifacts() throws Exception
    {
        FileArtifactStorage source = folder("src", new String[][] { { "SonicFS/a.txt", "one\n" } });
        FileArtifactStorage target = folder("trg", new String[][] {
            { "SonicFS/a.txt", "one\n" }, { "SonicFS/c.txt", "only there\n" } });
        DiffAction diff = new DiffAction();
        source.performActionTo(target, diff);
        File report = new File(tmp.getRoot(), "t.xml");
        diff.generateReport(report);

        DiffType diffs = ESBArtifactDiffDocument.Factory.parse(report).getESBArtifactDiff().getDiffs();
        assertEquals(1, diffs.getArtifactsInTarget().sizeOfArtifactDiffArray());
        assertEquals("/SonicFS/c.txt", diffs.getArtifactsInTarget().getArtifactDiffArray(0).getPath());
    }

    @Test
    public void verboseDiffSortsXmlAndTextChanges() throws Exception
    {
        FileArtifactStorage source = folder("src", new String[][] {
            { "ESB/xqServices/s1.xml", service("XFORMType") }, { "SonicFS/a.txt", "one\ntwo\n" } });
        FileArtifactStorage target = folder("trg", new String[][] {
            { "ESB/xqServices/s1.xml", service("CBRType") }, { "SonicFS/a.txt", "one\nthree\n" } });
        DiffAction diff = new DiffAction();
        diff.setVerbose(true);
        source.performActionTo(target, diff);
        File report = new File(tmp.getRoot(), "v.xml");
        diff.generateReport(report);

        DiffVerboseType verbose = ESBArtifactDiffDocument.Factory.parse(report).getESBArtifactDiff().getDiffs().getArtifactDiffsVerbose();
        assertEquals(1, verbose.sizeOfXmlArtifactDiffArray());
        assertEquals(1, verbose.sizeOfTextArtifactDiffArray());
        assertEquals(0, verbose.sizeOfBinaryArtifactDiffArray());
    }

    @Test
    public void aTargetArtifactThatIsNotXmlIsNotReportedAsEqual() throws Exception
    {
        FileArtifactStorage source = folder("src", new String[][] { { "ESB/xqServices/s1.xml", service("XFORMType") } });
        FileArtifactStorage target = folder("trg", new String[][] { { "ESB/xqServices/s1.xml", "<service" } });
        try
        {
            source.performActionTo(target, new DiffAction());
            fail("a target that does not parse was taken as equal");
        }
        catch (Exception expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Error parsing XML document s1"));
        }
    }

    @Test
    public void dependencyReportsGroupEndpointsByBrokerAndDestination() throws Exception
    {
        FileArtifactStorage store = folder("ds", new String[][] {
            { "ESB/xqConnections/c1.xml", "<connection xmlns='" + NS + "' name='c1' type_ref='JMSType'>"
                + "<params><stringParam name='url'>tcp://localhost:2506</stringParam></params></connection>" },
            { "ESB/xqEndpoints/e1.xml", endpoint("e1") },
            { "ESB/xqEndpoints/e2.xml", endpoint("e2") } });

        DependencyAction dependency = new DependencyAction();
        dependency.setHeader("ds");
        store.performAction(dependency);
        File report = new File(tmp.getRoot(), "dep.xml");
        dependency.generateReport(report);

        ESBDependencyDocument doc = ESBDependencyDocument.Factory.parse(report);
        EndpointDependencyType[] endpoints = doc.getESBDependency().getDependencies().getEndpointDependencyArray();
        assertEquals(1, endpoints.length);
        assertEquals("tcp://localhost:2506", endpoints[0].getDependencyURL());
        assertEquals("Q1", endpoints[0].getDestinationName());
        assertEquals(2, endpoints[0].sizeOfEndpointInfoArray());
        assertEquals("c1", doc.getESBDependency().getDependencies().getConnectionDependencyArray(0).getConnectionInfoArray(0).getConnectionName());

        RevDependencyAction reverse = new RevDependencyAction();
        store.performAction(reverse);
        File revReport = new File(tmp.getRoot(), reverse.getDefaultOutputFilename());
        reverse.generateReport(revReport);
        ESBRevDependencyDocument rev = ESBRevDependencyDocument.Factory.parse(revReport);
        assertEquals(2, rev.getESBRevDependency().sizeOfEndpointRevDependencyArray());
        assertEquals("tcp://localhost:2506", rev.getESBRevDependency().getConnectionRevDependencyArray(0).getUrl());
    }

    private static String endpoint(String name)
    {
        return "<endpoint xmlns='" + NS + "' name='" + name + "' type_ref='JMSType' connection_ref='c1'><params>"
            + "<stringParam name='destination'>Q1</stringParam><stringParam name='type'>QUEUE</stringParam></params></endpoint>";
    }

    @Test
    public void aServiceIsSearchedWithEverythingItRefersTo() throws Exception
    {
        FileArtifactStorage store = folder("refs", new String[][] {
            { "ESB/xqServices/s1.xml", "<service xmlns='" + NS + "' name='s1' type_ref='XFORMType'>"
                + "<entry_ref>s1.Entry</entry_ref><params><stringParam name='xsl'>sonicfs:///x/a.xsl</stringParam></params></service>" },
            { "ESB/xqServiceTypes/XFORMType.xml", "<serviceType xmlns='" + NS + "' name='XFORMType'/>" },
            { "ESB/xqEndpoints/s1.Entry.xml", "<endpoint xmlns='" + NS + "' name='s1.Entry' type_ref='JMSType' connection_ref='c1'/>" },
            { "ESB/xqEndpointTypes/JMSType.xml", "<endpointType xmlns='" + NS + "' name='JMSType'/>" },
            { "ESB/xqConnections/c1.xml", "<connection xmlns='" + NS + "' name='c1' type_ref='JMSType'/>" },
            { "ESB/xqConnectionTypes/JMSType.xml", "<connectionType xmlns='" + NS + "' name='JMSType'/>" },
            { "SonicFS/x/a.xsl", "<xsl/>" },
            { "SonicFS/x/unused.xsl", "<xsl/>" } });

        java.util.List found = java.util.Arrays.asList(SearchAction.search(store, null,
            com.bradetec.deploy.traversal.TraverserFactory.createTraverser(
                new com.bradetec.deploy.artifact.ESBArtifact(com.bradetec.deploy.artifact.ESBArtifact.SERVICE, "s1"))));
        assertEquals(found.toString(), 7, found.size());
        assertTrue(found.contains(new com.bradetec.deploy.artifact.SonicFSArtifact("/x/a.xsl")));
    }
}
