package com.bradetec.deploy.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.sonicxq.ArtifactImpactListType;
import com.bradetec.sonicxq.ESBArtifactImpactDocument;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The impact on the broker of moving one storage's artifacts into another, and the merge of the two.
 */
public class ImpactAndMergeTest
{
    private static final String NS = "http://www.bradetec.com/sonicxq";
    private static final String CONNECTION = "<connection xmlns='" + NS + "' name='c1' type_ref='JMSType'>"
        + "<params><stringParam name='url'>tcp://localhost:2506</stringParam></params></connection>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes each {relative path, text} pair as UTF-8 under a new temporary folder and returns a
     * file storage rooted there. The registered listener discards every event.
     */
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

    private static String endpoint(String queue)
    {
        return "<endpoint xmlns='" + NS + "' name='e1' type_ref='JMSType' connection_ref='c1'><params>"
            + "<stringParam name='destination'>" + queue + "</stringParam><stringParam name='type'>QUEUE</stringParam></params></endpoint>";
    }

    @Test
    public void impactReportsTheDestinationsAddedAndNoLongerUsed() throws Exception
    {
        // Source and target share the same connection and differ only in the endpoint's
        // destination (Q2 against Q1), so e1 is the only change expected.
        FileArtifactStorage source = folder("src", new String[][] {
            { "ESB/xqConnections/c1.xml", CONNECTION }, { "ESB/xqEndpoints/e1.xml", endpoint("Q2") } });
        FileArtifactStorage target = folder("trg", new String[][] {
            { "ESB/xqConnections/c1.xml", CONNECTION }, { "ESB/xqEndpoints/e1.xml", endpoint("Q1") } });

        ImpactAnalysisAction impact = new ImpactAnalysisAction();
        impact.setHeader("src", "trg", null);
        source.performActionTo(target, impact);
        // The report goes under the temporary root with the action's default file name.
        File report = new File(tmp.getRoot(), impact.getDefaultOutputFilename());
        impact.generateReport(report);

        ArtifactImpactListType list = ESBArtifactImpactDocument.Factory.parse(report).getESBArtifactImpact();
        // Paths in the report start with "/" and drop the ".xml" of the file.
        assertEquals("/ESB/xqEndpoints/e1", list.getChanges().getArtifactDiffsTerse().getArtifactDiffArray(0).getPath());
        // Q2 is used only by the source, so it is added. Q1 is used only by the target, so it is
        // no longer used.
        assertEquals("Q2", list.getAddedDependencies().getEndpointDependencyArray(0).getDestinationName());
        assertEquals("Q1", list.getDeletedDependencies().getEndpointDependencyArray(0).getDestinationName());
    }

    @Test
    public void mergeTakesTheTargetAndWhatTheSourceChangesOrAdds() throws Exception
    {
        FileArtifactStorage source = folder("src", new String[][] {
            { "ESB/xqEndpoints/e1.xml", endpoint("Q2") }, { "SonicFS/new.txt", "new\n" } });
        FileArtifactStorage target = folder("trg", new String[][] {
            { "ESB/xqEndpoints/e1.xml", endpoint("Q1") }, { "SonicFS/kept.txt", "kept\n" } });
        // The destination holds a file found in neither source nor target. It is asserted gone, so
        // the merge does not keep what the destination already had.
        FileArtifactStorage destination = folder("dst", new String[][] { { "SonicFS/stale.txt", "x" } });

        MergeAction merge = new MergeAction();
        merge.setHeader("src", "trg", "dst");
        merge.run(source, target, destination);

        File dst = destination.getRoot();
        // Where both sides have an artifact, the source's version wins over the target's.
        assertTrue(new String(FileUtils.readFile(new File(dst, "ESB/xqEndpoints/e1.xml")), "UTF-8").contains("Q2"));
        assertTrue(new File(dst, "SonicFS/new.txt").isFile());
        assertTrue(new File(dst, "SonicFS/kept.txt").isFile());
        assertTrue(!new File(dst, "SonicFS/stale.txt").exists());
    }
}
