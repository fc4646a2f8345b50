package com.bradetec.deploy.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactAction;
import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.action.AbstractAction;
import com.bradetec.deploy.action.CopyAction;
import com.bradetec.deploy.action.SearchAction;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.RootArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.traversal.ListAllTraverser;
import com.bradetec.deploy.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export of the artifacts of a folder into an archive, and import of the archive into another
 * folder, through the storages and the copy action.
 */
public class ExportImportTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String SERVICE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<service xmlns=\"http://www.bradetec.com/sonicxq\" name=\"s1\" type_ref=\"XFORMType\"/>";

    /**
     * Returns a file storage rooted at the given folder. The registered listener discards every
     * event.
     */
    private FileArtifactStorage folder(File root)
    {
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

    /**
     * Lists every artifact of the storage, starting the search at the root.
     */
    private static IArtifact[] listAll(IArtifactStorage store) throws Exception
    {
        return SearchAction.search(store, null, new ListAllTraverser(RootArtifact.ROOT, true));
    }

    @Test
    public void exportToArchiveThenImportIntoAnotherFolder() throws Exception
    {
        File src = tmp.newFolder("src");
        FileUtils.writeFile(new File(src, "ESB/xqServices/s1.xml"), SERVICE, "UTF-8");
        FileUtils.writeFile(new File(src, "SonicFS/wsdl/a.wsdl"), new byte[] { 1, 2, 3 });
        FileUtils.writeFile(new File(src, "SonicFS/lib/x.jar"), new byte[] { 4, 5 });
        FileArtifactStorage source = folder(src);

        // The three files give three artifacts of three kinds. The .xml under ESB/xqServices is a
        // service named by its file name without the extension. The .wsdl is a SonicFS artifact
        // with a path relative to SonicFS. The .jar is a zip-file artifact.
        IArtifact[] artifacts = listAll(source);
        List found = Arrays.asList(artifacts);
        // The list is the failure message, so a wrong count shows what was found.
        assertEquals(found.toString(), 3, artifacts.length);
        assertTrue(found.contains(new ESBArtifact(ESBArtifact.SERVICE, "s1")));
        assertTrue(found.contains(new SonicFSArtifact("/wsdl/a.wsdl")));
        assertTrue(found.contains(new ZipFileArtifact("/lib/x.jar")));

        File archive = new File(tmp.getRoot(), "out.xar");
        ZipArtifactStorage export = new ZipArtifactStorage();
        // true is used for the archive written here; false is used below for the one read back.
        export.openArchive(archive.getPath(), true);
        CopyAction.copyTo(source, export, artifacts);
        // The file is asserted to exist only after both saveArchive and closeArchive.
        export.saveArchive();
        export.closeArchive();
        assertTrue(archive.isFile());

        ZipArtifactStorage opened = new ZipArtifactStorage();
        opened.openArchive(archive.getPath(), false);
        File dst = tmp.newFolder("dst");
        FileArtifactStorage target = folder(dst);
        CopyAction.copyTo(opened, target, listAll(opened));
        // The archive is closed only after the copy, which reads from it.
        opened.closeArchive();

        // The text must come back unchanged, including the XML declaration.
        assertEquals(SERVICE, new String(FileUtils.readFile(new File(dst, "ESB/xqServices/s1.xml")), "UTF-8"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtils.readFile(new File(dst, "SonicFS/wsdl/a.wsdl")));
        assertArrayEquals(new byte[] { 4, 5 }, FileUtils.readFile(new File(dst, "SonicFS/lib/x.jar")));
        // The import adds nothing beyond the three artifacts.
        assertEquals(3, listAll(target).length);
    }

    @Test
    public void readingWhatIsNotThereFails() throws Exception
    {
        FileArtifactStorage fs = folder(tmp.newFolder("empty"));
        IArtifact missing = new SonicFSArtifact("/no/such.xml");
        assertFalse(fs.exists(missing));
        try
        {
            // Reading a missing artifact must throw with "does not exist" in the message, not
            // return empty contents.
            fs.getContentsAsBytes(missing);
            fail();
        }
        catch (Exception expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("does not exist"));
        }
        try
        {
            // A storage whose root was never set throws even on exists.
            new FileArtifactStorage().exists(missing);
            fail("a storage without a root folder must refuse");
        }
        catch (Exception expected)
        {
        }
    }

    @Test
    public void anArchiveEntryOutsideTheRootIsRefused() throws Exception
    {
        // The archive holds one entry whose name climbs above the root with "../".
        File archive = tmp.newFile("evil.xar");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive));
        zos.putNextEntry(new ZipEntry("../escaped.txt"));
        zos.write(new byte[] { 1 });
        zos.closeEntry();
        zos.close();

        ZipArtifactStorage zip = new ZipArtifactStorage();
        try
        {
            // The third argument is the folder to extract into. Opening must fail with "outside"
            // in the message.
            zip.openArchive(archive.getPath(), false, tmp.newFolder("x", "root").getPath());
            fail();
        }
        catch (Exception expected)
        {
            assertTrue(expected.getMessage(), expected.getMessage().contains("outside"));
        }
        // The root is tmp/x/root, so the entry would have landed at tmp/x/escaped.txt.
        assertFalse(new File(tmp.getRoot(), "x/escaped.txt").exists());
    }

    @Test
    public void anActionIsBracketedByStartAndEndEvenWhenItFails() throws Exception
    {
        // The storage has no root. The failing action never touches it.
        FileArtifactStorage fs = new FileArtifactStorage();
        final List messages = new ArrayList();
        fs.addNotificationListener(new IArtifactNotificationListener()
        {
            public void notifyMessage(IArtifactNotificationEvent event)
            {
                // Each event is recorded as its type and message. Start comes as type 0 and End as
                // type 1.
                messages.add(event.getType() + " " + event.getMessage());
            }
        });
        IArtifactAction failing = new AbstractAction()
        {
            public String getDescription()
            {
                return "Broken";
            }

            public void run(IArtifactStorage source) throws Exception
            {
                throw new Exception("boom");
            }
        };
        try
        {
            // The action's own exception must reach the caller with its message unchanged.
            fs.performAction(failing);
            fail();
        }
        catch (Exception expected)
        {
            assertEquals("boom", expected.getMessage());
        }
        // Exactly one start and one end are sent, in that order. The end is sent although run
        // threw.
        assertEquals(Arrays.asList(new String[] { "0 Start Broken", "1 End Broken" }), messages);
    }
}
